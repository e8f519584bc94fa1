/*
 * Tests that EyeCareMask adds exactly one view over the home activity's content. Its alpha depends
 * on the current hour and its colour on the user state. The test also shows that hiding and then
 * showing again reuse that same view instead of adding another.
 */
package com.jalnoren.plugin.parentcenter.dialogutil;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** Job 8: the eye-care mask over the home page. */
public class EyeCareMaskTest extends AppTestBase {

    @Test
    public void maskCoversTheHomePageWithTheHoursAlphaAndHides() {
        Cocos2dxActivity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ViewGroup content = home.findViewById(android.R.id.content);
        int before = content.getChildCount();
        EyeCareMask.INSTANCE.showMask("3");
        assertEquals(before + 1, content.getChildCount());
        View mask = content.getChildAt(before);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The expected alpha for each hour: 0.4 up to 4, 0.3 at 5, then linear ramps from 6. For
        // example, hour 14 gives 2 * 0.0166 + 0.1 = 0.1332, and hour 21 gives 1 * 0.025 + 0.3 =
        // 0.325.
        float alpha = hour <= 4 ? 0.4f : hour == 5 ? 0.3f : hour <= 11 ? (hour - 6) * 0.0166f
                : hour <= 17 ? (hour - 12) * 0.0166f + 0.1f : hour <= 19 ? (hour - 18) * 0.05f + 0.2f : (hour - 20) * 0.025f + 0.3f;
        assertEquals(alpha, mask.getAlpha(), 0.0001f);
        // a logged-out user always gets the recommended colour
        assertEquals(home.getColor(R.color.color_eyecare_model_recommended), ((ColorDrawable) mask.getBackground()).getColor());

        EyeCareMask.INSTANCE.hideMask();
        // Hiding sets the view to GONE and leaves it in the content layout.
        assertEquals(View.GONE, mask.getVisibility());
        // Showing again, even with a different argument, makes the same view visible and does not
        // add a second child.
        EyeCareMask.INSTANCE.showMask("1");
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(before + 1, content.getChildCount());
    }
}
