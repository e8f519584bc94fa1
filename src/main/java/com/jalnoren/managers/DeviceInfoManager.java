/*
 * Reads device identifiers: IMEIs through TelephonyManager when phone-state permission is granted,
 * the Android ID from secure settings, and the wlan0 hardware address as hex. Every getter returns
 * an empty string or an empty array instead of null or an exception.
 */
package com.jalnoren.managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.net.NetworkInterface;

/**
 * 设备标识: IMEI(需读取手机状态权限)、Android ID、wlan0 MAC
 */
public class DeviceInfoManager {
    private static final String TAG = "DeviceInfoManager";
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public static DeviceInfoManager get() {
        return INSTANCE;
    }

    public String getImei() {
        String[] imeis = getTwoCardImeiInfo();
        // Takes the first slot; an empty array, caused by missing permission or an error, gives
        // "".
        return imeis.length > 0 ? imeis[0] : "";
    }

    /**
     * 双卡 IMEI, 没有权限或取不到时为空数组
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String[] getTwoCardImeiInfo() {
        Context context = App.get();
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return new String[0];
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String first = tm.getImei(0);
            String second = tm.getImei(1);
            // A null second IMEI, or one that repeats the first, collapses to a single entry:
            // ("A", null) and ("A", "A") give ["A"], while (null, "B") gives ["", "B"].
            return second == null || second.equals(first) ? new String[]{first == null ? "" : first} : new String[]{first == null ? "" : first, second};
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return new String[0];
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidID() {
        String id = Settings.Secure.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing interface or a null address yields "".
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : address) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // Each byte is printed unsigned as two upper-case hex digits, so 0x0A and -1 give
                // "0A:FF".
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return "";
        }
    }
}
