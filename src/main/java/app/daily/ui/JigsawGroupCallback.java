/*
 * Receives a loaded jigsaw group list for one tag and flattens the picture items of all groups
 * into a single list. It then starts a fresh load task on the owning fragment, wired to the
 * fragment's load callback. A null result instead posts message 2 to the fragment's handler.
 */
package app.daily.ui;

import android.content.Context;

import com.rennonix.paintist.main.model.JigsawGroupInfo;
import com.rennonix.paintist.main.model.JigsawGroupItemInfo;

import app.challenge.net.JigsawManager;
import app.core2.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class JigsawGroupCallback implements JigsawManager.JigsawCallback {
    public final Context context;
    private final String tag;
    public final TagContentFragment tagOwner;

    public JigsawGroupCallback(TagContentFragment tagOwner, Context context, String tag) {
        this.tagOwner = tagOwner;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onJigsawGroupLoaded(JigsawGroupInfo info) {
        // Drops the result when the fragment has switched to another tag since this callback was
        // created.
        if (!tag.equals(TagContentFragment.getTagName(tagOwner))) return;
        if (info == null) {
            TagContentFragment.LOG.warn("requestJigsawGroupList ===> info == null");
            if (TagContentFragment.getHandler(tagOwner) != null) {
                TagContentFragment.getHandler(tagOwner).sendEmptyMessage(2);
            }
        } else {
            List<JigsawGroupItemInfo> groups = info.getJigsawGroups();
            if (groups == null) {
                return;
            }
            // Skips null groups and treats a null picture list as empty; for groups holding 3
            // pictures, null, and a null list, tagItems ends with 3 items.
            List tagItems = new ArrayList<>();
            for (JigsawGroupItemInfo group : groups) {
                if (group == null) continue;
                List picItems = group.getPicItems();
                if (picItems == null) {
                    picItems = new ArrayList<>();
                }
                tagItems.addAll(picItems);
            }
            // Stops any earlier load task first. The listener is set before execution so the new
            // task already has its callback when it runs.
            TagContentFragment.stopLoadTask(tagOwner);
            TagContentFragment.setLoadTask(tagOwner, new TagContentFragment.LoadTask(context, "jigsaw", tagItems, TagContentFragment.isReloadNeeded(tagOwner)));
            TagContentFragment.getLoadTask(tagOwner).listener = TagContentFragment.getLoadCallback(tagOwner);
            TaskExecutor.execute(TagContentFragment.getLoadTask(tagOwner));
        }
    }
}
