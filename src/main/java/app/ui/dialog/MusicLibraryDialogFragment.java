/*
 * Shows the music library as a dialog: it loads the track list from MusicManager's cache or the
 * network and turns each track into a row with a numeric state. A tap on a row starts a download,
 * opens a pro upgrade dialog for VIP tracks, or asks the host activity to play the track. When the
 * host activity implements MusicSelectionListener, it learns of selections, the music on/off
 * switch and the play mode through it. EventBus events mark a track as current and refresh the
 * mode label. onDestroyView also cancels MusicManager's pending calls and its queued handler work.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rennonix.paintist.main.model.MusicItemInfo;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

import app.ads.util.AndroidUtils;
import app.billing.ProStatus;
import app.challenge.net.MusicManager;
import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.core2.analytics.Analytics;
import app.data.ValueHolderE;
import app.ratedialog.BaseDialogFragment;
import app.ui.adapter.MusicListAdapter;
import app.ui.adapter.MusicListAdapter.MusicItem;
import app.ui.adapter.TopDividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class MusicLibraryDialogFragment extends BaseDialogFragment<FragmentActivity> {

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public Switch musicSwitch;
    public AppCompatTextView modeText;

    /**
     * Play mode is 0 or 1: onViewCreated loads it from the "music_play_mode" preference (default
     * 1) and each click on the mode label flips it; mode 1 shows the downloaded-track count.
     */
    public int playMode = 0;

    /**
     * Holds the call for the music list request, so cancelDownloadTask can cancel it before a new
     * request starts or when the view is destroyed.
     */
    public Call downloadTask;

    /**
     * The last list passed to showMusicList, from which updateModeLabel counts downloaded tracks;
     * it is null until a list arrives.
     */
    public List<MusicItemInfo> musicList;

    /**
     * These static helpers let callbacks in this package, such as MusicDownloadCallback, reach
     * this fragment's views and methods; each one only forwards to the given instance.
     */
    public static void deliverMusicList(MusicLibraryDialogFragment fragment, List list) {
        fragment.showMusicList(list);
    }

    public static RecyclerView getRecyclerView(MusicLibraryDialogFragment fragment) {
        return fragment.recyclerView;
    }

    public static void refreshModeLabel(MusicLibraryDialogFragment fragment) {
        fragment.updateModeLabel();
    }

    public static ProgressBar getProgressBar(MusicLibraryDialogFragment fragment) {
        return fragment.progressBar;
    }

    public static void dispatchItemClick(MusicLibraryDialogFragment fragment, Context context, MusicItem holder, int position) {
        fragment.playMusicItem(context, holder, position);
    }

    public static void dispatchItemActionClick(MusicLibraryDialogFragment fragment, Context context, View view, MusicItem holder, int position) {
        fragment.onItemActionClick(context, view, holder, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.fp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView(). The onEvent handlers below depend on it.
        EventBus.getDefault().register(this);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        Analytics.getInstance().sendEvent("show_music_list_dialog", null);
        return inflater.inflate(R.layout.cc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final AppCompatImageView closeView = view.findViewById(R.id.nc);
        modeText = view.findViewById(R.id.a6v);
        musicSwitch = view.findViewById(R.id.a0l);
        recyclerView = view.findViewById(R.id.xx);
        progressBar = view.findViewById(R.id.v5);

        closeView.setOnClickListener(v -> dismissAllowingStateLoss());

        Context context = getContext();
        if (context != null) {
            playMode = MainPrefs.configProxy.getInt(context, "music_play_mode", 1);
        }

        updateModeLabel();

        // Each click advances the mode and wraps past 1: 0 becomes 1, and 1 becomes 2, which is
        // reset to 0.
        modeText.setOnClickListener(v -> {
            playMode++;
            if (playMode > 1) {
                playMode = 0;
            }
            if (modeText != null) {
                updateModeLabel();
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof MusicSelectionListener) {
                ((MusicSelectionListener) activity).onPlayModeChanged(playMode);
            }
        });

        if (context != null) {
            // The saved state is applied before the listener is attached, so this does not send
            // analytics or notify the host.
            musicSwitch.setChecked(MainPrefs.isColorFillMusicState(context));
        }

        // Turning the switch also toggles the selected row between state 0 (playing) and 1
        // (current but off): a row in state 0 becomes 1 when the switch is turned off, and the
        // reverse; rows in other states are left as they are.
        musicSwitch.setOnCheckedChangeListener((button, checked) -> {
            Analytics.getInstance().sendEvent(checked ? "music_turn_on" : "music_turn_off", null);

            FragmentActivity activity = getActivity();
            if (activity instanceof MusicSelectionListener) {
                ((MusicSelectionListener) activity).onMusicToggled(checked);
            }

            if (recyclerView == null) {
                return;
            }

            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null || !(adapter instanceof MusicListAdapter)) {
                return;
            }

            MusicListAdapter musicAdapter = (MusicListAdapter) adapter;
            // -1 means no row is selected, so there is nothing to toggle.
            if (musicAdapter.selectedPos == -1) {
                return;
            }

            List<MusicItem> items = musicAdapter.items;
            if (items == null) {
                return;
            }
            MusicItem item = items.get(musicAdapter.selectedPos);
            if (item == null) {
                return;
            }

            if (item.state == 0 && !checked) {
                item.state = 1;
            } else if (item.state == 1 && checked) {
                item.state = 0;
            }
            musicAdapter.notifyItemChanged(musicAdapter.selectedPos);
        });

        Context ctx = getContext();
        if (ctx != null) {
            // Any earlier list request is cancelled first, so downloadTask holds at most one
            // request.
            cancelDownloadTask();
            MusicManager musicManager = MusicManager.getInstance();
            String listJson = musicManager.readCachedMusicList(ctx);
            // An empty cache starts a network request whose callback receives this fragment and
            // the context; a cached list is parsed and shown at once.
            if (TextUtils.isEmpty(listJson)) {
                downloadTask = musicManager.requestMusicList(ctx, new RewardToastCallback(this, ctx));
            } else {
                List<MusicItemInfo> list = musicManager.parseMusicList(listJson);
                showMusicList(list);
            }
        }
    }

    /**
     * Builds the rows and a new adapter on each call, then hides the progress bar and refreshes
     * the mode label. These last two steps run even when the view or context is missing and no
     * rows are built.
     */
    public final void showMusicList(List<MusicItemInfo> list) {
        musicList = list;

        if (recyclerView != null) {
            final Context ctx = getContext();
            if (ctx != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(new TopDividerDecoration(0, AndroidUtils.dipToPx(ctx, 10f)));
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                // Change animations are turned off so that notifyItemChanged redraws a row in
                // place without a cross-fade.
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }

                List<MusicItem> items = new ArrayList<>();

                int size = list.size();
                int selectedPos = -1;
                int selectedState = -1;
                for (int i = 0; i < size; i++) {
                    MusicItemInfo info = list.get(i);
                    // Null entries are skipped and produce no row.
                    if (info == null) {
                        continue;
                    }

                    // state: 0 current and playing, 1 current but music off, 2 available, 3 not downloaded
                    int state;
                    // The last played id from preferences picks the current track; the music
                    // on/off preference then decides between state 0 and 1.
                    if (info.getId().equals(MainPrefs.getMusicLastPlayId(ctx))) {
                        if (MainPrefs.isColorFillMusicState(ctx)) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    } else if (MusicManager.getInstance().isMusicAvailable(ctx, info.getId(), info.getUrl(), info.getName())) {
                        state = 2;
                    } else {
                        state = 3;
                    }

                    // A VIP track that would be playing for a user without pro is forced off: the
                    // music preference is set to false, the switch is unticked and the row is set
                    // to state 1.
                    if (state == 0) {
                        if (info.isVip()) {
                            ProStatus proStatus = ProStatus.getInstance(ctx);
                            if (!proStatus.isPro()) {
                                MainPrefs.setColorFillMusicState(ctx, false);

                                if (musicSwitch != null) {
                                    // If the switch was ticked, unticking it here runs its
                                    // listener, so analytics is sent and the host is told that
                                    // music is off.
                                    musicSwitch.setChecked(false);
                                }
                                state = 1;
                            }
                        }
                    }

                    // If several rows qualify, the last one wins; its index and state go to
                    // setItemState once the adapter is set.
                    if (state == 0 || state == 1) {
                        selectedPos = i;
                        selectedState = state;
                    }
                    items.add(new MusicItem(state, info));
                }
                MusicListAdapter adapter = new MusicListAdapter(items, new RewardItemListener(this, ctx));
                recyclerView.setAdapter(adapter);

                if (selectedPos != -1) {
                    adapter.setItemState(selectedPos, selectedState);
                }
            }
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        updateModeLabel();
    }

    /**
     * Cancels the request only if it is still live, and always clears the field so that a later
     * call does nothing.
     */
    public final void cancelDownloadTask() {
        if (downloadTask != null) {
            if (!downloadTask.isCanceled()) {
                downloadTask.cancel();
            }
            downloadTask = null;
        }
    }

    /**
     * Any mode other than 1 shows one icon and fixed text, while mode 1 shows another icon with
     * the number of downloaded tracks in musicList, for example 5 when five are downloaded. The
     * icon is sized to 24 dp square at the start of the text. An analytics event with the mode is
     * sent on every call, including list loads and pro status changes.
     */
    public final void updateModeLabel() {
        if (modeText == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        int drawableId;
        String text;

        if (playMode != 1) {
            drawableId = R.drawable.hp;
            text = getString(R.string.t7);
        } else {
            drawableId = R.drawable.hn;
            MusicManager mm = MusicManager.getInstance();
            int musicCount = mm.countDownloaded(context, musicList);
            text = getString(R.string.j5, new Object[]{musicCount});
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            int px24 = AndroidUtils.dipToPx(context, 24f);
            drawable.setBounds(0, 0, px24, px24);
            modeText.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        modeText.setText(text);
        Analytics.getInstance().sendEvent(
                "music_switch_play_mode", Analytics.AnalyticsParams.of("" + playMode));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProStatus.ProStatusChanged event) {
        if (event == null) {
            return;
        }
        // A pro status change only refreshes the label; the rows keep their states.
        updateModeLabel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolderE event) {
        if (event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return;
        }
        final RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter instanceof MusicListAdapter) {
            MusicListAdapter ma = (MusicListAdapter) adapter;
            List<MusicItem> items = ma.items;
            if (items == null) {
                items = new ArrayList<>();
            }

            // The size is read once before the loop, while items is re-read from the adapter on
            // each pass.
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items = ma.items;
                if (items == null) {
                    items = new ArrayList<>();
                }
                MusicItem item = items.get(i);
                if (item == null) {
                    continue;
                }
                MusicItemInfo info = item.info;
                if (info == null) {
                    continue;
                }
                if (event.value.equals(info.getId())) {
                    ma.setItemState(i, 0);
                }
            }
        }

    }

    /**
     * Decides what a row tap does from the row's state. Rows in states 4 and 5, and rows without
     * info, do nothing. VIP tracks for non-pro users open the upgrade dialog, state 3 starts a
     * download, and state 0 is already playing and is left alone. Only rows in states 1 and 2
     * reach the host.
     */
    public final void playMusicItem(Context context, MusicItem holder, int position) {
        final int state = holder.state;
        if (state == 4 || state == 5) {
            return;
        }

        MusicItemInfo info = holder.info;
        if (info == null) {
            return;
        }

        // VIP and regular tracks are counted under separate analytics events, each tagged with the
        // track id.
        if (info.isVip()) {
            Analytics.getInstance().sendEvent("click_music_pro",
                    Analytics.AnalyticsParams.of(info.getId()));
        } else {
            Analytics.getInstance().sendEvent("click_music_item",
                    Analytics.AnalyticsParams.of(info.getId()));
        }

        if (info.isVip()) {
            ProStatus proStatus = ProStatus.getInstance(context);
            if (!proStatus.isPro()) {
                ProUpgradeDialogFragment fragment = new ProUpgradeDialogFragment();
                fragment.showProUpgradeDialog(getActivity());
                return;
            }
        }

        if (state == 3) {
            downloadMusic(context, holder, position, info);
            return;
        }
        if (state == 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MusicSelectionListener) {
            File file = null;
            final MusicManager manager = MusicManager.getInstance();
            // A downloaded track is passed as its absolute file path, and a missing file after the
            // downloaded check shows an error toast and stops; a track not downloaded is passed
            // with a null path.
            if (manager.isMusicDownloaded(activity, info.getId(), info.getUrl())) {
                file = manager.getMusicFile(activity, info.getId(), info.getUrl());
                if (file == null) {
                    AppUtils.showToast(activity, getString(R.string.wc));
                    return;
                }
            }

            // The row changes only when the host accepts the selection by returning true: it
            // becomes state 0 when music is on and 1 when it is off, so tapping a state 2 row with
            // music off makes it state 1.
            if (((MusicSelectionListener) activity).onMusicSelected(info.getId(), file == null ? null : file.getAbsolutePath(), info.getName())) {
                RecyclerView rv = recyclerView;
                if (rv == null) {
                    return;
                }
                final RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter instanceof MusicListAdapter) {

                    int currentState = MainPrefs.isColorFillMusicState(context) ? 0 : 1;
                    ((MusicListAdapter) adapter).setItemState(position, currentState);
                }
            }
        }
    }

    /**
     * Handles the action button on a row (view id nd); only rows in state 3 react, downloading the
     * track after the same VIP check as a tap.
     */
    public final void onItemActionClick(Context context, View view, MusicItem holder, int position) {
        if (view.getId() != R.id.nd) {
            return;
        }

        MusicItemInfo info = holder.info;
        if (info == null) {
            return;
        }

        if (holder.state == 3) {
            if (info.isVip()) {
                ProStatus proStatus = ProStatus.getInstance(context);
                if (!proStatus.isPro()) {
                    ProUpgradeDialogFragment fragment = new ProUpgradeDialogFragment();
                    fragment.showProUpgradeDialog(getActivity());
                    return;
                }
            }

            downloadMusic(context, holder, position, info);
        }
    }

    /**
     * Each download gets its own MusicDownloadCallback holding this row's holder and position,
     * which it updates when the download finishes or fails.
     */
    public final void downloadMusic(Context context, MusicItem holder, int position, MusicItemInfo info) {
        MusicManager.getInstance().downloadMusic(context, info.getId(), info.getUrl(), new MusicDownloadCallback(this, holder, position, context, info));
    }

    /**
     * Shows the dialog only when no fragment with this tag exists and this instance is not already
     * added, so repeated calls open a single copy.
     */
    public void showMusicLibrary(FragmentManager manager) {
        if (manager.findFragmentByTag("MusicLibraryDialogFragment") != null) {
            return;
        }
        if (isAdded()) {
            return;
        }
        show(manager, "MusicLibraryDialogFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        MusicManager musicManager = MusicManager.getInstance();
        // The pending calls and the handler belong to the shared MusicManager singleton; they are
        // cancelled and nulled here, so any other work queued on that handler is dropped as well.
        List<Call> calls = musicManager.pendingCalls;
        if (calls != null) {
            for (Call call : calls) {
                if (call != null) {
                    Call realCall = call;
                    if (!realCall.isCanceled()) {
                        realCall.cancel();
                    }
                }
            }
            musicManager.pendingCalls.clear();
            musicManager.pendingCalls = null;
        }
        Handler handler = musicManager.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            musicManager.handler = null;
        }

        cancelDownloadTask();


        // If music is switched off when the dialog closes, the host is told once more that music
        // is off.
        if (musicSwitch != null && !musicSwitch.isChecked()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MusicSelectionListener) {
                ((MusicSelectionListener) activity).onMusicToggled(false);
            }
        }
    }

    public interface MusicSelectionListener {

        boolean onMusicSelected(String musicId, String path, String name);

        void onMusicToggled(boolean musicOn);

        void onPlayModeChanged(int mode);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width is 90% of the screen width (1080 px gives 972 px), and the height
                // keeps the window's current value.
                final int width = getResources().getDisplayMetrics().widthPixels;
                window.setLayout((int) (width * 0.9), window.getAttributes().height);
            }
        }
    }

    /**
     * Dialog shown when a non-pro user picks a VIP track; its button opens the pro upgrade
     * activity and then closes this dialog.
     */
    public static class ProUpgradeDialogFragment extends BaseDialogFragment<FragmentActivity> {

        public DelayHandler delayHandler;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            return inflater.inflate(R.layout.cd, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            final AppCompatImageView closeView = view.findViewById(R.id.ne);
            AppCompatTextView upgradeBtn = view.findViewById(R.id.a6y);
            closeView.setOnClickListener(v -> dismissAllowingStateLoss());

            upgradeBtn.setOnClickListener(v -> {
                Analytics.getInstance().sendEvent("music_start_pro_upgrade_page", null);
                Context context = getContext();
                if (context == null) {
                    return;
                }
                Intent target = new Intent(context, ProLicenseUpgradeActivity.class);
                startActivity(target, null);

                if (delayHandler == null) {
                    delayHandler = new DelayHandler();
                }

                // The dismiss runs 500 ms after the upgrade activity is started. onDestroyView
                // removes it if this dialog goes first.
                delayHandler.postDelayed(this::dismissAllowingStateLoss, 500);
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(1, R.style.fp);
        }

        /**
         * Shows nothing for a null activity, and guards against a second copy both by tag and by
         * isAdded.
         */
        public void showProUpgradeDialog(FragmentActivity activity) {
            if (activity == null) {
                return;
            }
            if (activity.getSupportFragmentManager().findFragmentByTag("ProUpgradeConfirmDialogFragment") != null) {
                return;
            }

            if (isAdded()) {
                return;
            }
            showDialog(activity, "ProUpgradeConfirmDialogFragment");
        }

        @Override
        public void onDestroyView() {
            // Removing the queued callbacks here keeps the delayed dismiss from running after the
            // view is gone.
            super.onDestroyView();
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler = null;
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    final int width = getResources().getDisplayMetrics().widthPixels;
                    window.setLayout((int) (width * 0.9), window.getAttributes().height);
                }
            }
        }

        /**
         * A plain Handler subclass built with no looper argument, so it uses the looper of the
         * thread that creates it, which is the main thread in the click listener.
         */
        private static class DelayHandler extends Handler {
        }
    }
}
