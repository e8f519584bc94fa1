/*
 * Drives the shared account record end to end. share writes a record through DSUtil, and
 * initUserData adopts it while no user is logged in. Registering then publishes the app's own
 * account in its place, and clearing user data deletes the record. The steps share one record on
 * disk and must run in this order.
 */
package com.ralbetec.android.information_sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnoren.app.App;
import com.ralbetec.android.information_sharing.bean.InformationShareBean;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;

import org.junit.Test;

/**
 * The account SDK and the shared record: adopted once while there is no local user, published on login,
 * cleared on logout.
 */
public class AccountSharingTest extends AccountTestBase {

    /**
     * Writes a record with sign type "1" and a sign derived from the id, so adoption can be
     * checked by both fields; no callback is passed.
     */
    private static void share(String accountId) {
        InformationShareBean bean = new InformationShareBean();
        bean.setAccountID(accountId);
        bean.setSignType("1");
        bean.setSign("sign-" + accountId);
        DSUtil.getDefault().saveProcessInfo(App.get(), bean, null);
    }

    @Test
    public void sharedAccountIsAdoptedOnceThenOwnAccountPublishedAndCleared() throws Exception {
        share("555");
        JalnorenAccountManager.get().initUserData();
        // Adoption copies both the account id and its sign into the repository.
        assertEquals("555", AccountRepository.INSTANCE.getAccountId());
        assertEquals("sign-555", AccountRepository.INSTANCE.getAccountSign());

        register("13800000055", "pw");
        String own = AccountManager.getUserData().getAccountId();
        assertEquals(own, DSUtil.getDefault().getThirdProcessInfo(App.get(), null).getAccountID());

        UpdateUserBusiness.INSTANCE.clearUserData();
        // Logout removes the shared record altogether rather than leaving the old account in it.
        assertNull(DSUtil.getDefault().getThirdProcessInfo(App.get(), null));
        // this app shared its own account once, so another record is no longer adopted
        share("556");
        JalnorenAccountManager.get().initUserData();
        // When no record is adopted, the repository id is an empty string, not null.
        assertEquals("", AccountRepository.INSTANCE.getAccountId());
    }
}
