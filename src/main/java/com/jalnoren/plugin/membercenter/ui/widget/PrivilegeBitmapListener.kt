/*
 * Image-load callback for MemberPrivilegeLayout. It puts the loaded bitmap into its ImageView,
 * then asks the layout to resync the shadow height, because the image can change the content's
 * height.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.graphics.Bitmap
import android.widget.ImageView

import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener

class PrivilegeBitmapListener(private val imageView: ImageView, private val layout: MemberPrivilegeLayout) : BitmapLoaderListener {

    /************************************super方法******************************************/
    override fun onSuccess(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
        layout.requestShadowSync()
    }

    /**
     * On a failed load the ImageView is left empty and no resync runs.
     */
    override fun onError() {

    }
}
