package com.dalvilia.cktree.utils.permission.permission

import com.hjq.permissions.OnPermissionDescription

/**
 * The app's permission description hook; keeps the library's default handling.
 */
class PermissionDescription : OnPermissionDescription
