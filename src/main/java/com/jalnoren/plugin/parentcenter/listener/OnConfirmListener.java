/*
 * Single-method callback taking no arguments and returning nothing, for confirmations.
 */
package com.jalnoren.plugin.parentcenter.listener;

public interface OnConfirmListener {
    void onConfirm();
}
