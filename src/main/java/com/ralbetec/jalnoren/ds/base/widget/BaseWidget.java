/*
 * Base for debug page widgets, holding only the title shown on screen.
 */
package com.ralbetec.jalnoren.ds.base.widget;

/**
 * 调试页上的一个控件
 */
public abstract class BaseWidget {
    private final String title;

    public BaseWidget(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
