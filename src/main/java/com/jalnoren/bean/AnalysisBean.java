/*
 * A mutable record of one download or install report, with public fields and a shallow clone.
 */
package com.jalnoren.bean;

/**
 * 下载/安装流程的一条上报
 */
public class AnalysisBean implements Cloneable {
    public String status;
    public String apiTag;
    public String str1;
    public String str2;
    public String str3;

    @Override
    public AnalysisBean clone() throws CloneNotSupportedException {
        // Object.clone copies each field reference, and strings are immutable, so the copy's
        // fields can be reassigned without touching the source.
        return (AnalysisBean) super.clone();
    }
}
