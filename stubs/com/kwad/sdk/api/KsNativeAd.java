// Stand-in for the Kuaishou ad SDK's self-rendered ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    int getMaterialType();
    int getInteractionType();
    String getAppName();
    String getAdDescription();
    String getAdSource();
    String getAppIconUrl();
    List<KsImage> getImageList();
    String getAppDownloadCountDes();
    View getVideoView(Context context, KsAdVideoPlayConfig config);
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
