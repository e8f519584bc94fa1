// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.internal): status 1 paid, 2 failed, 3 cancelled.
package com.ralbetec.jalnoren.pay.internal;

public class PayResult {
    private final int status;
    private final String message;

    public PayResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
