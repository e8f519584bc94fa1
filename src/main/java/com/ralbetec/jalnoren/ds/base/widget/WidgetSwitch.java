/*
 * Debug toggle: subclasses supply the current state through getValue and apply changes in
 * changeSwitch.
 */
package com.ralbetec.jalnoren.ds.base.widget;

/**
 * 调试开关: getValue 为当前状态, 切换时调用 changeSwitch
 */
public abstract class WidgetSwitch extends BaseWidget {

    public WidgetSwitch(String title) {
        super(title);
    }

    public abstract void changeSwitch(boolean isChecked);

    public abstract boolean getValue();
}
