// Stand-in for SVGAPlayer-Android's SVGAImageView: plays the given entity as a plain circle whose size pulses
// through the entity's frames while the animation runs.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Paint paint = new Paint();
    private SVGAVideoEntity videoItem;
    private boolean animating;
    private int frame;
    private final Runnable tick = this::nextFrame;
    private SVGACallback callback;

    /**
     * The XML attributes reach only ImageView here, while the library's SVGAImageView also reads
     * its own, such as source, autoPlay and loopCount.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF2B233);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        paint.setAntiAlias(videoItem != null && videoItem.antiAlias);
        frame = 0;
        invalidate();
    }

    public void startAnimation() {
        if (videoItem == null || animating) {
            return;
        }
        animating = true;
        postDelayed(tick, 1000L / videoItem.fps);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * Jumps to {@code frame} and, with {@code andPlay}, runs on from there.
     */
    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null) {
            return;
        }
        this.frame = Math.max(0, Math.min(frame, videoItem.frames - 1));
        invalidate();
        if (andPlay) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void stopAnimation() {
        boolean wasAnimating = animating;
        animating = false;
        removeCallbacks(tick);
        if (wasAnimating && callback != null) {
            callback.onPause();
        }
    }

    private void nextFrame() {
        if (!animating || videoItem == null) {
            return;
        }
        frame = (frame + 1) % videoItem.frames;
        invalidate();
        postDelayed(tick, 1000L / videoItem.fps);
        if (callback != null) {
            if (frame == 0) {
                callback.onRepeat();
            }
            callback.onStep(frame, (frame + 1) / (double) videoItem.frames);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (videoItem == null) {
            return;
        }
        // Draws one circle that grows with the frame instead of the entity's sprites, which the
        // library renders.
        float scale = 0.6f + 0.4f * frame / Math.max(1, videoItem.frames - 1);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * scale, paint);
    }
}
