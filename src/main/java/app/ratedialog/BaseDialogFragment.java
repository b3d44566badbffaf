/*
 * Extends DialogFragment with show and dismiss calls that wait for a paused BaseActivity, a typed
 * accessor for the host activity, and a Builder whose public fields become an AlertDialog. The
 * show and dismiss aliases all lead to show(FragmentActivity, String) and
 * dismiss(FragmentActivity), so a change to how dialogs appear or go away belongs in those two.
 * createFallbackDialog lets onCreateDialog give up without showing anything.
 */
package app.ratedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.core.lifecycle.BaseActivity;

import java.util.List;

/**
 * Base of the app's dialogs: shows and dismisses itself safely for a host activity that may be
 * paused, and builds its alert dialog with {@link Builder}.
 */
public class BaseDialogFragment<HOST extends FragmentActivity> extends DialogFragment {

    /**
     * Picks the height of the title image in Builder.createTitleImageView: NORMAL is 120dp and BIG
     * is 200dp.
     */
    public enum TitleImageSize {
        NORMAL, BIG
    }

    /**
     * One row of a list dialog; the list click listener gets the row's position.
     */
    public static class ListItem {
        /**
         * Builder.create reads only the text; the id is carried for the caller, since the click
         * listener is given the row's position.
         */
        public final int id;
        public final CharSequence text;

        public ListItem(int id, CharSequence text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * The cast is unchecked and cannot fail here; a host of the wrong type fails only where the
     * caller uses the result. It is null while the fragment is not attached.
     */
    @SuppressWarnings("unchecked")
    public HOST getHostActivity() {
        return (HOST) getActivity();
    }

    /**
     * Counts the dialog as showing once the fragment is added, even before its window appears.
     */
    public boolean isShowing() {
        return isAdded();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    /**
     * Shows the dialog; a paused BaseActivity shows it when it resumes.
     */
    public void show(FragmentActivity activity, String tag) {
        // Only a BaseActivity can hold the dialog back until it resumes; any other activity shows
        // it at once through its fragment manager.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogSafely(this, tag);
        } else {
            // A plain DialogFragment.show on an activity whose state is already saved throws
            // IllegalStateException.
            show(activity.getSupportFragmentManager(), tag);
        }
    }

    public void showDialog(FragmentActivity activity, String tag) {
        show(activity, tag);
    }

    public void showSafely(FragmentActivity activity, String tag) {
        show(activity, tag);
    }

    /**
     * Dismisses the dialog; a paused BaseActivity dismisses it by its tag when it resumes.
     */
    public void dismiss(FragmentActivity activity) {
        // A fragment that is not added has nothing to dismiss and no tag worth queuing.
        if (!isAdded()) {
            return;
        }
        // While the activity is paused the tag is queued instead, since a fragment transaction
        // after the state is saved would be lost or throw.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isActivityPaused()) {
            ((BaseActivity) activity).toBeDismissed.add(getTag());
        } else {
            // Allowing state loss means that if the state was saved after all, the dismissal may
            // not survive a restore.
            dismissAllowingStateLoss();
        }
    }

    public void dismissSafely(FragmentActivity activity) {
        dismiss(activity);
    }

    public void dismissDialog(FragmentActivity activity) {
        dismiss(activity);
    }

    /**
     * getActivity may be null here; then the call falls through to dismissAllowingStateLoss,
     * provided the fragment is still added.
     */
    public void dismissDialog() {
        dismiss(getActivity());
    }

    /**
     * For a dialog that cannot build its content: it is not shown and removes itself.
     */
    public Dialog createFallbackDialog() {
        // Turning off setShowsDialog first keeps the fragment from trying to show the returned
        // dialog, and the dismiss removes the fragment itself.
        setShowsDialog(false);
        dismissAllowingStateLoss();
        // onCreateDialog must return a dialog, so an empty one is built; requireContext throws if
        // the fragment is no longer attached.
        return new Dialog(requireContext());
    }

    /**
     * Builds an alert dialog from a title (text or resource), an optional title image, icon,
     * message, custom view or list, and up to two buttons.
     */
    public static class Builder {
        /**
         * Each field left at null or 0 means that part is omitted; text fields win over the
         * matching resource ids.
         */
        public final Context context;
        public CharSequence title;
        public int titleResId;
        public CharSequence message;
        public int messageResId;
        public Drawable icon;
        public int iconResId;
        public View customView;
        public List<ListItem> listItems;
        public DialogInterface.OnClickListener listItemClickListener;
        public int titleImageResId;
        public View.OnClickListener titleImageClickListener;
        /**
         * NORMAL unless set, giving a 120dp image.
         */
        public TitleImageSize titleImageSize = TitleImageSize.NORMAL;
        public int positiveTextResId;
        public DialogInterface.OnClickListener positiveListener;
        public int negativeTextResId;
        public DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets only the resource id; a title set directly in the title field still takes
         * precedence in create.
         */
        public Builder setTitle(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        /**
         * A text resource id of 0 means no positive button at all, whatever listener is passed.
         */
        public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
            positiveTextResId = textResId;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
            negativeTextResId = textResId;
            negativeListener = listener;
            return this;
        }

        /**
         * Builds a fresh AlertDialog on each call, so one Builder can produce several dialogs
         * sharing the same views and listeners.
         */
        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Title text comes first, then the title resource; with neither, titleText stays null.
            CharSequence titleText = title != null ? title : (titleResId != 0 ? context.getText(titleResId) : null);
            // A title image replaces the standard title, and the title text is then drawn under
            // the image inside the custom title view.
            if (titleImageResId != 0) {
                builder.setCustomTitle(createTitleImageView(titleText));
            } else if (titleText != null) {
                builder.setTitle(titleText);
            }
            if (icon != null) {
                builder.setIcon(icon);
            } else if (iconResId != 0) {
                builder.setIcon(iconResId);
            }
            if (message != null) {
                builder.setMessage(message);
            } else if (messageResId != 0) {
                builder.setMessage(messageResId);
            }
            // A custom view and a list can both be set; the AlertDialog places both.
            if (customView != null) {
                builder.setView(customView);
            }
            if (listItems != null) {
                // The list shows the items in their list order, so the position given to
                // listItemClickListener indexes listItems directly.
                CharSequence[] texts = new CharSequence[listItems.size()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = listItems.get(i).text;
                }
                builder.setItems(texts, listItemClickListener);
            }
            // A button is added only for a nonzero text resource, so a null listener still gives a
            // button that just closes the dialog.
            if (positiveTextResId != 0) {
                builder.setPositiveButton(positiveTextResId, positiveListener);
            }
            if (negativeTextResId != 0) {
                builder.setNegativeButton(negativeTextResId, negativeListener);
            }
            return builder.create();
        }

        public AlertDialog build() {
            return create();
        }

        /**
         * Stacks the image, full width and a fixed height, over an optional 18sp title with 20dp
         * padding on three sides and none at the bottom.
         */
        public final View createTitleImageView(CharSequence titleText) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(titleImageResId);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(titleImageClickListener);
            // For example, on a screen of density 2.0 a NORMAL image is 240 pixels high and a BIG
            // one 400.
            int height = dpToPx(titleImageSize == TitleImageSize.BIG ? 200 : 120);
            layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            if (titleText != null) {
                TextView titleView = new TextView(context);
                titleView.setText(titleText);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                int padding = dpToPx(20);
                titleView.setPadding(padding, padding, padding, 0);
                layout.addView(titleView);
            }
            return layout;
        }

        public final int dpToPx(int dp) {
            // applyDimension returns a float that the int cast truncates; at density 1.5, 20dp
            // becomes exactly 30 pixels, but 15dp at density 1.33 gives 19.95, cut to 19.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
