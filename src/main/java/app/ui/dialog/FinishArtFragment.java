/*
 * Runs the full-screen result dialog shown after a picture is coloured, or when it is opened from
 * the in-progress or finished lists. onCreateView reads the arguments, maps source_from to an
 * ArtState and sets which views are visible for that state. For the colour-fill sources a Lottie
 * finish animation reveals the back light, tip layout and reward buttons at fixed progress points.
 * Reward clicks grant tips directly or through a rewarded ad, with mPfReward recording what the ad
 * should pay for until onRewardEarned. Share and video clicks go through picker dialogs, and video
 * frames are encoded by runnables posted on mUiHandler. EventBus registration spans onCreate to
 * onDestroy, while animators and tasks are cancelled in onDestroyView.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.FinishColoringRewardInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.activity.BigImageShowActivity;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.GreetingCardMakeActivity;
import com.rennonix.paintist.main.ui.activity.StoreActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.challenge.net.ChallengeManager;
import app.challenge.net.GreetingCardController;
import app.challenge.net.JigsawManager;
import app.challenge.net.ShareHelper;
import app.challenge.net.video.VideoEncoder;
import app.picture.server.DailyPictureApi;
import app.picture.server.PictureServer;
import app.share.ShareImageTask;
import app.share.SvgLoadTask;
import app.data.ValueHolderF;
import app.data.CoinsChangedEvent;
import app.media.util.GsonHelper;
import app.media.util.StoragePaths;
import app.media.util.StoragePermissions;
import app.core.UserProfilePrefs;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.core2.TaskExecutor;
import app.core2.Logger;
import app.ad.splash.FeatureToggles;
import app.config2.RemoteConfigInitializer;
import app.config2.RemoteConfigBase;
import app.core2.permission.helper.PermissionHelper;
import app.core2.analytics.Analytics;
import app.billing.ProStatus;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 结束填色后的奖励对话框
 */
public class FinishArtFragment extends BaseRewardVideoDialog implements View.OnClickListener,
        ShareDialog.OnShareTargetListener, OptionPickerDialog.OnOptionPickedListener, ResourceDownloadDialog.DownloadListener
{
	private static final Logger sLog = Logger.create(FinishArtFragment.class);

	/**
	 * Request codes passed to setTargetFragment for the share-method picker, the
	 * share-content-type picker and the delete dialog.
	 */
	private static final int REQUEST_SHARE_METHOD = 1;
	private static final int REQUEST_SHARE_CONTENT_TYPE = 2;
	private static final int REQUEST_DELETE_CONFIRM = 3;

	private static final int NO_ACTION = -1;
	private static final int SHARE_VIDEO_ACTION = 0;

	/**
	 * Purpose of a pending rewarded ad, stored in mPfReward before requestRewardAd. onRewardEarned
	 * pays out by this value and then sets it back to AD_NONE, so a second reward callback does
	 * nothing.
	 */
	private static final int AD_NONE = 0;
	private static final int WATERMARK_AD = 1;
	private static final int DOUBLE_COIN_AD = 2;

	/**
	 * onCreateView picks the first state from the source_from argument. REWARD and
	 * GREETING_CARD_COLOR_FILL come only from the colour-fill source. RECEIVED is set after a
	 * claim, or when the finish animation finds an earlier claim. INVALID covers unknown sources
	 * and lays out no state-specific views.
	 */
	private enum ArtState
	{
		INVALID, REWARD, RECEIVED, PROGRESS, COMPLETED, GREETING_CARD_COLOR_FILL
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the fragment. It carries the staggered replay fills, the chained video-frame
	 * runnables and the delayed jigsaw dismiss. finishActivity and closeOnBack remove everything
	 * pending on it.
	 */
	private UiHandler mUiHandler = new UiHandler();
	private RelativeLayout mContentLayout;
	private ZoomImageView mZoomImageView;
	private ProgressBar mProgressBar;
	private View mPrimaryButton;
	private AppCompatTextView mPrimaryButtonText;
	private AppCompatTextView mTitleText;
	private TextView mTipView;
	private View mBtnWithdraw;
	private View mBtnWithdrawDouble;
	private View mTipLayout;
	private View mBackLight;
	private LottieAnimationView mFavoriteAnim;
	private LottieAnimationView mLightAnim;
	private View mDownloadOrShareButton;
	private View mStoreLayout;
	private AppCompatTextView mCoinValue;
	private View mRemoveWatermarkView;
	private ColorFillInfo mColorFillInfo;
	private PermissionHelper mPermissionHelper;
	/**
	 * Read from the arguments only when the source is colour fill, and otherwise left at 0. Zero
	 * means the matching Lottie layers keep their own colour: see the composition listener in
	 * playFinishAnimation.
	 */
	private int mFirstMoreColor;
	private int mSecondMoreColor;
	/**
	 * One-shot guards so each milestone of the finish animation fires only once, even though the
	 * update listener runs on every frame. onDestroyView clears them, so a recreated view plays
	 * every milestone again.
	 */
	private boolean mShowTip;
	private boolean mShowReward;
	private boolean mShowWork;
	private boolean mShowLight;
	private ObjectAnimator mShowWorkAnimator;
	private ObjectAnimator mHideWorkAnimator;
	private ObjectAnimator mPulseAnimator;
	/**
	 * Height given to mContentLayout in showColorResult. It is written only through setZoomHeight
	 * and stays 0 until then.
	 */
	private int mZoomViewHeight;
	private LinearLayout mAdContainer;
	private ImageView mAdCover;
	private int mPfReward = AD_NONE;
	/**
	 * Passed as the last argument of every ShareImageTask. It is set true for pro users in
	 * onCreateView, or after a watermark rewarded ad pays out.
	 */
	private boolean mWatermarkRemoved;
	private String mSourceFrom;
	private String mPicFrom;

	/**
	 * Each task has a cancel helper that also detaches this fragment's listener or callback and
	 * drops the reference. A new share, save or replay therefore replaces any previous one of the
	 * same kind.
	 */
	private ShareImageTask mShareTask;
	private ShareImageTask mSaveTask;
	private SvgLoadTask mReplayTask;
	private ArtState mCurArtState = ArtState.INVALID;
	private int mAction = NO_ACTION;
	private View mLoadingLayout;
	private ProgressBar mExportProgressBar;

	/**
	 * Listener objects are created once per fragment and attached to each new task, so replacing a
	 * task never creates another listener.
	 */
	private final SvgLoadTask.LoadCallback mVideoLoadCallback = new SvgFillListener(this);

	private final ShareImageTask.ShareListener shareListener = new ShareResultListener(this);

    private final ShareImageTask.ShareListener downloadListener = new ErrorToastListener(this);

	/**
	 * Does nothing when no replay task exists. Otherwise it cancels with interruption allowed and
	 * clears the callback before dropping the reference.
	 */
	private void cancelReplayTask()
	{
		if (mReplayTask != null)
		{
			mReplayTask.cancel(true);
			mReplayTask.callback = null;
			mReplayTask = null;
		}
	}

	private void cancelResourceTask()
	{
		if (mSaveTask != null)
		{
			mSaveTask.cancel(true);
			mSaveTask.listener = null;
			mSaveTask = null;
		}
	}

	private void cancelShareTask()
	{
		if (mShareTask != null)
		{
			mShareTask.cancel(true);
			mShareTask.listener = null;
			mShareTask = null;
		}
	}

	/**
	 * Pending handler posts are removed first, so replay fills and video-frame runnables stop even
	 * when finish is false or no activity is attached. The host activity is finished only when the
	 * flag is true.
	 */
	public void finishActivity(boolean finish)
	{
		mUiHandler.removeCallbacksAndMessages(null);
		Activity activity = getActivity();
		if (finish && activity != null)
		{
			activity.finish();
		}
	}

	/**
	 * The host activity implements this to fill the result-card ad slot. loadBannerAd checks for
	 * it with instanceof and skips the ad if the host does not implement it.
	 */
	public interface ResultAdHost
	{
		void showResultCardAd(LinearLayout container, ImageView cover);
	}

	/**
	 * Runs on the main thread for every CoinsChangedEvent, including the one posted after the
	 * reward dialog animation. The label shows the formatted gold-coin count, and the raw count is
	 * stored as a view tag under a fixed key.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CoinsChangedEvent event)
	{
		Context context = getContext();
        if (context == null) {
            return;
        }
        if (mCoinValue != null) {
            mCoinValue.setText(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(context, "gold_coin"));
            mCoinValue.setTag(R.id.a0u, UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(context, "gold_coin"));
        }
	}

	/**
	 * Acts only for non-pro users when remote config allows the native item, and only for the
	 * NB_ColorResultCard placement. An already visible container is left alone, so repeated load
	 * events do not reload the ad.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNativeAndBannerAdLoaded(ValueHolderF adItem)
	{
		Context context = getContext();
		if (context == null)
			return;
		if (!ProStatus.getInstance(context).isPro()
				&& RemoteConfig.isShowMineNativeAdItem())
		{
			if (!"NB_ColorResultCard".equals(adItem.value))
				return;
			if (mAdContainer == null || mAdCover == null || mAdContainer.getVisibility() == View.VISIBLE)
				return;

			loadBannerAd();
		}
	}

	@Override
	public void onRewardEarned()
	{
        // A watermark ad hides the remove-watermark button, and later shares and saves are built
        // without the watermark.
        if (mPfReward == WATERMARK_AD) {
            mWatermarkRemoved = true;
            if (mRemoveWatermarkView != null) {
                mRemoveWatermarkView.setVisibility(View.GONE);
            }
        } else if (mPfReward == DOUBLE_COIN_AD) {
            // A double-coin ad grants 2 tips through the same path as the normal button, which
            // grants 1.
            receiveReward(2, true);
        }
        mPfReward = AD_NONE;
	}

	@Override
    public void onRewardAdLoaded() {
    }

	@Override
    public String getPlacementId() {
        return "R_MainReward";
    }

	/**
	 * 播放内积分动画，积分增加后显示奖励获取的弹窗。
	 */
	private void receiveReward(final int tipCount, boolean extra)
	{
		// Tips are credited only while an activity is attached. The state change and the button
		// animations below still run when it is detached.
		final FragmentActivity ac = getActivity();
		if (ac != null)
		{
			UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommitAndEvent(ac, "tip", tipCount, false);
			if (mColorFillInfo != null)
			{
				String pictureId = mColorFillInfo.getId();
				String rewardStr = UserProfilePrefs.getReceivedFinishColoringReward(ac);
				// Claims are kept as a JSON map from picture id to FinishColoringRewardInfo in
				// user prefs. A null parse result starts an empty map. playFinishAnimation reads
				// this map back to skip the reward buttons for a picture that was already claimed.
				Map<String, FinishColoringRewardInfo> finishColoringRewardInfoMap = GsonHelper.getInstance().parseMap(rewardStr, FinishColoringRewardInfo.class);
				if (finishColoringRewardInfoMap == null)
				{
					finishColoringRewardInfoMap = new HashMap<>();
				}
				FinishColoringRewardInfo info = finishColoringRewardInfoMap.get(pictureId);
				if (info == null)
				{
					info = new FinishColoringRewardInfo();
					// The map key stays pictureId as given, while the stored info holds "" in
					// place of a null or empty id.
					info.setPictureId(TextUtils.isEmpty(pictureId) ? "" : pictureId);
					finishColoringRewardInfoMap.put(pictureId, info);
				}
				info.setReceived(true);
				rewardStr = GsonHelper.getInstance().toJson(finishColoringRewardInfoMap);
				// An empty serialisation is not written, so the previously saved map is kept.
				if (!TextUtils.isEmpty(rewardStr)) {
	                UserProfilePrefs.prefs.putString(ac, "received_finish_coloring_reward", rewardStr);
	            }
			}
			// The tag check stops a second reward dialog from stacking when claims come in while
			// one is still showing.
			if (ac.getSupportFragmentManager().findFragmentByTag("FinishArtRewardDialogFragment") == null)
			{
				PropsRewardDialog  dialog = PropsRewardDialog.newInstance("tip", R.drawable.ev, tipCount, new PropsRewardDialog.RewardCallback()
	            {
	                @Override
	                public void onAnimEnd()
	                {
	                    // When the reward dialog animation ends, the store counter is animated and
	                    // a CoinsChangedEvent is posted, which comes back into onEvent to refresh
	                    // the coin label.
	                    AppUtils.animateCount(ac, mStoreLayout, mCoinValue, "tip");
	                    EventBus.getDefault().post(new CoinsChangedEvent());
	                }
	            });
				if (!dialog.isAdded())
				{
					FragmentManager fm = ac.getSupportFragmentManager();
					dialog.show(fm, "FinishArtRewardDialogFragment");
				}
			}
		}

		// From here on, clicks on the primary button take the RECEIVED branch in onClick: jigsaw,
		// then greeting card, then close.
		mCurArtState = ArtState.RECEIVED;
		if (mTitleText != null) {
            mTitleText.setText(R.string.t2);
            mTitleText.setVisibility(View.GONE);
        }
		// The three animators run together over 600 ms. Both withdraw buttons fade from alpha 1 to
		// 0 while sliding 200 px down. The primary button slides from 200 px below to 0 while its
		// alpha rises from 0 to 1.
		ValueAnimator fadeOutAnim = ValueAnimator.ofFloat(1f, 0f);
        fadeOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
			{
				if (mBtnWithdraw != null)
				{
                    mBtnWithdraw.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                }
				if (mBtnWithdrawDouble != null)
				{
                    mBtnWithdrawDouble.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                }
            }
        });
		ValueAnimator btnFadeOutAnim = ValueAnimator.ofFloat(0f, 200);
        btnFadeOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
			{
				if (mBtnWithdraw != null)
				{
					mBtnWithdraw.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
				}
				if (mBtnWithdrawDouble != null)
				{
					mBtnWithdrawDouble.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
				}
            }
        });

        final AnimatorSet set = new AnimatorSet();

		if (mPrimaryButton != null)
		{
			mPrimaryButton.setVisibility(View.VISIBLE);
			if (mPrimaryButtonText != null)
				mPrimaryButtonText.setText(isGreetingCardRecord(getContext()) ? R.string.mb : R.string.v7);
			if (mDownloadOrShareButton != null)
				mDownloadOrShareButton.setVisibility(mCurArtState == ArtState.COMPLETED ? View.VISIBLE : View.GONE);

			// The two holders are read by name, "alpha" and "translationY", in the update listener
			// and applied by hand to each target view.
			ValueAnimator buttonAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 200, 0));
            buttonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
				{
					if (mPrimaryButton != null)
					{
                        mPrimaryButton.setAlpha(((Float) animation.getAnimatedValue("alpha")).floatValue());
                        mPrimaryButton.setTranslationY(((Float) animation.getAnimatedValue("translationY")).floatValue());
                    }
					if (mCurArtState == ArtState.COMPLETED && mDownloadOrShareButton != null)
					{
						mDownloadOrShareButton.setAlpha(((Float) animation.getAnimatedValue("alpha")).floatValue());
                        mDownloadOrShareButton.setTranslationY(((Float) animation.getAnimatedValue("translationY")).floatValue());
                    }
                }
            });
            set.playTogether(fadeOutAnim, btnFadeOutAnim, buttonAnimator);
        }
		else
		{
            set.playTogether(fadeOutAnim, btnFadeOutAnim);
        }
		// Set on the AnimatorSet, so it overrides the duration of every child animator.
		set.setDuration(600L);
        set.addListener(new AnimatorListenerAdapter()
		{
			@Override
            public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				// The withdraw buttons become GONE once fully faded, so invisible buttons cannot
				// still take clicks.
				if (mBtnWithdraw != null)
					mBtnWithdraw.setVisibility(View.GONE);
				if (mBtnWithdrawDouble != null)
					mBtnWithdrawDouble.setVisibility(View.GONE);
				// Greeting-card pictures start the endless scale pulse on the primary button once
				// it has finished sliding in.
				if (isGreetingCardRecord(getContext()))
				{
					startBtnScalePulseAnimator();
				}
			}
		});
        set.start();
	}

	/**
	 * Encodes the fill record into a video for sharing. An existing finished video is reused
	 * directly. Otherwise a stale temporary file is removed and encoding starts at frame 0 into
	 * the temporary file at 1080 x 1080. Empty records and a missing picture id stop early with
	 * only a log entry.
	 */
	private void generateVideoWhenReplay(List<Area> fillRecord)
	{
		Context context = getContext();
		if (context == null)
			return;

		if (fillRecord.isEmpty())
		{
			sLog.warn("generateVideoWhenReplay ===> fillRecord.isEmpty()");
			return;
		}

		if (mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId()))
		{
			sLog.error("generateVideoWhenReplay ===> mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId())");
			return;
		}

		sLog.debug("generateVideoWhenReplay ===> fill record size = " + fillRecord.size());

		File videoFile = StoragePaths.getGeneratedVideoFile(context, mColorFillInfo.getId(), false);
		File tempFile = StoragePaths.getGeneratedVideoFile(context, mColorFillInfo.getId(), true);

		if (videoFile == null)
		{
			sLog.error("generateVideoWhenReplay ===> videoFile == null");
		}
		else if (videoFile.exists())
		{
			sLog.warn("generateVideoWhenReplay ===> videoFile.exists()");
			showShareMethodDialog();
		}
		else if (tempFile == null)
		{
			sLog.error("generateVideoWhenReplay ===> tempFile == null");
		}
        else if (tempFile.exists() && !tempFile.delete())
        {
            sLog.error("generateVideoWhenReplay ===> tempFile.delete() error");
            AppUtils.showToast(context, getString(R.string.f4));
        }
		else
		{
			// While this layout is visible, handleClose returns early, so the dialog cannot be
			// closed during encoding. The screen also stays on until the last frame.
			if (mLoadingLayout != null)
			{
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setKeepScreenOn(true);
            }
			if (mExportProgressBar != null)
			{
                // The max is the record size and each frame sets progress to its index. With 40
                // areas the bar ends at 39 before the tail frames.
                mExportProgressBar.setMax(fillRecord.size());
            }
			VideoEncoder encoder = new VideoEncoder();
            encoder.prepare(tempFile.getAbsolutePath(), 1080, 1080);
            generateVideoFrames(fillRecord, 0, encoder);
		}
	}

	//生成视频的帧内容
	private void generateVideoFrames(List<Area> fillRecord, int index, VideoEncoder encoder)
	{
        // Frames are produced one per posted runnable, 10 ms apart. Each runnable fills one area,
        // captures the view and then schedules the next index, so the call stack never grows with
        // the record size. A 3-area record gives frames 0, 1 and 2, then 10 tail frames numbered 3
        // to 12.
        final int size = fillRecord.size();
        if (mUiHandler == null)
        {
			mUiHandler = new UiHandler();
		}
        mUiHandler.postDelayed(() -> {
		    // If the fragment is detached mid-export, the encoder is finished and the chain stops
		    // without scheduling another frame.
		    if (!isAdded())
		    {
			    encoder.finish();
			    return;
		    }
		    if (mZoomImageView == null)
		    {
			    sLog.error("generateVideoWhenReplay ===> mZoomImageView == null");
			    return;
		    }

			Area item = fillRecord.get(index);
			mZoomImageView.fillArea(item);

			// The capture is the size of the view. Translating by the negative scroll offset draws
			// the region currently visible, not the content origin.
			Bitmap bmp = Bitmap.createBitmap(mZoomImageView.getWidth(), mZoomImageView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.translate(-mZoomImageView.getScrollX(), -mZoomImageView.getScrollY());
			mZoomImageView.draw(canvas);

			encoder.addFrame(bmp, index);
			bmp.recycle();

			if (mExportProgressBar != null)
			{
                mExportProgressBar.setProgress(index);
            }

			if (index >= size - 1)
			{
				//结束帧要多填充一些，让最后一图片画面停留时间久一点
				for (int i = 1; i <= 10; i++)
				{
					// The last frame is followed by ten copies of a fixed drawable resource,
					// numbered from index + 1 to index + 10.
					Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.z2);
					encoder.addFrame(tempBmp, index + i);
					tempBmp.recycle();
				}

				encoder.finish();
				// The temporary file is promoted to the final video name. If that fails, the
				// loading layout is hidden and no share dialog opens.
				boolean isRenameFileSuccess = ShareHelper.getInstance().renameVideoFileTempToFormal(getContext(), mColorFillInfo);
				if (!isRenameFileSuccess)
				{
					if (mLoadingLayout != null)
					{
						mLoadingLayout.setVisibility(View.GONE);
						mLoadingLayout.setKeepScreenOn(false);
					}
					return;
				}

				if (mLoadingLayout != null)
				{
                    mLoadingLayout.setVisibility(View.GONE);
                    mLoadingLayout.setKeepScreenOn(false);
                }
				showShareMethodDialog();
			}
			else
			{
				generateVideoFrames(fillRecord, index + 1, encoder);
			}
        }, 10L);
	}

	/**
	 * Returns null when detached or when there is no picture id. The file may not exist yet, and
	 * callers check exists() before sharing.
	 */
	private File getShareVideoFile()
	{
		Context context = getContext();
		if (context == null)
		{
			return null;
		}

		File file = null;
		if (mColorFillInfo != null && !TextUtils.isEmpty(mColorFillInfo.getId()))
		{
			file = StoragePaths.getGeneratedVideoFile(context, mColorFillInfo.getId(), false);
		}
		else
		{
			sLog.error("share ===> mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId())");
		}

		return file;
	}

	private String getMimeType()
	{
		return mAction == SHARE_VIDEO_ACTION ? "video/*" : "image/*";
	}

	/**
	 * Each branch matches a view bound in onCreateView under the same id, so adding a button means
	 * binding it there and adding a branch here.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == null)
		{
			return;
		}
		int id = v.getId();
		if (id == R.id.cq)
		{
            handleClose();
        }
		else if (id == R.id.h_)
		{
            Context context = getContext();
            // A missing picture id stops the primary button, because every branch needs it to
            // start the next screen.
            if (context == null || mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId()))
                return;

            boolean hasGreetingCard = isGreetingCardRecord(context);

            switch (mCurArtState)
			{
				case RECEIVED:
					// A picture that belongs to a jigsaw takes priority over the greeting-card
					// screen. Otherwise the dialog closes the same way as the back key.
					if (JigsawManager.getInstance().hasPicItem(context, mColorFillInfo.getId()))
					{
						showJigsawCompleteDialog();
					}
					else if (hasGreetingCard)
					{
						GreetingCardMakeActivity.start(context, mColorFillInfo.getId());
					}
					else
					{
						closeOnBack();
					}
					break;
				case PROGRESS:
				{
					// The dialog is dismissed even when no activity is attached to reopen the
					// colouring screen.
					FragmentActivity activity = getActivity();
					if (activity != null)
					{
						if (hasGreetingCard)
						{
							Analytics.getInstance().sendEvent("greeting_card_click_color_fill", null);
						}
						ColorFillActivity.start(activity, mColorFillInfo, false, mPicFrom);
					}
					dismissAllowingStateLoss();
					break;
				}
				case COMPLETED:
					if (hasGreetingCard)
                    {
                        GreetingCardMakeActivity.start(context, mColorFillInfo.getId());
                    }
					else
					{
						showShareContentTypeDialog();
					}
					break;
				case GREETING_CARD_COLOR_FILL:
					GreetingCardMakeActivity.start(context, mColorFillInfo.getId());
                    break;
				default:
					break;
            }
        }
		else if (id == R.id.d9)
		{
            // Leaving mAction at NO_ACTION makes showColorResult replay the fills on screen rather
            // than encode them. Clearing the handler first stops any replay that is already
            // running, so two replays do not overlap.
            mAction = NO_ACTION;
            mUiHandler.removeCallbacksAndMessages(null);
            generateVideo();
        }
		else if (id == R.id.cp)
		{
			Activity ac = getActivity();
            if (ac == null)
                return;

            // The zoom view is the shared element, matched by the transition name string, for the
            // full-image activity.
            ZoomImageView zoomImageView = mZoomImageView;
            String transitionName = getString(R.string.x0);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(ac, zoomImageView, transitionName);
            Intent intent = new Intent(ac, BigImageShowActivity.class);
            intent.putExtra("color_fill_info", mColorFillInfo);
            startActivity(intent, options.toBundle());
        }
		else if (id == R.id.x4)
		{
            ColorFillInfo info = mColorFillInfo;
            Analytics.getInstance().sendEvent("ac_restart", null);

            String pictureId = mColorFillInfo.getId();
            // The save dialog receives this dialog's dismiss as a runnable, whether the dialog
            // came from colour fill, and mPicFrom with "unknown" used in place of null.
            boolean isFromColorFill = "source_from_color_fill".equals(mSourceFrom);
            Runnable recreateRunnable = this::dismissAllowingStateLoss;
            String curPicSource = mPicFrom;
            if (curPicSource == null)
            {
                curPicSource = "unknown";
            }

            ColorFillSaveDialog dialog = ColorFillSaveDialog.newInstance(pictureId, info, isFromColorFill, recreateRunnable, curPicSource);
            dialog.show(requireActivity(), "RestartDialogFragment");
        }
		else if (id == R.id.wz)
		{
            if (mFavoriteAnim != null && mColorFillInfo != null)
            {
                Context context = getContext();
                if (context == null)
                {
                    return;
                }
                // Selection flips before anything else, so every later read of isSelected() sees
                // the new liked state. Liked plays the first raw animation once (repeat 0).
                // Unliked loops the other one (repeat -1, infinite in Lottie).
                mFavoriteAnim.setSelected(!mFavoriteAnim.isSelected());
                mFavoriteAnim.cancelAnimation();
                mFavoriteAnim.setAnimation(mFavoriteAnim.isSelected() ? R.raw.t : R.raw.u);
                mFavoriteAnim.setRepeatCount(mFavoriteAnim.isSelected() ? 0 : -1);
                mFavoriteAnim.playAnimation();
                if (mLightAnim != null && mFavoriteAnim.isSelected())
                {
                    mLightAnim.cancelAnimation();
                    mLightAnim.playAnimation();
                }
                if (mTipView != null)
                {
                    mTipView.setTextColor(ContextCompat.getColor(context, mFavoriteAnim.isSelected() ? R.color.b9 : R.color.ht));
                }
                // The like is sent as "add" or "remove" only when the API's server object exists,
                // but the local like record is always updated.
                DailyPictureApi pictureApi = DailyPictureApi.getInstance(context);
                String likeAction = mFavoriteAnim.isSelected() ? "add" : "remove";
                String pictureId = mColorFillInfo.getId();
                PictureServer server = pictureApi.api;
                if (server != null)
                {
                    server.likePic(likeAction, pictureId);
                }
                AppUtils.updateLocalLike(context, mColorFillInfo.getId(), mFavoriteAnim.isSelected(), true);
            }
        }
		else if (id == R.id.wf)
		{
            ColorFillInfo info = mColorFillInfo;
            Analytics.getInstance().sendEvent("ac_restart", null);

            FragmentActivity fragment = getActivity();
            if (fragment == null)
                return;

            if (info == null || TextUtils.isEmpty(info.getId()))
            {
                AppUtils.showToast(fragment, getString(R.string.f4));
                sLog.error("deleteEvent ===> colorFillInfo == null || TextUtils.isEmpty(colorFillInfo.getId())");
                return;
            }

            // The tag check blocks a second delete dialog. The host being ColorFillActivity is
            // passed as the dialog's push flag. A finished delete returns through onDownloadDone,
            // which dismisses this dialog.
            FragmentManager fm = fragment.getSupportFragmentManager();
            if (fm.findFragmentByTag("DeleteDialogFragment") != null)
                return;

            boolean isPush = fragment instanceof ColorFillActivity;
            ResourceDownloadDialog dialog = ResourceDownloadDialog.newInstance(info.getId(), isPush);
            if (dialog.isAdded())
                return;

            dialog.setTargetFragment(this, REQUEST_DELETE_CONFIRM);
            dialog.show(fragment, "DeleteDialogFragment");
        }
		else if (id == R.id.s4)
		{
			// The normal claim grants 1 tip straight away, with no ad.
			Analytics.getInstance().sendEvent("finish_get_coin_normal", null);
            receiveReward(1, false);
        }
		else if (id == R.id.wh)
		{
			Analytics.getInstance().sendEvent("finish_get_coin_double", null);
            // The pending type must be set before requesting the ad, because onRewardEarned
            // decides the payout from it.
            mPfReward = DOUBLE_COIN_AD;
            DailyPictureApi.getInstance(getContext()).reportRewardVideo(mColorFillInfo == null ? "none" : mColorFillInfo.getId(), "finish_art", "paint");
            requestRewardAd("finish_art");
        }
		else if (id == R.id.hb || id == R.id.wi)
		{
            // Saving needs the media storage permissions. After a permission request, it saves
            // only if all of them were granted.
            if (mPermissionHelper.hasPermissions(StoragePermissions.MEDIA_STORAGE_PERMISSIONS))
            {
                saveArtwork();
            }
			else
			{
                mPermissionHelper.requestPermissions(StoragePermissions.MEDIA_STORAGE_PERMISSIONS, (deniedPermissions, allowedPermissions, allPermissionsGranted) -> {
                    if (allPermissionsGranted)
                        saveArtwork();
                });
            }
        }
		else if (id == R.id.x6)
		{
            showShareContentTypeDialog();
        }
	}

	/**
	 * Opens the jigsaw dialog once per tag, then dismisses this dialog 1000 ms later.
	 */
	private void showJigsawCompleteDialog()
	{
		if (mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId()))
		{
			sLog.error("showJigsawCompleteDialog ===> mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId())");
			return;
		}

		FragmentActivity fragment = getActivity();
		if (fragment == null || fragment.getSupportFragmentManager().findFragmentByTag("JigsawCompleteDialogFragment") != null)
			return;

		String pictureId = mColorFillInfo.getId();
		JigsawCompleteDialog dialog = new JigsawCompleteDialog();
		Bundle bundle = new Bundle();
		bundle.putString("picture_id", pictureId);
		dialog.setArguments(bundle);
		if (dialog.isAdded())
			return;

		dialog.show(fragment, "JigsawCompleteDialogFragment");
		if (mUiHandler == null)
		{
			mUiHandler = new UiHandler();
		}
		// The delayed dismiss is posted on mUiHandler, so finishActivity or closeOnBack cancel it
		// if they run within that second.
		mUiHandler.postDelayed(this::dismissAllowingStateLoss, 1000L);
	}

	//类型选择后回调
	@Override
    public void onOptionPicked(int dialogType) {
        // For video: a null file gives a toast, an existing file goes straight to the share-method
        // dialog, and a missing file starts generateVideo. Any other choice goes to the
        // share-method dialog for the image.
        mAction = dialogType;
        if (mAction == SHARE_VIDEO_ACTION) {
            File videoFile = getShareVideoFile();
            if (videoFile == null) {
                Context context = getContext();
                if (context != null) {
                    AppUtils.showToast(context, getString(R.string.f4));
                }
                sLog.error("onSelectShareContentType ===> file == null");
            } else {
                if (videoFile.exists()) {
                    showShareMethodDialog();
                } else {
                    generateVideo();
                }
            }
        } else {
            showShareMethodDialog();
        }
    }

	private void showShareContentTypeDialog()
	{
		// mAction is cleared before the picker opens, so a choice left over from an earlier share
		// does not steer this one.
		mAction = NO_ACTION;
		FragmentActivity fragment = getActivity();
		if (fragment == null)
			return;

		FragmentManager fm = fragment.getSupportFragmentManager();
		if (fm.findFragmentByTag("ShareContentTypeDialogFragment") != null)
			return;

		OptionPickerDialog dialog = new OptionPickerDialog();
		dialog.setTargetFragment(this, REQUEST_SHARE_CONTENT_TYPE);
		if (dialog.isAdded())
			return;

		dialog.show(getActivity(), "ShareContentTypeDialogFragment");
	}

	private void showShareMethodDialog()
	{
		FragmentActivity fragment = getActivity();
		if (fragment == null)
			return;

		// The tag check stops a second share-method picker when both the video path and the option
		// callback reach this method.
		FragmentManager fm = fragment.getSupportFragmentManager();
		if (fm.findFragmentByTag("ShareMethodDialogFragment") != null)
			return;

		ShareDialog dialog = new ShareDialog();
		dialog.setTargetFragment(this, REQUEST_SHARE_METHOD);
		if (dialog.isAdded())
			return;

		dialog.show(getActivity(), "ShareMethodDialogFragment");
	}

	/**
	 * The zoom view is cleared of fills first, so the replay or encoding starts from a blank
	 * picture. The load task gets the application context and replaces any replay task already
	 * running. mColorFillInfo must be non-null here.
	 */
	private void generateVideo()
	{
		if (getActivity() != null)
		{
			mZoomImageView.resetFill();
			Context context = requireActivity().getApplicationContext();
			String pictureId = mColorFillInfo.getId();
			int type = mColorFillInfo.getType();

			cancelReplayTask();
			mReplayTask = new SvgLoadTask(context, pictureId, type);
			mReplayTask.callback = mVideoLoadCallback;
			TaskExecutor.executeParallel(mReplayTask);
		}
	}

    @Override
    public void onDownloadDone() {
        dismissAllowingStateLoss();
    }

    //分享
	@Override
	public void onTargetPicked(String targetPkg)
	{
		if (mAction == SHARE_VIDEO_ACTION)
		{
		    File videoFile = getShareVideoFile();
		    if (videoFile == null)
			{
				sLog.error("share ===> videoFile == null");
			}
			else
			{
			    ShareHelper.getInstance().shareToPlatform(getActivity(), targetPkg, videoFile.getAbsolutePath(), getMimeType());
			}
		} else
        {
            if (mPermissionHelper.hasPermissions(StoragePermissions.STORAGE_PERMISSIONS))
            {
                shareArtwork(targetPkg);
            } else
            {
                mPermissionHelper.requestPermissions(StoragePermissions.STORAGE_PERMISSIONS, (deniedPermissions, allowedPermissions, allPermissionsGranted) -> {
                    if (allPermissionsGranted)
                        shareArtwork(targetPkg);
                });
            }
        }
	}

	//点分享按钮后
	private void shareArtwork(String packageName)
	{
		// The share task is built with the chosen package and a mode argument of 0, while
		// saveArtwork passes a null package and 1. Both take the current watermark flag.
		Analytics.getInstance().sendEvent("ac_share", Analytics.AnalyticsParams.create(packageName));
		cancelShareTask();
		mShareTask = new ShareImageTask(requireActivity(), packageName, mColorFillInfo.getId(), mColorFillInfo.getType(), 0, isWatermarkRemoved());
		mShareTask.listener = shareListener;
		TaskExecutor.executeParallel(mShareTask);
	}

	//点保存按钮后
	private void saveArtwork()
	{
		Analytics.getInstance().sendEvent("ac_download", null);
		cancelResourceTask();
		mSaveTask = new ShareImageTask(requireActivity(), null, mColorFillInfo.getId(), mColorFillInfo.getType(), 1, isWatermarkRemoved());
		mSaveTask.listener = downloadListener;
		TaskExecutor.executeParallel(mSaveTask);
	}

	private boolean isWatermarkRemoved()
	{
		return mWatermarkRemoved;
	}

	/**
	 * The window feature is requested before super because Android only accepts requestFeature
	 * before the dialog's content view is set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			Window window = dialog.getWindow();
			if (window != null)
			{
				window.requestFeature(Window.FEATURE_NO_TITLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so coin and ad events still arrive
		// while the view is being recreated.
		EventBus.getDefault().register(this);
	}

	/**
	 * Puts the layout straight into its final look, without the finish animation: withdraw buttons
	 * hidden, primary button and tip layout shown. It then tries the banner ad.
	 */
	private void applyFinish(Context context, View statusView, LottieAnimationView finishAnim)
	{
		finishAnim.setVisibility(View.GONE);
		if (context != null)
		{
			statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.hs));
		}
		mTitleText.setVisibility(View.GONE);
		mBtnWithdraw.setVisibility(View.GONE);
		mBtnWithdrawDouble.setVisibility(View.GONE);
		mPrimaryButton.setVisibility(View.VISIBLE);
		mTipLayout.setVisibility(View.VISIBLE);

		loadBannerAd();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.c8, container,
				false);
		// Registered here and unregistered in onDestroyView, so each view has its own registered
		// helper.
		mPermissionHelper = new PermissionHelper(requireActivity(), com.ironsource.sdk.mediation.R.string.app_name);
		mPermissionHelper.register();

		Bundle args = getArguments();
		if (args != null)
		{
			mSourceFrom = args.getString("source_from");
			mColorFillInfo = (ColorFillInfo) args.getParcelable("color_fill_info");
			mFirstMoreColor = args.getInt("first_more_color", 0);
			mSecondMoreColor = args.getInt("second_more_color", 0);
			mPicFrom = args.getString("pic_from_source", "unknown");
		}

		// Maps the source to the first state. Colour fill becomes REWARD, or
		// GREETING_CARD_COLOR_FILL when the picture has a greeting-card record.
		switch (mSourceFrom)
		{
			case "source_from_color_fill":
				mCurArtState = ArtState.REWARD;
				if (isGreetingCardRecord(getContext()))
				{
					mCurArtState = ArtState.GREETING_CARD_COLOR_FILL;
				}
				break;
			case "source_from_progress_item":
				mCurArtState = ArtState.PROGRESS;
				break;
			case "source_from_finished_item":
				mCurArtState = ArtState.COMPLETED;
				break;
			default:
				mCurArtState = ArtState.INVALID;
				break;
		}

		View statusView = root.findViewById(R.id.hd);
		LottieAnimationView finishAnim = (LottieAnimationView) root.findViewById(R.id.q8);
		mContentLayout = root.findViewById(R.id.ww);
		mZoomImageView = root.findViewById(R.id.abp);
		mProgressBar = root.findViewById(R.id.v4);
		mTipLayout = root.findViewById(R.id.wp);
		mBackLight = root.findViewById(R.id.sa);
		mFavoriteAnim = (LottieAnimationView) root.findViewById(R.id.lk);
		mLightAnim = (LottieAnimationView) root.findViewById(R.id.qb);
		mTipView = root.findViewById(R.id.a6g);

		View btnClose = root.findViewById(R.id.cq);
		View btnShowVideo = root.findViewById(R.id.d9);
		View btnShowImage = root.findViewById(R.id.cp);
		View btnFavorite = root.findViewById(R.id.wz);
		View btnRestart = root.findViewById(R.id.x4);
		View deleteLayout = root.findViewById(R.id.wf);
		View downloadLayout = root.findViewById(R.id.wi);
		View btnShare = root.findViewById(R.id.x6);

		mTitleText = root.findViewById(R.id.a53);
		mBtnWithdraw = root.findViewById(R.id.s4);
		mBtnWithdrawDouble = root.findViewById(R.id.wh);

		mPrimaryButton = root.findViewById(R.id.h_);
        AppCompatImageView shareImage = root.findViewById(R.id.om);
        mPrimaryButtonText = root.findViewById(R.id.a3z);

        mDownloadOrShareButton = root.findViewById(R.id.hb);
        mStoreLayout = root.findViewById(R.id.eh);
        mCoinValue = root.findViewById(R.id.a5k);
		AppCompatTextView btnWithdrawValue = root.findViewById(R.id.a8m);
		AppCompatTextView btnWithdrawDoubleValue = root.findViewById(R.id.a4d);
		mRemoveWatermarkView = root.findViewById(R.id.xa);
		mAdContainer = root.findViewById(R.id.re);
		mAdCover = root.findViewById(R.id.lh);

		mLoadingLayout = root.findViewById(R.id.rh);
		mExportProgressBar = root.findViewById(R.id.uz);

		Context context = getContext();
        if (context != null)
        {
            // The same text and tag update as onEvent, so the label is correct before any event
            // arrives.
            mCoinValue.setText(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(context, "gold_coin"));
            mCoinValue.setTag(R.id.a0u, UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(context, "gold_coin"));
        }

        boolean hasGreetingCard = isGreetingCardRecord(context);
        switch (mCurArtState)
        {
            // Both colour-fill states play the finish animation and hide restart and delete. The
            // greeting-card state also starts the pulse and uses the greeting-card label.
            case REWARD:
                playFinishAnimation(statusView, finishAnim);
                btnRestart.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.VISIBLE);
                break;
            case RECEIVED:
                applyFinish(context, statusView, finishAnim);
                btnRestart.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.GONE);
                mPrimaryButtonText.setText(hasGreetingCard ? R.string.mb : R.string.v7);
                if (hasGreetingCard)
                    startBtnScalePulseAnimator();
                break;
            // Progress items keep restart and delete visible and label the primary button to
            // continue colouring.
            case PROGRESS:
                applyFinish(context, statusView, finishAnim);
                mPrimaryButtonText.setText(R.string.v7);
                break;
			// Finished items show share only for greeting cards, and show the share icon on the
			// primary button otherwise.
			case COMPLETED:
				applyFinish(context, statusView, finishAnim);
				btnShare.setVisibility(hasGreetingCard ? View.VISIBLE : View.GONE);
				mPrimaryButtonText.setText(hasGreetingCard ? R.string.mb : R.string.sy);
				shareImage.setVisibility(hasGreetingCard ? View.GONE : View.VISIBLE);
				mDownloadOrShareButton.setVisibility(View.VISIBLE);
				if (hasGreetingCard)
					startBtnScalePulseAnimator();
				break;
            case GREETING_CARD_COLOR_FILL:
                playFinishAnimation(statusView, finishAnim);
                btnRestart.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.GONE);
                mPrimaryButtonText.setText(R.string.mb);
                startBtnScalePulseAnimator();
                break;
			default:
				break;
		}

		View.OnClickListener listener = this;

		btnClose.setOnClickListener(listener);
		btnShowVideo.setOnClickListener(listener);
		btnShowImage.setOnClickListener(listener);
		btnFavorite.setOnClickListener(listener);
		btnRestart.setOnClickListener(listener);
		deleteLayout.setOnClickListener(listener);
		downloadLayout.setOnClickListener(listener);
		btnShare.setOnClickListener(listener);
		mBtnWithdraw.setOnClickListener(listener);
		mBtnWithdrawDouble.setOnClickListener(listener);

        // The background drawable depends on whether the picture has a greeting-card record.
        mPrimaryButton.setBackgroundResource(hasGreetingCard ? R.drawable.l8 : R.drawable.ko);
		mPrimaryButton.setOnClickListener(listener);
		mDownloadOrShareButton.setOnClickListener(listener);

        // Pictures that have a challenge session lose restart and delete, whatever the state
        // switch above set.
        boolean hasSession = context != null && mColorFillInfo != null && !TextUtils.isEmpty(mColorFillInfo.getId()) && ChallengeManager.getInstance().findChallengeSessionByPicId(context, mColorFillInfo.getId()) != null;
        if (hasSession)
        {
            btnRestart.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }

		Context ctx = getContext();
		if (ctx != null)
		{
			boolean isLiked = AppUtils.isLikedPicture(ctx, mColorFillInfo == null ? "" : mColorFillInfo.getId());
			if (mFavoriteAnim != null)
			{
                mFavoriteAnim.setAnimation(isLiked ? R.raw.t : R.raw.u);
                mFavoriteAnim.setRepeatCount(isLiked ? 0 : -1);
                mFavoriteAnim.setSelected(isLiked);
                // Not-yet-liked pictures from colour fill wait for playFavoriteHint, after the tip
                // layout appears. All other cases start the favourite animation right away.
                if (isLiked || !"source_from_color_fill".equals(mSourceFrom))
				{
                    mFavoriteAnim.playAnimation();
                }
                if (mTipView != null)
				{
                    mTipView.setTextColor(ContextCompat.getColor(ctx, isLiked ? R.color.b9 : R.color.ht));
                }
            }
		}

		// Both the memory and disk caches are bypassed, so the progress file is read fresh each
		// time, and the placeholder drawable covers a missing file.
		Glide.with(this).load(StoragePaths.getProgressFile(requireActivity(), mColorFillInfo.getId()))
				.placeholder(R.drawable.e6)
				.error(R.drawable.e6)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(mZoomImageView);

		mStoreLayout.setOnClickListener(v -> {
            Activity fragmentActivity = getActivity();
            if (fragmentActivity != null)
            {
                Intent intent = new Intent(fragmentActivity, StoreActivity.class);
                intent.putExtra("start_store_source", 0);
                fragmentActivity.startActivity(intent);
                fragmentActivity.overridePendingTransition(R.anim.aq, R.anim.aa);
            }
        });
		// The labels match the amounts granted by receiveReward: 1 for the normal claim and 2 for
		// the double claim.
		btnWithdrawValue.setText(String.format(Locale.getDefault(), "+%d", 1L));
		btnWithdrawDoubleValue.setText(String.format(Locale.getDefault(), "+%d", 2L));

		mRemoveWatermarkView.setOnClickListener(v -> {
			Analytics.getInstance().sendEvent("finish_remove_watermark", null);
            // The watermark purpose is stored before the ad request so onRewardEarned hides the
            // button instead of granting tips.
            mPfReward = WATERMARK_AD;
            DailyPictureApi.getInstance(getContext()).reportRewardVideo(mColorFillInfo == null ? "none" : mColorFillInfo.getId(), "finish_art", "paint");
            requestRewardAd("finish_art");
        });

		// Pro users never see the watermark button and always get unwatermarked exports.
		if (ProStatus.getInstance(context).isPro())
		{
			mRemoveWatermarkView.setVisibility(View.GONE);
			mWatermarkRemoved = true;
		}

		Dialog dialog = getDialog();
        if (dialog != null)
		{
			// The back key goes through handleClose, and returning true consumes it, so the reward
			// prompt can intercept the close.
			dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					handleClose();
					return true;
				}
				return false;
			});
		}

		showRewardVideoIfReady();
		return root;
	}

	//颜色回显
	private void showColorResult(SvgDrawableInfo svgDrawableInfo, BitmapDrawable pngBD, ColorFillData colorFillData, CopyOnWriteArrayList<Area> fillRecord)
	{
		// Adds every area of every colour index, then the fill record, so the view can resolve any
		// area being filled. Type 1 layers the PNG under the SVG, scaled by the ratio of their
		// widths: a 2048 px PNG over a 1024 px SVG gives 2.0.
		mZoomImageView.setSourceType(mColorFillInfo.getType());

		for (ColorFillIndex item : colorFillData.getColorIndexItemList())
		{
			List<Area> areas = item.getAreaList();
			mZoomImageView.addAreas(areas);
		}
		mZoomImageView.addAreas(fillRecord);

		if (mColorFillInfo.getType() == 1)
		{
			LayerDrawable ld = new LayerDrawable(new Drawable[]{pngBD, svgDrawableInfo.getDrawable()});
			mZoomImageView.setPngMatrix(1.0f * pngBD.getIntrinsicWidth() / ld.getDrawable(1).getIntrinsicWidth());
			mZoomImageView.setImageDrawable(ld);
		}
		else
		{
			mZoomImageView.setImageDrawable(svgDrawableInfo.getDrawable());
		}

		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mContentLayout.getLayoutParams();
		// mZoomViewHeight must have been set through setZoomHeight before this runs, otherwise the
		// content collapses to height 0.
		lp.height = mZoomViewHeight;
		mContentLayout.setLayoutParams(lp);
		mZoomImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);

		if (fillRecord != null && fillRecord.size() > 0)
		{
			sLog.error("finish show dialog count ===> " + fillRecord.size());
			// A video share choice sends the record to the encoder. Otherwise the fills replay on
			// screen.
			if (mAction == SHARE_VIDEO_ACTION)
			{
				generateVideoWhenReplay(fillRecord);
			}
			else
			{
				sLog.debug("===> playDrawProgress fill record size = " + fillRecord.size());
				if (mUiHandler == null)
				{
					mUiHandler = new UiHandler();
				}
				// 按填色顺序逐块回放
				for (int i = 0, size = fillRecord.size(); i < size; i++)
				{
					Area item = fillRecord.get(i);
					// Area i is filled at i * 60 ms, so 50 areas finish at 2940 ms. Each lambda
					// captures its own item.
					mUiHandler.postDelayed(() -> mZoomImageView.fillArea(item), i * 60);
				}
			}
		}
	}

	private boolean isGreetingCardRecord(Context context)
	{
		// A picture counts as a greeting card when the controller returns a non-null local item. A
		// null context or picture info counts as no card.
		if (context == null || mColorFillInfo == null)
			return false;

		return GreetingCardController.getInstance().updateLocalItem(context, mColorFillInfo.getId(), null) != null;
	}

	private void loadBannerAd()
	{
		// Nothing loads while the reward state is current. Through playFavoriteHint, the ad is
		// reached only when the finish animation has switched to RECEIVED.
		if (mCurArtState == ArtState.REWARD)
			return;

		FragmentActivity ac = getActivity();
		// The host must implement ResultAdHost and the user must not be pro.
		if (!(ac instanceof ResultAdHost) || ProStatus.getInstance(ac).isPro())
			return;

		RemoteConfigBase config = RemoteConfigInitializer.getConfig();
		if (config.getBoolean(config.resolveKey("app_ShowColorResultCardAd"), false))
		{
			// The container is made visible only when the placement is ready, but the host is
			// still asked to fill it every time, so it can show the cover.
			if (FeatureToggles.getInstance().isReady("NB_ColorResultCard")) {
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
            }

			if (mAdContainer != null && mAdCover != null)
			{
				((ResultAdHost) ac).showResultCardAd(mAdContainer, mAdCover);
			}
		}
	}

	private void handleClose()
	{
		// Closing is ignored while video export shows its loading layout.
		if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE)
			return;

		Context context = getContext();
		if (context == null)
			return;

		// Non-pro users still in a colour-fill state get the coin prompt instead of closing. Pro
		// users and the other states close at once.
		if (!ProStatus.getInstance(context).isPro()
				&& (mCurArtState == ArtState.REWARD || mCurArtState == ArtState.GREETING_CARD_COLOR_FILL))
		{
			FragmentActivity fragment = getActivity();
			if (fragment == null || fragment.getSupportFragmentManager().findFragmentByTag("FinishArtReceiveDialogFragment") != null)
				return;

			RewardCoinDialog dialog = new RewardCoinDialog();
			dialog.listener = new RewardCoinActions(this);
			Bundle bundle = new Bundle();
			// The prompt is told about 1 gold coin, matching the normal claim amount.
			bundle.putInt("gold_coin_count", 1);
			dialog.setArguments(bundle);
			if (dialog.isAdded())
				return;

			Analytics.getInstance().sendEvent("finish_show_receive_dialog", null);
			dialog.show(fragment, "FinishArtReceiveDialogFragment");
			return;
		}
		closeOnBack();
	}

	// 收藏按钮尚未选中且未在播放时提示一次
	private void playFavoriteHint()
	{
		LottieAnimationView favoriteAnim = mFavoriteAnim;
		// A liked or already playing favourite animation is left alone. The banner attempt always
		// follows.
		if (favoriteAnim != null && !favoriteAnim.isSelected() && !mFavoriteAnim.isAnimating())
		{
			mFavoriteAnim.playAnimation();
		}
		loadBannerAd();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
        if (dialog != null)
		{
			Window window = dialog.getWindow();
			if(window != null)
			{
				// Both dimensions are -1 (MATCH_PARENT), applied after super so the window fills
				// the screen.
				window.setLayout(-1, -1);
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		sLog.debug("onDestroyView ===>");
        // The permission helper is unregistered first, balancing the register call made in
        // onCreateView.
        mPermissionHelper.unregister();
		super.onDestroyView();
		// The flags are reset so a recreated view runs every finish milestone again. Animators and
		// tasks are cancelled so nothing touches views that no longer exist.
		mShowTip = false;
		mShowReward = false;
		mShowWork = false;
		mShowLight = false;
		if (mShowWorkAnimator != null)
		{
            mShowWorkAnimator.cancel();
            mShowWorkAnimator = null;
        }
		if (mHideWorkAnimator != null)
		{
            mHideWorkAnimator.cancel();
            mHideWorkAnimator = null;
        }
		if (mPulseAnimator != null)
		{
			mPulseAnimator.cancel();
			mPulseAnimator = null;
		}
		cancelReplayTask();
		cancelResourceTask();
		cancelShareTask();
	}

	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void startBtnScalePulseAnimator()
	{
		// Scales the primary button from 1.0 to 1.1 and back every 800 ms with no end. Any earlier
		// pulse is cancelled first, so repeated calls never stack animators.
		final View targetView = mPrimaryButton;
		if (targetView == null)
			return;

		if (mTitleText != null)
		{
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(R.string.n4);
        }

		final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f);
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f);
        ObjectAnimator zoomAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhX, pvhY).setDuration(800);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
            public void onAnimationUpdate(ValueAnimator animation)
			{
				if (targetView == null)
					return;

                float scale = (Float) animation.getAnimatedValue();
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
            }
        });
        zoomAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        zoomAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        if (mPulseAnimator != null)
            mPulseAnimator.cancel();
        mPulseAnimator = zoomAnimator;
        zoomAnimator.start();
	}

	/**
	 * Fires one-shot steps at fixed fractions of the Lottie animation. At 0.2 the back light pops
	 * in. At 0.5 the status background turns white. At 0.65 the back light leaves. At 0.85 the
	 * reward check runs and the tip layout slides in.
	 */
	private void playFinishAnimation(final View statusView, final LottieAnimationView finishAnim)
	{
		finishAnim.addAnimatorUpdateListener((ValueAnimator.AnimatorUpdateListener) valueAnimator -> {
            float progress = valueAnimator.getAnimatedFraction();
            if (progress >= 0.2 && !mShowWork)
            {
                mShowWork = true;
                if (mBackLight != null)
                {
                    mBackLight.setVisibility(View.VISIBLE);
                    if (mShowWorkAnimator != null)
                    {
                        mShowWorkAnimator.cancel();
                    }
                    // The back light grows from scale 0 to 1.1, then settles at 1.0, while moving
                    // from 300 px below to 50 px above and back to rest.
                    PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.1f, 1.0f);
                    PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.1f, 1.0f);
                    PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 300, -50, 0);
                    mShowWorkAnimator = ObjectAnimator.ofPropertyValuesHolder(mBackLight, pvhx, pvhy, pvhTranslateY).setDuration(800);
                    mShowWorkAnimator.start();
                }
            }
            if (progress >= 0.5 && !mShowTip)
            {
                mShowTip = true;
                statusView.setBackgroundColor(Color.WHITE);
            }
            if (progress >= 0.65 && !mShowLight)
            {
                mShowLight = true;
                if (mHideWorkAnimator != null)
                {
                    mHideWorkAnimator.cancel();
                }
                // The back light rises 300 px while fading out over 800 ms.
                PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -300);
                PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0);
                mHideWorkAnimator = ObjectAnimator.ofPropertyValuesHolder(mBackLight, pvhTranslateY, pvhAlpha).setDuration(800);
                mHideWorkAnimator.start();
            }
            if (progress >= 0.85 && !mShowReward)
            {
                mShowReward = true;
                Context context = getContext();
                if (context != null && mColorFillInfo != null)
                {
                    // 贺卡作品或奖励已领取时直接进入已领取状态
                    boolean received = isGreetingCardRecord(context);
                    if (!received)
                    {
                        // Without a greeting card, the claim map saved by receiveReward decides. A
                        // missing map or entry counts as not received.
                        String pictureId = mColorFillInfo.getId();
                        String rewardStr = UserProfilePrefs.getReceivedFinishColoringReward(context);
                        Map<String, FinishColoringRewardInfo> rewardInfoMap = GsonHelper.getInstance().parseMap(rewardStr, FinishColoringRewardInfo.class);
                        FinishColoringRewardInfo info = rewardInfoMap == null ? null : rewardInfoMap.get(pictureId);
                        received = info != null && info.isReceived();
                    }
                    if (received)
                    {
                        mCurArtState = ArtState.RECEIVED;
                        // Only an earlier claim hides the withdraw buttons. Otherwise they keep
                        // their layout visibility for a new claim.
                        mBtnWithdraw.setVisibility(View.GONE);
                        mBtnWithdrawDouble.setVisibility(View.GONE);
                        mPrimaryButton.setVisibility(View.VISIBLE);
                    }
                }

                if (mTipLayout != null)
                {
                    mTipLayout.setVisibility(View.VISIBLE);
                    PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 80, 0);
                    PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                    // The tip layout slides up 80 px and fades in over 300 ms. When it ends,
                    // DelayedShowListener calls playFavoriteHint.
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mTipLayout, pvhTranslateY, pvhAlpha).setDuration(300);
                    animator.addListener(new DelayedShowListener());
                    animator.start();
                }
            }
        });

		finishAnim.addLottieOnCompositionLoadedListener((LottieOnCompositionLoadedListener) lottieComposition -> {
            // Colour overrides are added only after the composition loads. A value of 0 skips them
            // and keeps the layer colours from the animation file.
            if (mFirstMoreColor != 0)
            {
                finishAnim.addValueCallback(new KeyPath("大后", "**"), LottieProperty.COLOR, frameInfo -> mFirstMoreColor);
            }
            if (mSecondMoreColor != 0)
            {
                finishAnim.addValueCallback(new KeyPath("小后", "**"), LottieProperty.COLOR, frameInfo -> mSecondMoreColor);
                finishAnim.addValueCallback(new KeyPath("小前", "**"), LottieProperty.COLOR, frameInfo -> mSecondMoreColor);
                // The do-while adds callbacks for six numbered layers, with names ending 1 to 6,
                // because i is incremented before use and the loop stops at 6.
                int i = 0;
                do {
                    finishAnim.addValueCallback(new KeyPath("心" + (++i), "**"), LottieProperty.COLOR, frameInfo -> mSecondMoreColor);
                } while(i < 6);
            }
        });

        finishAnim.playAnimation();
	}

    /**
     * When opened from colour filling, closing finishes the host activity. From the other sources
     * only this dialog is dismissed.
     */
    private void closeOnBack() {
        // Pending handler posts are cleared before either branch, so replay or delayed dismiss
        // runnables cannot act on a closing dialog.
        mUiHandler.removeCallbacksAndMessages(null);
        if ("source_from_color_fill".equals(mSourceFrom)) {
            finishActivity(true);
        } else {
            dismissAllowingStateLoss();
        }
    }

	public static FinishArtFragment newInstance(String from, ColorFillInfo colorFillInfo, Pair<Integer, Integer> finishCoin, String picFrom)
	{
		FinishArtFragment fragment = new FinishArtFragment();
		// Not cancelable, so outside taps do nothing. The back key is handled by the key listener
		// set in onCreateView.
		fragment.setCancelable(false);
		Bundle bundle = new Bundle();
		bundle.putString("source_from", from);
		bundle.putParcelable("color_fill_info", colorFillInfo);
		// The pair's first and second values become the first and second override colours, stored
		// only for the colour-fill source.
		if (from.equals("source_from_color_fill"))
		{
			bundle.putInt("first_more_color", finishCoin.first);
			bundle.putInt("second_more_color", finishCoin.second);
		}
		bundle.putString("pic_from_source", picFrom);
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * Attached to the tip-layout entry animator. When it ends, the favourite hint and the banner
	 * attempt run.
	 */
	class DelayedShowListener extends AnimatorListenerAdapter
	{
		@Override
		public void onAnimationEnd(Animator animation)
		{
			playFavoriteHint();
		}
	}

    /**
     * A plain Handler subclass. The callback constructor is available, but the field is built with
     * the no-argument one.
     */
    static class UiHandler extends Handler {
        UiHandler() {
        }

        UiHandler(Handler.Callback callback) {
            super(callback);
        }
    }

    // Bridges for the listener classes of this dialog.
    static UiHandler getUiHandler(FinishArtFragment fragment) {
        return fragment.mUiHandler;
    }

    /**
     * Replaces the handler whose pending posts finishActivity and closeOnBack clear.
     */
    static void setUiHandler(FinishArtFragment fragment, UiHandler handler) {
        fragment.mUiHandler = handler;
    }

    /**
     * Starts a fresh load through generateVideo, which requires mColorFillInfo to be non-null.
     */
    static void triggerVideoGeneration(FinishArtFragment fragment) {
        fragment.generateVideo();
    }

    static void playFavoriteAndLoadAd(FinishArtFragment fragment) {
        fragment.playFavoriteHint();
    }

    static String mimeTypeOf(FinishArtFragment fragment) {
        return fragment.getMimeType();
    }

    /**
     * Forwards a finished load to showColorResult, which chooses between encoding and replay by
     * mAction.
     */
    static void showColorResult(FinishArtFragment fragment, SvgDrawableInfo svgDrawableInfo, BitmapDrawable pngBD,
                                ColorFillData colorFillData, CopyOnWriteArrayList<Area> fillRecord) {
        fragment.showColorResult(svgDrawableInfo, pngBD, colorFillData, fillRecord);
    }

    /**
     * Must be called before showColorResult, which applies this height to the content layout.
     */
    static void setZoomHeight(FinishArtFragment fragment, int height) {
        fragment.mZoomViewHeight = height;
    }

    static RelativeLayout getContentLayout(FinishArtFragment fragment) {
        return fragment.mContentLayout;
    }

    static ZoomImageView getImageZoomView(FinishArtFragment fragment) {
        return fragment.mZoomImageView;
    }

    static ProgressBar getLoadingProgress(FinishArtFragment fragment) {
        return fragment.mProgressBar;
    }

    /**
     * Stores the pending ad purpose that onRewardEarned reads.
     */
    static void setPendingRewardType(FinishArtFragment fragment, int rewardType) {
        fragment.mPfReward = rewardType;
    }

    static ColorFillInfo getColorFillInfo(FinishArtFragment fragment) {
        return fragment.mColorFillInfo;
    }

    /**
     * Closes as the back path does: it finishes the activity for the colour-fill source and
     * dismisses the dialog otherwise.
     */
    static void closeFragment(FinishArtFragment fragment) {
        fragment.closeOnBack();
    }

    /**
     * Runs the same claim path as the withdraw buttons, with the given tip count.
     */
    static void giveReward(FinishArtFragment fragment, int tipCount, boolean extra) {
        fragment.receiveReward(tipCount, extra);
    }
}
