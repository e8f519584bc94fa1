/*
 * Identifies the build channel. The channel string from the app is cut to its leading code by a
 * regex and compared with fixed codes, one boolean check per code. The channel is read again on
 * every call, and a string that does not start with the code pattern matches none of the checks.
 */
package com.jalnoren.channel;

import android.text.TextUtils;

import com.jalnoren.app.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 渠道: 渠道号取自应用设置 channel, 如 A004, A023_SDK
 */
public class ChannelUtil {
    /**
     * The pattern is anchored at the start and used with find, so trailing text is ignored:
     * "A023_SDK_x" gives "A023_SDK", "A0041" gives "A004", and "xA004" gives null.
     */
    private static final Pattern FULL_CHANNEL = Pattern.compile("^A\\d{3}(_SDK)?");
    private static final String XIAOMI = "A004";
    /**
     * 代码中没有出现 OPPO 的渠道号, 此值为约定
     */
    private static final String OPPO = "A009";
    private static final String VIVO = "A017";
    private static final String SAMSUNG = "A022";
    private static final String HUAWEI = "A023";
    private static final String HUAWEI_SDK = "A023_SDK";

    public static String getChannel() {
        return App.get().channel;
    }

    /**
     * 渠道号的完整部分 (Axxx 或 Axxx_SDK), 不符合时为 null
     */
    public static String getChannelWithFullChannelStr(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        Matcher matcher = FULL_CHANNEL.matcher(channel);
        return matcher.find() ? matcher.group() : null;
    }

    private static boolean is(String code) {
        // Calling equals on the constant handles a null extract, which returns false. "A023_SDK"
        // equals only HUAWEI_SDK, so the plain A023 check is false for that build.
        return code.equals(getChannelWithFullChannelStr(getChannel()));
    }

    public static boolean isHuawei() {
        return is(HUAWEI);
    }

    public static boolean isHuawei4SDK() {
        return is(HUAWEI_SDK);
    }

    public static boolean isXiaomi() {
        return is(XIAOMI);
    }

    public static boolean isOppo() {
        return is(OPPO);
    }

    public static boolean isVivo() {
        return is(VIVO);
    }

    public static boolean isSamsung() {
        return is(SAMSUNG);
    }
}
