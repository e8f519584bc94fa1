/*
 * Keeps the VIP goods list in a key-value store as JSON, refreshing it from a network service and
 * clearing it when no user is logged in. updateVipGoodsList chooses between a network load and a
 * clear, and folds the load's success or failure into a single Boolean callback. The RxJava
 * observer saves the fetched list before it calls back. Every save, including a clear, triggers
 * AccountCallback.onChangeInAppOrder, and getVipGoodsList reads the cached JSON and parses it with
 * a captured generic type.
 */
package com.ralbetec.jalnoren.account.jalnoren.repository

import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ralbetec.jalnoren.account.jalnoren.data.JalnorenUserData
import com.ralbetec.jalnoren.account.jalnoren.repository.request.PurchasingService
import com.ralbetec.jalnoren.account.base.AccountCallback
import com.ralbetec.jalnoren.account.base.bean.InAppOrderBean
import com.ralbetec.jalnoren.account.core.utils.SpUtil
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

object PurchasingRepository {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 更新商品列表
     *
     * @param funUpdateEd 更新完成回调
     */
    fun updateVipGoodsList(funUpdateEd: ((Boolean) -> Unit)? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(funUpdateEd), this, changeQuickRedirect, false, "updateVipGoodsList(Function1)", arrayOf<Class<*>>(
                Function1::class.java
            ), Void.TYPE).isSupported) {
            return
        }
        if (JalnorenUserData.isLogin()) {
            loadVipGoodsList(vipGoodsSuccess(funUpdateEd),vipGoodsFail(funUpdateEd))
        } else {
            // A logged-out user gets the cache cleared and still receives true, as nothing failed.
            saveVipGoodsList(null)
            funUpdateEd?.invoke(true)
        }
    }

    /**
     * 加载商品列表
     * @param funSuccess 成功后真正执行的
     * @param funFail 失败后真正执行的
     */
    fun loadVipGoodsList(funSuccess: ((List<InAppOrderBean>?) -> Unit)? = null, funFail: (() -> Unit)? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(funSuccess, funFail), this, changeQuickRedirect, false, "loadVipGoodsList(Function1,Function0)", arrayOf<Class<*>>(
                Function1::class.java, Function0::class.java
            ), Void.TYPE).isSupported) {
            return
        }
        val service = PurchasingService.Build.getService()
        // The request runs on the io scheduler and delivers results on the Android main thread, so
        // the save and both callbacks run there.
        service.vipGoodsList
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(vipGoodsObserver(funSuccess,funFail))
    }

    /**
     * 保存商品列表
     */
    fun saveVipGoodsList(list: List<InAppOrderBean?>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, "saveVipGoodsList(List)", arrayOf<Class<*>>(
                MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null list and an empty list both store an empty string, which getVipGoodsList reads
        // back as null.
        if (list == null || list.size == 0) {
            SpUtil.getInstance().putString("VIP_GOODS_LIST","", true)
        } else {
            SpUtil.getInstance().putString("VIP_GOODS_LIST",JsonUtil.toJson(list), true)
        }
        // Fires after every save, whether the list was cleared or stored.
        AccountCallback.onChangeInAppOrder()
    }

    /**
     * 获取商品列表
     */
    @Suppress("UNCHECKED_CAST")
    fun getVipGoodsList(): MutableList<InAppOrderBean?>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "getVipGoodsList()", arrayOfNulls<Class<*>>(0), MutableList::class.java)
        if (result.isSupported) {
            return result.result as MutableList<InAppOrderBean?>?
        }
        var json = SpUtil.getInstance().getString("VIP_GOODS_LIST", "", true)
        if (json.isNullOrEmpty()) {
            return null
        }
        val isLogin = JalnorenUserData.isLogin()
        // Data cached for a user who has since logged out is cleared here, which also fires the
        // change callback, before null is returned.
        if (!isLogin) {
            saveVipGoodsList(null)
            return null
        }
        return JsonUtil.fromJson(json, vipGoodsListType())
    }

}

/**
 * The anonymous TypeToken subclass keeps the generic type at runtime, so the parser receives
 * MutableList<InAppOrderBean?> despite erasure.
 */
private fun vipGoodsListType(): Type? {
    return object : TypeToken<MutableList<InAppOrderBean?>?>() {}.type
}

private fun vipGoodsObserver(funSuccess: ((List<InAppOrderBean>?) -> Unit)?, funFail: (() -> Unit)?): Observer<List<InAppOrderBean>> {
    return object : Observer<List<InAppOrderBean>> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: List<InAppOrderBean>) {
            // Saving before funSuccess means the callback and any change listener find the new
            // list already stored.
            PurchasingRepository.saveVipGoodsList(t)
            funSuccess?.invoke(t)
        }

        /**
         * A failed request leaves the stored list unchanged and only calls funFail, if one was
         * given.
         */
        override fun onError(e: Throwable) {
            if (funFail == null) {
                return
            }
            funFail()
        }

        override fun onComplete() {}
    }
}

/**
 * Maps a failed load to false for updateVipGoodsList's callback.
 */
private fun vipGoodsFail(funUpdateEd: ((Boolean) -> Unit)?): () -> Unit {
    return {
        funUpdateEd?.invoke(false)
    }
}

/**
 * Maps a successful load to true and ignores the list, which the observer has already saved.
 */
private fun vipGoodsSuccess(funUpdateEd: ((Boolean) -> Unit)?): (List<InAppOrderBean>?) -> Unit {
    return {
        funUpdateEd?.invoke(true)
    }
}
