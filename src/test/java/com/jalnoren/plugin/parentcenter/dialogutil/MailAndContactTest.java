package com.jalnoren.plugin.parentcenter.dialogutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.bean.ContactBean;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.cache.MailStore;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 6 and 7: parent mail and contacts, against stubs/server. */
public class MailAndContactTest extends AppTestBase {

    private static List<MailBean> mails(String json) {
        return new Gson().fromJson(json, new TypeToken<List<MailBean>>() { }.getType());
    }

    @Test
    public void newMailsMergeWithStoredOnesAndRaiseTheBubble() throws Exception {
        MailStore.instance.saveMails(mails("[{\"id\":\"102\",\"openType\":\"1\",\"title\":\"stored\"}]"));
        SpUtil.putBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false);
        MailStatusReporter.INSTANCE.uploadMailOpenStatus();
        await(() -> SpUtil.getBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false));
        List<MailBean> stored = MailStore.instance.getMails();
        // 101 is new, 102 was stored; 103 is only for developer users
        assertEquals(2, stored.size());
        assertEquals("101", stored.get(0).getId());
        assertEquals("stored", stored.get(1).getTitle());
    }

    @Test
    public void atMostThirtyMailsAreKept() throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"openType\":\"1\"}");
        }
        MailStore.instance.saveMails(mails(json.append("]").toString()));
        SpUtil.putBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false);
        MailStatusReporter.INSTANCE.uploadMailOpenStatus();
        await(() -> SpUtil.getBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false));
        // the 3 new mails go first and the list is cut to 30; the developer-only one is hidden on reading
        List<MailBean> stored = MailStore.instance.getMails();
        assertEquals(29, stored.size());
        assertEquals("101", stored.get(0).getId());
        assertEquals("26", stored.get(28).getId());
    }

    @Test
    public void developerOnlyMailsShowForDeveloperUsersOnly() {
        MailStore.instance.saveMails(mails("[{\"id\":\"1\",\"openType\":\"4\",\"userType\":1},"
                + "{\"id\":\"2\",\"openType\":\"4\",\"userType\":2},{\"id\":\"3\",\"openType\":\"1\",\"userType\":1}]"));
        assertEquals("[2, 3]", ids(MailStore.instance.getMails()));
        SpUtil.putBoolean("forceNewDev", true);
        assertEquals("[1, 3]", ids(MailStore.instance.getMails()));
    }

    private static String ids(List<MailBean> list) {
        List<String> ids = new ArrayList<>();
        for (MailBean bean : list) {
            ids.add(bean.getId());
        }
        return ids.toString();
    }

    @Test
    public void contactsAreFetchedOnceThenShownWithBundledFallbacks() throws Exception {
        AtomicInteger fetched = new AtomicInteger();
        ContactQrHelper.fetchContacts(v -> fetched.incrementAndGet());
        await(() -> fetched.get() == 1);
        ImageView image = new ImageView(App.get());
        TextView name = new TextView(App.get());
        ContactBean group = ContactQrHelper.loadGroupContact(image, name);
        assertEquals("家长交流群", name.getText().toString());
        assertEquals("contact/group.png", group.getImage());

        assertNull(ContactQrHelper.loadEnterpriseContact(image, name));
        assertEquals("微信客服", name.getText().toString());
        assertEquals(R.mipmap.iv_qr_wechat_enterprise, shadowOf(image.getDrawable()).getCreatedFromResId());

        // the second fetch answers at once from the list already fetched
        ContactQrHelper.fetchContacts(v -> fetched.incrementAndGet());
        assertEquals(2, fetched.get());
        assertTrue(server.state.containsKey("parentcenter"));
    }
}
