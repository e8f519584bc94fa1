/*
 * Builds its whole screen in code once, in onCreate: for each registered debug page, a bold title
 * followed by one view per widget, all in a vertical list inside a ScrollView. Switch widgets
 * become Switch views bound to their state; every other widget becomes a Button.
 */
package com.ralbetec.jalnoren.ds;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.BasePage;
import com.ralbetec.jalnoren.ds.base.widget.BaseWidget;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;
import com.ralbetec.jalnoren.ds.base.widget.WidgetSwitch;

/**
 * 调试界面: 列出 DebugSystemManager 中注册的调试页及其按钮和开关。
 * 只在清单中声明, 开发者用显式 Intent 打开。
 */
public class DebugSystemActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // getPages returns a copy, so pages added while this loop runs do not disturb it; pages
        // registered later appear only after the screen is created again.
        for (BasePage page : DebugSystemManager.getInstance().getPages()) {
            TextView title = new TextView(this);
            title.setText(page.getTitle());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            content.addView(title);
            for (BaseWidget widget : page.getWidgets()) {
                content.addView(widget instanceof WidgetSwitch ? switchView((WidgetSwitch) widget)
                        : buttonView(widget));
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    private Button buttonView(final BaseWidget widget) {
        Button button = new Button(this);
        button.setText(widget.getTitle());
        // Only a WidgetButton gets a click listener; any other non-switch widget shows as a button
        // that does nothing.
        if (widget instanceof WidgetButton) {
            button.setOnClickListener(v -> ((WidgetButton) widget).onClick());
        }
        return button;
    }

    private Switch switchView(final WidgetSwitch widget) {
        Switch view = new Switch(this);
        view.setText(widget.getTitle());
        // The state is set before the listener is attached, so showing the current value does not
        // call changeSwitch.
        view.setChecked(widget.getValue());
        view.setOnCheckedChangeListener((buttonView, isChecked) -> widget.changeSwitch(isChecked));
        return view;
    }
}
