/*
 * Runs the launch screen and gates startup on the privacy consent stored for the current app
 * version. When the saved agreed version matches the running version code, it plays a
 * fade-and-scale intro, initialises the SDKs on a worker thread and, once the animation ends, goes
 * to the main screen. Otherwise it shows a full-screen consent dialog; refusing it opens a second
 * dialog that either exits or accepts. Accepting saves the version code, runs the same SDK
 * initialisation with a callback, and only then navigates, so the consent record always comes
 * before SDK start-up.
 */
package com.dalvilia.cktree.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.app.runtime.AppRuntimeState
import com.dalvilia.cktree.base.BaseActivity
import com.dalvilia.cktree.databinding.ActivitySplashBinding
import com.dalvilia.cktree.ui.common.activity.startWebViewMainActivity
import com.dalvilia.cktree.utils.TextViewUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.umeng.commonsdk.UMConfigure

/**
 * The splash screen is a normal activity with its own layout, so the lint warning about custom
 * splash screens is suppressed.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {
    /**
     * Set in createContentView; it is lateinit, so any use before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivitySplashBinding
    private var mCurrentMaxOAID = 0
    private val mMaxOAID = 3
    companion object {
        /**
         * Preference key holding the version code the user last agreed at. Because it is compared
         * with the running version code, an update (for example from 12 to 13) makes the consent
         * dialog appear again.
         */
        const val AGREED_VERSION_KEY = "version"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun start() {

    }

    override fun initView() {
    }

    override fun initData() {
        AppRuntimeState.markAlive()
        setActivityTitle("启动页")
        // Stored in whole seconds, for example 12_345 ms becomes 12.
        Appinfo.getInstance().timestamp = System.currentTimeMillis() / 1000
        // The default 0 means a first launch never matches a positive version code, so the dialog
        // branch is taken.
        val agreedVersion = SPUtils[AGREED_VERSION_KEY, 0] as Int
        if (agreedVersion == Utils.getVersionCode()) {
            initAnim()
            // No callback is passed, so navigation here is driven only by the animation end, not
            // by SDK initialisation finishing.
            init()
        } else {
            showDialog()
        }
    }



    override fun createContentView(): View {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Starts SDK initialisation on a new thread so the UI thread is not blocked. The optional
     * callback is posted back to the UI thread whether initSDK returns or throws, so a failed
     * initialisation still lets the caller hide its loading view and continue.
     */
    private fun init(done: (() -> Unit)? = null) {
        // Marks consent as granted before the SDKs start, since this path is reached only after
        // agreement.
        SPUtils.put("agree_permission", true)
        Thread {
            try {
                BaseApplication.getInstance().initSDK() // 初始化第三方sdk
            } catch (e: Throwable) {
                done?.let {
                    runOnUiThread {
                        done()
                    }
                }
                return@Thread
            }
            done?.let {
                runOnUiThread {
                    done()
                }
                return@Thread
            }
        }.start()
    }


    /**
     * Starts the visitor login, then waits 300 ms on the image view's handler before opening the
     * main screen and closing this one, so the splash cannot be returned to with Back.
     */
    private fun gotoMain() {
        VisitorLoginManager.getInstance().visitorLogin(this)
        binding.ivimg.postDelayed({
            MainActivity.start(this)
            finish()
        }, 300)
    }


    /**
     * Fades the content in from transparent while growing it from 80% to full size, all three over
     * the same 2200 ms, and navigates when the set ends.
     */
    private fun initAnim() {
        val alpha = ObjectAnimator.ofFloat(binding.llView, "alpha", 0f, 1f)
        alpha.duration = 2200

        val scaleX = ObjectAnimator.ofFloat(binding.llView, "scaleX", 0.8f, 1f)
        scaleX.duration = 2200
        val scaleY = ObjectAnimator.ofFloat(binding.llView, "scaleY", 0.8f, 1f)
        scaleY.duration = 2200

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alpha, scaleX, scaleY)
        animatorSet.start()
        // Attached after start(), which still works because the end callback arrives
        // asynchronously about 2200 ms later; the empty start callback is the only one it can
        // miss.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                gotoMain()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * First consent dialog. It cannot be cancelled, so the user has to press one of the two
     * buttons.
     */
    private fun showDialog() {
        CustomDialog.show(
            object : OnBindView<CustomDialog>(R.layout.dialog_agrement) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.run {
                        this.findViewById<View>(R.id.btnNo).setOnClickListener {
                            dialog?.dismiss()
                            // Reports the refusal to the analytics SDK and records it locally. The
                            // agreed version is not written, so the dialog returns on the next
                            // launch.
                            UMConfigure.submitPolicyGrantResult(this@SplashActivity, false)
                            SPUtils.put("agree_permission", false)
                            showTryDialog()
                            GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        }
                        this.findViewById<View>(R.id.btnYes).setOnClickListener {
                            // 点击后需要初始化sdk
                            dialog?.dismiss()
                            // Saved before init starts, so a later launch takes the direct path
                            // even if this session is interrupted during initialisation.
                            SPUtils.put(AGREED_VERSION_KEY, Utils.getVersionCode())
                            showLoading("正在初始化...")
                            // The loading view is hidden and navigation happens only after the
                            // worker thread calls back, whether it succeeded or failed.
                            init {
                                hideLoading()
                                gotoMain()
                            }
                            // Runs on the UI thread right after the worker thread is started,
                            // without waiting for init. It prefers the device id held by a valid
                            // UserBizInfo and otherwise derives one from the device.
                            BaseApplication.setDeviceId(if (UserBizInfo.instance().isValid()) {
                                UserBizInfo.instance().deviceId
                            } else {
                                Utils.getDeviceId(this@SplashActivity)
                            })
                            GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        }

                        // Makes the matching phrase inside the dialog's content text clickable and
                        // colours it blue; tapping it opens the privacy policy page in the in-app
                        // web view.
                        val m_content_tv = v.findViewById<TextView>(R.id.m_content_tv)
                        TextViewUtils.setClickableText(
                            m_content_tv,
                            m_content_tv.text.toString(),
                            "隐私政策",
                            "#246BFD"
                        ) {
                            this@SplashActivity.startWebViewMainActivity(
                                "隐私政策",
                                "https://policy.example/newapp/default/#/pages/privacy/sj/privacy?app=创客树&abb=Sample&c=SampleCorp&type=sj&appid=YOUR_APP_ID")

                        }

                        val m_xieyi_tv = v.findViewById<TextView>(R.id.m_xieyi_tv)
                        // Registers two clickable phrases in one text view, each opening its own
                        // document, so both agreements can be read before deciding.
                        TextViewUtils.setDynamicClickableText(
                            m_xieyi_tv,
                            m_xieyi_tv.text.toString(),
                            listOf(
                                TextViewUtils.ClickableText("《用户协议》", onClick = {
                                    this@SplashActivity.startWebViewMainActivity(
                                        "用户协议",
                                        "https://policy.example/newapp/default/#/userAgreement/sj?app=创客树&abb=Sample&c=SampleCorp&type=sj&appid=YOUR_APP_ID")

                                }),
                                TextViewUtils.ClickableText("《隐私政策》", onClick = {
                                    this@SplashActivity.startWebViewMainActivity(
                                        "隐私政策",
                                        "https://policy.example/newapp/default/#/pages/privacy/sj/privacy?app=创客树&abb=Sample&c=SampleCorp&type=sj&appid=YOUR_APP_ID")

                                })
                            )
                        )
                    }
                }
            }
        )
            .setMaskColor(
                ContextCompat.getColor(
                    this,
                    R.color.dialog_color
                )
            )
            .setFullScreen(true)
            .setCancelable(false)
    }


    /**
     * Second and final prompt, shown only after a refusal, with a 60%-opaque black mask (alpha
     * 0x99 of 0xFF).
     */
    private fun showTryDialog() {
        CustomDialog.show(
            object : OnBindView<CustomDialog>(R.layout.dialog_agrement_second) {
                override fun onBind(dialog: CustomDialog?, v: View?) {

                    v?.run {

                        val m_content_tv = v.findViewById<TextView>(R.id.content)
                        TextViewUtils.setDynamicClickableText(
                            m_content_tv,
                            m_content_tv.text.toString(),
                            listOf(
                                TextViewUtils.ClickableText("《用户协议》", onClick = {
                                    this@SplashActivity.startWebViewMainActivity(
                                        "用户协议",
                                        "https://policy.example/newapp/default/#/userAgreement/sj?app=创客树&abb=Sample&c=SampleCorp&type=sj&appid=YOUR_APP_ID")

                                }),
                                TextViewUtils.ClickableText("《隐私政策》", onClick = {
                                    this@SplashActivity.startWebViewMainActivity(
                                        "隐私政策",
                                        "https://policy.example/newapp/default/#/pages/privacy/sj/privacy?app=创客树&abb=Sample&c=SampleCorp&type=sj&appid=YOUR_APP_ID")

                                })
                            )
                        )

                        // Declining again closes the splash activity, so the app exits without
                        // initialising any SDKs.
                        this.findViewById<View>(R.id.btnNo).setOnClickListener {
                            finish()
                            dialog?.dismiss()
                            GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        }
                        // Follows the same accept path as the first dialog: it saves the version,
                        // shows loading, initialises and then navigates.
                        this.findViewById<View>(R.id.btnYes).setOnClickListener {
                            // 点击后需要初始化sdk
                            dialog?.dismiss()
                                // 点击同意后 设置版本
                                SPUtils.put(AGREED_VERSION_KEY, Utils.getVersionCode())
                            showLoading("\u59dd\uff45\u6e6a\u9352\u6fc6\ue750\u9356?..")
                            init {
                                hideLoading()
                                gotoMain()
                            }
                            GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        }
                    }
                }
            }
        )
            .setMaskColor(Color.parseColor("#99000000"))
            .setFullScreen(true)
            .setCancelable(false)
    }

}
