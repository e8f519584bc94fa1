/*
 * Maps an integer type code to a label: 1 and 2 each have their own, while 0 and any other value
 * get the default label.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import com.meituan.robust.ChangeQuickRedirect;

public class ConvertUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getHybridTypeName(int i) {
        String str = "标准";
        if (i != 0) {
            return i != 1 ? i != 2 ? "标准" : "模板渲染" : "自渲染";
        }
        return str;
    }
}
