/*
 * A ConstraintLayout that hands its scaling to AutoLayoutHelper. Each constructor attaches a
 * helper bound to this view and its XML attributes. Child params built from XML are passed through
 * scaleChildLayoutParams, and params set on this view are shown to the helper before
 * ConstraintLayout stores them.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.superdo.magina.autolayout.util.AutoLayoutHelper;

/**
 * ConstraintLayout whose own padding and size/margins and whose children's size/margins, written
 * in "px" in layout XML, are design units scaled to the screen.
 */
public class AutoConstraintLayout extends ConstraintLayout {

    private AutoLayoutHelper autoHelper;

    public AutoConstraintLayout(Context context) {
        super(context);
        autoHelper = AutoLayoutHelper.attach(this, null);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoHelper = AutoLayoutHelper.attach(this, attrs);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoHelper = AutoLayoutHelper.attach(this, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // ConstraintLayout builds the params first; the helper then receives them together with
        // the same attributes.
        return AutoLayoutHelper.scaleChildLayoutParams(getContext(), attrs, super.generateLayoutParams(attrs));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // autoHelper is assigned only after super(...) returns, so a call that arrives before that
        // finds null and skips the helper.
        if (autoHelper != null) {
            autoHelper.onSetLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
