/*
 * Records analytics events by id with an optional label and value; calculateEvent takes the same
 * three argument forms.
 */
package com.ralbetec.jalnoren.ad.core;

public interface IAnalyticsEventRecorder {
    void recordEvent(String eventId);
    void recordEvent(String eventId, String label);
    void recordEvent(String eventId, String label, String value);
    void calculateEvent(String eventId);
    void calculateEvent(String eventId, String label);
    void calculateEvent(String eventId, String label, String value);
}
