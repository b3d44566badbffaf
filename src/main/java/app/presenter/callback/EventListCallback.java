/*
 * OkHttp callback for the event list request of an EventPresenter. A 200 response is read, parsed
 * with GsonHelper into an EventResponseInfo and, when it holds an activity item list, shown in the
 * EventFragment's RecyclerView. A network failure toasts the exception message; a bad status, a
 * missing body, a null parse result or a null list toast the string resource R.string.i9. Every
 * outcome runs its UI work through EventPresenter.postToHandler, and each failure path also calls
 * notifyRefreshFinished with the isRefresh flag.
 */
package app.presenter.callback;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.EventInfo;
import com.rennonix.paintist.main.model.EventResponseInfo;
import com.rennonix.paintist.main.ui.presenter.EventPresenter;

import app.core.helper.AppUtils;
import app.daily.ui.EventFragment;
import app.ui.adapter.EventAdapter;
import app.ui.contract.DetailView;
import app.media.util.GsonHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class EventListCallback implements Callback {
    public final EventPresenter presenter;
    public final Context context;
    /**
     * Passed to notifyRefreshFinished on each failure path; the success path does not use it.
     */
    public final boolean isRefresh;
    /**
     * Must be an EventFragment: the success path casts it without a check, so any other view type
     * throws ClassCastException.
     */
    public final DetailView view;

    public EventListCallback(EventPresenter presenter, Context context, boolean isRefresh, DetailView view) {
        this.presenter = presenter;
        this.context = context;
        this.isRefresh = isRefresh;
        this.view = view;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        EventPresenter.postToHandler(presenter, () -> {
            AppUtils.showToast(context, e.getMessage());
            EventPresenter.notifyRefreshFinished(presenter, isRefresh);
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        EventPresenter.LOG.debug("requestEvents ===> onResponse");

        ResponseBody body = response.body();
        if (body == null || response.code() != 200) {
            EventPresenter.LOG.error("requestEvents ===> response error");
            if (body != null) {
                // The body is closed here because this path never reads it.
                body.close();
            }
            // The toast and the refresh-finished call run together inside the posted task, after
            // the body has been closed.
            EventPresenter.postToHandler(presenter, () -> {
                AppUtils.showToast(context, context.getString(R.string.i9));
                EventPresenter.notifyRefreshFinished(presenter, isRefresh);
            });
            return;
        }

        // body.string() reads the whole body once; an IOException from it is reported through
        // onFailure.
        String json;
        try {
            json = body.string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        // A null result is handled just below with the same toast and refresh-finished call as a
        // bad status.
        EventResponseInfo eventResponseInfo = GsonHelper.getInstance().fromJson(json, EventResponseInfo.class);

        if (eventResponseInfo == null) {
            EventPresenter.LOG.error("requestEvents ===> info == null");
            EventPresenter.postToHandler(presenter, () -> {
                AppUtils.showToast(context, context.getString(R.string.i9));
                EventPresenter.notifyRefreshFinished(presenter, isRefresh);
            });
            return;
        }

        List<EventInfo> list = eventResponseInfo.getActivity_items();
        // A response whose activity_items is missing counts as an error, not as an empty list.
        if (list == null) {
            EventPresenter.LOG.error("requestEvents ===> list == null");
            EventPresenter.postToHandler(presenter, () -> {
                AppUtils.showToast(context, context.getString(R.string.i9));
                EventPresenter.notifyRefreshFinished(presenter, isRefresh);
            });
            return;
        }
        EventPresenter.postToHandler(presenter, () -> {
            EventFragment fragment = (EventFragment) view;
            // When the fragment has no RecyclerView nothing is updated, not even the refreshing
            // indicator.
            if (fragment.recyclerView != null) {
                fragment.hideRefreshing();
                View emptyView = fragment.emptyView;
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                // With any other adapter type the list stays unchanged, although refreshing is
                // already hidden and the empty view gone.
                if (adapter instanceof EventAdapter) {
                    List<EventAdapter.EventItem> items = new ArrayList<>();
                    for (EventInfo item : list) {
                        // Null entries are skipped, so the adapter can get fewer items than the
                        // response: 5 entries with 1 null give 4 items.
                        if (item == null) {
                            continue;
                        }
                        items.add(new EventAdapter.EventItem(item));
                    }
                    ((EventAdapter) adapter).items = items;
                    ((EventAdapter) adapter).notifyDataSetChanged();
                }
            }

        });
    }
}
