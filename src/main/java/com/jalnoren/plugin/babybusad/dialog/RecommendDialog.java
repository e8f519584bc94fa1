/*
 * Shows one recommendation ad taken from an ADMediaBean. onCreate sets the layout and then calls
 * initView, which logs a show event, sets up the window, sizes the views by imageType through
 * updateImageLayout, and wires the image and close listeners. A tap on the image goes to
 * handleAdClick, which drops ads with no action, offline taps and repeat taps, then logs the tap,
 * stores a per-ad flag and opens a mini program or web view. The close button logs, dismisses and
 * sends "close" to the game callback.
 */
package com.jalnoren.plugin.babybusad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.managers.BBImageLoader;
import com.jalnoren.plugin.babybusad.R;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.baseservice.template.BaseDialog;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.superdo.magina.autolayout.AutoLayout;

import jonathanfinerty.once.Once;

/**
 * @Desc: 推荐弹窗
 */
public class RecommendDialog extends BaseDialog {
    /**
     * Multiplied by the phone height to get the dialog width for imageType "1".
     */
    private static final float SCALE_RATIO = 0.7F;
    private ImageView imageView;
    private ImageView closeButton;
    private Context context;
    private View maskView;
    private View rootView;
    private View bottomView;
    private ADMediaBean adBean;
    /**
     * Becomes true only after handleAdClick passes all of its checks; callers read it through
     * isActionTriggered.
     */
    private boolean actionTriggered = false;

    private static final String EVENT_SHOW = "R48567813_B0AB_2816_F252_180657F20263";
    private static final String EVENT_CLOSE = "J3A664209_C7B7_423F_3D11_F3D15153BE75";
    private static final String CALLBACK_KEY = "AD_RECOMMEND_DIALOG_CALLBACK";

    public RecommendDialog(Context context, ADMediaBean adBean) {
        super(context);
        this.context = context;
        this.adBean = adBean;
    }

    public boolean isActionTriggered() {
        return actionTriggered;
    }

    public void initView() {
        AiolosAnalysisManager.getInstance().recordEvent(EVENT_SHOW,adBean.getOid() );
        // Reset on every initView call so each creation of the dialog starts untriggered.
        actionTriggered = false;
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        imageView = (ImageView) findViewById(R.id.iv_img);
        maskView = findViewById(R.id.maskView);
        bottomView = findViewById(R.id.view_bottom);
        rootView = findViewById(R.id.root);
        closeButton = (ImageView) findViewById(R.id.iv_close);


        getWindow().getDecorView().setClickable(false);
        // For imageType "1" the width is 0.7 times the phone height; for example, a height of 1080
        // gives a width of 756. The default image is shown until loading replaces it.
        if (TextUtils.equals(adBean.imageType, "1")) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            getWindow().getAttributes().width = (int) (App.getPhoneConf().getHeight() * SCALE_RATIO);
            imageView.setImageResource(R.mipmap.iv_speial_default);
        } else {
            // Every other imageType zeroes the root margins in place on its existing layout
            // params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
        }

        closeButton.setVisibility(View.VISIBLE);

        // Runs after the views are found, because it resizes and hides them.
        updateImageLayout();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAdClick(adBean  );
            }
        });



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiolosAnalysisManager.getInstance().recordEvent(EVENT_CLOSE,adBean.getOid(),"关闭");
                dismiss();
                GameCallbackManager.gameCallback(CALLBACK_KEY, "close");
            }
        });
        // The ad label is shown only when the bean's show mark requires it.
        if (BusinessAdUtil.isHaveToShowMark(adBean.getShowMark())) {
            TextView tvAdStr = (TextView) findViewById(R.id.tv_ad_str);
            tvAdStr.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_recommend);
        // initView runs after setContentView, because its findViewById calls need the inflated
        // layout.
        initView();
    }

    private void updateImageLayout() {
        // Image types other than "1" get a fixed 962x862 design-unit size; a unit size of 0.5
        // gives 481x431 px. These types also hide the mask and bottom views.
        if (!TextUtils.equals("1", adBean.imageType)) {
            int width = (int) (AutoLayout.getUnitSize() * 962);
            int height = (int) (AutoLayout.getUnitSize() * 862);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            maskView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            // imageType "1" keeps its layout and only switches to the green close icon.
            closeButton.setImageResource(R.mipmap.ad_icon_close_green);
        }
        // Type "2" loads without an error image; every other type falls back to the default
        // drawable if loading fails.
        if (TextUtils.equals("2", adBean.imageType)) {
            BBImageLoader.loadImage(imageView, adBean.getLocalImagePath(), new ImageLoadConfig.Builder().setCropType(1).build(), null);
        } else {
            BBImageLoader.loadImage(imageView, adBean.getLocalImagePath(), new ImageLoadConfig.Builder().setCropType(1).setErrorResId(R.mipmap.iv_speial_default).build(), null);
        }
    }

    private void handleAdClick(ADMediaBean adMediaBean) {
        // An empty or no-action open type ignores the tap, and actionTriggered stays false.
        if (TextUtils.isEmpty(adMediaBean.getOpenType()) || BusinessAdUtil.isNoAction(adMediaBean.getOpenType())) {
            return;
        }
        // The offline check returns before the repeat-tap mark is set, so a retry after
        // reconnecting is not blocked.
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastLong("网络异常，请检查您的网络设置~");
            return;
        }
        // ignore repeated clicks within 500 ms
        boolean isDoubleClick = Once.beenDone(500L, RecommendDialog.class.getCanonicalName());
        if (isDoubleClick) {
            return;
        }
        // Clearing before marking leaves only this tap's record, so the next 500 ms window is
        // measured from it.
        Once.clearDone(RecommendDialog.class.getCanonicalName());
        Once.markDone(RecommendDialog.class.getCanonicalName());
        actionTriggered = true;
        // The tap is logged under the same event as closing, and the "弹窗" label tells the two
        // apart.
        AiolosAnalysisManager.getInstance().recordEvent(EVENT_CLOSE,adBean.getOid(),"弹窗");
        // Stores a per-ad flag under the key "pc_rec_" plus the ad's ident.
        SpUtil.getInstance().set("pc_rec_" + adMediaBean.getIdent(), true);


        if (BusinessAdUtil.isOpenMiniProgram(adMediaBean.getOpenType())) {
            BusinessAdUtil.openMiniProgram(adMediaBean.getMiniProgramPath());
            dismiss();
        } else if (BusinessAdUtil.isOpenUrlAction(adMediaBean.getOpenType())) {
            // For a URL action with an empty URL the dialog stays open, even though
            // actionTriggered is already true.
            if (!TextUtils.isEmpty(adMediaBean.getOpenUrl())) {
                // The landscape argument is true only when webIsLandscape equals "1".
                BBAdSystemPao.openAdWebView("32", adMediaBean.getOpenUrl(),
                        adMediaBean.getVertiserId(), "", adMediaBean.getIsSystemBrowser(),
                        TextUtils.equals(adMediaBean.getWebIsLandscape(), "1"), false);
                dismiss();
            }
        }
    }
}
