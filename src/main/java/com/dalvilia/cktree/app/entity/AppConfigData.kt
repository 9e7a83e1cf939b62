package com.dalvilia.cktree.app.entity

import androidx.annotation.Keep

/**
 * 类描述：App 模块对象实体类
 *
 */
@Keep
data class AppConfigData(val vipquityPicUrl: String? = "",val webControl:String? = "",val webSettingsType:String="",
                         val restartApp: String? = null,val isShowPayTip:String? = null,  //弹框支付提示
                         val bindVisitorByFunc: String? = null,
                         val bindVisitorByPay: String? = null,
                         val allowScreenCaptureImageResult: String? = null,
                         val AllowSmartCutoutImagePreparer: String? = null,
                         val nativeChangeImage: String? = null)
                         {

    /**
     * 配置对应的字段：allowScreenCaptureImageResult
     * 值：'1'：允许屏幕保存图片
     * 值：'0'：不允许屏幕保存图片
     */
    val isImageResultScreenCaptureAllowed: Boolean get() = allowScreenCaptureImageResult == "1"


    /**
     * 配置对应的字段：AllowSmartCutoutImagePreparer
     * 值：'1'：允许智能抠图小工具显示
     * 值：'0'：不允许智能抠图小工具显示
     */
    val isSmartCutoutImagePreparationAllowed: Boolean get() = AllowSmartCutoutImagePreparer == "1"

    /**
     * 配置对应的字段：nativeChangeImage
     * 值：'1'：打开本地换底
     * 值：'0'：关闭本地换底
     * 未配置时：打开本地换底
     */
    val isNativeChangeImageEnabled: Boolean get() = nativeChangeImage != "0"
}
