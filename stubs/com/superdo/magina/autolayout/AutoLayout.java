/*
 * Stand-in for the AutoLayout screen-scaling library (com.superdo.magina.autolayout), which is not
 * served by Maven Central. Layouts are drawn on a design canvas (1920x1080 landscape by default,
 * the app's design size, see App.PhoneConf); one design unit is the screen's short side divided by
 * the design's short side, so 1080 units always span the short side of the display.
 */
package com.superdo.magina.autolayout;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoLayout {

    public enum ScreenOrientation {
        PORTRAIT, LANDSCAPE
    }

    private static int uiHeight = 1080;
    private static int uiWidth = 1920;
    private static ScreenOrientation orientation = ScreenOrientation.LANDSCAPE;

    /**
     * Sets the design size: height and width of the design canvas as seen in the given orientation
     * (a portrait page is 1920 high and 1080 wide, a landscape page 1080 high and 1920 wide).
     */
    public static synchronized void setUISizeAndScreenOrientation(int uiHeight, int uiWidth, ScreenOrientation orientation) {
        if (uiHeight <= 0 || uiWidth <= 0) {
            return;
        }
        AutoLayout.uiHeight = uiHeight;
        AutoLayout.uiWidth = uiWidth;
        AutoLayout.orientation = orientation == null ? ScreenOrientation.LANDSCAPE : orientation;
    }

    /**
     * Pixels per design unit for the current display.
     */
    public static synchronized float getUnitSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The short side of the design is its width in portrait and its height in landscape.
        int designShortSide = orientation == ScreenOrientation.PORTRAIT ? uiWidth : uiHeight;
        if (shortSide <= 0 || designShortSide <= 0) {
            return 1f;
        }
        return shortSide * 1f / designShortSide;
    }
}
