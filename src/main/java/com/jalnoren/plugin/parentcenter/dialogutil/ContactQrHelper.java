/*
 * Shows contact QR codes, each with a caption, in an ImageView. fetchContacts loads the contact
 * list from ContactApi once into a static cache and then calls the given listener. The load
 * methods look up a contact by its ident in that cache and show its remote image and name. When
 * nothing matches, they show a bundled image and a fixed caption instead. If the load methods are
 * called from fetchContacts' listener, the cache has been filled before the lookup, so remote
 * images can be used.
 */
package com.jalnoren.plugin.parentcenter.dialogutil;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.api.ContactApi;
import com.jalnoren.plugin.parentcenter.bean.ContactBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.UrlUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 联系人和二维码获取和加载逻辑
 *
 */
public class ContactQrHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ident values compared with ContactBean.getIdent() to pick which contact a load method shows.
     */
    private static final String IDENT_OFFICIAL = "wechat_official";
    private static final String IDENT_GROUP = "wechat_group";
    private static final String IDENT_QQ = "qq";
    private static final String IDENT_ENTERPRISE = "wechat_ep";
    /**
     * Static cache of the server list: null until the first successful fetch and never reassigned
     * to null afterwards, so it lives for the whole process.
     */
    private static List<ContactBean> mContactBeans;

    /**
     * 获取交流群二维码
     */
    public static ContactBean loadGroupContact(ImageView imageView, TextView tvQrDesc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageView, tvQrDesc}, null, changeQuickRedirect, true, "for(ImageView,TextView)", new Class[]{ImageView.class, TextView.class}, ContactBean.class);
        if (result.isSupported) {
            return (ContactBean) result.result;
        }
        // When ApkUtil.isTalk2kiki() is true the qq ident is looked up instead of the group ident.
        ContactBean contact = findContactByIdent(ApkUtil.isTalk2kiki() ? IDENT_QQ : IDENT_GROUP);
        // No fetched list or no matching ident: show the bundled QR image and a fixed caption, and
        // return null.
        if (contact == null) {
            imageView.setImageResource(R.mipmap.iv_qr_wchat_parent);
            // The caption view is optional and null-checked; the image view is used without a
            // check and must not be null.
            if (tvQrDesc != null) {
                tvQrDesc.setText("用户交流群");
            }
        } else {
            // The contact's image value is appended directly to the resource base URL from UrlUtil
            // to form the download address.
            String image = UrlUtil.getUrl4ResourceUrl() + contact.getImage();
            // The bundled image serves as both placeholder and error image, so a failed download
            // looks the same as having no contact.
            ImageLoaderManager.getInstance().loadImage(imageView, image,new ImageLoadConfig.Builder()
                    .setAsBitmap(true)//是否作为Bitmap加载
                    .setPlaceHolderResId(Integer.valueOf(R.mipmap.iv_qr_wchat_parent))
                    .setErrorResId(Integer.valueOf(R.mipmap.iv_qr_wchat_parent))
                    .build());
            if (tvQrDesc != null) {
                tvQrDesc.setText(contact.getName());
            }
        }
        // Callers get the matched contact, or null when the fallback image and caption were shown.
        return contact;
    }

    /**
     * 获取有礼的公众号
     */
    public static ContactBean loadOfficialContact(ImageView imageView, TextView tvQrDesc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageView, tvQrDesc}, null, changeQuickRedirect, true, "if(ImageView,TextView)", new Class[]{ImageView.class, TextView.class}, ContactBean.class);
        if (result.isSupported) {
            return (ContactBean) result.result;
        }
        // Same flow as loadGroupContact, but always keyed by the official-account ident and with
        // its own bundled image and caption.
        ContactBean contact = findContactByIdent(IDENT_OFFICIAL);
        if (contact == null) {
            imageView.setImageResource(R.mipmap.iv_qr_wechat);
            if (tvQrDesc != null) {
                tvQrDesc.setText("关注公众号有礼");
            }
        } else {
            String image = UrlUtil.getUrl4ResourceUrl() + contact.getImage();
            ImageLoaderManager.getInstance().loadImage(imageView, image,new ImageLoadConfig.Builder()
                    .setAsBitmap(true)//是否作为Bitmap加载
                    .setPlaceHolderResId(Integer.valueOf(R.mipmap.iv_qr_wechat))
                    .setErrorResId(Integer.valueOf(R.mipmap.iv_qr_wechat))
                    .build());
            if (tvQrDesc != null) {
                tvQrDesc.setText(contact.getName());
            }
        }
        return contact;
    }

    /**
     * Makes sure the contact cache is filled and then calls onClickListener.onClick with a null
     * View, so listeners must not use the view argument.
     */
    public static void fetchContacts(final View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, null, changeQuickRedirect, true, "do(View$OnClickListener)", new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Already cached: call back synchronously without sending a request.
        if (mContactBeans != null) {
            onClickListener.onClick(null);
            return;
        }
        // The request runs on the IO scheduler and results arrive on the main thread, so the cache
        // is written and the listener called there. Until the first success arrives, each call
        // starts its own request.
        ContactApi.get().getContactList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BBResponseObserver<BaseRespBean<List<ContactBean>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(BaseRespBean<List<ContactBean>> baseRespBean) {
                        if (PatchProxy.proxy(new Object[]{baseRespBean}, this, changeQuickRedirect, false, "do(BaseRespBean)", new Class[]{BaseRespBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onSuccess(baseRespBean);
                        // Only a successful response with non-null data fills the cache and calls
                        // the listener; any other outcome leaves the cache null, skips the
                        // listener, and the next call requests again.
                        if (baseRespBean.isSuccess() && baseRespBean.getData() != null) {
                            mContactBeans = baseRespBean.getData();
                            onClickListener.onClick(null);
                        }
                    }
                });
    }

    public static ContactBean loadEnterpriseContact(ImageView imageView, TextView tvQrDesc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageView, tvQrDesc}, null, changeQuickRedirect, true, "do(ImageView,TextView)", new Class[]{ImageView.class, TextView.class}, ContactBean.class);
        if (result.isSupported) {
            return (ContactBean) result.result;
        }
        // Same flow as the other load methods, keyed by the enterprise ident, with its own bundled
        // image and caption.
        ContactBean contact = findContactByIdent(IDENT_ENTERPRISE);
        if (contact == null) {
            imageView.setImageResource(R.mipmap.iv_qr_wechat_enterprise);
            if (tvQrDesc != null) {
                tvQrDesc.setText("微信客服");
            }
        } else {
            String image = UrlUtil.getUrl4ResourceUrl() + contact.getImage();
            ImageLoaderManager.getInstance().loadImage(imageView, image,new ImageLoadConfig.Builder()
                    .setAsBitmap(true)//是否作为Bitmap加载
                    .setPlaceHolderResId( Integer.valueOf(R.mipmap.iv_qr_wechat_enterprise))
                    .setErrorResId(Integer.valueOf(R.mipmap.iv_qr_wechat_enterprise))
                    .build());
            if (tvQrDesc != null) {
                tvQrDesc.setText(contact.getName());
            }
        }
        return contact;
    }

    /**
     * Returns the first cached contact, or null when the list has not been fetched or is empty.
     */
    @Deprecated
    private static ContactBean getFirstContact() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], ContactBean.class);
        if (result.isSupported) {
            return (ContactBean) result.result;
        } else if (mContactBeans == null || mContactBeans.size() < 1) {
            return null;
        } else {
            return mContactBeans.get(0);
        }
    }

    /**
     * Returns the second cached contact, or null when fewer than two were fetched.
     */
    @Deprecated
    private static ContactBean getSecondContact() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0], ContactBean.class);
        if (result.isSupported) {
            return (ContactBean) result.result;
        } else if (mContactBeans == null || mContactBeans.size() < 2) {
            return null;
        } else {
            return mContactBeans.get(1);
        }
    }

    /**
     * Returns the third cached contact, or null when fewer than three were fetched.
     */
    private static ContactBean getThirdContact() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "for()", new Class[0], ContactBean.class);
        if (result.isSupported) {
            return (ContactBean) result.result;
        } else if (mContactBeans == null || mContactBeans.size() < 3) {
            return null;
        } else {
            return mContactBeans.get(2);
        }
    }

    private static ContactBean findContactByIdent(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "do(String)", new Class[]{String.class}, ContactBean.class);
        if (result.isSupported) {
            return (ContactBean) result.result;
        }
        // Linear scan returning the first contact whose ident equals str, compared null-safely by
        // TextUtils.equals; null when nothing was fetched, the list is empty, or no ident matches.
        if (mContactBeans != null && !mContactBeans.isEmpty()) {
            for (ContactBean next : mContactBeans) {
                if (TextUtils.equals(next.getIdent(), str)) {
                    return next;
                }
            }
        }
        return null;
    }
}
