/*
 * Wraps XXPermissions requests so each one goes through the app's PermissionInterceptor and
 * PermissionDescription and reduces the outcome to two callbacks. All three entry points build the
 * same chain (context, permissions, interceptor, description, request) and differ only in which
 * permissions they ask for. A request counts as granted only when the denied list is empty.
 * onDenied is optional; when it is null, a denial triggers nothing.
 */
package com.dalvilia.cktree.utils

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.dalvilia.cktree.utils.permission.permission.PermissionDescription
import com.dalvilia.cktree.utils.permission.permission.PermissionInterceptor

object PermissionHelper {
    /**
     * 申请所有文件访问权限，并使用自定义弹窗提示
     */
    fun reqManageExternalStoragePermission(
        context: Context,
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null
    ) {
        // Asks only for all-files access; a fresh interceptor and description are created for each
        // request rather than shared.
        XXPermissions.with(context)
            .permission(PermissionLists.getManageExternalStoragePermission())
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
                    if (deniedList.isNotEmpty()) {
                        onDenied?.invoke()
                    } else {
                        onGranted()
                    }
                }
            })
    }

    /**
     * 申请单个权限，并使用自定义弹窗提示
     */
    fun requestPermissionsWithDescriptions(context: Context, permissions: IPermission, onGranted: () -> Unit, onDenied: (() -> Unit)? = null) {
        // Single-permission overload; apart from permission instead of permissions, the chain
        // matches the list version below.
        XXPermissions.with(context)
            .permission(permissions)
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
                    if (deniedList.isNotEmpty()) {
                        onDenied?.invoke()
                    } else {
                        onGranted()
                    }
                }
            })
    }

    /**
     * 申请多个权限，并使用自定义弹窗提示
     */
    fun requestPermissionsWithDescriptions(context: Context, permissions: List<IPermission>, onGranted: () -> Unit, onDenied: (() -> Unit)? = null) {
        XXPermissions.with(context)
            .permissions(permissions)
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
                    // Even one denied entry routes to onDenied, e.g. camera granted but storage
                    // denied calls onDenied and never onGranted.
                    if (deniedList.isNotEmpty()) {
                        onDenied?.invoke()
                    } else {
                        onGranted()
                    }
                }
            })
    }
}
