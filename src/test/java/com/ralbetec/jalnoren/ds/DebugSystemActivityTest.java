/*
 * Registers a test page holding a button and a switch with the DebugSystemManager singleton, then
 * opens DebugSystemActivity with an explicit intent. It finds the rendered widgets by their text
 * and checks that tapping them reaches the widget callbacks, which log into the calls list.
 */
package com.ralbetec.jalnoren.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.BasePage;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;
import com.ralbetec.jalnoren.ds.base.widget.WidgetSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class DebugSystemActivityTest extends AppTestBase {
    /**
     * Widget callbacks append here, so the test can check both which callbacks ran and their
     * order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * An inner class, not a static one, so that its widgets can write to this test's calls list.
     */
    private class TestPage extends BasePage {
        TestPage() {
            super("Test page");
        }

        @Override
        protected void initWidgets() {
            addWidget(new WidgetButton("Run") {
                @Override
                public void onClick() {
                    calls.add("run");
                }
            });
            addWidget(new WidgetSwitch("Mode") {
                @Override
                public void changeSwitch(boolean isChecked) {
                    calls.add("mode " + isChecked);
                }

                @Override
                public boolean getValue() {
                    // Returning false makes the switch start unchecked, as the test asserts before
                    // tapping it.
                    return false;
                }
            });
        }
    }

    private static View child(DebugSystemActivity screen, String text) {
        // Goes content, then its first child, then that child's first child, and scans only that
        // level. Buttons and Switches are TextViews, so widgets match by their label; null means
        // no child had that text.
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void explicitIntentOpensTheScreenWithTheRegisteredPages() {
        // The page must be on the singleton before the activity is built, since the screen is
        // filled when it is created.
        DebugSystemManager.getInstance().addPage(new TestPage());
        Intent intent = new Intent(App.get(), DebugSystemActivity.class);
        // A non-null resolve shows the activity is declared so an explicit intent can reach it.
        assertNotNull(App.get().getPackageManager().resolveActivity(intent, 0));

        DebugSystemActivity screen = Robolectric.buildActivity(DebugSystemActivity.class, intent).setup().get();
        assertNotNull(child(screen, "Test page"));
        ((Button) child(screen, "Run")).performClick();
        Switch mode = (Switch) child(screen, "Mode");
        assertTrue(!mode.isChecked());
        // A click toggles the unchecked switch on, which is logged as "mode true".
        mode.performClick();
        assertEquals(List.of("run", "mode true"), calls);
    }
}
