// Stand-in for Google Mobile Ads' MediaView: shows a native ad's media as plain text.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private final TextView media;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        media = new TextView(context);
        media.setGravity(Gravity.CENTER);
        media.setBackgroundColor(0xFFD0DCE8);
        addView(media, new LayoutParams(-1, -1));
    }

    /**
     * Ignores the scale type in this stub, unlike Google's MediaView, which applies it to its
     * image.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }

    public void setMediaContent(MediaContent mediaContent) {
        media.setText(mediaContent == null ? "" : mediaContent.getDescription());
    }
}
