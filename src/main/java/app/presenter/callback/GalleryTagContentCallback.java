/*
 * OkHttp callback for a tag content request of a GalleryNewPresenter. A 200 response with a body
 * passes its text and the isReOrder flag to updateTagContent. A network failure, a bad status or
 * missing body, and an unreadable body each post their own runnable through the presenter, and
 * each of those runnables refreshes the MainView.
 */
package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.GalleryNewPresenter;

import app.ui.contract.MainView;
import app.base.text.util.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GalleryTagContentCallback implements Callback {

    public final MainView view;
    public final GalleryNewPresenter presenter;
    /**
     * Passed unchanged to updateTagContent; the error paths do not use it.
     */
    public final boolean isReOrder;

    public GalleryTagContentCallback(GalleryNewPresenter presenter, MainView view, boolean isReOrder) {
        this.presenter = presenter;
        this.view = view;
        this.isReOrder = isReOrder;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        StringUtils.logException(e, StringUtils.prefixed("requestTagContent ===> "), GalleryNewPresenter.logger);
        GalleryNewPresenter.postToHandler(presenter, new PresenterRunnableThree(this.view));
    }

    @Override
    public void onResponse(Call call, Response response) {
        GalleryNewPresenter.logger.debug("requestTagContent ===> onResponse");

        ResponseBody body = response.body();
        if (body == null || response.code() != 200) {
            GalleryNewPresenter.logger.error("requestTagContent ===> response error");
            // Closing the whole response releases its body before the refresh is posted.
            response.close();

            GalleryNewPresenter.postToHandler(presenter, new PresenterRunnableOne(this.view));
            return;
        }

        String responseStr;
        // onResponse declares no IOException, so a failed read is caught here and ends in a posted
        // refresh.
        try {
            responseStr = body.string();
        } catch (IOException e) {
            StringUtils.logException(e, StringUtils.prefixed("requestTagContent ===> "), GalleryNewPresenter.logger);

            GalleryNewPresenter.postToHandler(presenter, new PresenterRunnableTwo(this.view));
            return;
        }
        // Unlike the error paths, this runs directly on the thread that called onResponse rather
        // than through postToHandler.
        GalleryNewPresenter.updateTagContent(presenter, responseStr, isReOrder);

    }


}
