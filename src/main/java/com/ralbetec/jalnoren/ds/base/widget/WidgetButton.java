/*
 * Debug widget whose onClick does nothing unless a subclass overrides it.
 */
package com.ralbetec.jalnoren.ds.base.widget;

/**
 * 调试按钮, 点击时调用 onClick
 */
public class WidgetButton extends BaseWidget {

    public WidgetButton(String title) {
        super(title);
    }

    public void onClick() {
    }
}
