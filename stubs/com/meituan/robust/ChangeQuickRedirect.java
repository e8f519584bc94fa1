// Stand-in for Meituan Robust's ChangeQuickRedirect (hot-patch hook); no patches are ever loaded.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupported(String methodKey, Object[] args);

    Object accessDispatch(String methodKey, Object[] args);
}
