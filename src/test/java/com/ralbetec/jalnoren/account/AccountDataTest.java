/*
 * Runs the account SDK's data operations against the stub server after a user logs in or registers
 * through the account dialogs. It covers baby info, avatar upload, third-party binds and
 * unbinding, keyword checks and the login data kept on the device. Model calls block on the first
 * emission, while business calls report through Kotlin lambdas or later state, so those steps wait
 * with await. Several tests edit the server's user record through serverUser before a sync, and
 * the last test clears user data to show what logout removes.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.personalcenter.mvp.model.AvatarUploadModel;
import com.ralbetec.android.account.personalcenter.mvp.model.BabyInfoModel;
import com.ralbetec.android.account.personalcenter.mvp.model.CheckModel;
import com.ralbetec.android.account.personalcenter.mvp.model.ThirdProcessModel;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.BabyInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.account.jalnoren.manager.IndependentAppManager;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;
import com.ralbetec.jalnoren.account.jalnoren.repository.PurchasingRepository;
import com.ralbetec.jalnoren.account.jalnoren.repository.storage.DataStorage;
import com.ralbetec.jalnoren.network.BaseResponse;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Jobs 4, 5 and 7: baby info and avatar, third-party binds (and unbinding through AccountManager) and the keyword
 * check, the local account data.
 */
public class AccountDataTest extends AccountTestBase {

    @Test
    public void babyInfoIsPushedListedAndUpdated() throws Exception {
        register("13800000040", "pw");
        BabyInfoBean baby = new BabyInfoBean();
        baby.name = "Lulu";
        baby.sex = "2";
        baby.birthday = 1600000000;
        boolean[] done = new boolean[1];
        // The success lambda returns Unit because it is a Kotlin function type; the one-element
        // array lets the lambda set the flag, and await polls it.
        UpdateUserBusiness.INSTANCE.updateBabyInfo(baby, () -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        }, null);
        await(() -> done[0]);
        List<BabyInfo> babies = new BabyInfoModel().getBabyInfoList().blockingFirst().getData().getBabyInfoList();
        assertEquals("Lulu", babies.get(0).getName());
        // Besides pushing the baby to the server, updateBabyInfo keeps it in the local repository.
        assertEquals("Lulu", AccountRepository.INSTANCE.getBabyInfo().name);

        // The update is addressed by the id the list returned; an id the server does not hold,
        // such as 1 below, gets the server's error message instead of success.
        BaseResponse<?> update = new BabyInfoModel().modifyBabyInfo(babies.get(0).getId(), 1600000000, "Lala", 2, null).blockingFirst();
        assertTrue(update.isSuccess());
        assertEquals("Lala", new BabyInfoModel().getBabyInfoList().blockingFirst().getData().getBabyInfoList().get(0).getName());
        assertEquals("宝宝不存在", new BabyInfoModel().modifyBabyInfo(1, 0, "x", 1, null).blockingFirst().getInfo());
    }

    @Test
    public void aBabyEnteredLoggedOutReachesTheServerAfterLogin() throws Exception {
        BabyInfoBean baby = new BabyInfoBean();
        baby.name = "Momo";
        // With no user logged in, the baby is only handed to the business layer, with no
        // callbacks.
        UpdateUserBusiness.INSTANCE.updateBabyInfo(baby, null, null);
        loginByCode("13800000044");
        // The server record gains the name only after the code login, so the baby entered while
        // logged out is sent once a user exists.
        await(() -> serverUser("13800000044").toString().contains("Momo"));
    }

    @Test
    public void avatarUploadTakesTheLocalFile() throws Exception {
        register("13800000041", "pw");
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The three-byte temp file is uploaded, and the URL in the response must match the
        // avatar_url the server stored.
        BaseResponse<?> response = new AvatarUploadModel().uploadAvatarFile(file.getPath()).blockingFirst();
        assertTrue(response.isSuccess());
        assertEquals(serverUser("13800000041").get("avatar_url"), ((com.ralbetec.android.account.personalcenter.bean.AvatarInfo) response.getData()).getAvatarUrl());
        File empty = File.createTempFile("empty", ".png");
        // A zero-length file is refused for the baby avatar with the server's empty-image message.
        assertEquals("图片不能为空", new AvatarUploadModel().uploadBabyAvatar(empty.getPath()).blockingFirst().getInfo());
    }

    @Test
    public void thirdPartyBindsAndKeywordCheck() throws Exception {
        register("13800000042", "pw");
        ThirdProcessModel model = new ThirdProcessModel();
        assertTrue(model.bindOpenLoginHms("open", "Hua", null, "token", "union").blockingFirst().isSuccess());
        // The local bind flag is read only after synAccountData pulls account data, and await
        // covers the asynchronous sync.
        AccountManager.getAccountCore().synAccountData();
        await(() -> AccountManager.getAccountData().getThirdAccountData().isBindHuaweiAccount());
        assertTrue(model.bindOpenLoginMi("uid", "session", "Mi", null).blockingFirst().isSuccess());
        // After both binds the server lists the two bind types, 7 for the HMS bind and 8 for Mi,
        // and the detail map keys them as strings to the nicknames that were given.
        assertEquals(List.of(7, 8), model.bindLoginInfo().blockingFirst().getData());
        assertEquals(Map.of("7", "Hua", "8", "Mi"), model.bindLoginDetailInfo().blockingFirst().getData());
        List<String> unbind = new ArrayList<>();
        // unBindThirdAccount reports through Kotlin lambdas and only success is recorded. The
        // Huawei flag turning false, and type 7 then answering as not bound, show that the HMS
        // bind was removed.
        AccountManager.getBusiness().getThirdAccountBusiness().unBindThirdAccount(activity,
                () -> {
                    unbind.add("success");
                    return Unit.INSTANCE;
                }, msg -> Unit.INSTANCE);
        await(() -> !AccountManager.getAccountData().getThirdAccountData().isBindHuaweiAccount());
        assertEquals(List.of("success"), unbind);
        assertEquals("未绑定", model.removeBindLogin(7).blockingFirst().getInfo());
        // bindLoginByThird with null values is rejected with the server's missing-parameter
        // message.
        assertEquals("缺少参数", model.bindLoginByThird(3, null, "code", 0L, null).blockingFirst().getInfo());

        assertTrue(new CheckModel().checkKeyWordRight("Lulu").blockingFirst().isSuccess());
        // The keyword check passes an ordinary name and rejects one the server treats as
        // sensitive.
        assertEquals("内容包含敏感词", new CheckModel().checkKeyWordRight("admin01").blockingFirst().getInfo());
    }

    @Test
    public void loginDataIsStoredAndSuperVipKeptLocally() throws Exception {
        register("13800000043", "pw");
        Map<String, Object> user = serverUser("13800000043");
        // Changes to this server record show up in the next sync; the independent flag is read
        // back through IndependentAppManager.
        user.put("independent", true);
        // There are two membership entries: type "0" with a large end time and type "1" with end
        // time 1.0. After the sync, the member data reports an active super membership and an
        // overdue regular one.
        user.put("vip_list", new java.util.ArrayList<>(List.of(
                Map.of("vip_type", "0", "end_time", 4102444800.0), Map.of("vip_type", "1", "end_time", 1.0))));
        AccountManager.getAccountCore().synAccountData();
        await(() -> AccountManager.getMemberData().isSuperRegularMembers());
        assertTrue(AccountManager.getMemberData().isRegularMembersOverdue());
        assertTrue(IndependentAppManager.INSTANCE.isIndependent());
        // The logged-in user is persisted under key "0001" as text that contains the phone.
        assertTrue(DataStorage.readData("0001").contains("13800000043"));

        // The stored user's super-VIP entry is replaced by the one kept in SharedPreferences
        user.put("vip_list", new java.util.ArrayList<>());
        String stored = DataStorage.readData("0001");
        // The stored record is given a stale vip_name on its super-VIP entry. After
        // initAccountData reloads the record, the name is null, so the stored entry's name was not
        // used.
        DataStorage.writeData("0001", stored.replace("\"vip_type\":\"0\"", "\"vip_type\":\"0\",\"vip_name\":\"stale\""));
        AccountRepository.INSTANCE.initAccountData();
        assertNull(AccountRepository.INSTANCE.getUserInfo().getSuperVipInfo().vip_name);

        user.put("inApp", new ArrayList<>(List.of(Map.of("product_id", "vip_month")))); // the user's own purchase
        // updateVipGoodsList loads asynchronously and the list stays null until then, which is
        // what await polls for.
        PurchasingRepository.INSTANCE.updateVipGoodsList(null);
        await(() -> PurchasingRepository.INSTANCE.getVipGoodsList() != null);
        assertEquals("vip_month", PurchasingRepository.INSTANCE.getVipGoodsList().get(0).product_id);
        // Clearing user data drops the goods list, the membership and the stored record, which
        // then reads back as an empty string.
        UpdateUserBusiness.INSTANCE.clearUserData();
        assertNull(PurchasingRepository.INSTANCE.getVipGoodsList());
        assertFalse(AccountManager.getMemberData().isMembers());
        assertEquals("", DataStorage.readData("0001"));
    }
}
