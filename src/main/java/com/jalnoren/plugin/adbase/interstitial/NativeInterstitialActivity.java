/*
 * Full-screen activity that shows a native interstitial ad which NativeHelper already holds under
 * the key "Interstitial", together with its config and loaded ad bean. initView attaches a render
 * view to the ad and wraps the ad's current listener. The wrapper passes every event on to that
 * listener, also sends clicks to the render view and finishes the activity on close. The stored ad
 * bean is then shown in the layout container, and pause, resume and destroy are passed to the
 * render view.
 */
package com.jalnoren.plugin.adbase.interstitial;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.adbase.NativeHelper;
import com.jalnoren.plugin.adbase.R;
import com.jalnoren.plugin.adbase.interstitial.render.InterstitialNativeRenderView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;

import java.util.List;

public class NativeInterstitialActivity extends BaseAppActivity {
    InterstitialNativeRenderView mRenderView = null;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.adbase_native_interstitial_view, null);
    }

    @Override
    public void initView() {
        super.initView();

        mRenderView = new InterstitialNativeRenderView();
        // The config may be absent. It is passed to the render view anyway, so the render view
        // must accept null.
        AdConfigItemBean adConfigItemBean = NativeHelper.getInstance().getAdConfigBeanMap().get("Interstitial");
        mRenderView.setMAdConfigItemBean(adConfigItemBean);
        BNative mNativeAD = NativeHelper.getInstance().getNativeMap().get("Interstitial");
        // With no stored ad, initView stops here and the container stays empty. The render view
        // still exists, so the lifecycle methods keep reaching it.
        if (null == mNativeAD) {
            return;
        }
        mNativeAD.getParam().setDefaultBaseNativeView(mRenderView);
        // Captured before the replacement so the wrapper calls the previous listener and not
        // itself.
        final BNativeListener listener = mNativeAD.getListener();
        mNativeAD.setListener(new BNativeListener() {

            @Override
            public void onLoad(BAdInfo bAdInfo, List<AdNativeBean> list) {
                if (null != listener) {
                    listener.onLoad(bAdInfo, list);
                }
            }

            @Override
            public void onShow() {
                if (null != listener) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (null != listener) {
                    listener.onClick();
                }
                if (null != mRenderView) {
                    mRenderView.onClick();
                }
            }

            @Override
            public void onClose() {
                if (null != listener) {
                    listener.onClose();
                }
                // Finishes only after the original listener has handled the close.
                finish();
            }

            @Override
            public void onFail(AdError error) {
                if (null != listener) {
                    listener.onFail(error);
                }
            }
        });

        AdNativeBean mAdNativeBean = NativeHelper.getInstance().getAdNativeBeanMap().get("Interstitial");
        // Showing also needs the loaded ad bean. Without it the ad stays unshown even though the
        // listener is already wrapped.
        if (mNativeAD != null && mAdNativeBean != null) {
            mNativeAD.show(this, (ViewGroup) findViewById(R.id.native_interstitial_container), mAdNativeBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mRenderView) {
            mRenderView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mRenderView) {
            mRenderView.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mRenderView) {
            mRenderView.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
