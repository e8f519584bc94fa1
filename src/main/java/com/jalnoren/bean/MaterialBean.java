/*
 * Parameterised ad material whose fields name files. The image getter picks the portrait or the
 * landscape file from the app-wide orientation flag.
 */
package com.jalnoren.bean;

import com.jalnoren.app.App;

/**
 * 参数化广告素材, 文件名相对于 ADMediaBean.folderPath
 */
public class MaterialBean {
    public ADMaterialType aDMaterialType;
    /**
     * 竖屏图
     */
    public String image;
    /**
     * 横屏图
     */
    public String imageLandscape;
    public String video;
    public String audio;
    public String videoFirstFrame;

    public ADMaterialType getADMaterialType() {
        return aDMaterialType;
    }

    /**
     * 按当前屏幕方向取图
     */
    public String getADImageByScreenOrientation() {
        // The flag is read at call time, so the result follows rotation; the chosen field is null
        // if that variant was never set.
        return App.get().isScreenVertical ? image : imageLandscape;
    }
}
