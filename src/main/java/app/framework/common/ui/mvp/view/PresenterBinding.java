package app.framework.common.ui.mvp.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.ui.mvp.presenter.BasePresenter;

/**
 * Names the presenter class that a screen creates for itself (see PresenterFactory).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PresenterBinding {
    Class<? extends BasePresenter> value();
}
