/*
 * Covers the greeting card flow in two tests. The first starts the card maker for a picture and
 * waits for its launch intent, then checks the web address it carries. It then builds the activity
 * from that intent and drives the page's script bridge through the share dialog to a system
 * chooser. The second writes a fetched card list where the app keeps it before opening the card
 * list screen. It then checks that the cards after an entry with no id come back with progress
 * records that are not completed.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.challenge.net.GreetingCardController;
import app.media.util.StoragePaths;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** Making a greeting card: the card page opens for the picture, and its share button leads to a chooser. */
@RunWith(RobolectricTestRunner.class)
public class GreetingCardMakeActivityTest {

    @Test
    public void theCardPageLoadsAndSharingItsLinkOpensAChooser() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller may not record a started intent at once. The loop polls up to 40 times, each
        // a 50 ms sleep plus 100 ms of looper time, and leaves intent null if nothing is started,
        // so the parse below fails.
        GreetingCardMakeActivity.start(caller, "p_sun");
        Intent intent = null;
        for (int k = 0; k < 40 && intent == null; k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(caller).getNextStartedActivity();
        }
        // The address must carry the chosen picture id and the android platform as query
        // parameters.
        Uri url = Uri.parse(intent.getStringExtra("web_url"));
        assertEquals("p_sun", url.getQueryParameter("picture_id"));
        assertEquals("android", url.getQueryParameter("platform"));

        GreetingCardMakeActivity activity = Robolectric.buildActivity(GreetingCardMakeActivity.class, intent).setup().get();
        // On setup the activity must load exactly the address from the intent into its web view.
        assertEquals(url.toString(), shadowOf(activity.webView).getLastLoadedUrl());

        // The page's share button calls the app through its script bridge; the user picks "other apps".
        GreetingCardMakeActivity.JsBridge bridge = (GreetingCardMakeActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Native");
        // Calls the object registered under "Native" the same way the page's script would. Idling
        // afterwards lets the dialog fragment transaction commit.
        bridge.shareToFacebookWithUrl("https://greeting-cards.example/card/42");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareUrlMethodDialogFragment");
        RecyclerView targets = dialog.requireView().findViewById(R.id.y1);
        // A RecyclerView binds no view holders until it is measured and laid out. The fixed layout
        // box gives it visible positions, so findViewHolderForAdapterPosition can return the
        // holder for position 3.
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        targets.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The click must dismiss the share dialog and start a chooser from the activity; both are
        // checked below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, whose text must be the card
        // address passed to the bridge, unchanged.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://greeting-cards.example/card/42", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ShareUrlMethodDialogFragment") == null);
    }

    @Test
    public void cardsAfterOneWithoutAnIdAreSavedAsProgress() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Today's greeting card list, already fetched: its first card has no picture id; no card progress is stored yet.
        File cards = StoragePaths.getGreetingCardFile(caller, "christmas");
        // Creates the parent folders, since Files.write fails when the directory does not exist
        // yet in the test's file system.
        cards.getParentFile().mkdirs();
        Files.write(cards.toPath(), ("{\"resource_base_url\": \"https://assets.example/paintist/source\", \"item_groups\": [{\"group_id\": \"g1\","
                + " \"group_title\": \"Merry Christmas\", \"card_type\": \"christmas\", \"group_items\": [{\"type\": 1}, {\"id\": \"p_house\", \"type\": 1},"
                + " {\"id\": \"p_sun\", \"type\": 1}]}]}").getBytes(StandardCharsets.UTF_8));

        // The card list screen is expected to read the stored file when it is set up; idling runs
        // whatever it posts to the main thread.
        GreetingCardActivity activity = Robolectric.buildActivity(GreetingCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Both ids that follow the id-less first card must come back with a record that is not
        // marked completed.
        assertFalse(GreetingCardController.getInstance().updateLocalItem(activity, "p_house", null).isHasCompleted());
        assertFalse(GreetingCardController.getInstance().updateLocalItem(activity, "p_sun", null).isHasCompleted());
    }
}
