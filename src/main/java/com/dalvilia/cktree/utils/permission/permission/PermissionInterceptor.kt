package com.dalvilia.cktree.utils.permission.permission

import com.hjq.permissions.OnPermissionInterceptor

/**
 * The app's permission request interceptor; keeps the library's default handling.
 */
class PermissionInterceptor : OnPermissionInterceptor
