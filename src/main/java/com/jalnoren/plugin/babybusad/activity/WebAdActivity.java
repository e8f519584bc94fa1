/*
 * Shows an ad page in a full-screen web view and reports analytics for it. The static open methods
 * pack place, URL, ad id and position into intent extras; initData reads them back, initView
 * builds the web view, attaches its callbacks and starts the load, and initListener wires the
 * error and back views that initView looks up. When a page first finishes loading, a show event is
 * sent and a one-second timer starts; its fifth tick sends a stay event unless the ad is already
 * closing. onCreate registers bus subscriptions for sharing, closing and loading script, plus an
 * account listener, and onDestroy removes them and destroys the web view.
 */
package com.jalnoren.plugin.babybusad.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.base.BaseJsOperation;
import com.jalnoren.bbwebview.IBaseWebView;
import com.jalnoren.bbwebview.IWebViewChromClient;
import com.jalnoren.bbwebview.IWebViewClient;
import com.jalnoren.bbwebview.IWebViewDownloadListener;
import com.jalnoren.bean.ShareActionBean;
import com.jalnoren.managers.WebViewManager;
import com.jalnoren.plugin.babybusad.R;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.account.base.AccountCallback;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountListener;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.ralbetec.jalnoren.utils.RxBus;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Describe:网页
 */
public class WebAdActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * 上传图片/文件的请求码
     */
    private static final int REQUEST_PICK_FILE = 10;
    private RelativeLayout errorLayout;
    private RelativeLayout backButtonLayout;
    private FrameLayout webContainer;

    private ProgressBar progress;
    private IBaseWebView webView;

    private String url;//链接
    private String adId;
    private String adPlace;
    private String position;
    private Subscription closeSubscription;
    private Subscription loadSubscription;
    private IAccountListener accountListener;

    /**
     * Set true in onCreate and false in onDestroy; being static, it can be read without an
     * instance.
     */
    public static boolean isCreated = false;
    private Observable<String> shareObservable;
    /**
     * Ticks counted by StayTimerTask; the stay event fires when it reaches 5.
     */
    private int count;
    private Timer timer;
    /**
     * Static flags shared by all instances. resetState clears both in initView, so each new page
     * starts with a show report pending and reporting enabled.
     */
    private static boolean isTimerStart = false;
    /**
     * Set by closeAd so that both report methods return early once the ad is being closed, even if
     * a timer tick is already underway.
     */
    private static boolean isClosing = false;
    /**
     * Latest page title from onReceivedTitle, handed to script through WebJsOperation.getWebTitle;
     * it is null until a title arrives.
     */
    private String webTitle;
    @Override
    public View initContentView() {
            return View.inflate(this, R.layout.act_web_ad_layout, null);
    }

    @Override
    public void initData() {
        // Extras that the launcher skipped because they were empty come back as null here.
        url = getIntent().getStringExtra("url");
        adId = getIntent().getStringExtra("adId");
        adPlace = getIntent().getStringExtra("adPlace");
        position = getIntent().getStringExtra("position");

    }

    @Override
    public void initListener() {
        // errorLayout and backButtonLayout are assigned only in initView, so this needs initView
        // to have run first.
        errorLayout.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        progress = (ProgressBar) findView(R.id.pb_line);
        // The web view must exist before setWebListeners, which attaches its callbacks and starts
        // the load.
        createWebView();
        errorLayout = (RelativeLayout) findView(R.id.rel_error);
        backButtonLayout = (RelativeLayout) findView(R.id.webview_back_btn);

        if (NotchScreenUtil.hasNotch(this)) {
            adaptNotchLayout(backButtonLayout);
        }

        // The static flags are reset before the listeners are attached and the load begins,
        // because onPageFinished reads isTimerStart.
        resetState();
        setWebListeners();//应用 注册回调监听
    }

    public void pickFile() {
        // The result comes back to onActivityResult under REQUEST_PICK_FILE, which answers the web
        // view's pending upload.
        Intent chooserIntent = BBFileUtil.choosePicture();
        startActivityForResult(chooserIntent, REQUEST_PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for any other request code are left to the base class.
        if (requestCode == REQUEST_PICK_FILE) {
            Uri[] results = null;
            try {

                // On success the picked URIs go to upload; on cancel or any other result code,
                // cancelUpload answers the page instead.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        // When the intent carries both clip items and a data string, the single
                        // data URI replaces the clip list; for example, two clip items plus a data
                        // string yield one URI.
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                    // With RESULT_OK but a null intent, results stays null and upload receives
                    // null.
                    webView.upload(results);
                } else {
                    webView.cancelUpload();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // webView is already null once onDestroy has run.
                if (webView == null) {
                    return;
                }
                webView.cancelUpload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the error overlay retries the load; tapping the back area closes the ad with the
        // fade transition.
        if (v == errorLayout) {
            retryLoad();
        } else if (v == backButtonLayout) {
            closeAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The share, close and load-script registrations each check their field first, so a
        // repeated call adds no second subscriber.
        registerShareAction();
        isCreated = true;
        subscribeCloseEvent();
        subscribeLoadJs();
        registerAccountListener();
    }

    @Override
    public void onDestroy() {
        // The view is detached from its container before it is destroyed. Nulling webView makes
        // the later bus and account handlers that check it skip their work.
        if (webContainer != null && webView != null) {
            webContainer.removeAllViews();
            webView.destroy();
            webView = null;
            webContainer = null;
        }

        unregisterShareAction();
        unsubscribeClose();
        unsubscribeLoad();
        isCreated = false;

        // Removing the listener stops the shared AccountCallback from calling back into this
        // finished activity.
        if (accountListener != null) {
            AccountCallback.INSTANCE.removeAccountListener(accountListener);
            accountListener = null;
        }

        super.onDestroy();

    }

    /**
     * 创建{@link IBaseWebView}，并添加到页面容器中。
     */
    private void createWebView() {
        webContainer = (FrameLayout) findView(R.id.media_ad_fl_webbview);
        webView = WebViewManager.get().createBaseWebView(this, new WebJsOperation(this));
        //设置webview布局全屏
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the web view fill its container.
        webView.getWebView().setLayoutParams(params);
        webContainer.addView(webView.getWebView());

    }

    /**
     * 设置{@link IBaseWebView}回调监听
     */
    private void setWebListeners() {
        // The error overlay starts hidden; onReceivedError shows it again.
        errorLayout.setVisibility(View.GONE);

        //设置 ChromeClient回调监听
        webView.setBBWebChromeClient(new IWebViewChromClient() {
            @Override
            public void onProgressChanged(IBaseWebView view, int newProgress) {
                //加载进度改变
                progress.setProgress(newProgress);
                // The bar is hidden once loading reaches 100, and nothing in this callback makes
                // it visible again.
                if (newProgress >= 100) {
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(IBaseWebView view, String title) {
                // 得到Web网页标题
                webTitle = title;
            }

            @Override
            public void openFileChooser() {
                pickFile();
            }

        });
        //设置 WebViewClient回调监听
        webView.setBBWebViewClient(new IWebViewClient() {
            @Override
            public void onPageStarted(IBaseWebView view, String url,
                                      Bitmap favicon) {
            }

            // This can fire more than once, for example after a retry; the flag in startStayTimer
            // limits the show report and the timer to the first finish.
            @Override
            public void onPageFinished(IBaseWebView view, String url) {
                //加载完成
                startStayTimer();
            }

            @Override
            public void onReceivedError(IBaseWebView view, int errorCode,
                                        String description, String failingUrl) {
                //出错
                //视图加载失败时 加载空白页面 避免报错页面点击空白处 或者一些小区域误触 小电台提示链接不存在
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    // Only these three network errors replace the page with a blank one. Every
                    // other error code leaves the page as it is.
                    view.loadUrl("about:blank");
                }

                // The overlay is shown for every error code, not only the three above.
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(IBaseWebView view, String url) {
                //打开url
                if (url.startsWith("http") || url.startsWith("https")) {
                    // Any URL starting with "http" stays in the web view, which covers https as
                    // well; a URI such as "tel:123" takes the intent branch instead.
                    return false;
                } else {
                    // 如果不是http开头。就看看有没有程序能处理
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared and BROWSABLE added, only activities
                        // that declare the BROWSABLE category for this URI can receive it.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // true is returned even when no handler was found, so the web view never loads a
                // non-http URL itself.
                return true;
            }

            @Override
            public void onReceivedSslError(IBaseWebView view) {
                // 收到Https错误
            }
        });

        //设置下载监听
        webView.setBBDownloadLintener(new IWebViewDownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is handed to an outside viewer and the ad is closed right after. If
                // no activity handles the URI, the exception from startActivity is caught and the
                // ad still closes.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The ad is closed whether or not a viewer was found.
                closeAd();
            }
        });
        // Loading starts only after all three listeners are set, so the first callbacks reach
        // them.
        loadAdUrl();
    }

    /**
     * Places "2", "24" and "28" go to AiolosAnalytics with fixed event ids; other places map
     * through the switch to a Umeng event, and "16" takes its id from position. For example,
     * adPlace "10" sends a Umeng event with the flag set to true, while adPlace "5" matches no
     * case, leaves event empty and sends nothing. Nothing is sent while closing or without an ad
     * id.
     */
    private void reportAdShow() {
        if (isClosing) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        if (TextUtils.equals(adPlace, "2")) {
            AiolosAnalytics.get().recordEvent(
                    "5397d41e-1b1d-4737-96bd-9e0512a8dbf8", "展示", adId);
        } else if (TextUtils.equals(adPlace, "24")) {
            AiolosAnalytics.get()
                    .recordEvent("bccced08-250d-4233-a56c-023ea9e63e6c", "展示", adId);
        } else if (TextUtils.equals(adPlace, "28")) {
            AiolosAnalytics.get().recordEvent("Y982F29C8_E1E6_ABB4_FA1F_9C524878E429", "展示", adId);
        } else {
            String event = "";
            boolean isMiaoFast = false;
            switch (adPlace) {
                case "16":
                    event = getPositionCode();
                    break;
                case "17":
                    event = "D50AE11F34A56F11A2DA2222343BC43B";
                    break;
                case "1":
                    event = "70279A0D61A05BD0EB40755A8ECC042B";
                    break;
                case "10":
                    event = "DDB4E473686255608FABE04D02E18F74";
                    isMiaoFast = true;
                    break;
                case "3":
                    event = "1080D3BCC7E20FBA60825F23E77C6101";
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(event)) {
                return;
            }
            UmengAnalytics.get().sendEventWithMap(event, "展示", adId, isMiaoFast);
        }
    }

    /**
     * Uses the same place-to-event mapping as reportAdShow but with the stay label. StayTimerTask
     * calls it from the timer thread.
     */
    private void reportAdStay() {
        if (isClosing) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        if (TextUtils.equals(adPlace, "2")) {
            AiolosAnalytics.get().recordEvent(
                    "5397d41e-1b1d-4737-96bd-9e0512a8dbf8", "停留超过5秒", adId);
        } else if (TextUtils.equals(adPlace, "24")) {
            AiolosAnalytics.get()
                    .recordEvent("bccced08-250d-4233-a56c-023ea9e63e6c", "停留超过5秒", adId);
        } else if (TextUtils.equals(adPlace, "28")) {
            AiolosAnalytics.get().recordEvent("Y982F29C8_E1E6_ABB4_FA1F_9C524878E429", "停留超过5秒", adId);
        } else {
            String event = "";
            boolean isMiaoFast = false;
            switch (adPlace) {
                case "16":
                    event = getPositionCode();
                    break;
                case "17":
                    event = "D50AE11F34A56F11A2DA2222343BC43B";
                    break;
                case "1":
                    event = "70279A0D61A05BD0EB40755A8ECC042B";
                    break;
                case "10":
                    event = "DDB4E473686255608FABE04D02E18F74";
                    isMiaoFast = true;
                    break;
                case "3":
                    event = "1080D3BCC7E20FBA60825F23E77C6101";
                    break;
                default:
                    break;

            }
            if (TextUtils.isEmpty(event)) {
                return;
            }
            UmengAnalytics.get().sendEventWithMap(event, "停留超过5秒", adId, isMiaoFast);
        }

    }

    private void unregisterShareAction() {
        // Only unregisters when registerShareAction has created the observable.
        if (shareObservable != null) {
            RxBus.get().unregister("SHARE_ACTION", shareObservable);
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        // The timer is cancelled here. Because isTimerStart stays true and a cancelled Timer
        // cannot be rescheduled, a page paused before the fifth tick sends no stay event.
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void setAutoLayout() {
        // The layout is scaled against a 1920 by 1080 design size in portrait.
        AutoLayout.setUISizeAndScreenOrientation(1920, 1080, AutoLayout.ScreenOrientation.PORTRAIT);
    }

    @Override
    public void setScreenRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Script bridge passed to the web view when it is created. Install-state updates and go-back
     * are no-ops, and the title is read from webTitle.
     */
    private class WebJsOperation extends BaseJsOperation {

        public WebJsOperation(Context context) {
            super(context);
        }

        @Override
        public void updateInstallState(String packageName, String state) {

        }

        @Override
        public String getWebTitle() {
            return webTitle ;
        }

        @Override
        public void goBackImpl() {
        }
    }

    private void registerShareAction() {

        // The early return keeps each instance to one bus registration.
        if (shareObservable != null) {
            return;
        }
        shareObservable = RxBus.get().register("SHARE_ACTION", String.class);
        shareObservable.subscribe(new Action1<String>() {
            @Override
            public void call(String actionJson) {

                final ShareActionBean shareBean = new Gson().fromJson(actionJson, ShareActionBean.class);
                // Only shares that started from the page's script are answered; the rest are
                // ignored.
                if (shareBean.isShareFromJs()) {

                    // The script call is posted to the UI thread and is skipped if onDestroy has
                    // already cleared webView.
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView == null) {
                                return;
                            }

                            try {
                                // Platform and action are placed in single-quoted script
                                // arguments; for example, platform "a" and action "b" give
                                // javascript:webShareInfo('a','b'). Any exception from loadUrl is
                                // swallowed.
                                webView.loadUrl("javascript:webShareInfo('" + shareBean.getPlatform() + "','" + shareBean.getAction() + "')");
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
        });
    }

    private void resetState() {
        isTimerStart = false;
        isClosing = false;
    }

    /**
     * The timer is cancelled and isClosing set before finish, so neither report runs during the
     * close. The fade animations replace the default transition.
     */
    private void closeAd() {
        if (timer != null) {
            timer.cancel();
        }
        isClosing = true;
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void loadAdUrl() {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 打开竖屏网页
     */
    public static void openPortrait(Activity activity, String place,
                                    String url, String adId, String position,
                                    boolean isShowShare) {
        // Portrait variants open WebAdActivity and landscape ones open WebAdLandscapeActivity, all
        // through launchWebWithImage.
        launchWeb(true, activity, place, url, adId, position, isShowShare);
    }

    /**
     * 打开竖屏网页
     */
    public static void openPortraitWithImage(Activity activity, String place,
                                             String url, String imageUrl, String adId,
                                             String position, boolean isShowShare) {
        launchWebWithImage(true, activity, place, url, imageUrl, adId, position, isShowShare);
    }

    /**
     * 打开横屏网页
     */
    public static void openLandscape(Activity activity, String place,
                                     String url, String adId, String position,
                                     boolean isShowShare) {
        launchWeb(false, activity, place, url, adId, position, isShowShare);
    }

    /**
     * 打开横屏网页
     */
    public static void openLandscapeWithImage(Activity activity, String place,
                                              String url, String imageUrl, String adId, String position,
                                              boolean isShowShare) {
        launchWebWithImage(false, activity, place, url, imageUrl, adId, position, isShowShare);
    }

    /**
     * 跳转webView
     */
    private static void launchWeb(boolean isPortrait, Activity activity, String place,
                                  String url, String adId, String position,
                                  boolean isShowShare) {
        // The empty image URL passed here is left out of the extras by launchWebWithImage.
        launchWebWithImage(isPortrait, activity, place, url, "", adId, position, isShowShare);
    }


    private static void launchWebWithImage(boolean isPortrait, Activity activity, String place,
                                           String url, String imageUrl, String adId, String position,
                                           boolean isShowShare) {
        Intent intent;
        if (isPortrait) {
            intent = new Intent(activity, WebAdActivity.class);
        } else {
            intent = new Intent(activity, WebAdLandscapeActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowShare", isShowShare);
        // adPlace is always stored, even when null; the other strings are stored only when
        // non-empty, so the receiver reads null for any that were skipped.
        bundle.putString("adPlace", place);
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }

        if (!TextUtils.isEmpty(adId)) {
            bundle.putString("adId", adId);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.putString("imageUrl", imageUrl);
        }
        if (!TextUtils.isEmpty(position)) {
            bundle.putString("position", position);
        }
        intent.putExtras(bundle);
        // The activity argument only serves as the intent's context; the launch itself goes
        // through UIUtil.
        UIUtil.startActivityForResult(intent);
    }

    /**
     * Position "1" and "2" map to fixed codes. Anything else, including an empty value, gives "",
     * which makes both reporters skip place "16".
     */
    private String getPositionCode() {
        if (TextUtils.isEmpty(position)) {
            return "";
        }
        String result = "";
        if ("1".equals(position)) {
            result = "F3CAB82FDF30AA4B0E6D61BC6C51B120";
        } else if ("2".equals(position)) {
            result = "E3AD2F4985FF242604FC2289FEE6112B";
        }
        return result;
    }

    private void subscribeCloseEvent() {
        if (closeSubscription == null) {
            // Any Boolean posted under this tag, true or false, finishes the page.
            Observable observable = RxBus.get().autoUnRegister("CLOSE_WEBVIEW", Boolean.class);
            closeSubscription = observable.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    finish();
                }
            });
        }
    }

    private void unsubscribeClose() {
        if (closeSubscription != null) {
            // Clearing the field lets subscribeCloseEvent subscribe again.
            closeSubscription.unsubscribe();
            closeSubscription = null;
        }
    }

    private void subscribeLoadJs() {
        if (loadSubscription == null) {
            // Each string posted under this tag is loaded as a URL, so a "javascript:" string runs
            // inside the page. Strings that arrive after destroy are ignored.
            Observable observable = RxBus.get().autoUnRegister("WEBVIEW_LOAD_JS", String.class);
            loadSubscription = observable.subscribe(new Action1<String>() {
                @Override
                public void call(String o) {
                    if (webView != null) {
                        webView.loadUrl(o);
                    }
                }
            });
        }

    }

    private void unsubscribeLoad() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }



    private void retryLoad() {
        // Without a network the toast shows and the overlay stays visible.
        if (!NetUtil.isNetActive()) {
            ToastUtil.toastShort("请检查网络再重试!");
            return;
        }
        errorLayout.setVisibility(View.GONE);
        // The stored url is loaded again. isTimerStart remains set, so this finish sends no new
        // show report.
        loadAdUrl();
    }

    /**
     * 开始页面停留统计
     */
    private void startStayTimer() {
        // Because onPageFinished may fire many times, this flag keeps each page to one show report
        // and one timer.
        if (isTimerStart) {
            return;
        }
        //网页广告页面展示上报
        reportAdShow();
        isTimerStart = true;
        timer = new Timer();
        // The task runs every 1000 ms after an initial delay of 1000 ms, so the fifth tick, the
        // one that reports the stay, comes about five seconds after the page first finishes
        // loading.
        timer.schedule(new StayTimerTask(), 1000, 1000);
    }

    /**
     * 注册账号登录监听
     */
    private void registerAccountListener() {
        //登录成功后，优先加载缓存的URL，没有则刷新页面
        SpUtil.remove("LOGIN_GOTOURL");
        // The cached login URL was removed just above, before this listener is created, so after a
        // login only a URL stored while this page is open is used.
        accountListener = new IAccountListener() {
            @Override
            public void loginStateChange(boolean isSuccess, boolean isLoginOrLogOut) {
                // Acts only when both flags are true. It then loads the cached URL once and
                // removes it, or reloads the current page when none is cached.
                if (isLoginOrLogOut && isSuccess) {
                    String gotoUrl = SpUtil.getString("LOGIN_GOTOURL", "");
                    if (TextUtils.isEmpty(gotoUrl)) {
                        webView.reload();
                    } else {
                        if (webView != null) {
                            webView.loadUrl(gotoUrl);
                            SpUtil.remove("LOGIN_GOTOURL");
                        }
                    }
                }
            }
        };
        AccountCallback.INSTANCE.addAccountListener(accountListener);
    }

    /**
     * 根据刘海屏的区域调整刘海适配区域
     *
     * @param relativeLayout 指定需要适配刘海区域的相对布局容器
     */
    public void adaptNotchLayout(RelativeLayout relativeLayout) {
        if (relativeLayout == null) {
            return;
        }
        // Only the fourth value is set, to the notch size from NotchScreenUtil, to adjust the
        // container for the notch; all other values are zero.
        LayoutUtil.adapterView4RL(relativeLayout, 0, 0, 0, NotchScreenUtil.getNotchUnitSize(this), 0, 0);
    }


    /**
     * Runs on the Timer's own thread, so reportAdStay runs off the UI thread.
     */
    private class StayTimerTask extends TimerTask {
        @Override
        public void run() {
            count++;
            // Ticks 1 to 4 only count. Tick 5, about five seconds in, sends the stay report, then
            // cancels and clears the timer so that onPause and closeAd find nothing left to
            // cancel.
            if (count >= 5) {
                BBLogUtil.e("web发送umeng");
                reportAdStay();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }

        }
    }

}
