/*
 * Stand-in for AutoFrameLayout of the AutoLayout screen-scaling library (com.superdo.magina.autolayout),
 * which is not served by Maven Central: a FrameLayout whose own padding and size/margins and whose
 * children's size/margins, written in "px" in layout XML, are design units scaled to the screen.
 */
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.superdo.magina.autolayout.util.AutoLayoutHelper;

public class AutoFrameLayout extends FrameLayout {

    private AutoLayoutHelper autoHelper;

    public AutoFrameLayout(Context context) {
        super(context);
        autoHelper = AutoLayoutHelper.attach(this, null);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoHelper = AutoLayoutHelper.attach(this, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoHelper = AutoLayoutHelper.attach(this, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return AutoLayoutHelper.scaleChildLayoutParams(getContext(), attrs, super.generateLayoutParams(attrs));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (autoHelper != null) {
            autoHelper.onSetLayoutParams(params);
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onRelease();
    }

    /**
     * Called when the view leaves the window; subclasses free what they hold.
     */
    public void onRelease() {
    }
}
