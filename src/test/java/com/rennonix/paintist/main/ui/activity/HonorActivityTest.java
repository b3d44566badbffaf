/*
 * Checks the honour task screen after one recorded share action. The list must show every task,
 * and the summary must end in a zero-padded completed count over the total. The task with id
 * come_and_join_us must show 1/3. The action is consumed on the application context before the
 * activity is built, so the screen sees it when it sets up.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.HonorTaskAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.adapter.HonorTaskAdapter;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** Honours: the screen lists every honour task with its progress and the completed count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HonorActivityTest {

    @Test
    public void listsTheTasksWithTheirProgress() {
        Context app = RuntimeEnvironment.getApplication();
        HonorManager.getTaskHelper().consumeTaskAction(app, new HonorTaskAction("share"));

        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.xu);
        HonorTaskAdapter adapter = (HonorTaskAdapter) list.getAdapter();
        int total = adapter.getItemCount();
        assertTrue(total > 1);
        String summary = ((TextView) activity.findViewById(R.id.a5y)).getText().toString();
        // No task is complete yet, so the completed part is zero padded to the width of the total:
        // 8 tasks gives "0/8" and 12 gives "00/12". Only totals below 100 are covered.
        assertTrue(summary, summary.endsWith((total < 10 ? " 0/" : " 00/") + total));
        for (int i = 0; i < total; i++) {
            // The task is looked up by id and then scrolled to, because a row outside the laid-out
            // part of the list has no view holder.
            if ("come_and_join_us".equals(adapter.items.get(i).info.getId())) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                TextView progress = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.a62);
                assertEquals("1/3", progress.getText().toString());
                return;
            }
        }
        // Reached only when no listed task has that id.
        throw new AssertionError("share task not listed");
    }
}
