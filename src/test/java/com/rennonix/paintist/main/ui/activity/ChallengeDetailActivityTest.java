package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.model.ChallengeItemInfo;
import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.challenge.net.ChallengeManager;
import app.media.util.GsonHelper;
import app.ui.adapter.ChallengeCoverAdapter;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The gallery's challenge entry: the challenge comes from the content server with a cover for each session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class ChallengeDetailActivityTest {
    @Test
    public void theChallengeAndItsSessionPicturesAreShown() throws Exception {
        ChallengeDetailActivity activity = openDetail();
        RecyclerView pictures = activity.findViewById(R.id.xi);
        waitFor(() -> pictures.getAdapter() instanceof ChallengeCoverAdapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("Seaside Week", ((TextView) activity.findViewById(R.id.a3h)).getText().toString());
        ChallengeCoverAdapter covers = (ChallengeCoverAdapter) pictures.getAdapter();
        assertEquals(2, covers.items.size());
        assertEquals("p_sun", covers.items.get(0).colorFillInfo.getId());
        assertEquals("p_boat", covers.items.get(1).colorFillInfo.getId());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.xh)).getAdapter().getItemCount());
        // The first session is selected: its title and an enabled button to start it.
        assertEquals("Morning", ((TextView) activity.findViewById(R.id.a3c)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a3b).getVisibility());
        assertEquals(true, activity.findViewById(R.id.a3b).isEnabled());
        assertEquals("Start", ((TextView) activity.findViewById(R.id.a3b)).getText().toString());
    }

    @Test
    public void sessionsAfterOneWithoutAnIdAreSavedAndShown() {
        ChallengeDetailActivity activity = openDetail();
        // A detail that starts with a teaser without a session id; nothing is stored for it yet.
        activity.showChallengeItem(GsonHelper.getInstance().fromJson("{\"challenge_id\": \"teaser_week\","
                + " \"resource_base_url\": \"https://assets.example/paintist/source\", \"session_items\": ["
                + "{\"session_title\": \"Teaser\", \"session_pic_item\": {\"id\": \"p_house\"}},"
                + "{\"session_id\": \"c1_s1\", \"session_title\": \"Morning\", \"session_pic_item\": {\"id\": \"p_sun\"}},"
                + "{\"session_id\": \"c1_s2\", \"session_title\": \"Noon\", \"session_pic_item\": {\"id\": \"p_boat\"}}]}", ChallengeItemInfo.class));

        List<LocalChallengeSessionInfo> saved = ChallengeManager.getInstance().getLocalSessionList(activity, "teaser_week");
        assertEquals(2, saved.size());
        assertEquals("c1_s1", saved.get(0).getId());
        assertEquals("c1_s2", saved.get(1).getId());
        ChallengeCoverAdapter covers = (ChallengeCoverAdapter) ((RecyclerView) activity.findViewById(R.id.xi)).getAdapter();
        assertEquals(2, covers.items.size());
        assertEquals("p_sun", covers.items.get(0).colorFillInfo.getId());
    }

    /** A detail download cut off part-way is not kept for the day: opening the challenge again shows it. */
    @Test
    public void aDetailCutOffPartWayIsLoadedAgainOnTheNextOpen() throws Exception {
        HttpServer http = ServerApplication.SERVER.http;
        // The first open's answer stops part-way: fewer bytes than its Content-Length, then the connection closes.
        http.createContext("/api/v2/pictures/challenge", exchange -> {
            byte[] part = "{\"challenge_id\": \"592be371-f02f-4328-a976-c93dc8e0470f\", \"challenge_title\": \"Seaside"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, part.length + 1000);
            exchange.getResponseBody().write(part);
            exchange.close();
        });
        try {
            View loadFailed = openDetail().findViewById(R.id.a3f);
            waitFor(() -> loadFailed.getVisibility() == View.VISIBLE);
        } finally {
            http.removeContext("/api/v2/pictures/challenge");
        }

        // The server answers whole again: the next open shows the challenge.
        ChallengeDetailActivity activity = openDetail();
        RecyclerView pictures = activity.findViewById(R.id.xi);
        waitFor(() -> pictures.getAdapter() instanceof ChallengeCoverAdapter);
        assertEquals("Seaside Week", ((TextView) activity.findViewById(R.id.a3h)).getText().toString());
    }

    private static ChallengeDetailActivity openDetail() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChallengeDetailActivity.start(caller, "592be371-f02f-4328-a976-c93dc8e0470f");
        return Robolectric.buildActivity(ChallengeDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The screen loads on a real thread and posts back to the main looper: idles until done, for up to 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 100 && !done.getAsBoolean(); k++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
