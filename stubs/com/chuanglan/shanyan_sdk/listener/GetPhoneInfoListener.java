// Stand-in for the Shanyan one-click phone login SDK (com.chuanglan.shanyan_sdk): a result listener.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
