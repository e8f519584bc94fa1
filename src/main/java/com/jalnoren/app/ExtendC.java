/*
 * Namespace class holding nested groups of string constants, with no behaviour of its own.
 */
package com.jalnoren.app;

/**
 * 扩展常量
 */
public class ExtendC {

    /**
     * 自媒体开关在本地存储中的键
     */
    public static class ExtendMediaSwitchStr {
        public static final String ACCOMPANY_STATE = "accompany_state";
        public static final String ACTIVITY_INSPIRE_STATE = "activity_inspire_state";
    }
}
