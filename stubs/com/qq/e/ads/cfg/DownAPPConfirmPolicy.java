// Stand-in for the Tencent GDT ad SDK's download-confirm policy.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
