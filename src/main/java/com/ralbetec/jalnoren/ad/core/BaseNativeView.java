/*
 * Renders one native ad's content into a layout that a subclass supplies, either as a ready
 * ViewGroup from getLayout or as a layout resource to inflate. showNative clears the container,
 * attaches the root view as INVISIBLE, gives subclasses the onRootViewCreate hook, then calls
 * setViews. setViews binds the icon, up to three images, title, description, source and button,
 * hiding each one that has no content, and only then makes the root visible. Images go first
 * through an optional ImageViewLoader and fall back to Glide. The rootView field is the shared
 * state between these steps and destroyNative, which empties it.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeView {

    /**
     * Set by getRootView or getRootViewWithoutAttach; it is null until one of them runs, and
     * setViews dereferences it.
     */
    protected ViewGroup rootView;

    public abstract ImageView getIconView();

    public abstract ImageView getDislikeView();

    public abstract TextView getDescView();

    public abstract int getLayoutRes();

    public abstract List<ImageView> getImageViewList();

    public abstract TextView getTitleView();

    public abstract Button getCreativeButton();

    public abstract ImageView getLogoView();

    public abstract ViewGroup getVideoLayout();

    /**
     * view销毁
     */
    public void destroyNative() {
        // Before any root has been built this is a no-op; afterwards it removes only the children,
        // and the root stays in its container.
        if (rootView != null) {
            rootView.removeAllViews();
        }
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * 根视图创建后回调，子类可覆写
     */
    public void onRootViewCreate(ViewGroup rootView) {
        //do nothing
    }

    /**
     * 得到Layout
     * 子类实现 返回自定义的rootView 而不是inflate getLayoutRes()
     */
    public ViewGroup getLayout() {
        // Returning null makes getRootView and getRootViewWithoutAttach inflate getLayoutRes
        // instead.
        return null;
    }

    public FrameLayout getIconArea() {
        return null;
    }

    public FrameLayout getContentArea() {
        return null;
    }

    public View getHuaweiMediaView() {
        return null;
    }

    public TextView getSourceView() {
        return null;
    }

    /**
     * Requires rootView to be built already and adNativeBean.getContent() to be non-null, since
     * both are dereferenced without checks.
     */
    public void setViews(Context context, AdNativeBean adNativeBean) {

        ImageView iconView = getIconView();
        TextView descView = getDescView();
        TextView titleView = getTitleView();
        Button creativeButton = getCreativeButton();
        ImageView dislikeView = getDislikeView();
        ViewGroup videoLayout = getVideoLayout();

        ImageView adMark = getLogoView();
        TextView adSource = getSourceView();
        // A value of 0 means Glide loads the images with no placeholder.
        int defaultImageRes = getImagePlaceHolderRes();
        List<ImageView> imageViewList = getImageViewList();

        String adId = adNativeBean.getAdId();
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();

        String title = adNativeContentBean.getTitle();
        String iconUrl = adNativeContentBean.getIcon();
        String creativeText = adNativeContentBean.getBtnText();
        List<String> imageUrlList = adNativeContentBean.getImgList();
        String desc = adNativeContentBean.getDescription();
        String source = adNativeContentBean.getSource();

        /************* 图标处理 **************/

        if (iconView != null) {
            // Stays true whenever a URL exists; a Glide failure hides the icon later, from the
            // listener, not through this flag.
            boolean isIConLoadSuccess = true;
            if (!TextUtils.isEmpty(iconUrl)) {
                    Glide.with(context)
                            .asBitmap()
                            .load(iconUrl)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    iconView.setVisibility(View.GONE);
                                    // Returning false lets Glide go on with its default handling
                                    // of the target, so the listener only adjusts visibility.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    if (resource != null) {
                                        iconView.setVisibility(View.VISIBLE);
                                    } else {
                                        iconView.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            })
                            .into(iconView);
            } else {
                isIConLoadSuccess = false;
            }
            if (!isIConLoadSuccess) {
                iconView.setVisibility(View.GONE);
            }
        }

        /************* 图片组 **************/

        ImageView imageView1 = null;
        ImageView imageView2 = null;
        ImageView imageView3 = null;


        // getImageView hides every slot it returns, so any slot that gets no URL below stays GONE.
        if (imageViewList != null && !imageViewList.isEmpty()) {
            imageView1 = getImageView(imageViewList, 0);
            imageView2 = getImageView(imageViewList, 1);
            imageView3 = getImageView(imageViewList, 2);
        }

        // Always exactly three entries, with null where no view exists, so index i lines up with
        // imageUrlList index i; setImageView ignores a null view.
        List<ImageView> sortImageViewList = new ArrayList<>();
        sortImageViewList.add(imageView1);
        sortImageViewList.add(imageView2);
        sortImageViewList.add(imageView3);

        if (imageUrlList != null && !imageUrlList.isEmpty()) {
            // Example: with two URLs and three views, slots 0 and 1 are loaded and slot 2 stays
            // GONE; with five URLs only the first three are used, and a null entry leaves its slot
            // hidden.
            for (int i = 0; i < 3; i++) {
                if (imageUrlList.size() > i && imageUrlList.get(i) != null) {
                    setImageViewWithLoader(sortImageViewList.get(i), imageUrlList.get(i), defaultImageRes);
                }
            }
        }

        /************* title **************/
        if (titleView != null) {
            // Title, description, source and button all follow the same rule: non-empty text is
            // shown, while null or empty text hides the view.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        /************* desc **************/
        if (descView != null) {
            if (!TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            } else {
                descView.setVisibility(View.GONE);
            }
        }


        /************* adSource **************/


        if (adSource != null) {
            if (!TextUtils.isEmpty(source)) {
                adSource.setVisibility(View.VISIBLE);
                adSource.setText(source);
            } else {
                adSource.setVisibility(View.GONE);
            }
        }

        /************* button **************/
        if (creativeButton != null) {
            if (!TextUtils.isEmpty(creativeText)) {
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(creativeText);
            } else {
                creativeButton.setVisibility(View.GONE);
            }
        }

        // The root was left INVISIBLE when it was attached; it is shown only after the bindings,
        // though image loads may still be running.
        rootView.setVisibility(View.VISIBLE);

    }


    /**
     * A subclass loader is tried first: a false result falls back to Glide, and a true result only
     * makes the view visible. Without a loader, Glide is used directly.
     */
    private void setImageViewWithLoader(final ImageView imageView, final String url, final int placeHolderRes) {
        ImageViewLoader loader = getImageViewLoader();
        if (loader != null) {
            loader.load(imageView, url, new ImageViewLoaderResult() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (!isSuccess) {
                        setImageView(imageView, url, placeHolderRes);
                    } else if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            setImageView(imageView, url, placeHolderRes);
        }
    }

    /**
     * Returns the view at index, or null when the list is too short or the slot is null, and as a
     * side effect hides the returned view.
     */
    private ImageView getImageView(List<ImageView> imageViewList, int index) {
        if (imageViewList != null && imageViewList.size() > index && imageViewList.get(index) != null) {
            ImageView imageView = imageViewList.get(index);
            imageView.setVisibility(View.GONE);
            return imageView;
        }
        return null;
    }

    /**
     * Override to supply a drawable resource id; 0 disables the placeholder in setImageView.
     */
    public int getImagePlaceHolderRes() {
        return 0;
    }

    private void setImageView(ImageView imageView, final String url, final int placeHolderRes) {
        if (imageView != null) {
            if (placeHolderRes != 0) {
                RequestOptions options = new RequestOptions().placeholder(placeHolderRes);
                Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).into(imageView);
            }
            // Made visible right away, before Glide has finished loading.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 固定高，按图片比例计算宽
     */
    @Deprecated
    void fixIcon(ImageView iconView, Bitmap bitmap) {
        if (iconView != null && bitmap != null) {
            try {
                // Example: view height 100 and bitmap 300x150 give scale 2.0 and width 200; before
                // layout, getHeight is 0, so the width becomes 0.
                int height = iconView.getHeight();
                double scale = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                int width = (int) (height * scale);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.width = width;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implementations report the outcome through the result, and false makes
     * setImageViewWithLoader load the URL with Glide.
     */
    interface ImageViewLoader {
        void load(ImageView imageView, String url, ImageViewLoaderResult result);
    }

    interface ImageViewLoaderResult {
        void onResult(boolean isSuccess);
    }

    /**
     * Null means Glide alone loads the images.
     */
    public ImageViewLoader getImageViewLoader() {
        return null;
    }

    /**
     * Builds the root without adding it to any container and leaves it INVISIBLE; unlike
     * getRootView, it neither clears a container nor detaches the view from an existing parent.
     * getLayout is called twice, and the second result is the one kept.
     */
    public void getRootViewWithoutAttach(Context context) {
        if (getLayout() != null) {
            rootView = getLayout();
        } else {
            //noinspection ConstantConditions
            rootView = (ViewGroup) View.inflate(context, getLayoutRes(), null);
        }
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回对于click的处理
     */
    public List<View> getClickListView() {
        return null;
    }

    public List<View> getCloseViewList() {
        return null;
    }

    /**
     * 广告预览
     */
    public void showNative(AdParam.Native adParam, AdNativeBean adNativeBean, ViewGroup adContainer, IBaseNativeViewListener listener) {

        // adContainer must be non-null because its context is read before any check; with a null
        // bean nothing is rendered.
        Context context = adContainer.getContext();
        if (adNativeBean != null && context != null) {

            // The root has to exist before onRootViewCreate and setViews, which both work on
            // rootView.
            getRootView(context, adContainer);

            onRootViewCreate(rootView);

            setViews(context, adNativeBean);
        }
    }

    public ViewGroup getAdContainer() {
        return null;
    }

    private void getRootView(Context context, ViewGroup adContainer) {
        // Clears earlier content so the container holds only this ad's root.
        adContainer.removeAllViews();

        if (getLayout() != null) {
            rootView = getLayout();
            // A view that still has a parent cannot be added to another ViewGroup (addView
            // throws), so a reused custom layout is detached first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            //noinspection ConstantConditions
            rootView = (ViewGroup) View.inflate(context, getLayoutRes(), null);
        }
        adContainer.addView(rootView);
        // Kept invisible until setViews has bound the content.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Default no-op; the splash subclass overrides pause and resume to drive its countdown.
     */
    public void pause() {
    }

    public void resume() {
    }
}
