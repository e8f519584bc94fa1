/*
 * Drives the parental check plugin the way the game does, under Robolectric. Each test opens a
 * Cocos2dxActivity as the home screen and calls VerifyPao.showVerify. It then takes the
 * VerifyActivity intent that the home started and builds that screen itself. The question is
 * parsed to type a right or deliberately wrong answer, and the listener appends every outcome to
 * results, so one assertion covers the whole order of callbacks. For the flow type the test sets
 * the active network first, because that decides the path, and it hands
 * FlowRemindSettingActivity's result back to the check screen by hand.
 */
package com.jalnoren.plugin.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.verify.activity.FlowRemindSettingActivity;
import com.jalnoren.plugin.verify.activity.VerifyActivity;
import com.jalnoren.plugins.pao.VerifyPao;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PluginVerifyTest extends AppTestBase {
    /**
     * Every listener from listener() appends here, so the list holds the callbacks in the order
     * they fired within one test.
     */
    private final List<String> results = new ArrayList<>();
    private Activity home;

    @Before
    public void openHome() {
        // The Pao starts its screens from this activity, which is why showVerify reads the home's
        // next started activity.
        home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    private VerifyListener listener() {
        return new VerifyListener() {
            @Override
            public void verifySuccessful() {
                results.add("success");
            }

            @Override
            public void verifyFailure(boolean isCancel) {
                // A close, a back press or a superseded request arrives with isCancel true and is
                // recorded as "cancel". A wrong answer is recorded as "failure".
                results.add(isCancel ? "cancel" : "failure");
            }
        };
    }

    /** Calls the Pao as the game code does and opens the check screen it starts. */
    private VerifyActivity showVerify(int type) {
        VerifyPao.showVerify(type, 10015, "内购", listener());
        // Reading the next started activity consumes it, so each call to showVerify sees the
        // intent of its own request.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent so that it receives the extras the Pao put
        // there.
        return Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
    }

    private static void answer(VerifyActivity check, boolean right) {
        // The two factors are read from tokens 0 and 2 of the space-separated question. For
        // example, tokens "7" and "8" give 56 as the right answer and 57 as the wrong one.
        String[] parts = ((TextView) check.findViewById(R.id.verifyQuestionTv)).getText().toString().split(" ");
        int product = Integer.parseInt(parts[0]) * Integer.parseInt(parts[2]);
        ((EditText) check.findViewById(R.id.verifyAnswerEt)).setText(String.valueOf(right ? product : product + 1));
        check.findViewById(R.id.verifyConfirmTv).performClick();
    }

    private static void useNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void rightAnswerPassesTheCheck() {
        assertTrue(VerifyPao.pluginIsExist());
        VerifyActivity check = showVerify(1);
        answer(check, true);
        assertEquals(List.of("success"), results);
        assertTrue(check.isFinishing());
    }

    @Test
    public void wrongAnswerCloseAndBackFail() {
        // Each of these three lines opens a new screen: the wrong answer gives "failure", and the
        // close button and the back press each give "cancel".
        answer(showVerify(1), false);
        showVerify(1).findViewById(R.id.verifyCloseTv).performClick();
        showVerify(1).onBackPressed();
        // a second request while one is open cancels the first, whose screen then answers no one
        VerifyActivity first = showVerify(1);
        VerifyActivity second = showVerify(1);
        answer(first, true);
        answer(second, true);
        // The fourth "cancel" is the first of the two overlapping requests being superseded, and
        // only the second screen's answer adds "success".
        assertEquals(List.of("failure", "cancel", "cancel", "cancel", "success"), results);
    }

    @Test
    public void onMobileDataTheParentChoosesHowOftenToVerify() {
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        VerifyActivity check = showVerify(PluginVerify.TYPE_FLOW);
        answer(check, true);
        // On mobile data a right answer alone reports nothing; the outcome waits for the remind
        // setting screen.
        assertTrue(results.isEmpty());
        Intent remind = shadowOf(check).getNextStartedActivityForResult().intent;
        FlowRemindSettingActivity setting = Robolectric.buildActivity(FlowRemindSettingActivity.class, remind).setup().get();
        setting.findViewById(R.id.firstNeedVerifyTv).performClick();
        // Robolectric does not pass results between activities built separately, so the setting's
        // result code and intent are delivered to the check screen by hand.
        shadowOf(check).receiveResult(remind, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals(List.of("success"), results);

        // verified once: later mobile-data checks pass without a screen, other types still ask
        VerifyPao.showVerify(PluginVerify.TYPE_FLOW, 10014, "激励视频", listener());
        // No screen was started, and the second "success" below shows the listener was called
        // directly.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(List.of("success", "success"), results);
        // Type 1 is not the flow type, so it still shows a screen.
        answer(showVerify(1), true);
        assertEquals(List.of("success", "success", "success"), results);
    }

    @Test
    public void alwaysVerifyKeepsAskingAndWifiNeedsNoChoice() {
        useNetwork(ConnectivityManager.TYPE_WIFI);
        VerifyActivity check = showVerify(PluginVerify.TYPE_FLOW);
        answer(check, true);
        // On Wi-Fi a right answer finishes the flow check without opening the setting screen.
        assertNull(shadowOf(check).getNextStartedActivityForResult());
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        // With the always-verify choice saved, a mobile-data flow check shows the question again
        // and still opens no setting screen.
        PluginVerify.saveFlowVerify(true);
        check = showVerify(PluginVerify.TYPE_FLOW);
        answer(check, true);
        assertNull(shadowOf(check).getNextStartedActivityForResult());
        assertEquals(List.of("success", "success"), results);
    }

    @Test
    public void flowRemindReturnsTheChoiceAndClosesWithAFade() {
        FlowRemindSettingActivity setting = Robolectric.buildActivity(FlowRemindSettingActivity.class).setup().get();
        setting.onBackPressed();
        // Back is ignored, so the parent has to pick an option.
        assertFalse(setting.isFinishing());
        setting.findViewById(R.id.needVerifyTv).performClick();
        assertFalse(setting.isFinishing());
        // The choice closes the screen only after a delay; advancing the main looper by 300 ms
        // lets that delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(setting.isFinishing());
        // Picking needVerifyTv returns result code 1 with IS_NEED_FLOW_VERIFY set to true.
        assertEquals(1, shadowOf(setting).getResultCode());
        assertTrue(shadowOf(setting).getResultIntent().getBooleanExtra("IS_NEED_FLOW_VERIFY", false));
    }
}
