/*
 * Shows a full-screen reward popup that lists up to two granted goods, each with an icon and a
 * count, over two images that spin without stopping. The goods come from the "goods_info_list"
 * parcelable list in the arguments, and an empty list is used when it is absent. Each spin
 * animator is kept in spinAnimators so that onDestroyView can cancel it. Closing the popup by
 * tapping, or by pressing back, first runs the optional dismissListener.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.feature.finance.bean.GoodsInfo;

import app.ratedialog.BaseDialogFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsInfoDialog extends BaseDialogFragment<FragmentActivity> {

    /**
     * This is replaced from the arguments whenever they are present, so a value set directly
     * before showing survives only when there are no arguments.
     */
    public List<GoodsInfo> goodsInfoList;

    /**
     * This runs before a tap dismisses the popup and when the back key is released; it may be
     * null.
     */
    public Runnable dismissListener;

    /**
     * The animators are kept here because they repeat forever and keep rotating views until
     * cancelled.
     */
    private final List<ValueAnimator> spinAnimators = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ce, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window changes happen only when a dialog with a window already exists at this
        // point.
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // The window fills the screen in both directions, which, together with the full-screen
        // flag, makes the popup cover the activity.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        final AppCompatImageView ivBg = view.findViewById(R.id.nq);
        final AppCompatImageView ivLight = view.findViewById(R.id.nr);
        final AppCompatImageView icOne = view.findViewById(R.id.nt);
        final AppCompatImageView icTwo = view.findViewById(R.id.nu);
        final AppCompatTextView tvOne = view.findViewById(R.id.a7k);
        final AppCompatTextView tvTwo = view.findViewById(R.id.a7l);

        Bundle bundle = getArguments();
        if (bundle != null) {
            goodsInfoList = bundle.getParcelableArrayList("goods_info_list");
        }

        if (goodsInfoList == null) {
            goodsInfoList = new ArrayList<>();
        }

        // The background and the light image each get their own animator, so they rotate
        // independently at the same speed.
        startSpinAnimation(ivBg);
        startSpinAnimation(ivLight);

        // The size checks mean that entries past the second are ignored and that missing entries
        // leave their icon and text slots as inflated.
        if (goodsInfoList.size() > 0) {
            bindGoodsInfo(goodsInfoList.get(0), icOne, tvOne);
        }

        if (goodsInfoList.size() > 1) {
            bindGoodsInfo(goodsInfoList.get(1), icTwo, tvTwo);
        }

        // A tap anywhere on the content runs dismissListener before dismissAllowingStateLoss().
        view.setOnClickListener((v) -> {
            if (dismissListener != null) {
                dismissListener.run();
            }
            dismissAllowingStateLoss();
        });

        final Dialog dialog = getDialog();
        if (dialog != null) {
            // On back key up the listener runs, but the handler returns false, so the default back
            // handling still dismisses the dialog.
            dialog.setOnKeyListener((d, i, e) -> {
                if (i == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP) {
                    if (dismissListener != null) {
                        dismissListener.run();
                    }
                }
                return false;
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // requestFeature has to come before the window content is added, which is why it
                // runs before super.onActivityCreated.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The rotation runs from 0 to 360 degrees in 6,000 ms, which is 60 degrees a second, and each
     * update sets the view's rotation directly.
     */
    public final void startSpinAnimation(View view) {
        ValueAnimator objectAnimator = ValueAnimator
                .ofFloat(0, 360)
                .setDuration(6000);
        objectAnimator.addUpdateListener(animation -> view.setRotation((Float) animation.getAnimatedValue()));
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimators.add(objectAnimator);
        objectAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the animators before the views are torn down stops update callbacks from
        // rotating detached views.
        for (ValueAnimator animator : spinAnimators) {
            animator.cancel();
        }
        spinAnimators.clear();
        super.onDestroyView();
    }

    /**
     * A null item or an empty id leaves the slot untouched; an id that is neither "paint_bucket"
     * nor "tip" keeps iconId at 0 but still sets the count text.
     */
    public final void bindGoodsInfo(GoodsInfo goodsInfo, AppCompatImageView icon, AppCompatTextView text) {
        if (goodsInfo == null || TextUtils.isEmpty(goodsInfo.getId())) {
            return;
        }

        int iconId = 0;
        switch (goodsInfo.getId()) {
            case "paint_bucket":
                iconId = R.drawable.vt;
                break;
            case "tip":
                iconId = R.drawable.wk;
                break;
        }
        icon.setImageResource(iconId);
        // The count is formatted with the default locale and a trailing space, so a count of 5
        // shows as "+5 ".
        text.setText(String.format(Locale.getDefault(), "+%d ", goodsInfo.getCount()));
    }
}
