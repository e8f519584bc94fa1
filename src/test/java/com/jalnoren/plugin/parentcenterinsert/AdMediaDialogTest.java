/*
 * Drives AdMediaDialog on a Cocos2dxActivity home screen with insert ads for place "3". Each ad is
 * either the one BBAdSystemPao loads through handleLocalData, or a copy of the server's seeded
 * entry with some fields replaced. The tests cover the link opened by an image click, the close
 * callback sent to the game engine, the exposure log after the image loads, when the ad mark
 * shows, the showNum limit, and the click branches on open type, browser, parent check and
 * network. setUp builds a new home, zeroes App.lastTime and writes ad_infix_state "1" before each
 * test.
 */
package com.jalnoren.plugin.parentcenterinsert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.activity.WebAdActivity;
import com.jalnoren.plugin.membercenter.ui.activity.MemberCenterActivity;
import com.jalnoren.plugin.parentcenterinsert.dialog.AdMediaDialog;
import com.jalnoren.plugin.verify.activity.VerifyActivity;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.SpUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The insert dialog, on the insert place ("3") that the ad system module loads from stubs/server. */
public class AdMediaDialogTest extends AppTestBase {
    /**
     * Each test gets a new host from setUp, and every dialog in that test is shown on it.
     */
    private Cocos2dxActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        App.get().lastTime = 0;
        SpUtil.putString("ad_infix_state", "1");
    }

    /**
     * Loading runs asynchronously, so the method polls until the data string for place "3" is
     * non-empty before parsing it. Parsing earlier would read an empty string.
     */
    private static ADMediaBean loadInsert() throws Exception {
        BBAdSystemPao.handleLocalData("3");
        await(() -> !BBAdSystemPao.getADData("3").isEmpty());
        return new Gson().fromJson(BBAdSystemPao.getADData("3"), ADMediaBean.class);
    }

    /** The seeded insert ad with some fields replaced. */
    private static ADMediaBean insert(String... pairs) {
        // toJsonTree builds a new JsonObject, so the replacements below change only this copy and
        // never the seeded server map.
        JsonObject json = new Gson().toJsonTree(seeded()).getAsJsonObject();
        // Arguments are read as key then value. For example, insert("adType", "ad", "showMark",
        // "1") sets two properties. An odd count throws at pairs[i + 1]. Every value is added as a
        // JSON string.
        for (int i = 0; i < pairs.length; i += 2) {
            json.addProperty(pairs[i], pairs[i + 1]);
        }
        return new Gson().fromJson(json, ADMediaBean.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seeded() {
        // Walks server state from selfad to places to "3" and returns the first ad of that place.
        // anAllAgeSelfAd... edits this map before loading and expects those edits to reach the
        // next load.
        Map<String, Object> places = server.cast(server.cast(server.state.get("selfad")).get("places"));
        return ((List<Map<String, Object>>) places.get("3")).get(0);
    }

    private AdMediaDialog show(ADMediaBean bean) {
        AdMediaDialog dialog = new AdMediaDialog(home, bean);
        dialog.show();
        return dialog;
    }

    private Intent nextStarted() {
        // The dialog may start an activity from the home activity or from the application context,
        // so both are checked. The result is null when neither started one.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent != null ? intent : shadowOf(App.get()).getNextStartedActivity();
    }

    @Test
    public void insertFromTheServerOpensItsLinkAndCloseCallsTheGame() throws Exception {
        // The loaded ad opens WebAdActivity, and the ad's link is passed in the "url" extra.
        AdMediaDialog dialog = show(loadInsert());
        dialog.findViewById(R.id.iv_img).performClick();
        Intent web = nextStarted();
        assertEquals(WebAdActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/ad/3", web.getStringExtra("url"));

        // The engine call list is cleared first so that only calls made by the close click are
        // checked.
        Cocos2dxEngine.CALLS.clear();
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Cocos2dxEngine.CALLS.contains("AD_MEDIA_DIALOG_CALLBACK close"));
    }

    @Test
    public void exposureIsReportedOnceTheImageLoads() throws Exception {
        ADMediaBean loaded = loadInsert();
        // Uses the loaded ad's local image path so the image can load from disk. Exposure is only
        // checked after the drawable appears.
        AdMediaDialog dialog = show(insert("adType", "ad", "appImagePath", loaded.getLocalImagePath()));
        await(() -> ((ImageView) dialog.findViewById(R.id.iv_img)).getDrawable() != null);
        boolean reported = false;
        // The OR across log items makes reported true if any single AiolosAnalysis message
        // contains both ZK005 and exposure.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AiolosAnalysis")) {
            reported |= item.msg.contains("ZK005") && item.msg.contains("exposure");
        }
        assertTrue(reported);
    }

    @Test
    public void adMarkShowsOnlyForAdsThatAskForIt() {
        // Only adType "ad" together with showMark "1" shows the mark. showMark "0" hides it, and
        // so does a selfad even when showMark is "1".
        assertEquals(View.VISIBLE, show(insert("adType", "ad", "showMark", "1")).findViewById(R.id.tv_ad_str).getVisibility());
        assertEquals(View.GONE, show(insert("adType", "ad", "showMark", "0")).findViewById(R.id.tv_ad_str).getVisibility());
        assertEquals(View.GONE, show(insert("adType", "selfad", "showMark", "1")).findViewById(R.id.tv_ad_str).getVisibility());
    }

    @Test
    public void anAllAgeSelfAdShownUpToItsCountIsNotServedAgain() throws Exception {
        // Edits the seeded server entry to a selfad with mediaType "2" and showNum "1". After one
        // showing, the next load of place "3" must come back empty.
        Map<String, Object> ad = seeded();
        ad.put("adType", "selfad");
        ad.put("mediaType", "2");
        ad.put("showNum", "1");
        show(loadInsert());
        BBAdSystemPao.handleLocalData("3");
        await(() -> BBAdSystemPao.getADData("3").isEmpty());
    }

    @Test
    public void clicksBranchOnOpenTypeVerifyAndNetwork() {
        // member center, system browser, and the parent check before a link
        show(insert("openType", "3")).findViewById(R.id.iv_img).performClick();
        // openType "3" goes to the member center, isSystemBrowser "1" sends an ACTION_VIEW intent,
        // and isParentVerify "1" goes to VerifyActivity before any link opens.
        assertEquals(MemberCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        show(insert("isSystemBrowser", "1")).findViewById(R.id.iv_img).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        show(insert("isParentVerify", "1")).findViewById(R.id.iv_img).performClick();
        assertEquals(VerifyActivity.class.getName(), nextStarted().getComponent().getClassName());

        // without a network a link is not opened
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and zeroing lastTime again makes the plain insert's click
        // end in the network-error toast with no activity started.
        shadowOf(cm).setActiveNetworkInfo(null);
        App.get().lastTime = 0;
        show(insert()).findViewById(R.id.iv_img).performClick();
        assertNull(nextStarted());
        assertEquals(App.get().getString(R.string.hint_network_error), ShadowToast.getTextOfLatestToast());
    }
}
