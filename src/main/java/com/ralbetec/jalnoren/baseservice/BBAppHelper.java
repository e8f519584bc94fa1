/*
 * Gives other code the channel value read from the App instance.
 */
package com.ralbetec.jalnoren.baseservice;

import com.jalnoren.app.App;

public class BBAppHelper {

    public static String getChannel() {
        return App.get().channel;
    }
}
