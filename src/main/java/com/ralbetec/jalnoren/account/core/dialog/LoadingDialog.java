/*
 * Dialog whose only content is a ProgressBar. It is cancelable, so the back key closes it.
 */
package com.ralbetec.jalnoren.account.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(true);
    }
}
