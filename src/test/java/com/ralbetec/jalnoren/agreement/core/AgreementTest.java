package com.ralbetec.jalnoren.agreement.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.app.R;
import com.jalnoren.managers.WebAgreementManager;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementConfirmationActivity;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementPermissionConfirmationActivity;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleVipActivity;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager;
import com.ralbetec.jalnoren.baseservice.module.IAgreement;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.StubServer;

public class AgreementTest extends AppTestBase {

    private static IAgreement agreement() {
        return AgreementManager.get();
    }

    private static void awaitDownloaded() throws Exception {
        await(() -> !agreement().getAgreementPath(1).isEmpty() && !agreement().getAgreementPath(2).isEmpty());
    }

    private static Activity home() {
        return Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    @Test
    public void startRegistersTheSdkAndDownloadsAgreements() throws Exception {
        assertTrue(ModuleManager.contains("Agreement"));
        assertTrue(ModuleManager.contains("SDK_AgreementManager"));
        awaitDownloaded();
        String privacy = new String(Files.readAllBytes(new File(agreement().getAgreementPath(1)).toPath()));
        assertTrue(privacy.contains("Privacy policy"));
        // nothing agreed yet, so user info stays off
        assertFalse(WebAgreementManager.isAgreePrivacyAgreement());
        assertFalse(agreement().enableUserInfo());
    }

    @Test
    public void viewTypesOpenTheirPages() {
        Activity home = home();
        ShadowActivity shadow = shadowOf(home);
        assertTrue(agreement().showAgreement(2).asTitleView().show(home));
        assertEquals(AgreementTitleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement().showAgreement(2).setViewType(2).show(home));
        assertEquals(AgreementTitleVipActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement().showAgreement(1).show(home));
        assertEquals(AgreementConfirmationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // view type 3: nothing to ask for, so agreed at once without a page
        assertTrue(agreement().showAgreement(1).setViewType(3).show(home));
        assertNull(shadow.getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // once the phone-state permission counts as dangerous and ungranted, the permission page opens
        PermissionInfo info = new PermissionInfo();
        info.name = "android.permission.READ_PHONE_STATE";
        info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(home.getPackageManager()).addPermissionInfo(info);
        assertTrue(agreement().showAgreement(1).setViewType(3).show(home));
        assertEquals(AgreementPermissionConfirmationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementPagesShowTheStoredOrTheDefaultAgreement() throws Exception {
        Activity home = home();
        // before the download the page shows the default address
        File pages = new File(App.get().getFilesDir(), "agreement");
        awaitDownloaded();
        assertTrue(WebAgreementManager.toUserAgreementH(home));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(AgreementTitleActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.agreement_web)).getLastLoadedUrl();
        assertEquals(new File(pages, "user_agreement.html").toURI().toString().replace("file:/", "file:///"), loaded);

        // content given as html, or an address
        assertTrue(agreement().showAgreementByPostH5("<p>VIP</p>").asTitleView().show(home));
        page = Robolectric.buildActivity(AgreementTitleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("<p>VIP</p>", shadowOf((WebView) page.findViewById(R.id.agreement_web)).getLastLoadDataWithBaseURL().data);
        assertTrue(agreement().showAgreementByUrl(App.getAppInfo().serverUrl + "h5/vip").asTitleView().show(home));
        page = Robolectric.buildActivity(AgreementTitleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(App.getAppInfo().serverUrl + "h5/vip", shadowOf((WebView) page.findViewById(R.id.agreement_web)).getLastLoadedUrl());

        new File(pages, "privacy_agreement.html").delete();
        assertTrue(WebAgreementManager.toPrivacyAgreementV(home));
        page = Robolectric.buildActivity(AgreementTitleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.agreement_web)).getLastLoadedUrl().startsWith("https://agreement.cloud.example/"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void agreeingStoresTheCurrentVersionUntilTheServerUpdatesIt() throws Exception {
        awaitDownloaded();
        Activity home = home();
        assertTrue(agreement().showAgreement(1).show(home));
        Activity page = Robolectric.buildActivity(AgreementConfirmationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.agreement_confirm).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(WebAgreementManager.isAgreePrivacyAgreement());
        assertFalse(agreement().isAgreementUpdate(2));

        List<Map<String, Object>> items = (List<Map<String, Object>>) StubServer.cast(server.state.get("agreement")).get("items");
        items.get(0).put("protocol", "PA202312010001");
        agreement().updateAgreement();
        await(() -> !WebAgreementManager.isAgreePrivacyAgreement());
    }

    @Test
    public void accountHelperOpensTheAgreementTitlePages() {
        Activity home = home();
        assertTrue(JalnorenAccountHelper.INSTANCE.toUserAgreementTitle(home));
        Intent user = shadowOf(home).getNextStartedActivity();
        assertEquals(AgreementTitleActivity.class.getName(), user.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AgreementTitleActivity.class, user).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.agreement_title)).getText().toString());
        assertTrue(JalnorenAccountHelper.INSTANCE.toPrivacyAgreementTitle(home));
        page = Robolectric.buildActivity(AgreementTitleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.agreement_title)).getText().toString());
    }

    @Test
    public void declinedOrUnknownAgreementsOpenNothing() throws Exception {
        Activity home = home();
        assertTrue(agreement().showAgreement(1).show(home));
        Activity page = Robolectric.buildActivity(AgreementConfirmationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.agreement_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertFalse(WebAgreementManager.isAgreePrivacyAgreement());
        // no page for an unknown type
        assertFalse(agreement().showAgreement(5).show(home));
        // without the SDK module nothing opens
        ModuleManager.removeModule("SDK_AgreementManager");
        assertFalse(WebAgreementManager.toUserAgreementH(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
