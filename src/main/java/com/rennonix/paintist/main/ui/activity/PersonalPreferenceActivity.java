/*
 * Lets the user pick a fixed number of gallery categories as preferences and sends them to the
 * picture server. onCreate builds the tag grid from the gallery previews in random order. The
 * adapter's click callback toggles selections up to the remote limit and refreshes the submit
 * button's count. Submit accepts only exactly that many tags, joins their ids with '&' and posts
 * them, keeping the returned call so a resubmit or destroy can cancel it. Static helpers expose
 * the toast and loading view to code holding the activity.
 */
package com.rennonix.paintist.main.ui.activity;

import okhttp3.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.picture.server.PictureServer;
import app.color.book.main.business.tag.ArtPreview;
import app.color.book.main.business.tag.GalleryDataManager;
import app.media.util.Options;
import app.ui.listener.PreferenceSubmitCallback;
import app.coloring.base.main.ui.adapter.TagAdapter;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.ui.base.ThemedTabActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class PersonalPreferenceActivity extends ThemedTabActivity {

    public static final Logger LOG = Logger.getLogger(PersonalPreferenceActivity.class);

    /**
     * Starts the screen from the given context with no extras.
     */
    public static void launch(Context context) {
        Intent i = new Intent(context, PersonalPreferenceActivity.class);
        context.startActivity(i);
    }

    private AppCompatTextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);
        Analytics.getInstance().sendEvent("user_preference_show", null);

        final ImageView closeButton = findViewById(R.id.nw);
        AppCompatTextView title = findViewById(R.id.a7v);
        RecyclerView recyclerView = findViewById(R.id.xz);
        submitButton = findViewById(R.id.a7s);
        loadingView = findViewById(R.id.ho);
        title.setText(R.string.j4);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        List<ArtPreview> previewList = GalleryDataManager.getInstance(this).getArtPreviewList();
        // The preview list is shuffled in place, so tags appear in a new order each time the
        // screen opens.
        Collections.shuffle(previewList);
        List<TagAdapter.TagItem> itemList = new ArrayList<>();
        for (ArtPreview preview : previewList) {
            if (preview == null) {
                continue;
            }

            // Null entries are skipped, and so are the ids featured and new.
            if ("featured".equals(preview.id) || "new".equals(preview.id)) {
                continue;
            }

            itemList.add(new TagAdapter.TagItem(preview));
        }
        // Toggles the tapped tag and always ends by pushing the adapter's selected count to the
        // submit button. An out-of-range position or a null item only re-reads the count.
        TagAdapter tagAdapter = new TagAdapter(itemList, (adapter, item, position) -> {
            Context context = adapter.context;
            int selectedCount = 0;
            if (context != null) {
                List<TagAdapter.TagItem> items = adapter.items;
                if (items != null) {
                    if (position >= 0 && position < items.size()) {
                        TagAdapter.TagItem tagItem = adapter.items.get(position);
                        if (tagItem == null) {
                            List<TagAdapter.TagItem> selectedItems = adapter.selectedItems;
                            if (selectedItems != null) {
                                selectedCount = selectedItems.size();
                            }
                        } else {
                            if (adapter.selectedItems == null) {
                                adapter.selectedItems = new ArrayList<>();
                            }
                            // selected is the state the tap asks for; true means the tag is being
                            // added.
                            boolean selected = !TagAdapter.TagItem.isSelected(tagItem);
                            if (selected) {
                                int maxCount = (int) RemoteConfig.getPersonalPreferenceTagSubmitCount();
                                // At the cap, adding is refused with a toast and nothing changes.
                                // With a limit of 3 and 3 picked, a fourth tap leaves the count at
                                // 3.
                                if (adapter.selectedItems.size() >= maxCount) {
                                    // 已达到可选数量上限，提示用户
                                    Options.OptionsBuilder builder = new Options.OptionsBuilder();
                                    builder.message = adapter.context.getString(R.string.j1, maxCount);
                                    builder.setIndex(-1);
                                    builder.setIcon(R.drawable.kh);
                                    AppUtils.showCustomToast(context, builder.build());
                                    selectedCount = adapter.selectedItems.size();
                                } else {
                                    // The contains check keeps a tag from being listed twice.
                                    if (!adapter.selectedItems.contains(tagItem)) {
                                        adapter.selectedItems.add(tagItem);
                                    }
                                    tagItem.selected = selected;
                                    // Only the tapped row is rebound.
                                    adapter.notifyItemRangeChanged(position, 1);
                                    selectedCount = adapter.selectedItems.size();
                                }
                            } else {
                                adapter.selectedItems.remove(tagItem);
                                tagItem.selected = selected;
                                adapter.notifyItemRangeChanged(position, 1);
                                selectedCount = adapter.selectedItems.size();
                            }
                        }
                    } else {
                        List<TagAdapter.TagItem> selectedItems = adapter.selectedItems;
                        if (selectedItems != null) {
                            selectedCount = selectedItems.size();
                        }
                    }
                }
            }
            updateSelectedCount(selectedCount);
        });
        recyclerView.setAdapter(tagAdapter);
        // Starts the button at zero, which leaves it disabled.
        updateSelectedCount(0);

        closeButton.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("user_preference_close", null);
            finish();
        });

        submitButton.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("user_preference_submit", null);
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter instanceof TagAdapter) {
                List<TagAdapter.TagItem> selectedItems = ((TagAdapter) adapter).selectedItems;
                if (selectedItems == null) selectedItems = new ArrayList<>();

                // Submit needs exactly the remote count, not just one pick. With a limit of 3 and
                // 2 picked, the button is enabled but this shows a toast and stops.
                if (selectedItems.size() != RemoteConfig.getPersonalPreferenceTagSubmitCount()) {
                    showToast(getString(R.string.j2, RemoteConfig.getPersonalPreferenceTagSubmitCount()));
                    return;
                }

                // Ids are joined in selection order with '&'; for example, ids a, b and c give
                // a&b&c. Null entries are skipped without adding a separator.
                StringBuilder tags = new StringBuilder();
                boolean firstTime = true;
                for (TagAdapter.TagItem tag : selectedItems) {
                    if (tag == null) {
                        continue;
                    }

                    if (firstTime) {
                        firstTime = false;
                    } else {
                        tags.append("&");
                    }
                    tags.append(tag.preview.id);
                }

                // Any earlier request is cancelled before a new one starts, and the loading view
                // is shown.
                cancelRequest();
                setLoadingVisible(true);
                // The last argument stores the Call so cancelRequest can reach it.
                PictureServer.getInstance(this).postUserPreference(tags.toString(), new PreferenceSubmitCallback(this), call -> requestCall = call);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unfinished request is cancelled when the screen is destroyed.
        cancelRequest();
    }

    /**
     * Cancels only a call that is not already cancelled, then forgets it, so a second call does
     * nothing.
     */
    private void cancelRequest() {
        if (requestCall == null) return;

        if (!requestCall.isCanceled()) {
            requestCall.cancel();
        }
        requestCall = null;
    }

    private Call requestCall;
    private View loadingView;

    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            return;
        }

        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs its work on the UI thread, so it can be called from another thread; it shows the
     * message and hides the loading view.
     */
    public void showErrorMessage(final int msgResId) {
        runOnUiThread(() -> {
            showToast(getString(msgResId));
            setLoadingVisible(false);
        });
    }

    /**
     * The button text shows picked versus required, and the button is enabled from one pick on.
     */
    private void updateSelectedCount(int selectedCount) {
        if (submitButton == null) {
            return;
        }

        submitButton.setText(getString(R.string.j3, selectedCount, RemoteConfig.getPersonalPreferenceTagSubmitCount()));
        submitButton.setEnabled(selectedCount > 0);
    }

    private void showToast(String content) {

        Options.OptionsBuilder builder = new Options.OptionsBuilder();
        builder.message = content;
        builder.index = -1;
        builder.iconRes = R.drawable.kh;
        AppUtils.showCustomToast(this, new Options(builder));
    }

    /**
     * Static wrappers expose the private helpers to code that holds only an activity reference.
     */
    public static void showToast(PersonalPreferenceActivity activity, String content) {
        activity.showToast(content);
    }

    public static void setLoadingVisible(PersonalPreferenceActivity activity, boolean visible) {
        activity.setLoadingVisible(visible);
    }

    public static void showErrorMessage(PersonalPreferenceActivity activity, int msgResId) {
        activity.showErrorMessage(msgResId);
    }
}
