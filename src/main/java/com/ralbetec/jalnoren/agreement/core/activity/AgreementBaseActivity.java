/*
 * Shared base for agreement screens. start hands the page settings to the new activity through a
 * static id-keyed map; onCreate looks them up, sets orientation, inflates the subclass layout and
 * calls initView. Subclasses supply getLayoutId and initView and may then use pageTitle and
 * loadAgreement, which both read pageBean. An entry stays in the map until the activity finishes,
 * so a page recreated after rotation finds it again.
 */
package com.ralbetec.jalnoren.agreement.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.agreement.core.bean.AgreementPageBean;
import com.ralbetec.jalnoren.agreement.core.common.AgreementController;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 协议页的公共部分: 页面参数的传递, 屏幕方向, 协议内容的加载
 */
public abstract class AgreementBaseActivity extends Activity {
    private static final String EXTRA_PAGE = "agreement_page";
    /**
     * Holds the bean object itself by id instead of putting it in the Intent; entries leave only
     * in onDestroy when finishing.
     */
    private static final Map<Integer, AgreementPageBean> PAGES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected AgreementPageBean pageBean;
    private int pageId;

    static void start(Activity activity, AgreementPageBean pageBean, Class<? extends Activity> page) {
        // Ids start at 1, so the default 0 read in onCreate never matches an entry. A negative
        // request code starts the page without expecting a result.
        int id = NEXT_ID.incrementAndGet();
        PAGES.put(id, pageBean);
        Intent intent = new Intent(activity, page).putExtra(EXTRA_PAGE, id);
        if (pageBean.getRequestCode() >= 0) {
            activity.startActivityForResult(intent, pageBean.getRequestCode());
        } else {
            activity.startActivity(intent);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = getIntent().getIntExtra(EXTRA_PAGE, 0);
        pageBean = PAGES.get(pageId);
        // A missing entry, for example after a process restart emptied the static map, closes the
        // page at once.
        if (pageBean == null) {
            finish();
            return;
        }
        setRequestedOrientation(pageBean.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped on configuration changes so the recreated activity can look the bean up again.
        if (isFinishing()) {
            PAGES.remove(pageId);
        }
    }

    /**
     * 标题: 页面参数中的标题, 否则按协议类型
     */
    protected String pageTitle() {
        if (!TextUtils.isEmpty(pageBean.getTitle())) {
            return pageBean.getTitle();
        }
        switch (pageBean.getAgreementType()) {
            case 1:
                return getString(R.string.agreement_privacy_title);
            case 2:
                return getString(R.string.agreement_user_title);
            default:
                return pageBean.getAppName();
        }
    }

    /**
     * 加载协议: 本地页面, 页面内容, 或网址
     */
    protected void loadAgreement(WebView webView) {
        webView.getSettings().setUseWideViewPort(pageBean.getUseWideViewPort());
        webView.getSettings().setLoadWithOverviewMode(pageBean.getUseWideViewPort());
        if (pageBean.getJumpLinkBySystemBrowser()) {
            // Every link the page tries to follow goes to AgreementController.openUrl, and
            // returning true stops the WebView from navigating itself.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    AgreementController.INSTANCE.openUrl(AgreementBaseActivity.this, request.getUrl().toString(), -1);
                    return true;
                }
            });
        } else {
            webView.setWebViewClient(new WebViewClient());
        }
        // Priority is the local file path, then the h5Url value loaded as inline HTML with no base
        // URL, then the remote URL; with none set the WebView stays empty.
        if (!TextUtils.isEmpty(pageBean.getPath())) {
            webView.loadUrl(Uri.fromFile(new File(pageBean.getPath())).toString());
        } else if (!TextUtils.isEmpty(pageBean.getH5Url())) {
            webView.loadDataWithBaseURL(null, pageBean.getH5Url(), "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(pageBean.getUrl())) {
            webView.loadUrl(pageBean.getUrl());
        }
    }
}
