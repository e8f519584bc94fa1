/*
 * Shows and hides a top-centered banner for each activity name, caching every built banner in the
 * inherited holders map under that name. The first showBanner for a name looks up the activity,
 * gets a banner view from BannerManagerPao, wraps it in an inflated container and adds it over the
 * activity's content. Later calls only toggle the cached container's visibility. hideBanner hides
 * the container without removing it, so the next show reuses it.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseBaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.utils.BBLogUtil;

import java.util.List;
import java.util.Map;

public class BannerPresenter extends BannerStore {

    public BannerPresenter(Map<String, AdContainer> holders) {
        super(holders);
    }

    @Override
    public void showBanner(List<AdConfigItemBean> adConfig,
                           int start,
                           String activitName) {
        //获取要展示Banner的Activity
        AdContainer adHolder = holders.get(activitName);
        // No cache entry means either no banner was built for this name yet or an earlier attempt
        // returned before caching, so building is tried again.
        if (adHolder == null) {
            //创建Banner
            createBanner(start, activitName);
        } else {
            if (adHolder.containerLayout != null) {
                // A container without a content view has nothing to wait for, so it is shown at
                // once. Otherwise a BaseBaseBanner is flagged as wanted and made visible only if
                // its ad has already loaded.
                if (adHolder.contentView == null) {
                    adHolder.containerLayout.setVisibility(View.VISIBLE);
                } else {
                    if (adHolder.contentView instanceof BaseBaseBanner) {
                        ((BaseBaseBanner) adHolder.contentView).setAdIsShow(true);
                        if (((BaseBaseBanner) adHolder.contentView).getAdIsLoaded()) {
                            adHolder.containerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                BBLogUtil.ad("banner show error:added");
            } else {
                BBLogUtil.ad("banner show error:ad lost");
            }
        }
    }

    @Override
    public void hideBanner(String activitName) {
        AdContainer adHolder = holders.get(activitName);
        if (adHolder != null) {
            hideHolder(adHolder);
        }
    }

    /**
     * Every early return leaves nothing attached and nothing cached, so a later showBanner tries
     * again.
     */
    private void createBanner(int height, String adKey) {
        //获取要展示Banner的Activity
        Activity targetActivity = App.get().getActivityByString(adKey);
        //找不到对应的活动,直接略过
        if (targetActivity == null) {
            BBLogUtil.ad("banner show error:activity error");
            return;
        }
        AdContainer container = new AdContainer();

        View adBannerView = createBannerView(container);
        if (adBannerView == null) {
            BBLogUtil.ad("banner show error:adview is Empty");
            return;
        }
        //实例化Banner容器
        container.containerLayout = (RelativeLayout) View.inflate(App.get(), com.jalnoren.plugin.admanager.R.layout.view_banner_int, null);
        // A banner whose ad has not loaded is kept INVISIBLE rather than GONE, so it stays
        // attached and laid out but is not seen.
        if (adBannerView instanceof BaseBaseBanner) {
            BaseBaseBanner bbanner = (BaseBaseBanner) adBannerView;
            bbanner.setActivityName(adKey);
            if (bbanner.getAdIsLoaded()) {
                container.containerLayout.setVisibility(View.VISIBLE);
            } else {
                container.containerLayout.setVisibility(View.INVISIBLE);
            }
            container.contentView = bbanner;
        }

        //获取展示View并把自定义的广告View加入到容器中
        RelativeLayout adBannerRl = (RelativeLayout) container.containerLayout.findViewById(com.jalnoren.plugin.admanager.R.id.admanager_fl_content);
        adBannerRl.addView(adBannerView);
        container.containerLayout.bringToFront();

        /** 设置Banner展示位置,现在默认顶部*/
        int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        //不侵入Activity,通过addContentView添加
        FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParms.gravity = gravity;
        // addContentView adds the container as an extra child over the activity's existing layout,
        // at the top center, without changing the activity's own view tree.
        targetActivity.addContentView(container.containerLayout, layoutParms);

        // explore is called only after the view is attached to the activity.
        if (adBannerView instanceof BaseBaseBanner) {
            BaseBaseBanner bbanner = (BaseBaseBanner) adBannerView;
            bbanner.explore();
        }
        //缓存ViewHolder
        holders.put(adKey, container);
    }

    private View createBannerView(AdContainer holder) {
        return BannerManagerPao.INSTANCE.createBannerView(new BannerAdListener(holder));
    }

    /**
     * Clears the banner's show flag and hides the container with INVISIBLE, keeping it attached so
     * showBanner can reuse it. A null holder or container is ignored.
     */
    private void hideHolder(AdContainer holder) {
        if (holder == null || holder.containerLayout == null) {
            return;
        }
        if (holder.contentView != null && holder.contentView instanceof BaseBaseBanner) {
            ((BaseBaseBanner) holder.contentView).setAdIsShow(false);
        }

        holder.containerLayout.setVisibility(View.INVISIBLE);
    }
}
