// Stand-in for Huawei ads' AdParam: an empty request built by its Builder, and the error codes a load
// can fail with.
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static final class ErrorCode {
        public static final int INNER = 0;
        public static final int INVALID_REQUEST = 1;
    }

    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
