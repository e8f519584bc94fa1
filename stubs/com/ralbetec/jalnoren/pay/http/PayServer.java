// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): which pay server the SDK talks to.
package com.ralbetec.jalnoren.pay.http;

public enum PayServer {
    PLATFORM
}
