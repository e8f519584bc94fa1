/*
 * Guards and wires up the rendering of a native ad into a container. checkNull is meant to run
 * first: when the view, bean, container or the container's Context is missing, it reports error
 * 50004 to the listener and returns true so the caller stops. prepare then attaches close
 * handling. Each close view, or the dislike icon as a fallback, then notifies the listener and
 * empties the container.
 */
package com.ralbetec.jalnoren.ad.core.internal.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.ArrayList;
import java.util.List;

public class BaseNativeViewRender {
    /**
     * Returns true when rendering must stop. The listener may be null, and then the failure shows
     * only in the return value.
     */
    public boolean checkNull(BaseNativeView baseNativeView, AdNativeBean adNativeBean, ViewGroup container,
                             IBaseNativeViewListener nativeViewCallback) {
        if (baseNativeView == null || adNativeBean == null || container == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdFail(50004,
                        CoreErrorCode.getErrorMessage(50004));
            }
            return true;
        }

        //判断context是否为空
        Context context = container.getContext();
        if (context == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdFail(50004,
                        CoreErrorCode.getErrorMessage(50004));
            }
            return true;
        }
        return false;
    }

    public void prepare(BaseNativeView baseNativeView, final AdNativeBean adNativeBean,
                        final ViewGroup container, final IBaseNativeViewListener nativeViewCallback) {
        List<View> closeViewList = baseNativeView.getCloseViewList();
        if (closeViewList == null || closeViewList.isEmpty()) {
            //兼容旧的点击事件
            ImageView dislikeView = baseNativeView.getDislikeView();
            if (dislikeView != null) {
                // This list is built only when the view gives no close views of its own, so an
                // explicit close list always wins over the dislike icon.
                closeViewList = new ArrayList<>();
                closeViewList.add(dislikeView);
            }
        }

        //点击关闭移除广告
        if (closeViewList != null && !closeViewList.isEmpty()) {
            for (View closeView : closeViewList) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nativeViewCallback != null) {
                            nativeViewCallback.onAdClose();
                        }
                        if (container != null) {
                            // Removes every child of the container, not only the ad view.
                            container.removeAllViews();
                        }
                    }
                });
            }
        }
    }
}
