/*
 * Shows one media ad as a centred image dialog, reports analytics for it and turns a tap on the
 * image into an install, launch, market jump, web page, member centre or mini program action.
 * onCreate must run first: it builds openAppBean for the ad kind, then loads the image, and a
 * successful load reports the exposure. A tap goes through onClick and handleImageClick to either
 * handleDownloadAction or handleOpenAction, and both can end in jumpToMarket or openByType. The
 * click and exposure reports read openAppBean, and parentVerified remembers a passed parent check
 * for the life of the dialog.
 */
package com.jalnoren.plugin.parentcenterinsert.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.plugin.parentcenterinsert.R;
import com.jalnoren.plugin.parentcenterinsert.analysis.AnalysisBeanBuilder;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.MemberCenterPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.AiolosUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：处理media广告的
 */
public class AdMediaDialog extends Dialog implements View.OnClickListener {
    /**
     * Multiplied by the phone config height in onCreate to get the window width, so a height of
     * 1920 gives a width of 1344 px.
     */
    private static final float widthRatio = 0.7f;
    private final ADMediaBean adMediaBean;
    private ImageView adImageView;
    /**
     * Becomes true after a successful parent check, or at once when the verify plugin is absent,
     * so later taps skip the check.
     */
    private boolean parentVerified = false;
    /**
     * Set in onCreate only for self ads or for "ad" type ads whose open type is "1"; in every
     * other case it stays null.
     */
    private OpenAppBean openAppBean;
    /**
     * Sent to GameCallbackManager together with "close" when the close icon is tapped.
     */
    private static final String callbackName = "AD_MEDIA_DIALOG_CALLBACK";

    public AdMediaDialog(Context context, ADMediaBean adMediaBean) {
        super(context, R.style.Common_Dialog);
        this.adMediaBean = adMediaBean;
    }

    /**
     * 上报自家推荐的点击
     */
    private void reportSelfAdClick() {
        // The null check lets this run even when the dialog was built without a bean.
        if (adMediaBean != null && BusinessAdUtil.isSelfAd(adMediaBean.getAdType())) {
            UmengAnalytics.get().sendEvent4Aiolos("67B93690-8309-0902-E8A7-450B7D5B8231", adMediaBean.getAppKey(), "");
        }
    }

    /**
     * Checks run in this order: an installed app is launched; a downloaded but uninstalled APK is
     * installed; otherwise a network is required. On a metered connection, an ad that is not of
     * "ad" type goes to the market when the market check passes, and otherwise parent verification
     * decides. On an unmetered connection it goes straight to the market.
     */
    private void handleDownloadAction() {
        reportSelfAdClick();
        if (!ApkUtil.isInstalled(adMediaBean.getAppKey())) {
            if (ApkUtil.isDownloaded(adMediaBean.getAppKey())) {
                sendSelfAdEvent("安装");
                reportClickEvent();
                ApkUtil.installApkWithInfo(openAppBean);
            } else {
                // Only reached when the app is neither installed nor downloaded; the toast is
                // shown and the dialog stays open.
                if (!NetUtil.isNetActive()) {
                    ToastUtil.toastShort(UIUtil.getString(R.string.bb_network_error));
                    return;
                }
                if (NetUtil.isUseTraffic()) {
                    if (!BusinessAdUtil.isAd(adMediaBean.getAdType())) {
                        if (BusinessMarketUtil.checkDownloadMarket()) {
                            jumpToMarket();
                            return;
                        }
                    }
                    // Without the verify plugin the recommended app is opened with no check; with
                    // it, only verifySuccessful goes on to the market, and a failure leaves the
                    // dialog as it is.
                    if (BusinessAdUtil.isHaveToParentVerify(adMediaBean.getIsParentVerify())) {
                        if (!VerifyPao.pluginIsExist()) {
                            sendSelfAdEvent("跳转渠道");
                            MarketUtil.openRecommendApp(openAppBean);
                        } else {
                            VerifyPao.showVerify(6, 8120, "3", new VerifyListener() {
                                @Override
                                public void verifySuccessful() {
                                    jumpToMarket();
                                }

                                @Override
                                public void verifyFailure(boolean showHint) {

                                }
                            });
                        }
                    }
                } else {
                    jumpToMarket();
                }
            }
        } else {
            // The only branch here that closes the dialog, after the app is launched.
            reportClickEvent();
            sendSelfAdEvent("打开");
            ApkUtil.launchApp(adMediaBean.getAppKey(), false);
            dismiss();
        }
    }

    /**
     * 上报广告点击事件
     */
    private void reportClickEvent() {
        // Self ads with media type "5" report by push id; other self ads use sendEventByMarket,
        // which reads openAppBean, so prepareSelfAd must already have run. Other ads use the open
        // type label.
        if (BusinessAdUtil.isSelfAd(adMediaBean.getAdType())) {
            if (adMediaBean.getMediaType() != null
                    && adMediaBean.getMediaType().equals("5")) {
                UmengAnalytics.get().sendEvent("9aa286b3c8174e299db3c6a739effe7b", adMediaBean.getPushId());
            } else {
                sendEventByMarket("F1786F6CBA1FDCE6B6845C97E9BE5AD8", "3b3faecb821592fce401e1352e9ec0cc");
            }
            AppAdManager.get().sendAiolos4OidDataWithClick("3", adMediaBean.getOid());
            AiolosUtil.Companion.sendSelfSequenceEvent("RC375B208_9AED_4A92_260E_340EE39FB959", adMediaBean);

        } else {
            AnalysisManager.recordEvent("F85F2390E75C1B6D4F0CDFED82EB24CF",
                    getOpenTypeLabel(), adMediaBean.getAdID());
            AiolosUtil.Companion.sendADActiveClickEvent(
                    "ZK005",
                    adMediaBean);
        }
    }

    /**
     * Called only from the image load success callback, so no exposure is reported when the image
     * fails to load.
     */
    private void reportExposure() {
        if (BusinessAdUtil.isSelfAd(adMediaBean.getAdType())) {
            // Media type "5" self ads send a single event, while other self ads send four.
            if (adMediaBean.getMediaType() != null && adMediaBean.getMediaType().equals("5")) {
                UmengAnalytics.get().sendEvent("2fc7a3dadef04b5b8cf1c0a304958401", adMediaBean.getPushId());
            } else {
                UmengAnalytics.get().sendEvent4Aiolos("A61F8F1B-7EE7-AA6A-2A34-5F70B2FDF0F2", adMediaBean.getAppKey(), "");
                sendEventByMarket("1BCF516E5EC7DB0F1AD5736B8020634F", "a3396032e59b5a5e6e74227a83a9ec1c");
                AppAdManager.get().sendAiolos4OidDataWithExposure("3", adMediaBean.getOid());
                AiolosUtil.Companion.sendSelfSequenceEvent("BA436F145_8495_58AA_5C86_04478BDF7D9D", adMediaBean);

            }
        } else {
            AnalysisManager.recordEvent("5C5221DE415146252C63C8F6F4B9F280",
                    getOpenTypeLabel(), adMediaBean.getAdID());
            AiolosUtil.Companion.sendADActiveExposureEvent(
                    "ZK005",
                    adMediaBean);
        }
    }

    /**
     * The check runs only while the ad requires it and parentVerified is still false; a failed
     * check keeps the flag false, so the next tap asks again.
     */
    private void handleOpenAction() {
        if ((BusinessAdUtil.isHaveToParentVerify(adMediaBean.getIsParentVerify())) && !parentVerified) {
            if (!VerifyPao.pluginIsExist()) {
                parentVerified = true;
                openByType();
            } else {
                VerifyPao.showVerify(1, 8120, "3", new VerifyListener() {
                    @Override
                    public void verifySuccessful() {
                        parentVerified = true;
                        openByType();
                    }

                    @Override
                    public void verifyFailure(boolean showHint) {

                    }
                });
            }
        } else {
            openByType();
        }
    }

    /**
     * Fills openAppBean for self ads from the bean's link, key and name.
     */
    private void prepareSelfAd() {
        openAppBean = new OpenAppBean(adMediaBean.getAppLink(), adMediaBean.getAppKey(), adMediaBean.getAppName());
        openAppBean.type = "3";
        openAppBean.adType = "selfad";
        openAppBean.adId = adMediaBean.getAdID();
        openAppBean.pushId = adMediaBean.getPushId();

        // describe is set only for media types "2" (a fixed label) and "3" (derived from the media
        // age); for any other type it stays unset.
        if ("2".equals(adMediaBean.getMediaType())) {
            openAppBean.describe = "通龄";
        } else if ("3".equals(adMediaBean.getMediaType())) {
            openAppBean.describe = BusinessAdUtil.getStrFromMediaAge(adMediaBean.getMediaAge());
        }
        // Built after describe is set, so the bean passed in already carries it.
        openAppBean.analysisBeanList = AnalysisBeanBuilder.buildSelfAdBeans(openAppBean);
        if ("3".equals(adMediaBean.getMediaType()) ||
                "2".equals(adMediaBean.getMediaType())) {
            // The key joins media type, "_3_" and ident; for example type "3" with ident "a1"
            // gives "3_3_a1".
            BBAdSystemPao.writeShowTime(adMediaBean.getMediaType() + "_3_" + adMediaBean.getIdent(),
                    adMediaBean.getUpdateTime(), adMediaBean.getShowNum(), adMediaBean.getMediaType());
        }
    }

    /**
     * For open type "1" an installed or downloaded app can be handled offline, so only then is a
     * missing network ignored.
     */
    private boolean isNetworkUnavailable() {
        if (TextUtils.equals("1", adMediaBean.getOpenType())) {
            if (ApkUtil.isInstalled(adMediaBean.getAppKey())) {
                return false;
            }
            if (ApkUtil.isDownloaded(adMediaBean.getAppKey())) {
                return false;
            }
        }
        return !NetUtil.isNetActive();
    }


    /**
     * Any other open type leaves openAppBean null.
     */
    private void prepareAdOpenBean() {
        if (TextUtils.equals("1", adMediaBean.getOpenType())) {
            openAppBean = new OpenAppBean(adMediaBean.getAppLink(), adMediaBean.getAppKey(),
                    adMediaBean.getAppName());
            openAppBean.type = "3";
            openAppBean.adType = "ad";
            openAppBean.adOpenMarketAnalysisKey = "f93d79422f0c4fa98141f6485d35e958";
            openAppBean.adId = adMediaBean.getAdID();
            openAppBean.analysisBeanList = AnalysisBeanBuilder.buildAdBeans(openAppBean);
            openAppBean.isDirectDownload = adMediaBean.getIsDirectDownload();
        }
    }

    /**
     * Runs after the base dismiss and records the close event only for "ad" type ads. Because the
     * dialog is cancelable, the back key also ends up here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (adMediaBean != null && BusinessAdUtil.isAd(adMediaBean.getAdType())) {
            AnalysisManager.recordEvent("Q2D864EED_C933_4FFE_BDF9_6C704FD08200",
                    getOpenTypeLabel(), adMediaBean.getAdID());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setForceDarkAllowedWithLowVersion(getWindow());
        setContentView(R.layout.dialog_ad_media);
        getWindow().setGravity(Gravity.CENTER);
        // Touches outside the dialog do nothing, but the back key still closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width comes from the phone config height, not from the metrics read just above.
        getWindow().getAttributes().width = (int) (App.getPhoneConf().getHeight() * widthRatio);
        adImageView = findViewById(R.id.iv_img);
        ImageView closeView = findViewById(R.id.iv_close);
        // Done before the image load starts, so openAppBean is in place when reportExposure runs
        // in onSuccess.
        if (BusinessAdUtil.isAd(adMediaBean.getAdType())) {
            prepareAdOpenBean();
        } else if (BusinessAdUtil.isSelfAd(adMediaBean.getAdType())) {
            prepareSelfAd();
        }
        // Loaded with the application context; onError does nothing, which leaves the image empty.
        ImageLoaderManager.getInstance().loadBitmap(App.get(), adMediaBean.getAppImagePath(), new BitmapLoaderListener() {
            @Override
            public void onSuccess(Bitmap resource) {
                reportExposure();
                adImageView.setImageBitmap(resource);
            }

            @Override
            public void onError() {
            }
        });
        adImageView.setOnClickListener(this);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs first, so its close event is recorded before the game callback is
                // sent.
                dismiss();
                GameCallbackManager.gameCallback(callbackName, "close");
            }
        });
        // The ad label is shown only for third party or "ad" type ads whose showMark is "1"; the
        // return just ends onCreate.
        if (BusinessAdUtil.isThirdAd(adMediaBean.getAdType()) || BusinessAdUtil.isAd(adMediaBean.getAdType())) {
            if (!TextUtils.equals("1", adMediaBean.getShowMark())) {
                return;
            }
            TextView adText = findViewById(R.id.tv_ad_str);
            adText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_img) {
            // Tested before routing, so offline taps only show a toast, except for open type "1"
            // apps that are already installed or downloaded.
            if (isNetworkUnavailable()) {
                ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error));
                return;
            }
            handleImageClick();
        }
    }

    /**
     * Does nothing unless the open type is "1". The self ad event reads "跳转渠道" when the market
     * check passes and "下载" otherwise.
     */
    private void jumpToMarket() {
        if (TextUtils.equals("1", adMediaBean.getOpenType())) {
            reportClickEvent();
            if (BusinessMarketUtil.checkDownloadMarket()) {
                sendSelfAdEvent("跳转渠道");
            } else {
                sendSelfAdEvent("下载");
            }
            MarketUtil.openRecommendApp(openAppBean);

        }
    }

    /**
     * Handles three open kinds: member centre, type "2" web links and mini programs; any other
     * open type does nothing.
     */
    private void openByType() {
        if (BusinessAdUtil.isIntoMembersAct(adMediaBean.getOpenType())) {
            reportClickEvent();
            MemberCenterPao.toMemberCenter(App.get().getCurAct(), "3");
        } else if (TextUtils.equals("2", adMediaBean.getOpenType())) {
            // Type "2" records its click inline and uses getOpenTypeString directly, so even third
            // party ads are labelled by open type here.
            AnalysisManager.recordEvent("F85F2390E75C1B6D4F0CDFED82EB24CF", BusinessAdUtil.getOpenTypeString(adMediaBean.getOpenType()), adMediaBean.getAdID());
            AiolosUtil.Companion.sendADActiveClickEvent("ZK005", adMediaBean);
            // Opens either the system browser or the in-app ad web view, which receives landscape
            // and share flags from "1" string values.
            if (BusinessAdUtil.openSystemBrowser(adMediaBean.getIsSystemBrowser())) {
                ApkUtil.openBrowser(adMediaBean.getAppLink(), 0);
            } else {
                BBAdSystemPao.openAdWebView("3", adMediaBean.getAppLink(), adMediaBean.getAdID(), "", "", "1".equals(adMediaBean.getWebIsLandscape()), "1".equals(adMediaBean.getWebIsShareEntrance()));
            }
        } else if (BusinessAdUtil.isOpenMiniProgram(adMediaBean.getOpenType())) {
            reportClickEvent();
            BusinessAdUtil.openMiniProgram(adMediaBean.getMiniProgramPath());
        }
    }

    /**
     * Third party ads always get the fixed label; all others are labelled from their open type.
     */
    private String getOpenTypeLabel() {
        if (BusinessAdUtil.isThirdAd(adMediaBean.getAdType())) {
            return "第三方广告";
        }
        return BusinessAdUtil.getOpenTypeString(adMediaBean.getOpenType());
    }

    /**
     * Picks the first event id when the market check passes and the second otherwise; both read
     * describe and adId from openAppBean.
     */
    private void sendEventByMarket(String eventId1, String eventId2) {
        if (BusinessMarketUtil.checkDownloadMarket()) {
            UmengAnalytics.get().sendEventWithMap(eventId1, openAppBean.describe, openAppBean.adId);
        } else {
            UmengAnalytics.get().sendEventWithMap(eventId2, openAppBean.describe, openAppBean.adId);
        }
    }

    /**
     * 用推荐APP统计渠道推荐项目，安装，下载，打开项目
     *
     * @param type 类型 分别为 安装，下载，打开，跳转渠道
     */
    private void sendSelfAdEvent(String type) {
        //埋点 仅统计推荐APP
        if (adMediaBean != null && BusinessAdUtil.isSelfAd(adMediaBean.getAdType())) {
            // Only self ads report anything here; the track map has the app key mapped to the
            // action type.
            UmengAnalytics.get().sendEvent4Aiolos("AF278150-3410-C4DE-568C-BD1BB5C32412", type, "");
            Map<String, String> map = new HashMap<>();
            map.put(adMediaBean.getAppKey(), type);
            // Adds "tcs" only when a push id exists; for example push id "42" gives "自定义推荐_42".
            if (!TextUtils.isEmpty(adMediaBean.getPushId())) {
                map.put("tcs", "自定义推荐_" + adMediaBean.getPushId());
            }
            AiolosAnalytics.get().startTrack("ZMT005", map);
        }

    }

    /**
     * The open type alone decides whether a tap follows the download flow or the open flow.
     */
    private void handleImageClick() {
        if (BusinessAdUtil.isDownloadAction(adMediaBean.getOpenType())) {
            handleDownloadAction();
        } else {
            handleOpenAction();
        }
    }
}
