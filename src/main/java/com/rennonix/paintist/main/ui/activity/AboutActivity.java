/*
 * Shows the about screen: a title bar with a back action, the app version, and a debug-log button
 * that stays hidden until needed. A long press on the logo turns debug-log collection on when a
 * remote config flag allows it. The button turns collection off again and opens feedback once
 * storage permission is held, asking for the permission if needed. The PermissionHelper is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welvelix.common.ui.view.TitleBar;

import app.core.AppInfo;
import app.core.MainPrefs;
import app.ui.base.mvp.BaseMvpActivity;
import app.ui.listener.AboutCloseClickListener;
import app.ui.listener.AboutDialogShowListener;
import app.ui.listener.AboutLongClickListener;
import app.media.util.FeedbackLauncher;
import app.media.util.StoragePermissions;
import app.core2.Logger;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core2.permission.helper.PermissionHelper;
import app.ratedialog.BaseDialogFragment;
import app.kit.common.util.EncodeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 关于页面
 */
public class AboutActivity extends BaseMvpActivity {
    public static final Logger LOG = Logger.create(AboutActivity.class);
    /**
     * Created and registered at the end of onCreate; the click listener reads it only when
     * clicked, by which point it is set.
     */
    public PermissionHelper logCollector;

    /**
     * Returns null for null input or when either algorithm is unavailable. Otherwise it returns
     * the encoded SHA-1 digest followed by the encoded MD5 digest of the string's bytes in the
     * platform default charset.
     */
    public static String encodeDigest(String str) {
        if (str == null) {
            return null;
        }
        String digest = null;
        try {
            byte[] bytes = str.getBytes();

            // digest holds the name of the algorithm being requested, so the log line can say
            // which one was missing.
            digest = "SHA-1";
            byte[] sha1Digest = MessageDigest.getInstance("SHA-1").digest(bytes);

            digest = "MD5";
            byte[] md5Digest = MessageDigest.getInstance("MD5").digest(bytes);

            return EncodeUtils.encode(sha1Digest) + EncodeUtils.encode(md5Digest);
        } catch (NoSuchAlgorithmException e) {
            LOG.debug("Failed to encode string because of missing algorithm: " + digest);
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a2);

        TitleBar titleBar = findViewById(com.mopub.mobileads.base.R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, R.string.ae);
        configure.setBackListener(new AboutCloseClickListener(this));
        configure.apply();

        TextView versionTextView = findViewById(R.id.a9x);
        String versionName = AppInfo.getAppVersionName();
        AppInfo.getAppVersionCode();
        // Appends the version name to the label's existing text, plus a dash and a fixed number
        // only when debug mode is on.
        versionTextView.setText(String.format("%s %s%s", versionTextView.getText(), versionName,
                MainPrefs.isDebugEnabled(this) ? "-" + 11302 : ""));

        AppCompatButton copyDebugLog = findViewById(R.id.dg);
        // The button is only made visible here; when collection is off it keeps the visibility set
        // in the layout.
        if (MainPrefs.isCollectDebugLog(this)) {
            copyDebugLog.setVisibility(View.VISIBLE);
        }

        TextView appNameTv = findViewById(R.id.a40);
        appNameTv.setClickable(true);
        appNameTv.setOnLongClickListener(new AboutLongClickListener(this));

        ImageView logo = findViewById(R.id.mh);
        logo.setClickable(true);
        // Consumes the press only when the remote flag is on and collection is still off.
        // Otherwise it returns false and leaves the press unhandled, so a long press after
        // collection is on does nothing here.
        logo.setOnLongClickListener(v -> {
            RemoteConfigBase instance = RemoteConfigInitializer.getInstance();
            if (instance.getBoolean(instance.createSimpleKey("app_OpenCollectDebugLog"), false)
                    && !MainPrefs.isCollectDebugLog(this)) {
                MainPrefs.prefs.putBoolean(this, "collect_debug_log", true);
                // Turning collection on sets the logger level to 1; the copy button sets it back
                // to 4 when it turns collection off.
                Logger.logLevel = 1;
                if (copyDebugLog != null) {
                    copyDebugLog.setVisibility(View.VISIBLE);
                }
                Toast.makeText(this, "Collect debug log is open", Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        });

        // Hides the button on every click. Only when collection was on does it switch collection
        // off and go to feedback, either directly when storage permission is held or after a
        // permission request whose callback checks the permission again.
        copyDebugLog.setOnClickListener(v -> {
            if (MainPrefs.isCollectDebugLog(this)) {
                MainPrefs.prefs.putBoolean(this, "collect_debug_log", false);
                Logger.logLevel = 4;
                Toast.makeText(this, "Collect debug log is closed", Toast.LENGTH_SHORT).show();

                if (logCollector.hasPermissions(StoragePermissions.fileStoragePermissions)) {
                    FeedbackLauncher.openFeedback(this);
                } else {
                    logCollector.requestPermissions(StoragePermissions.fileStoragePermissions, (permissionsGranted, permissionsDenied, needRequestAgain) -> {
                        if (logCollector.hasPermissions(StoragePermissions.fileStoragePermissions)) {
                            FeedbackLauncher.openFeedback(this);
                        }
                    });
                }
            }
            copyDebugLog.setVisibility(View.GONE);
        });

        logCollector = new PermissionHelper(this, com.ironsource.sdk.mediation.R.string.app_name);
        logCollector.register();
    }

    @Override
    public void onDestroy() {
        logCollector.unregister();
        super.onDestroy();
    }

    /**
     * Puts a single-line password field with custom margins into an AlertDialog whose positive
     * button has no listener. The entered text is handled by AboutDialogShowListener, which
     * receives the dialog and the field when the dialog is shown.
     */
    public static class PasswordPromptDialog extends BaseDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            MaterialEditText passwordEditText = new MaterialEditText(getActivity());
            Context host = getContext();
            passwordEditText.setMetTextColor(ContextCompat.getColor(host, R.color.j2));
            passwordEditText.setFloatingLabel(2);
            passwordEditText.setHint("Hello?");
            passwordEditText.setFloatingLabelText(null);
            passwordEditText.setSingleLine(true);
            LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            passwordLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.lv),
                    getResources().getDimensionPixelSize(R.dimen.lw),
                    getResources().getDimensionPixelSize(R.dimen.lv),
                    getResources().getDimensionPixelSize(R.dimen.lw));
            passwordEditText.setLayoutParams(passwordLayoutParams);
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getActivity());
            builder.title = "Should I open the door for you?";
            builder.customView = passwordEditText;
            builder.setPositiveButton(R.string.pj, null);
            AlertDialog messageDialog = builder.create();
            messageDialog.setOnShowListener(new AboutDialogShowListener(this, messageDialog, passwordEditText));
            return messageDialog;
        }
    }
}
