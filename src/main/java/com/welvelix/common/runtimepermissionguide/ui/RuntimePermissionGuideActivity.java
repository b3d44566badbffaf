/*
 * Shows a guide telling the user which permission groups the app needs, built from a list of
 * PermissionGroup passed as a serializable extra by start(). onCreate turns each group's name
 * resource into a distinct display name and builds a title and a message for the guide view. If
 * the list is missing or empty, the activity finishes at once. Any touch-down anywhere closes the
 * screen.
 */
package com.welvelix.common.runtimepermissionguide.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;

import app.core2.Logger;
import app.core.lifecycle.BaseActivity;
import app.common.base.resources.R;
import app.common.base.runtimepermission.model.PermissionGroup;

import com.welvelix.common.runtimepermissionguide.ui.view.RuntimePermissionGuideView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuntimePermissionGuideActivity extends BaseActivity {

    public static final Logger logger = Logger.create(RuntimePermissionGuideActivity.class);

    /**
     * Read from the intent in onCreate; it is null or empty when there is nothing to show.
     */
    public List<PermissionGroup> mPermissionGroups;

    /**
     * Set only when there are groups to show, which is why onDestroy checks it for null.
     */
    public RuntimePermissionGuideView mGuideView;

    public static void start(Context context, List<PermissionGroup> permissionGroups) {
        Intent intent = new Intent(context, RuntimePermissionGuideActivity.class);
        // The cast means the list passed in must be a Serializable implementation at runtime, or
        // it throws ClassCastException.
        intent.putExtra("permission_groups", (Serializable) permissionGroups);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
            context.startActivity(intent);
        } else {
            // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down dismisses the guide, and the event is still passed to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runtime_permission_guide);

        mPermissionGroups = (List<PermissionGroup>) getIntent().getSerializableExtra("permission_groups");
        if (mPermissionGroups != null && !mPermissionGroups.isEmpty()) {
            mGuideView = (RuntimePermissionGuideView) findViewById(R.id.v_guide_view);
            StringBuilder titleSb = new StringBuilder();
            // The set removes repeated names. For example, groups [Storage, Camera, Storage] give
            // two names, and their order then follows the HashSet and not the input list.
            Set<String> groupNames = new HashSet<>();
            for (int i = 0; i < mPermissionGroups.size(); i++) {
                PermissionGroup group = mPermissionGroups.get(i);
                String groupName = getString(group.nameResId);
                groupNames.add(groupName);
            }
            List<String> groupNameList = new ArrayList<>(groupNames);
            // This is safe because the list is non-empty, so at least one name exists.
            String groupName = groupNameList.get(0);
            String singleTitle = getString(R.string.desc_runtime_permission, groupName);
            titleSb.append(getString(R.string.desc_title_runtime_permission, groupName));
            Pair<String, String> titleAndMessage;
            // The message is the single-group text for the first name in both branches. For names
            // {A, B}, the title is titleText(A) followed by descText(B) with no separator added
            // here, and the message is descText(A).
            if (groupNameList.size() == 1) {
                titleAndMessage = Pair.create(titleSb.toString(), singleTitle);
            } else {
                for (int i = 1; i < groupNameList.size(); i++) {
                    titleSb.append(getString(R.string.desc_runtime_permission, groupNameList.get(i)));
                }
                titleAndMessage = Pair.create(titleSb.toString(), singleTitle);
            }
            mGuideView.setContent(titleAndMessage.first, titleAndMessage.second);
            mGuideView.show();
        } else {
            logger.warning("Permission Group is Empty!! Do Not show Guide");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The view is not set when the activity finishes early without permission groups
        if (mGuideView != null) {
            mGuideView.release();
        }
        super.onDestroy();
    }
}
