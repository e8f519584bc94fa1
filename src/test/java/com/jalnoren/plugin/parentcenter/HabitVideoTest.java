/*
 * Covers the habit-video zip flow of VideoZipManager. Before each test, setZip resets the dialog
 * queue and saves a zip description whose URL the test server serves with the clip names.
 * showDownloadDialog either shows the download prompt directly or, after a quick tap registered
 * with ClickGuard, first shows a parent check with a multiplication question. Results come back
 * through one DownloadCallback that appends to a shared builder, so the order of successes and
 * failures can be asserted. Missing zips, no network and the login and reminder switch are checked
 * as well.
 */
package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean;
import com.jalnoren.plugin.parentcenter.dialog.ParentCheckDialog;
import com.jalnoren.plugin.parentcenter.dialog.ZipDownloadDialog;
import com.jalnoren.plugin.parentcenter.dialogutil.DialogQueue;
import com.jalnoren.plugin.parentcenter.listener.DownloadCallback;
import com.jalnoren.plugin.parentcenter.manager.VideoZipManager;
import com.jalnoren.plugin.parentcenter.util.ClickGuard;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.account.AccountTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 11: habit videos, the clips of a zip from stubs/server and the prompt that downloads it. */
public class HabitVideoTest extends AccountTestBase {
    /**
     * Each callback call appends one token, so several results in one test read as a sequence such
     * as "fail;fail;".
     */
    private final StringBuilder results = new StringBuilder();
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void success() {
            results.append("success;");
        }

        @Override
        public void fail() {
            results.append("fail;");
        }
    };

    @Before
    public void setZip() {
        // Clears the queue's current dialog so one left by an earlier test cannot hold back this
        // test's dialogs.
        DialogQueue.instance.resetCurrent();
        VideoZipBean zip = new VideoZipBean();
        // A relative path that the test server serves; the four clip names are the files expected
        // inside the zip.
        zip.setZipUrl("resources/parentcenter/habit_video.zip");
        zip.setBrushUrl("brush.mp4");
        zip.setEatUrl("eat.mp4");
        zip.setSiestaUrl("siesta.mp4");
        zip.setSittingUrl("sitting.mp4");
        VideoZipManager.INSTANCE.setVideoZip(zip);
    }

    /** A tap after a pause: the prompt goes straight to the download. */
    private void showAfterPause() throws InterruptedException {
        Thread.sleep(600);
        VideoZipManager.INSTANCE.showDownloadDialog(activity, callback);
    }

    /** A quick second tap: the parent check comes first. */
    private Dialog showOnQuickTap() {
        // Registers one tap, so the check inside showDownloadDialog sees the next tap as quick;
        // the return value is not needed.
        ClickGuard.isFastClick();
        VideoZipManager.INSTANCE.showDownloadDialog(activity, callback);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof ParentCheckDialog);
        return check;
    }

    private static void answer(Dialog check, boolean right) {
        // Tokens 0 and 2 are the two factors; for "3 x 4" the typed answer is 12, or 13 when a
        // wrong answer is wanted.
        String[] question = ((TextView) check.findViewById(R.id.tv_check_question)).getText().toString().split(" ");
        int product = Integer.parseInt(question[0]) * Integer.parseInt(question[2]);
        ((EditText) check.findViewById(R.id.et_check_answer)).setText(String.valueOf(right ? product : product + 1));
        check.findViewById(R.id.tv_check_ok).performClick();
        // the queue shows its next dialog once the dismissal is handled
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePromptDownloadsTheClipsOfTheSavedZip() throws Exception {
        // No zip has been downloaded before the test, so it is reported missing.
        assertTrue(VideoZipManager.INSTANCE.isZipMissing());
        showAfterPause();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof ZipDownloadDialog);
        // Confirming starts the download; the callback result is awaited because it arrives
        // asynchronously.
        download.findViewById(R.id.tv_zip_ok).performClick();
        await(() -> results.length() > 0);
        assertEquals("success;", results.toString());
        // The prompt closes itself once the download succeeds.
        assertFalse(download.isShowing());
        assertFalse(VideoZipManager.INSTANCE.isZipMissing());
        // After unpacking, the sitting clip path points at the file named in the saved zip
        // description.
        assertTrue(VideoZipManager.INSTANCE.getSittingPath().endsWith("sitting.mp4"));
    }

    @Test
    public void aQuickTapAsksTheParentFirst() throws Exception {
        // A wrong answer reports failure and shows no download prompt.
        answer(showOnQuickTap(), false);
        assertEquals("fail;", results.toString());

        // A right answer lets the queue show the download prompt; cancelling it reports a second
        // failure.
        answer(showOnQuickTap(), true);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof ZipDownloadDialog);
        download.findViewById(R.id.tv_zip_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("fail;fail;", results.toString());
    }

    @Test
    public void aMissingZipFailsAndNoNetworkShowsNoPrompt() throws Exception {
        VideoZipBean gone = new VideoZipBean();
        // The server has no file at this URL, so the download fails and the zip stays missing.
        gone.setZipUrl("resources/parentcenter/gone.zip");
        gone.setBrushUrl("brush.mp4");
        VideoZipManager.INSTANCE.setVideoZip(gone);
        showAfterPause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zip_ok).performClick();
        await(() -> results.length() > 0);
        assertEquals("fail;", results.toString());
        assertTrue(VideoZipManager.INSTANCE.isZipMissing());

        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, showing again opens no new dialog and shows only the
        // unavailable-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialog before = ShadowDialog.getLatestDialog();
        showAfterPause();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyALoggedInUserWithAReminderOnIsAskedToDownload() throws Exception {
        // The reminder switch alone is not enough: a logged-out user is not asked, a logged-in one
        // is, and turning the switch off stops it again.
        SpUtil.putBoolean("SITTING_TIP_SWITCH", true);
        assertFalse(VideoZipManager.INSTANCE.shouldDownloadZip());
        loginByCode("13800000079");
        assertTrue(VideoZipManager.INSTANCE.shouldDownloadZip());
        SpUtil.putBoolean("SITTING_TIP_SWITCH", false);
        assertFalse(VideoZipManager.INSTANCE.shouldDownloadZip());
    }
}
