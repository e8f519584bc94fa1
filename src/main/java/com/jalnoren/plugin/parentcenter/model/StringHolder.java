/*
 * Mutable holder of one public String value, which may be null.
 */
package com.jalnoren.plugin.parentcenter.model;

/**
 * 字符封装类
 */
public class StringHolder {
    public String value;

    public StringHolder(String str) {
        this.value = str;
    }
}
