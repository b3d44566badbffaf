/*
 * Receives the result of loading gallery picture tags for a GalleryNewPresenter. When loading
 * finishes, it has the presenter show the cached artworks in the given MainView; on error it only
 * logs.
 */
package app.presenter.callback;

import android.content.Context;
import android.text.TextUtils;

import com.rennonix.paintist.main.ui.presenter.GalleryNewPresenter;

import app.color.book.main.business.tag.GalleryDataManager;
import app.ui.contract.MainView;
import app.base.text.util.StringUtils;

public class GalleryPictureTagsCallback implements GalleryDataManager.LoadListener {

    public final GalleryNewPresenter presenter;
    /**
     * Handed to showCachedArtsFor, which shows the artworks in it.
     */
    public final MainView view;

    public GalleryPictureTagsCallback(GalleryNewPresenter presenter, MainView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onLoaded(Context context) {
        GalleryNewPresenter.logger.info("===> onLoaded");

        // showCachedArtsFor needs the context, so a null context skips loading entirely.
        if (context == null) {
            return;
        }

        GalleryNewPresenter.showCachedArtsFor(presenter, view, context);
    }


    @Override
    public void onError(String error) {
        // TextUtils.isEmpty is true for both null and empty messages, so either one logs the word
        // error instead.
        GalleryNewPresenter.logger.error(StringUtils.prefixed("requestPictureTags ===> ")
                .append(TextUtils.isEmpty(error) ? "error" : error)
                .toString());
    }

}
