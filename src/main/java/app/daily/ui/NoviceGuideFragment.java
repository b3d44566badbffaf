/*
 * Plays a guide video inside a fragment. On first creation it adds a ProgressFragment child; when
 * that child invokes its callback, the video loads 1.5 s later, starts once prepared, and the
 * title and subtitle fade in. When playback ends, a tappable guide image, a next button and a mask
 * fade in. Tapping the image replays the video and fades them out, while close and next run
 * dismissAction and remove the fragment. videoReady links the video callbacks to the stop, resume
 * and pause lifecycle methods.
 */
package app.daily.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import androidx.transition.TransitionManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.core2.Logger;
import app.base.text.util.StringUtils;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class NoviceGuideFragment extends Fragment implements View.OnClickListener {
    public static final Logger LOG = Logger.create(NoviceGuideFragment.class);
    public View contentView;
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;
    public VideoView videoView;
    public AppCompatImageView coverView;
    public AppCompatImageView guideImage;
    public AppCompatTextView nextButton;
    public View guideMask;
    /**
     * Raw resource id used to build the video URI; onSaveInstanceState saves it across recreation.
     */
    public int videoResId;
    /**
     * Runs before the fragment removes itself on close or next; null means nothing extra runs.
     */
    public Runnable dismissAction;
    /**
     * Set once the player is prepared and cleared in onDestroyView. It gates stopPlayback in
     * onStop and resume in onResume, so neither touches a player that was never opened.
     */
    public boolean videoReady;
    /**
     * Created lazily by scheduleVideoPlay and dropped, along with its pending callbacks, in
     * onDestroyView.
     */
    public GuideHandler handler;

    public static AppCompatImageView getGuideImage(NoviceGuideFragment fragment) {
        return fragment.guideImage;
    }

    public static View getGuideMask(NoviceGuideFragment fragment) {
        return fragment.guideMask;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatTextView closeButton = view.findViewById(R.id.a7f);
        videoView = view.findViewById(R.id.abh);
        coverView = view.findViewById(R.id.nn);
        contentView = view.findViewById(R.id.el);
        guideImage = view.findViewById(R.id.no);
        nextButton = view.findViewById(R.id.a7g);
        guideMask = view.findViewById(R.id.aaw);
        titleText = view.findViewById(R.id.a7c);
        subtitleText = view.findViewById(R.id.a7e);

        // The prepared callback fires asynchronously after setVideoURI, so playback and the label
        // fade-in start only here.
        videoView.setOnPreparedListener(mediaPlayer -> {
            this.videoReady = true;
            mediaPlayer.start();
            fadeInLabels();
        });

        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // hide the cover once the first video frame is rendered
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        });

        videoView.setOnCompletionListener(mp -> {
            // Rewinding leaves the video on its first frame, ready for a replay from the guide
            // image.
            mp.seekTo(0);
            if (guideImage != null) {
                // Scale is reset to 1 because the replay click animates the image up to 1.5;
                // without this reset it would reappear enlarged.
                guideImage.setScaleX(1);
                guideImage.setScaleY(1);
                // after video completes, element to be visible in its initial state
                guideImage.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(guideImage, "alpha", 0.0F, 1.0F)
                    .setDuration(500)
                    .start();
            }

            if (nextButton != null) {
                nextButton.setVisibility(View.VISIBLE);
            }
            if (guideMask != null) {
                guideMask.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(guideMask, "alpha", 0.0F, 1.0F)
                    .setDuration(500)
                    .start();
            }
            if (view instanceof ViewGroup) {
                // A null transition makes TransitionManager use its default transition for layout
                // changes under this view.
                TransitionManager.beginDelayedTransition((ViewGroup) view, null);
            }
        });
        videoView.setOnErrorListener(NoviceGuideFragment::onVideoError);

        closeButton.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // A fresh creation adds the ProgressFragment child. The video is scheduled only when that
        // child calls scheduleVideoPlay back; the message and a text color falling back to black
        // are passed along.
        if (savedInstanceState == null) {
            String message = getString(R.string.yn);
            Context context = getContext();
            int textColor;
            if (context == null) {
                textColor = Color.BLACK;
            } else {
                textColor = ContextCompat.getColor(context, R.color.kl);
            }
            ProgressFragment fragment = ProgressFragment.newInstance(
                -1,
                true,
                0,
                message,
                textColor,
                18,
                R.drawable.ic,
                this::scheduleVideoPlay);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.hm, fragment, "NoviceGuideMaskFragment");
            // commitAllowingStateLoss lets the transaction run even after state has been saved,
            // accepting that it may be lost on recreation.
            transaction.commitAllowingStateLoss();
        } else {
            // After recreation, the mask child restored by the child fragment manager is removed
            // by its tag, so the guide goes straight to the video.
            ProgressFragment fragment = (ProgressFragment) getChildFragmentManager().findFragmentByTag("NoviceGuideMaskFragment");
            if (fragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            // The key must match the one written in onSaveInstanceState(Bundle). A restored id of 0, or no context,
            // means no video is loaded on this path.
            videoResId = savedInstanceState.getInt("key_novice_guide_video_res_id");
            Context host = this.getContext();
            Context context;
            if (host == null) {
                context = null;
            } else {
                context = host;
            }
            if (context != null && videoResId != 0) {
                videoView.setVideoURI(buildVideoUri(context));
            }
        }
    }

    /**
     * Returning false leaves the error unhandled, so VideoView's own error handling still runs
     * after the log.
     */
    static boolean onVideoError(MediaPlayer mp, int what, int extra) {
        LOG.error("play novice video error ===> " + what + " " + extra);
        return false;
    }

    @Override
    public void onStop() {
        // call the base lifecycle callback
        super.onStop();
        // stopPlayback releases the player, but videoReady stays true so onResume can reopen it.
        if (videoView != null && videoReady) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && videoReady) {
            // VideoView.resume reopens the video released in onStop, and the prepared listener
            // then starts it again.
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing, so a video that is still preparing or has finished is left
        // alone.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Removing every callback cancels a pending delayed load, so it cannot touch this view
            // after it is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        videoReady = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("key_novice_guide_video_res_id", videoResId);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.a7f:
            case R.id.a7g: {
                // close the guide, running the dismiss action if one is set
                if (dismissAction != null) {
                    dismissAction.run();
                }
                // By this point dismissAction has already run, even when the fragment is detached
                // and nothing gets removed.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(0, R.anim.ar);
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
                break;
            }
            case R.id.no:
                // replay video
                if (videoView != null) {
                    videoView.seekTo(0);
                    videoView.start();
                }

                if (guideImage != null) {
                    // A ViewPropertyAnimator starts by itself on the next frame, so no start call
                    // is needed. The image grows to 1.5 while fading out over 500 ms.
                    guideImage.animate()
                        .alpha(0.0F)
                        .scaleX(1.5F)
                        .scaleY(1.5F)
                        .setDuration(500)
                        .setListener(new PanelHideListener(this));
                }

                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }

                if (guideMask != null) {
                    guideMask.animate()
                        .alpha(0.0F)
                        .setDuration(500)
                        .setListener(new PanelSecondHideListener(this));
                }

                // The labels drop to fully transparent so fadeInLabels below can fade them back in
                // over 300 ms while the video replays.
                if (titleText != null) {
                    titleText.setAlpha(0.0F);
                }

                if (subtitleText != null) {
                    subtitleText.setAlpha(0.0F);
                }

                if (getView() instanceof ViewGroup) {
                    TransitionManager.beginDelayedTransition((ViewGroup) getView());
                }

                fadeInLabels();
                break;
        }
    }

    /**
     * Fades the title and subtitle to full opacity over 300 ms, each with its own listener,
     * skipping any label that is null. It runs both when the video is first prepared and on
     * replay.
     */
    public final void fadeInLabels() {
        if (titleText != null) {
            titleText.animate()
                .alpha(1.0F)
                .setDuration(300)
                .setListener(new PanelEnterListener(this))
                .start();
        }
        if (subtitleText != null) {
            subtitleText.animate()
                .alpha(1.0F)
                .setDuration(300)
                .setListener(new PanelExitListener(this))
                .start();
        }
    }

    /**
     * Loads the guide video after a delay of 1.5 seconds.
     */
    public final void scheduleVideoPlay() {
        // coverView is assigned in onViewCreated, so a call made before the view exists schedules
        // nothing.
        if (coverView == null) {
            return;
        }
        if (handler == null) {
            // GuideHandler uses the no-argument Handler constructor, which binds to the calling
            // thread's looper.
            handler = new GuideHandler();
        }
        handler.postDelayed(() -> {
            if (videoView == null) {
                return;
            }
            Context host = this.getContext();
            Context context;
            if (host == null) {
                context = null;
            } else {
                context = host;
            }
            if (context != null) {
                // setVideoURI starts asynchronous preparation; the prepared listener then starts
                // playback.
                videoView.setVideoURI(buildVideoUri(context));
            }
        }, 1500);
    }

    public final Uri buildVideoUri(Context context) {
        return Uri.parse(StringUtils.builder("android.resource://").append(context.getPackageName()).append("/").append(videoResId).toString());
    }

    private static class GuideHandler extends Handler {
    }
}
