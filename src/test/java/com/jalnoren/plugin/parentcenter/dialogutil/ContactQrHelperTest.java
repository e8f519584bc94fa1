/*
 * Tests ContactQrHelper against the stub server. Contacts are fetched once, and the group contact
 * fills an image view and a name view. The enterprise contact comes back as null but still fills
 * the views from bundled resources. A counter passed as the callback records each time a fetch
 * completes.
 */
package com.jalnoren.plugin.parentcenter.dialogutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.bean.ContactBean;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 7: contacts, against stubs/server. */
public class ContactQrHelperTest extends AppTestBase {

    @Test
    public void contactsAreFetchedOnceThenShownWithBundledFallbacks() throws Exception {
        AtomicInteger fetched = new AtomicInteger();
        // The first fetch completes later, so the test awaits the first callback before loading
        // any contact.
        ContactQrHelper.fetchContacts(v -> fetched.incrementAndGet());
        await(() -> fetched.get() == 1);
        ImageView image = new ImageView(App.get());
        TextView name = new TextView(App.get());
        ContactBean group = ContactQrHelper.loadGroupContact(image, name);
        assertEquals("家长交流群", name.getText().toString());
        assertEquals("contact/group.png", group.getImage());

        // A null return still leaves the enterprise name and the bundled mipmap image set on the
        // two views.
        assertNull(ContactQrHelper.loadEnterpriseContact(image, name));
        assertEquals("微信客服", name.getText().toString());
        assertEquals(R.mipmap.iv_qr_wechat_enterprise, shadowOf(image.getDrawable()).getCreatedFromResId());

        // the second fetch answers at once from the list already fetched
        ContactQrHelper.fetchContacts(v -> fetched.incrementAndGet());
        // The counter reaches 2 without any await, so this second callback ran before
        // fetchContacts returned.
        assertEquals(2, fetched.get());
        assertTrue(server.state.containsKey("parentcenter"));
    }
}
