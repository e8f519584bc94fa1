/*
 * Record of a downloaded sub-package with display text, paths, size, timestamp and a selection
 * flag. Only some fields have setters, and isRightTimesTamp checks that the timestamp is numeric.
 */
package com.jalnoren.plugin.parentcenter.base;

import android.text.TextUtils;

/**
 * 已下载的游戏子包 (来自 SP child_package_list)
 */
public class SonPackageBean {
    private String name;
    private String describe;
    private String iconPath;
    private boolean checked;
    /** 子包目录, 多个用 "|" 分隔 */
    private String subpkgPath;
    /** 子包音效目录, 多个用 "|" 分隔 */
    private String subsoundPath;
    private long packSize;
    /** 最后使用时间, 单位秒 */
    private String timestamp;
    /** "1": 不在列表中显示 */
    public String isOpen;

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSubpkgPath() {
        return subpkgPath;
    }

    public String getSubsoundPath() {
        return subsoundPath;
    }

    public long getPackSize() {
        return packSize;
    }

    public void setPackSize(long packSize) {
        this.packSize = packSize;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 时间戳是否为数字
     */
    public boolean isRightTimesTamp() {
        // An empty or null timestamp fails at once; otherwise Long.parseLong decides. For example,
        // 1700000000 passes and -5 passes because a sign is allowed. 12a fails, and so does a
        // value past the long range, such as twenty nines.
        if (TextUtils.isEmpty(timestamp)) {
            return false;
        }
        try {
            Long.parseLong(timestamp);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
