/*
 * Single-method callback that receives one int value and returns nothing.
 */
package com.jalnoren.plugin.parentcenter.listener;

public interface OnSelectedListener {
    void onSelected(int i);
}
