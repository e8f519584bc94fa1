/*
 * Third-party binding operations that report back through Kotlin function callbacks, so Java and
 * Kotlin callers pass the same kind of lambdas. Binding reports failure at once. Unbinding reads
 * the current bind info from AccountRepository and sends a removal request through AccountRequest.
 * On success it asks the account core to resynchronize, then reports success.
 */
package com.ralbetec.jalnoren.account.base.data;

import android.app.Activity;

import com.ralbetec.android.account.personalcenter.mvp.model.ThirdProcessModel;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.login.AccountRequest;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 帐号业务: 三方帐号绑定
 */
public class Business {
    private final ThirdAccountBusiness thirdAccountBusiness = new ThirdAccountBusiness();

    public ThirdAccountBusiness getThirdAccountBusiness() {
        return thirdAccountBusiness;
    }

    public static class ThirdAccountBusiness {

        /**
         * 绑定要先经三方帐号登录取得授权; 本应用没有三方帐号登录组件, 绑定失败
         */
        public void bindThirdAccount(Activity activity, Function0<Unit> funSuccess, Function1<String, Unit> funFail) {
            // Runs synchronously on the caller's thread, and funSuccess is never invoked.
            funFail.invoke("没有可用的第三方帐号登录");
        }

        /**
         * 解除当前绑定的三方帐号, 成功后同步帐号数据
         */
        public void unBindThirdAccount(Activity activity, Function0<Unit> funSuccess, Function1<String, Unit> funFail) {
            ThirdBindInfoBean bindInfo = AccountRepository.INSTANCE.getBindInfo();
            // When nothing is bound, it fails without any network request.
            if (bindInfo == null) {
                funFail.invoke("未绑定");
                return;
            }
            // The provider code is stored as a string and parsed here, so a non-numeric code
            // throws NumberFormatException before any request is made. The callbacks arrive on the
            // main thread.
            AccountRequest.call(new ThirdProcessModel().removeBindLogin(Integer.parseInt(bindInfo.oAuthProvider)), new AccountRequest.Callback<Object>() {
                @Override
                public void success(Object data) {
                    // The account core is asked to resynchronize before funSuccess runs.
                    AccountManager.getAccountCore().synAccountData();
                    funSuccess.invoke();
                }

                @Override
                public void fail(String msg) {
                    funFail.invoke(msg);
                }
            });
        }
    }
}
