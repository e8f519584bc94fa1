package com.jalnoren.plugin.parentcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.adapter.AdConfigManager;
import com.jalnoren.plugin.parentcenter.ui.activity.FeedbackActivity;
import com.jalnoren.plugin.parentcenter.ui.fragment.FeedbackFragment;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StubServer;

/** Job 2: help and feedback, opened the way the code opens it (FeedbackActivity.toActivity). */
public class FeedbackActivityTest extends AppTestBase {
    private static final String PROBLEMS = "{\"无法登录\":[\"检查网络\",\"重新获取验证码\"],\"视频卡顿\":[\"清理缓存\"]}";

    /** ClickGuard ignores a tap within 500 ms of the one before. */
    public static void guardedClick(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
    }

    private FeedbackActivity open(String problems) {
        Cocos2dxActivity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        FeedbackActivity.Companion.toActivity(home, problems);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void problemsAreSearchableAndFeedbackIsSent() throws Exception {
        FeedbackActivity activity = open(PROBLEMS);
        ExpandableListView list = activity.findViewById(R.id.lv_help);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().endsWith(" A001"));

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("缓存");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("视频卡顿", ((AdConfigManager.ProblemGroup) list.getExpandableListAdapter().getGroup(0)).getTitle());
        search.setText("  ");
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        guardedClick(activity.findViewById(R.id.btn_feedback_about));
        activity.getSupportFragmentManager().executePendingTransactions();
        FeedbackFragment fragment = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.full_screen_fragment);
        guardedClick(fragment.requireView().findViewById(R.id.btn_feedback_submit));
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        RecyclerView types = fragment.requireView().findViewById(R.id.rv_feedback_type);
        types.measure(0, 0);
        types.layout(0, 0, 600, 800);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) fragment.requireView().findViewById(R.id.et_feedback_content)).setText("视频打不开");
        guardedClick(fragment.requireView().findViewById(R.id.btn_feedback_submit));
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.full_screen_fragment) == null);
        List<?> stored = (List<?>) StubServer.cast(server.state.get("parentcenter")).get("feedback");
        Map<String, Object> entry = StubServer.cast(stored.get(0));
        assertEquals("内容问题", entry.get("type"));
        assertEquals("视频打不开", entry.get("content"));
    }

    @Test
    public void problemsThatAreNotAMapCloseTheScreen() {
        assertTrue(open("[1,2]").isFinishing());
    }
}
