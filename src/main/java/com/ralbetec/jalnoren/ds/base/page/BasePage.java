/*
 * Debug page with a title and a lazily built widget list: the first getWidgets call creates the
 * list and runs initWidgets, whose addWidget calls fill it, and later calls return that same list.
 */
package com.ralbetec.jalnoren.ds.base.page;

import com.ralbetec.jalnoren.ds.base.widget.BaseWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试页: 子类在 initWidgets 中用 addWidget 加入按钮和开关
 */
public abstract class BasePage {
    private final String title;
    private List<BaseWidget> widgets;

    public BasePage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    protected abstract void initWidgets();

    protected void addWidget(BaseWidget widget) {
        widgets.add(widget);
    }

    public List<BaseWidget> getWidgets() {
        if (widgets == null) {
            widgets = new ArrayList<>();
            initWidgets();
        }
        return widgets;
    }
}
