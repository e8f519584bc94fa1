/*
 * Self-run ad material data filled from JSON by Gson. Flags and counts such as showNum or
 * isParentVerify are kept as strings, so callers parse them. Getters expose the parsed fields.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 自运营广告素材数据 (Gson)
 */
public class ADMediaBean {
    private String adType;
    private String mediaType;
    private String mediaAge;
    private String pushId;
    private String appKey;
    private String appName;
    private String appLink;
    private String appImagePath;
    private String adID;
    private String oid;
    private String vertiserId;
    private String openType;
    private String openUrl;
    private String showMark;
    /**
     * Nested material entries; null when the JSON has no such list.
     */
    private List<MaterialBean> mvMaterialList;
    /**
     * Changeable through a setter, unlike the other private fields.
     */
    private String localImagePath;
    private String folderPath;
    private String ident;
    private String updateTime;
    private String showNum;
    private String isParentVerify;
    private String isDirectDownload;
    private String isSystemBrowser;
    private String miniProgramPath;
    private String webIsLandscape;
    private String webIsShareEntrance;
    private String closeType;
    private String offDuration;
    /**
     * Public and without an accessor, so callers read and write it directly.
     */
    public String imageType;

    public String getAdType() {
        return adType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaAge() {
        return mediaAge;
    }

    public String getPushId() {
        return pushId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppImagePath() {
        return appImagePath;
    }

    public String getAdID() {
        return adID;
    }

    public String getOid() {
        return oid;
    }

    public String getVertiserId() {
        return vertiserId;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getShowMark() {
        return showMark;
    }

    public List<MaterialBean> getMvMaterialList() {
        return mvMaterialList;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getIdent() {
        return ident;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getIsParentVerify() {
        return isParentVerify;
    }

    public String getIsDirectDownload() {
        return isDirectDownload;
    }

    public String getIsSystemBrowser() {
        return isSystemBrowser;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getWebIsLandscape() {
        return webIsLandscape;
    }

    public String getWebIsShareEntrance() {
        return webIsShareEntrance;
    }

    public String getCloseType() {
        return closeType;
    }

    public String getOffDuration() {
        return offDuration;
    }
}
