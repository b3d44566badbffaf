/*
 * Links a SaveColorFillTask back to its dialog; the task casts its listener to this type to reach
 * the dialog.
 */
package app.ui.dialog;

public class SaveListenerAdapter implements ColorFillSaveDialog.SaveColorFillTask.SaveListener {
    public final ColorFillSaveDialog dialog;

    public SaveListenerAdapter(ColorFillSaveDialog dialog) {
        this.dialog = dialog;
    }

    public void onSaveStart() {
    }

}
