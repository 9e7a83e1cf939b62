package com.dalvilia.cktree.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The app's tab strip navigator.
 */
class MyCommonNavigator(context: Context) : CommonNavigator(context)
