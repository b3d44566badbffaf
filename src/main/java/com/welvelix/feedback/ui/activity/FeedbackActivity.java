/*
 * Sets up the title bar with a back action. On submit it builds a mailto intent from the typed
 * text and a subject made of the app version and the current time, hands it to a chooser, and
 * closes the screen.
 */
package com.welvelix.feedback.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.welvelix.common.ui.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.core.AppInfo;
import app.ui.base.ThemeAwareActivity;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Lets the user write feedback and sends it by e-mail, with the app version and time in the subject.
 */
public class FeedbackActivity extends ThemeAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getConfigure()
                .setTitle(TitleBar.TitleMode.View, R.string.w3)
                .setBackListener(v -> finish())
                .setItems(new ArrayList<>())
                .apply();
        EditText contentView = findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> {
            // Locale.US keeps the date digits and format the same whatever the device language.
            String date = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.US).format(new Date());
            String subject = "[Paintist][" + AppInfo.getAppVersionName() + "][" + date + "]";
            // ACTION_SENDTO with a mailto Uri and an empty address narrows the chooser to mail
            // apps and leaves the recipient for the user to fill in.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, contentView.getText().toString());
            startActivity(Intent.createChooser(intent, getString(R.string.w3)));
            // The screen closes right after the chooser opens, whether or not a mail is sent.
            finish();
        });
    }
}
