/*
 * Coin reward dialog that shows the base count and its double, then routes close, normal, double
 * and decline clicks through onClick. The caller must set the listener field; it is cast to
 * RewardCoinActions for each action. Close, normal and double dismiss the dialog, while decline
 * leaves that to the listener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.fragment.app.FragmentActivity;

import app.ratedialog.BaseDialogFragment;

import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class RewardCoinDialog extends BaseDialogFragment<FragmentActivity> implements View.OnClickListener {

    public RewardActions listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null){
                // A ColorDrawable of 0 is fully transparent, so only the layout's own background
                // is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        return inflater.inflate(R.layout.c7, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; it must be set in onCreate, before the dialog
        // is created.
        setStyle(1, R.style.fp);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored; ids outside the four buttons match no case and do nothing.
        if(v == null) return;
        switch (v.getId()){
            // Close calls dismissAllowingStateLoss() without telling the listener.
            case R.id.li:
                dismissAllowingStateLoss();
                break;
            case R.id.s4:
                // The listener must be a RewardCoinActions instance, since RewardActions declares
                // no methods to call; with no listener the dialog is still dismissed.
                if(listener != null){
                    ((RewardCoinActions) listener).claimNormalReward();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.wh:
                if(listener != null){
                    ((RewardCoinActions) listener).claimDoubleReward();
                }
                dismissAllowingStateLoss();
                break;
            // Decline only notifies the listener. Unlike the other buttons, it does not call dismissAllowingStateLoss()
            // here.
            case R.id.a72:
                if(listener != null){
                    ((RewardCoinActions) listener).declineReward();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null){
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The width is 84 percent of the screen, for example 1080 px gives 907 px after
                // truncation, and the current height attribute is kept.
                int width = (int) (metrics.widthPixels * 0.84);
                window.setLayout(width, window.getAttributes().height);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        // The count defaults to 1 when there are no arguments or the "gold_coin_count" key is
        // missing.
        int rewardCount = 1;
        if(args != null){
            rewardCount = args.getInt("gold_coin_count", 1);
        }
        ImageView close = (AppCompatImageView) view.findViewById(R.id.li);
        View normal = view.findViewById(R.id.s4);
        View extra = view.findViewById(R.id.wh);
        TextView normalCount = (AppCompatTextView) view.findViewById(R.id.a8m);
        TextView extraCount = (AppCompatTextView) view.findViewById(R.id.a4d);
        TextView decline = (AppCompatTextView) view.findViewById(R.id.a72);
        // Counts use the default locale's digits; for a count of 5 the labels read "+5" and "+10".
        normalCount.setText(String.format(Locale.getDefault(), "+%d", rewardCount));
        extraCount.setText(String.format(Locale.getDefault(), "+%d", rewardCount * 2));
        close.setOnClickListener(this);
        normal.setOnClickListener(this);
        extra.setOnClickListener(this);
        // The decline text is underlined through its paint flags, with anti-aliasing turned on for
        // the drawn text.
        decline.getPaint().setUnderlineText(true);
        decline.getPaint().setAntiAlias(true);
        decline.setOnClickListener(this);
    }

    /**
     * Marker type with no methods; onClick relies on the listener actually being
     * RewardCoinActions.
     */
    public interface RewardActions{

    }
}
