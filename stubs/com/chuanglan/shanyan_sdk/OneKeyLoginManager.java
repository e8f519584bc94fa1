// Stand-in for the Shanyan one-click phone login SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager). No carrier is
// reached: the phone number comes from the device (TelephonyManager line 1 number); the login token carries it, for
// the backend (stubs/server) to exchange for the number as the carrier's service would.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {
    public static final int INIT_SUCCESS = 1022;
    public static final int PRE_FETCH_SUCCESS = 1022;
    public static final int OPEN_AUTH_SUCCESS = 1000;
    public static final int LOGIN_SUCCESS = 1000;
    public static final int FAILED = 1023;
    /** Prefix of the tokens this stand-in hands out. */
    public static final String TOKEN_PREFIX = "sy1.";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String phone;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        phone = null;
        if (TextUtils.isEmpty(appId)) {
            listener.getInitStatus(FAILED, "{\"innerDesc\":\"appId is empty\"}");
        } else {
            listener.getInitStatus(INIT_SUCCESS, "{\"innerDesc\":\"init ok\"}");
        }
    }

    /** Pre-fetches the number of the SIM in the device. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        phone = readPhone();
        if (phone == null) {
            listener.getPhoneInfoStatus(FAILED, "{\"innerDesc\":\"no phone number\"}");
        } else {
            listener.getPhoneInfoStatus(PRE_FETCH_SUCCESS, "{\"innerDesc\":\"pre-fetch ok\",\"number\":\""
                    + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) + "\"}");
        }
    }

    /** Opens the authorisation; without a pre-fetched number it pre-fetches first. */
    public void openLoginAuth(boolean finishAuth, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (phone == null) {
            phone = readPhone();
        }
        if (phone == null) {
            openListener.getOpenLoginAuthStatus(FAILED, "{\"innerDesc\":\"no phone number\"}");
            return;
        }
        openListener.getOpenLoginAuthStatus(OPEN_AUTH_SUCCESS, "{\"innerDesc\":\"auth page opened\"}");
        String token = TOKEN_PREFIX + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        loginListener.getOneKeyLoginStatus(LOGIN_SUCCESS, "{\"token\":\"" + token + "\"}");
    }

    private String readPhone() {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony == null ? null : telephony.getLine1Number();
            return TextUtils.isEmpty(number) || number.length() < 7 ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }
}
