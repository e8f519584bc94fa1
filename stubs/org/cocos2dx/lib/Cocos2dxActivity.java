// Stand-in for the game engine's activity, the app's home page: a plain placeholder where the game would draw,
// under the splash view that the app removes.
package org.cocos2dx.lib;

import android.view.View;

import com.jalnoren.app.R;
import com.jalnoren.base.BaseAppActivity;

public class Cocos2dxActivity extends BaseAppActivity {

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_game, null);
    }
}
