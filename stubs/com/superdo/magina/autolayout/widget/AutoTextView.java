/*
 * Stand-in for AutoTextView of the AutoLayout screen-scaling library (com.superdo.magina.autolayout),
 * which is not served by Maven Central: a TextView whose text size, padding and own size/margins,
 * written in "px" in layout XML, are design units scaled to the screen.
 */
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.superdo.magina.autolayout.util.AutoLayoutHelper;

public class AutoTextView extends TextView {

    private AutoLayoutHelper autoHelper;

    public AutoTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the constructors; subclasses read their own attributes here.
     */
    protected void init(Context context, AttributeSet attrs) {
        autoHelper = AutoLayoutHelper.attach(this, attrs);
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
