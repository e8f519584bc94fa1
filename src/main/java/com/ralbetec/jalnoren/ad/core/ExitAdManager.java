package com.ralbetec.jalnoren.ad.core;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 退屏原生广告
 */
public class ExitAdManager {

    private static final class Holder {
        private static final ExitAdManager instance = new ExitAdManager();
    }

    public static ExitAdManager getInstance() {
        return Holder.instance;
    }

    private final NativeAdSlot slot = new NativeAdSlot("退屏", AdConfigRepository.KEY_EXIT, "ExitApp");

    private ExitAdManager() {
    }

    public void updateAdList(List<AdConfigItemBean> adList) {
        slot.updateAdList(adList);
    }

    /**
     * 退屏广告 View, 没有已加载的广告时为 null; 点击 closeViews 中的 View 移除广告
     */
    public View buildAdView(List<View> closeViews) {
        final View adView = slot.show();
        if (adView != null && closeViews != null) {
            for (View view : closeViews) {
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                    }
                });
            }
        }
        return adView;
    }
}
