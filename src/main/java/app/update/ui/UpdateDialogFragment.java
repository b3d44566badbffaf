/*
 * Builds the content view of the app-update dialog from a VersionInfo stored in the fragment
 * arguments. createArguments packs it, and onCreateView reads it back to fill in the title, the
 * change list, an optional image and the install, not-now and skip buttons. onConfigurationChanged
 * re-applies the image visibility rule to the existing view. The image shows only when an image
 * URL is present and the network score reaches 500.
 */
package app.update.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.ads.util.AndroidUtils;
import app.ratedialog.BaseDialogFragment;
import app.framework.common.util.NetworkUtils;

import com.welvelix.common.appupdate.UpdateController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.welvelix.common.appupdate.UpdateDialogActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class UpdateDialogFragment extends BaseDialogFragment {
    /**
     * The "versionInfo" key must match the one read back in onCreateView and
     * onConfigurationChanged.
     */
    public static Bundle createArguments(UpdateController.VersionInfo versionInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("versionInfo", versionInfo);
        return bundle;
    }

    /**
     * Returns false when detached; the threshold is inclusive, so a score of 500 shows the image
     * and 499.9 hides it.
     */
    public final boolean shouldShowImage() {
        Context activity = getActivity();
        if (activity == null) {
            return false;
        }

        return NetworkUtils.getScore(activity) >= 500f;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns early when there is no view yet or any more, so there is nothing to update.
        if (getView() == null) {
            return;
        }
        ImageView ivIndicateImage = getView().findViewById(R.id.iv_indicate_image);
        Bundle bundle = getArguments();
        UpdateController.VersionInfo versionInfo = null;
        if (bundle != null) {
            versionInfo = bundle.getParcelable("versionInfo");
        }
        // Same condition as in onCreateView, applied to the view that already exists.
        if (versionInfo != null && !TextUtils.isEmpty(versionInfo.imageUrl) && shouldShowImage()) {
            ivIndicateImage.setVisibility(View.VISIBLE);
        } else {
            ivIndicateImage.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments, a missing activity or a missing VersionInfo each yield an empty
        // placeholder View instead of the dialog layout.
        if (bundle == null) {
            return new View(getContext());
        }

        if (getActivity() == null) {
            return new View(getContext());
        }

        UpdateController.VersionInfo versionInfo = bundle.getParcelable("versionInfo");
        if (versionInfo == null) {
            return new View(getContext());
        }

        View updateView = View.inflate(getActivity(), R.layout.dialog_update, null);

        ImageView ivIndicateImage = updateView.findViewById(R.id.iv_indicate_image);
        if (TextUtils.isEmpty(versionInfo.imageUrl) || !shouldShowImage()) {
            ivIndicateImage.setVisibility(View.GONE);
        } else {
            // Cropped to fill, with a 5 dp bottom margin; the cast expects the layout to give the
            // image MarginLayoutParams.
            ivIndicateImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.MarginLayoutParams mlp =
                    (ViewGroup.MarginLayoutParams) ivIndicateImage.getLayoutParams();
            mlp.setMargins(0, 0, 0,
                    AndroidUtils.dipToPx(Objects.requireNonNull(getActivity()), 5f));
            ivIndicateImage.requestLayout();
            UpdateController controller = UpdateController.getInstance();
            String imageUrl = versionInfo.imageUrl;
            UpdateController.ImageLoader imageLoader = controller.imageLoader;
            // With no loader set on UpdateController, the image view stays visible but is never
            // filled.
            if (imageLoader != null) {
                imageLoader.loadImage(imageUrl, ivIndicateImage);
            }
        }

        Button btnInstall = updateView.findViewById(R.id.btn_positive);
        // DownloadBackground mode labels the button "install"; every other mode labels it
        // "update".
        if (versionInfo.updateMode == UpdateController.UpdateMode.DownloadBackground) {
            btnInstall.setText(R.string.install);
        } else {
            btnInstall.setText(R.string.update);
        }
        btnInstall.setOnClickListener(new PositiveClickListener(this, versionInfo));

        ((TextView) updateView.findViewById(R.id.btn_not_now)).setOnClickListener(new NotNowClickListener(this));

        TextView btnSkip = updateView.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new SkipClickListener(this, versionInfo));

        // A forced update hides the whole negative-button row, both not-now and skip; otherwise
        // only skip is hidden when the version is not skippable.
        if (UpdateController.getInstance().isForceUpdate(versionInfo)) {
            ((LinearLayout) updateView.findViewById(R.id.ll_negative_buttons)).setVisibility(View.GONE);
        } else if (!UpdateController.getInstance().isSkippable(versionInfo)) {
            btnSkip.setVisibility(View.GONE);
        }

        TextView tvTitle = updateView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(versionInfo.title)) {
            // With no title set, the fallback title is formatted from versionName.
            tvTitle.setText(getString(R.string.update_title_with_version, new Object[]{versionInfo.versionName}));
        } else {
            tvTitle.setText(versionInfo.title);
        }

        ListView lvUpdate = updateView.findViewById(R.id.lv_update);
        String[] descriptions = versionInfo.descriptions;
        // Each description becomes a one-entry map under ItemMessage, bound to
        // tv_list_item_update_content; a null or empty array hides the list.
        if (descriptions != null && descriptions.length > 0) {
            String[] mapHeadTitleFroms = new String[]{ItemMessage};
            int[] mapHeadTitleTos = new int[]{R.id.tv_list_item_update_content};
            List<Map<String, String>> data = new ArrayList<>();
            for (String description : versionInfo.descriptions) {
                Map<String, String> map = new HashMap<>();
                map.put(ItemMessage, description);
                data.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.dialog_update_item, mapHeadTitleFroms, mapHeadTitleTos);
            adapter.setViewBinder(new ItemViewBinder(this));
            lvUpdate.setAdapter(adapter);
        } else {
            lvUpdate.setVisibility(View.GONE);
        }
        return updateView;
    }

    /**
     * Called as the dialog goes away: a dialog shown in its own activity closes that activity too.
     */
    public void notifyDismissing() {
        // The instanceof check is also false for a null activity, so a detached fragment does
        // nothing here.
        if (getActivity() instanceof UpdateDialogActivity) {
            getActivity().finish();
        }
    }

    /**
     * A map key shared by the adapter's from-array and each row map; the two must match for text
     * to bind.
     */
    private static final String ItemMessage = "ItemMessage";
}
