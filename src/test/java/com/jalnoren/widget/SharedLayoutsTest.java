/*
 * Checks the two shared overlay views inside a Robolectric home activity. The error layout
 * switches between its no-network and empty states, changing both its text and its icon
 * background, and then hides. The loading layout cycles its dots on the main looper until it is
 * hidden. Each test builds its own activity, finds the child views by id and advances the main
 * looper in 200 ms steps through ShadowLooper.
 */
package com.jalnoren.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.baseservice.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class SharedLayoutsTest extends AppTestBase {

    @Test
    public void errorLayoutShowsNoNetThenEmptyThenHides() {
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        BBErrorLayout error = new BBErrorLayout(home);
        TextView des = error.findViewById(R.id.tvDes);
        View icon = error.findViewById(R.id.ivIcon);

        error.showNoNet();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络不给力，请检查您的网络配置\n轻触屏幕重新加载", des.getText().toString());
        // The icon is checked through the resource id its background drawable was created from, so
        // showEmpty must swap the icon as well as the text.
        assertEquals(R.mipmap.base_icon_nonet, org.robolectric.Shadows.shadowOf(icon.getBackground()).getCreatedFromResId());
        error.showEmpty();
        assertEquals("没有购买记录，快去开通会员吧~", des.getText().toString());
        assertEquals(R.mipmap.base_icon_empty, org.robolectric.Shadows.shadowOf(icon.getBackground()).getCreatedFromResId());
        error.hideLayout();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loadingLayoutAnimatesDotsUntilHidden() {
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        BBLoadingLayout loading = new BBLoadingLayout(home);
        // Only the loading layout is added to the activity's content; the error layout is checked
        // while detached.
        home.addContentView(loading, new android.view.ViewGroup.LayoutParams(-1, -1));
        TextView dots = loading.findViewById(R.id.tvPoint);

        loading.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("努力加载中.", dots.getText().toString());
        // Each 200 ms of main-looper time adds one dot and wraps after three: one dot, then two,
        // then three, and back to one at 600 ms.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("努力加载中..", dots.getText().toString());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("努力加载中...", dots.getText().toString());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("努力加载中.", dots.getText().toString());

        loading.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());
        // After hideLoading, 400 ms of looper time (two more steps) still leaves one dot, which
        // shows the ticking stopped with the hide.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("努力加载中.", dots.getText().toString());
    }
}
