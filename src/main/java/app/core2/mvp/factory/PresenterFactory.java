package app.core2.mvp.factory;

import app.framework.common.ui.mvp.view.PresenterBinding;
import app.ui.mvp.presenter.BasePresenter;

/**
 * Creates the presenter that a screen's {@link PresenterBinding} names.
 */
public class PresenterFactory<P extends BasePresenter> {

    public final Class<? extends BasePresenter> presenterClass;

    public PresenterFactory(Class<? extends BasePresenter> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * The factory of the presenter bound to the screen class, or null when it has no binding.
     */
    public static <P extends BasePresenter> PresenterFactory<P> forViewClass(Class<?> viewClass) {
        PresenterBinding binding = viewClass.getAnnotation(PresenterBinding.class);
        return binding == null ? null : new PresenterFactory<P>(binding.value());
    }

    @SuppressWarnings("unchecked")
    public P createPresenter() {
        try {
            return (P) presenterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create presenter " + presenterClass.getName(), e);
        }
    }
}
