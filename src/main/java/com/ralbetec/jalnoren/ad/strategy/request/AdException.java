/*
 * Unchecked exception that carries an AdError in a public field, so a catcher can read its code
 * and ids.
 */
package com.ralbetec.jalnoren.ad.strategy.request;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

public class AdException extends IllegalStateException {

    public AdError error;

    public AdException(AdError error, String msg) {
        this.error = error;
    }
}
