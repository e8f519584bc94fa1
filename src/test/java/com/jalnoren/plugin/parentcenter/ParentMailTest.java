/*
 * Tests for parent mail. Bean lists are written into MailStore from JSON, and uploadMailOpenStatus
 * sends the stored ids to the stub server. The merged list is then read back as a comma-joined id
 * string. An upload is known to be finished when the VARIABLE_PARENTS_MAIL_BUBBLES preference
 * turns true; it is cleared before each upload and then awaited. Which mails show depends on
 * openType, userType, the forceNewDev preference and the App debug flag.
 */
package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.cache.MailStore;
import com.jalnoren.plugin.parentcenter.dialogutil.MailStatusReporter;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Job 6: parent mail, the ids the app has go up to stubs/server and the new mails merge into the store. */
public class ParentMailTest extends AppTestBase {

    /**
     * The anonymous TypeToken keeps the List<MailBean> element type for Gson; a raw List type
     * would not give MailBean elements.
     */
    private static void store(String json) {
        MailStore.instance.saveMails(new Gson().fromJson(json, new TypeToken<List<MailBean>>() {
        }.getType()));
    }

    /**
     * The ids come from getMails, so mails hidden by user type are absent from the string even
     * when they are stored.
     */
    private static String ids() {
        List<String> ids = new ArrayList<>();
        for (MailBean mail : MailStore.instance.getMails()) {
            ids.add(mail.getId());
        }
        return String.join(",", ids);
    }

    private static void upload() throws Exception {
        // Clearing the flag first makes the await wait for this upload rather than pass at once on
        // a true value left by an earlier one.
        SpUtil.putBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false);
        MailStatusReporter.INSTANCE.uploadMailOpenStatus();
        await(() -> SpUtil.getBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false));
    }

    @Test
    public void newMailsFromTheServerGoBeforeTheStoredOnes() throws Exception {
        store("[{\"id\":\"102\",\"openType\":\"1\"}]");
        upload();
        // 103 is an activity mail for developer users only
        assertEquals("101,102", ids());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anUploadBringsOnlyMailsNewerThanTheOnesSent() throws Exception {
        store("[]");
        upload();
        // Adds mail 104 to the stub server's mail list between the two uploads, so the second
        // upload has a mail the first did not return.
        List<Object> mails = (List<Object>) StubServer.cast(server.state.get("parentcenter")).get("mails");
        mails.add(Map.of("id", "104", "openType", "1", "userType", 0, "startTime", 1700000400));
        upload();
        // only 104 came back, not the developer mail 103 this user neither sees nor sends
        SpUtil.putBoolean("forceNewDev", true);
        assertEquals("104,101,102", ids());
    }

    @Test
    public void userTypeMailsShowToDeveloperUsersOnlyInDebugBuilds() {
        // Mails 1 and 2 both have openType "4" but differ in userType, while mail 3 has openType
        // "1". The three assertions below show 2 for a normal user, 1 for a developer user, and 3
        // in every case.
        store("[{\"id\":\"1\",\"openType\":\"4\",\"userType\":1},{\"id\":\"2\",\"openType\":\"4\",\"userType\":2},"
                + "{\"id\":\"3\",\"openType\":\"1\",\"userType\":1}]");
        assertEquals("2,3", ids());
        SpUtil.putBoolean("forceNewDev", true);
        assertEquals("1,3", ids());
        // With debug off, forceNewDev no longer has any effect and the list is back to the normal
        // user's view.
        App.get().debug = false;
        assertEquals("2,3", ids());
    }

    @Test
    public void theStoreKeepsTheThirtyNewest() throws Exception {
        StringBuilder json = new StringBuilder("[");
        // Stores ids 1 to 30, one more than the 29 ids the assertion below expects to see.
        for (int i = 1; i <= 30; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"openType\":\"1\"}");
        }
        store(json.append("]").toString());
        upload();
        // only ids 1-5 went up; 101-103 came back, and 28-30 fell off (103 is stored but not shown)
        StringBuilder kept = new StringBuilder("101,102");
        // Thirty are kept: 101, 102, 103 and 1 to 27. Since 103 is filtered out of the view, the
        // expected string holds 2 + 27 = 29 ids.
        for (int i = 1; i <= 27; i++) {
            kept.append(",").append(i);
        }
        assertEquals(kept.toString(), ids());
    }
}
