package com.jalnoren.plugin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.rest.activity.RestDialogActivity;
import com.jalnoren.plugin.rest.audio.RestBackground;
import com.jalnoren.plugin.rest.audio.RestSoundPlayer;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.utils.SpUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Job 1: the rest module opens the rest dialog when the play time set in RestTimeHelper is used up. */
public class RestReminderTest extends AppTestBase {

    /** Sounds play in the stand-in player; no player of an earlier test is left playing. */
    @Before
    public void sounds() {
        RestSoundPlayer.INSTANCE.release();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Plays the game for the set minute, then opens the dialog the rest module started for result. */
    private ActivityController<RestDialogActivity> restTimeComes(Activity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(RestPao.isInRest());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(RestPao.isInRest());
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RestDialogActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PluginRest.REQUEST_CODE_REST, started.requestCode);
        return Robolectric.buildActivity(RestDialogActivity.class, started.intent).setup();
    }

    @Test
    public void restTimeOpensTheDialogWhichCountsDownAndReturnsOk() {
        SpUtil.putString("REST_USE_TIME", "1");
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        RestDialogActivity dialog = restTimeComes(home).get();

        // the tips roller is filled where the dialog is built
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rool_view).getVisibility());
        assertFalse(((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.lin_tips1)).getChildAt(1))
                .getText().toString().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(9s)", ((TextView) dialog.findViewById(R.id.tv_countdown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // the result reaches the module through the home page: the rest ends and the count starts again
        shadowOf(home).receiveResult(new Intent(home, RestDialogActivity.class), Activity.RESULT_OK, null);
        assertFalse(RestPao.isInRest());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(RestPao.isInRest());
    }

    @Test
    public void closeAndSetupButtonsEndTheDialogWithOk() {
        SpUtil.putString("REST_USE_TIME", "1");
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        RestDialogActivity dialog = restTimeComes(home).get();
        dialog.findViewById(R.id.img_setup_rest).performClick();
        assertEquals(ParentCenterActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        shadowOf(home).receiveResult(new Intent(home, RestDialogActivity.class), Activity.RESULT_OK, null);
        dialog = restTimeComes(home).get();
        dialog.findViewById(R.id.iv_rest_close).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }

    @Test
    public void noDialogWhenTheRestSwitchIsOff() {
        SpUtil.putString("REST_USE_TIME", "1");
        SpUtil.putBoolean("REST_SWITCH", false);
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(RestPao.isInRest());
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
        assertNotNull(home);
    }

    /** Job 5: the rest page says its rest word, or with the custom rest data the talking friend speaks. */
    @Test
    public void restPageSaysItsRestWordOrTheFriendTalks() throws Exception {
        // night rest all day but one minute: the night rest word, not the talk
        SpUtil.putString("REST_USE_TIME", "1");
        SpUtil.putBoolean("NIGHT_REST_SWITCH", true);
        SpUtil.putString("REST_WAKE_UP_TIME", "00:01");
        SpUtil.putString("REST_SLEEP_TIME", "00:02");
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ActivityController<RestDialogActivity> night = restTimeComes(home);
        assertTrue(RestSoundPlayer.INSTANCE.isPlaying());
        assertTrue(night.get().findViewById(R.id.rest_page).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        night.pause().stop().destroy();
        assertFalse(RestSoundPlayer.INSTANCE.isPlaying());
        shadowOf(home).receiveResult(new Intent(home, RestDialogActivity.class), Activity.RESULT_OK, null);

        // the custom rest data from the server: the friend talks until the page closes
        SpUtil.putBoolean("NIGHT_REST_SWITCH", false);
        File background = new File(RestBackground.INSTANCE.getRestResourcePath());
        // the first start in this process may still be downloading the files: asked again now, the two downloads clash
        await(() -> background.isFile() && new File(background.getParentFile(), "talk.mp3").isFile());
        Field requested = RestBackground.class.getDeclaredField("requested");
        requested.setAccessible(true);
        requested.set(RestBackground.INSTANCE, false);
        RestBackground.INSTANCE.initRestData();
        await(() -> !SpUtil.getString("CUSTOM_REST_DATA", "").isEmpty());
        ActivityController<RestDialogActivity> talk = restTimeComes(home);
        View friend = talk.get().findViewById(R.id.rest_little_friends);
        await(() -> friend.getVisibility() == View.VISIBLE);
        assertFalse(RestSoundPlayer.INSTANCE.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, friend.getVisibility());
        talk.pause().stop().destroy();
        assertEquals(View.GONE, friend.getVisibility());
    }
}
