/*
 * A dialog that shows only a platform ProgressBar on a transparent window and cannot be closed by
 * back or an outside touch, so the caller must dismiss it. Instances come only from
 * Builder.create, since the constructor is private.
 */
package com.jalnoren.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 加载中弹窗: 居中的进度圈, 不可取消
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The transparent background removes the default dialog frame so that only the spinner
            // shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {

        public LoadingDialog create(Activity activity) {
            return new LoadingDialog(activity);
        }
    }
}
