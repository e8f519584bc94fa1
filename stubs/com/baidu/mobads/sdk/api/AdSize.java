// Stand-in for the Baidu mobads SDK's AdSize.
package com.baidu.mobads.sdk.api;

public enum AdSize {
    Banner
}
