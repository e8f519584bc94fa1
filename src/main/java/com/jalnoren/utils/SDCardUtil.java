/*
 * Gives the external storage root from C.Path.SD_PATH and reports whether that storage can be read
 * right now.
 */
package com.jalnoren.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jalnoren.app.App;
import com.jalnoren.app.C;

public class SDCardUtil {

    /**
     * sd 卡根目录, 以 / 结尾
     */
    public static String getSDPATH() {
        return C.Path.SD_PATH;
    }

    /**
     * sd 卡已挂载且有读取权限
     */
    public static boolean readSDCard() {
        // Both conditions must hold, and the runtime permission is checked only when the storage
        // state is mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && App.get().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
