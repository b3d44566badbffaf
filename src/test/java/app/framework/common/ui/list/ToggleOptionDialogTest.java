package app.framework.common.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.welvelix.common.ui.thinklist.ThinkList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** A toggle row in a settings list asks its listener, switches and reports the new state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToggleOptionDialogTest {

    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final List<String> calls = new ArrayList<>();
    private boolean allow = true;

    private final ToggleOptionDialog.ToggleListener listener = new ToggleOptionDialog.ToggleListener() {
        @Override
        public boolean onToggleClick(View view, int position, int id, boolean on) {
            calls.add("click " + position + " " + id + " " + on);
            return allow;
        }

        @Override
        public void onToggleChanged(View view, int position, int id, boolean on) {
            calls.add("changed " + position + " " + id + " " + on);
        }
    };

    private ToggleOptionDialog showToggle(boolean on) {
        ItemListView other = new ItemListTextView(context, 21, "Rate");
        ToggleOptionDialog toggle = new ToggleOptionDialog(context, 12, "Music", on);
        toggle.setToggleButtonClickListener(listener);
        ThinkList list = new ThinkList(context, null);
        list.setAdapter(new ItemListAdapter(List.of(other, toggle)));
        return toggle;
    }

    @Test
    public void clickSwitchesTheToggleAndReportsTheNewState() {
        ToggleOptionDialog toggle = showToggle(false);

        assertTrue(toggle.performClick());

        assertTrue(toggle.isToggleOn());
        assertTrue(toggle.toggle.isChecked());
        assertEquals(List.of("click 1 12 false", "changed 1 12 true"), calls);
    }

    @Test
    public void listenerCanKeepTheToggleAsItIs() {
        ToggleOptionDialog toggle = showToggle(true);
        allow = false;

        toggle.performClick();

        assertTrue(toggle.isToggleOn());
        assertEquals(Collections.singletonList("click 1 12 true"), calls);
    }
}
