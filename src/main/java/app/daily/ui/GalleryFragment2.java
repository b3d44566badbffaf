/*
 * Hosts a tabbed gallery: onCreateView builds one TagContentFragment page per tag from
 * GalleryDataManager, adds a local bonus page, selects the tag named in the arguments and shows
 * its cover. GalleryLoadCallback rebuilds the tabs and pager when the manager reports new data,
 * and GalleryTabListener swaps the cover on tab changes; both work through the public fields set
 * here. A floating tip view opens HonorActivity or the Pro upgrade screen depending on a flag that
 * refreshBadge stores on it, and setTipVisible fades it in and out with TipShowListener and
 * TipHideListener. While a seasonal flag is on, a bonus view is shown and the tip is left
 * untouched.
 */
package app.daily.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.model.LocalHonorTaskInfo;
import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;
import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;
import com.rennonix.paintist.main.ui.activity.GreetingCardActivity;
import com.rennonix.paintist.main.ui.activity.HonorActivity;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;
import com.rennonix.paintist.main.ui.presenter.GalleryPresenter;
import com.rennonix.paintist.main.ui.view.EnhanceTabLayout;
import com.google.android.material.tabs.TabLayout;

import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.color.book.main.business.tag.ArtPreview;
import app.color.book.main.business.tag.GalleryDataManager;
import app.ui.adapter.TabFragmentAdapter;
import app.ui.contract.PanelView;
import app.ui.contract.TipView;
import app.ui.banner.BannerCallback;
import app.media.util.StoragePaths;
import app.core2.Logger;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.core2.analytics.Analytics;
import app.billing.ProStatus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@PresenterBinding(GalleryPresenter.class)
public class GalleryFragment2 extends PresenterFragment<TipView> implements PanelView, BannerCallback {

    public static final Logger LOGGER = Logger.create(GalleryFragment2.class);

    /**
     * Tag list in tab order; each index matches the tab and pager page at the same position, which
     * GalleryTabListener relies on. It is null until onCreateView runs and is replaced on every
     * load by GalleryLoadCallback.
     */
    public CopyOnWriteArrayList<ArtPreview> tabItems;

    public ViewPager viewPager;

    public EnhanceTabLayout tabLayout;

    public TabFragmentAdapter pagerAdapter;

    /**
     * Current fade-and-scale-in animator for the tip, kept so a new show can cancel it and a
     * repeated show can tell that one is already running.
     */
    public ObjectAnimator tipAnimator;

    public AppCompatImageView coverImage;

    public View tipView;

    public View bonusView;

    public AppCompatImageView tipIcon;

    public AppCompatImageView badgeImage;

    public LottieAnimationView animationView;

    /**
     * Id of the tag to select first, from the "tag_id" argument; null without arguments, and in
     * that case, or when no tag matches, the first tab is selected.
     */
    public final String getTagId() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        return args.getString("tag_id");
    }

    /**
     * Cover URL from the "tag_cover_url" argument, loaded only when the argument tag is found
     * among the tabs; null without arguments.
     */
    public final String getTagCoverUrl() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        return args.getString("tag_cover_url");
    }

    // Inserts the local bonus tag page and creates its empty data file once.
    public final void addBonusPage(Context context) {
        // The page is added only when the remote flag is on; otherwise the tag list is left as it
        // is.
        RemoteConfigBase config = RemoteConfigInitializer.getConfig();
        if (!config.getBoolean(config.buildKey("app_ShouldAddLocalBonus"), false)) {
            return;
        }

        ArtPreview item = new ArtPreview();
        item.id = "user_bonus";
        // getString needs the fragment attached, so a fixed English title is used before that.
        if (isAdded()) {
            item.title = getString(R.string.bg);
        } else {
            item.title = "Bonus";
        }
        RemoteConfigBase indexConfig = RemoteConfigInitializer.getConfig();
        // Position of the bonus tab, default 4. With 3 tags the page is appended at index 3; with
        // 10 tags it goes to index 4 and the tag that was there moves to index 5.
        long index = indexConfig.getLong(indexConfig.buildKey("app_FbBonusPageIndex"), 4L);
        if (index >= tabItems.size()) {
            tabItems.add(item);
        } else {
            tabItems.add((int) index, item);
        }

        File itemFile = StoragePaths.getTagDataFile(context, "user_bonus");

        // The JSON is built on every call but written only when the file is missing; a
        // JSONException is logged and whatever was put before it is still written.
        JSONObject object = new JSONObject();
        try {
            object.put("resource_base_url", MainPrefs.getResourceBaseUrl(context));
            object.put("items", new JSONArray());
        } catch (JSONException e) {
            LOGGER.logException(e);
        }

        // An existing data file is never overwritten, so its contents survive later calls.
        if (!itemFile.exists()) {
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(itemFile, false), StandardCharsets.UTF_8));
                bufferedWriter.write(object.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * True while either seasonal badge flag is on; refreshBadge and setTipVisible then leave the
     * tip alone, and onCreateView shows the bonus view instead.
     */
    public final boolean isSeasonEvent() {
        if (RemoteConfig.isShouldShowChallengeBadge()) {
            return true;
        }
        if (RemoteConfig.isShouldShowGreetingCardBadge()) {
            return true;
        }

        return false;
    }

    /**
     * Recomputes the tip state from honor task progress. It stops early when the activity is gone,
     * when the helper already lists completed tasks, during a seasonal event, or when there are no
     * task items; in those cases the tip's flag is not updated.
     */
    public final void refreshBadge() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getCompletedTaskList().size() != 0) {
            return;
        }

        if (isSeasonEvent()) {
            return;
        }

        LocalHonorTaskInfo data = HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getLocalHonorTaskInfo(activity);
        if (data == null) {
            return;
        }

        List<LocalHonorTaskItemInfo> infoList = data.getHonorTaskItems();
        if (infoList == null || infoList.size() == 0) {
            return;
        }

        // A task counts once its progress reaches its maximum, e.g. 3 of 3 or 4 of 3; the first
        // such item ends the scan.
        boolean anyCompleted = false;
        for (LocalHonorTaskItemInfo itemInfo : infoList) {
            if (itemInfo.getCurrentProgress() >= itemInfo.getMaxProgress()) {
                anyCompleted = true;
                break;
            }
        }

        // The click listener set in onCreateView reads this flag: true opens HonorActivity, false
        // the Pro upgrade screen; with no flag set, a click does nothing.
        if (tipView != null) {
            tipView.setTag(R.id.a0t, anyCompleted);
        }

        // A completed task stops and hides the Lottie animation and shows the badge image;
        // otherwise the animation plays and the badge is hidden.
        if (anyCompleted) {
            if (animationView != null) {
                animationView.cancelAnimation();
                animationView.setVisibility(View.GONE);
            }
        } else {
            if (animationView != null) {
                animationView.playAnimation();
                animationView.setVisibility(View.VISIBLE);
            }
        }

        if (badgeImage != null) {
            badgeImage.setVisibility(anyCompleted ? View.VISIBLE : View.GONE);
        }

        if (getHost() == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (tipIcon == null) {
            return;
        }

        // Pro users keep their current icon; only non-Pro users get the icon switched by task
        // completion.
        ProStatus proStatus = ProStatus.getInstance(context);
        boolean isPro = proStatus.isPro();
        if (isPro) {
            return;
        }

        tipIcon.setImageResource(anyCompleted ? R.drawable.wv : R.drawable.wq);
    }

    /**
     * Shows the tip with a 500 ms overshooting fade-and-scale from zero, or hides it with a 300 ms
     * fade whose end listener sets it GONE. Both directions do nothing during a seasonal event,
     * without a host or context, or before tipView and animationView are bound.
     */
    public void setTipVisible(boolean visible) {
        if (isSeasonEvent()) {
            return;
        }

        if (getHost() == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        ProStatus proStatus = ProStatus.getInstance(context);
        boolean isPro = proStatus.isPro();

        if (tipView == null || animationView == null) {
            return;
        }
        if (visible) {
            // A show is skipped when the tip is already fully opaque or its show animation is
            // running; a tip halfway through fading out has lower alpha and no running show
            // animator, so it is shown again.
            if (tipView.getVisibility() == View.VISIBLE
                    && (tipView.getAlpha() == 1f || (tipAnimator != null && tipAnimator.isRunning()))) {
                return;
            }

            // Pro users get only the icon change and no animation, so a hidden tip stays hidden
            // for them.
            if (isPro) {
                if (tipIcon != null) {
                    tipIcon.setImageResource(R.drawable.wv);
                }
                return;
            }

            // Dropping the listener before cancelling keeps a pending fade-out from firing
            // TipHideListener and setting the tip GONE right after it was made visible.
            tipView.animate().setListener(null).cancel();
            tipView.setVisibility(View.VISIBLE);

            // Cancels an earlier show animation so two animators do not drive the same properties.
            if (tipAnimator != null) {
                tipAnimator.cancel();
            }
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.f);
            PropertyValuesHolder scalex = PropertyValuesHolder.ofFloat("scaleX", 0f, 1F);
            PropertyValuesHolder scaley = PropertyValuesHolder.ofFloat("scaleY", 0f, 1F);
            tipAnimator = ObjectAnimator.ofPropertyValuesHolder(tipView, alpha, scalex, scaley)
                    .setDuration(500);
            tipAnimator.setInterpolator(new OvershootInterpolator());
            tipAnimator.addListener(new TipShowListener(this));
            tipAnimator.start();
        } else {
            if (tipView.getVisibility() == View.GONE) {
                return;
            }

            // The hide path fades only alpha; scale is left as is, and the next show animates both
            // alpha and scale from zero again.
            tipView.animate().alpha(0).setDuration(300).setListener(new TipHideListener(this)).start();

            // The Lottie animation stops at once rather than when the fade ends; TipShowListener
            // restarts it after the next show.
            animationView.cancelAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the badge each time the fragment resumes, in addition to when it becomes the
        // visible page.
        refreshBadge();
    }

    /**
     * Loads url into the cover image, with the same drawable as placeholder and error image, so a
     * failed load shows the placeholder. It is skipped when detached or before coverImage is
     * bound.
     */
    public final void loadCover(String url) {
        if (getHost() == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (coverImage == null) {
            return;
        }

        ((ImageRequestBuilder) AppUtils.withContext(context).newRequest().load(url))
                .placeholder(R.drawable.gh).error(R.drawable.gh).into(coverImage);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LOGGER.debug("setUserVisibleHint: =====>");

        // Only becoming visible triggers a refresh; being hidden leaves the badge as it is.
        if (isVisibleToUser) {
            refreshBadge();
        }
    }

    /**
     * Created once per fragment instance so onDestroy unregisters the same object that
     * onCreateView registered.
     */
    public GalleryDataManager.LoadListener loadCallback = new GalleryLoadCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        GalleryDataManager.getInstance(getActivity()).unregisterLoadListener(loadCallback);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.d8, container, false);

        coverImage = v.findViewById(R.id.m0);

        final ImageView closeBtn = v.findViewById(R.id.lu);
        viewPager = v.findViewById(R.id.abg);
        tabLayout = v.findViewById(R.id.gg);

        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            viewPager.setBackgroundResource(R.drawable.yw);
        }

        // The bonus page is added to this list before the tabs are built, so it gets its own tab
        // and page.
        tabItems = GalleryDataManager.getInstance(getActivity()).getTagList();

        closeBtn.setOnClickListener(view -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.finish();
        });

        addBonusPage(getActivity());

        List<Fragment> fragmentItems = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        tabLayout.prepareTabs(tabItems.size(), true, true);
        String tagId = getTagId();
        int selectedIndex = 0;
        for (int i = 0, size = tabItems.size(); i < size; i++) {
            ArtPreview item = tabItems.get(i);
            tabLayout.addTab(item.title);

            fragmentItems.add(TagContentFragment.newInstance(item.id));
            tabTitles.add(item.id);

            // Matching the argument tag sets the start index and loads the argument cover URL;
            // with no match the first tab is chosen and no cover is loaded here.
            if (tagId != null && tagId.equals(item.id)) {
                selectedIndex = i;
                loadCover(getTagCoverUrl());
            }
        }

        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragmentItems, tabTitles.toArray(new String[0]));
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby tags are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);
        // Selecting after setupWithViewPager lets the tab layout move the pager to the chosen
        // page.
        tabLayout.getTabLayout().selectTab(tabLayout.getTabLayout().getTabAt(selectedIndex));

        // Registered after the first build; each later load replaces this build through
        // GalleryLoadCallback.
        GalleryDataManager.getInstance(getActivity()).registerLoadListener(loadCallback);

        // Added after the initial selection, so opening the gallery sends no tag_selected event
        // and keeps the argument cover rather than the tag's own cover.
        tabLayout.addOnTabSelectedListener(new GalleryTabListener(this));

        tipView = v.findViewById(R.id.wq);
        tipIcon = v.findViewById(R.id.lw);
        badgeImage = v.findViewById(R.id.lv);
        animationView = v.findViewById(R.id.q9);

        tipView.setOnClickListener(v1 -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (v1 == null) {
                return;
            }

            Object obj = v1.getTag(R.id.a0t);
            if (obj instanceof Boolean) {
                boolean anyCompleted = (boolean) obj;
                if (anyCompleted) {
                    Intent intent = new Intent(context, HonorActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ProLicenseUpgradeActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The Lottie animation starts here unconditionally; refreshBadge on resume stops and hides
        // it when a task is completed.
        animationView.playAnimation();

        bonusView = v.findViewById(R.id.wr);

        final ImageView closeButtonView = v.findViewById(R.id.lf);
        LottieAnimationView bonusAnimationView = bonusView.findViewById(R.id.q_);
        AppCompatImageView bonusIcon = bonusView.findViewById(R.id.lx);

        // The challenge flag is checked first, so with both flags on, the bonus view uses the
        // challenge animation and its click opens the challenge screen.
        if (RemoteConfig.isShouldShowChallengeBadge()) {
            bonusAnimationView.setImageAssetsFolder("images/halloween/");
            bonusAnimationView.setAnimation(R.raw.o);
            bonusAnimationView.playAnimation();
            bonusIcon.setVisibility(View.GONE);
        } else if (RemoteConfig.isShouldShowGreetingCardBadge()) {
            bonusIcon.setVisibility(View.VISIBLE);
            AppUtils.withFragment(this).load(R.drawable.yt).placeholder(R.drawable.gh).error(R.drawable.gh).into(bonusIcon);
            bonusAnimationView.setAnimation(R.raw.f);
            bonusAnimationView.playAnimation();
        }

        // Closing hides the bonus view and marks it selected.
        closeButtonView.setOnClickListener(view -> {
            if (bonusView == null) {
                return;
            }

            bonusView.setVisibility(View.GONE);
            bonusView.setSelected(true);
        });


        bonusView.setOnClickListener(view -> {
            if (getHost() == null) {
                return;
            }

            Context context = getContext();
            if (context == null) {
                return;
            }

            if (RemoteConfig.isShouldShowChallengeBadge()) {
                // Opens the challenge detail screen for a fixed challenge id.
                ChallengeDetailActivity.start(context, "592be371-f02f-4328-a976-c93dc8e0470f");
            } else if (RemoteConfig.isShouldShowGreetingCardBadge()) {
                Analytics.getInstance().sendEvent("greeting_card_click_badge", null);
                GreetingCardActivity.start(context);
            }
        });

        // Without a seasonal event the bonus view keeps the visibility set in the layout.
        if (isSeasonEvent()) {
            bonusView.setVisibility(View.VISIBLE);
        }

        return v;
    }
}
