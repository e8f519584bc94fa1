/*
 * Checks the parent center's traffic protection screen, opened through
 * ParentCenterHostTest.openThroughPao with a traffic-menu payload. It covers the default level,
 * the level stored after a tap, the selection mark moving with that tap, and the permission row
 * starting another activity. A second test sets the TALK2KIKI metadata flag and expects the
 * default level to rise from 1 to 2.
 */
package com.jalnoren.plugin.parentcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.ParentCenterHostTest;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;

/** Job 5: traffic protection, from the host's traffic menu. */
public class TrafficProtectionTest extends AppTestBase {

    @Test
    public void pickedLevelIsStoredAndThePermissionRowOpensSettings() {
        // Level n lines up with child n of ll_item_content. The default of 1 is why child 1 starts
        // with its mark shown.
        assertEquals(1, TrafficProtectionFragment.Companion.getSettingState());
        ParentCenterActivity host = ParentCenterHostTest.openThroughPao("{\"fromKind\":\"2\",\"isChangeMenu\":true}").get();
        ViewGroup items = host.findViewById(R.id.ll_item_content);
        assertEquals(3, items.getChildCount());
        assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.iv_select_bg).getVisibility());

        items.getChildAt(2).performClick();
        // Tapping child 2 stores level 2 under this preference key. The -1 default means a missing
        // write fails the check instead of passing by chance.
        assertEquals(2, SpUtil.getInt("parent_center_traffic_max_bytes", -1));
        assertEquals(View.INVISIBLE, items.getChildAt(1).findViewById(R.id.iv_select_bg).getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(2).findViewById(R.id.iv_select_bg).getVisibility());

        host.findViewById(R.id.permissionManageParentRl).performClick();
        assertNotNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void talk2kikiDefaultsToTheStrictestLevel() {
        App.get().METADATA.putBoolean("TALK2KIKI", true);
        try {
            assertEquals(2, TrafficProtectionFragment.Companion.getSettingState());
        } finally {
            App.get().METADATA.remove("TALK2KIKI");
        }
    }
}
