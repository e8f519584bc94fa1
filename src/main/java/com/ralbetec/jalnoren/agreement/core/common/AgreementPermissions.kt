/*
 * Computes which of the app's manifest permissions still need asking for at runtime.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import com.ralbetec.jalnoren.base.BBHelper

/**
 * 可申请的权限: 清单中声明、属于危险权限且尚未授予的权限
 */
object AgreementPermissions {

    fun permissions(): Array<String>? {
        val context = BBHelper.getAppContext()
        val pm = context.packageManager
        // A failed lookup, or a manifest that requests nothing, gives null rather than an empty
        // array.
        val requested = try {
            pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        } catch (e: Exception) {
            null
        } ?: return null
        // Kept when the protection level, with flag bits masked off, is dangerous and the
        // permission is not granted; unknown names count as not dangerous, and with all granted
        // the array is empty.
        return requested.filter { name ->
            val dangerous = try {
                (pm.getPermissionInfo(name, 0).protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) ==
                        PermissionInfo.PROTECTION_DANGEROUS
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            dangerous && context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }
}
