// Stand-in for Meituan Robust's PatchProxy. The code passes a String method key (the library takes an int);
// a call is redirected only when a ChangeQuickRedirect is set and supports that key.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                         String methodKey, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodKey, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodKey, args);
        }
        return result;
    }
}
