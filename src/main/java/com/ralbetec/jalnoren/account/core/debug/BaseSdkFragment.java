/*
 * Base for debug screens built in code. onCreateView stacks a button column above a log text view
 * inside a ScrollView, then calls the subclass's init, where addButton and addLog fill the page.
 */
package com.ralbetec.jalnoren.account.core.debug;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * SDK 调试页: 子类在 init 中添加按钮, 结果写到页面底部的日志
 */
public abstract class BaseSdkFragment extends Fragment {
    private LinearLayout buttons;
    private TextView log;

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        log = new TextView(getContext());
        root.addView(buttons);
        root.addView(log);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(root);
        // init runs after both containers exist. Calling addButton or addLog before onCreateView
        // would hit null fields.
        init();
        return scrollView;
    }

    public void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    public void addLog(String text) {
        // Each entry ends with a newline, so entries appear one per line.
        log.append(text + "\n");
    }
}
