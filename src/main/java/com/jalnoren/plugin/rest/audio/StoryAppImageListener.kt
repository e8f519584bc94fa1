/*
 * Saves each loaded app image to the path that findAvailableApp checks, which makes the app
 * selectable, and ignores load errors.
 */
package com.jalnoren.plugin.rest.audio

import android.graphics.Bitmap
import com.jalnoren.plugin.rest.bean.StoryAppBean
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener

class StoryAppImageListener(private val bean: StoryAppBean) : BitmapLoaderListener {

    override fun onError() {

    }

    override fun onSuccess(bitmap: Bitmap) {
        RecommendStoryManager.saveBitmap(bitmap, RecommendStoryManager.getAppImagePath(bean))
    }

}
