/*
 * Result of ActiveDataStore.insert: onSuccess after the row is written, onFailure on any
 * exception.
 */
package com.jalnoren.aiolos.interfaces;

public interface InsertListener {
    void onFailure();

    void onSuccess();
}
