package app.ui.mvp.view;

/**
 * A screen that a presenter is attached to. The screens' contracts extend it.
 */
public interface PresenterView {
}
