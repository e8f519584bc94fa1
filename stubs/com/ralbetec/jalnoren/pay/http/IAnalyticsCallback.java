// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): where the SDK reports its events.
package com.ralbetec.jalnoren.pay.http;

public interface IAnalyticsCallback {
    void recordEvent(String key);

    void recordEvent(String key, String value);

    void recordEvent(String key, String value1, String value2);
}
