/*
 * Base fragment that holds back its first data load until its view exists and it is visible, and
 * sends network calls, loading dialogs and toasts through shared helpers. setUserVisibleHint,
 * onResume/onPause and onHiddenChanged each write isFragmentVisible, and all but onPause then call
 * tryLoadData. tryLoadData runs lazyLoad once and afterwards runs reloadData only after
 * onFilterChanged flags it. onDestroyView resets the flags, so a recreated view loads again. While
 * the view exists and useEventBus is true, the fragment is registered on RxBus and EventBus and
 * reacts to connectivity events.
 */
package com.dalvilia.cktree.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import cn.gravity.android.aop.FragmentTrackHelper
import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.hwangjr.rxbus.RxBus
import com.dalvilia.cktree.event.NetworkChangeEvent
import com.dalvilia.cktree.ext.showMsgToast
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.http.RequestHolder
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.Preference
import com.dalvilia.cktree.utils.TaskManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), IView {
    /**
     * Whichever lifecycle callback ran last decides this value; onPause clears it but does not
     * trigger a load.
     */
    private var isFragmentVisible: Boolean = false
    private var isViewCreated: Boolean = false
    private var hasLoadedData: Boolean = false
    private var needReload: Boolean = false

    /**
     * Delegated to Preference under key has_network with default true; isNetworkAvailable reads it
     * and updateHasNetwork writes it.
     */
    private var hasNetwork: Boolean by Preference("has_network", true)
    private val requestHolder = RequestHolder()

    abstract fun initView(view: View)

    abstract fun lazyLoad()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentVisible = isVisibleToUser
        tryLoadData()
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        isFragmentVisible = true
        tryLoadData()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        isFragmentVisible = false
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(useEventBus()){
            RxBus.get().register(this)
            EventBus.getDefault().register(this)
        }
        initView(view)
        // Set after initView, so the tryLoadData below is the first call that can get past its
        // guard; earlier setUserVisibleHint calls return early.
        isViewCreated = true
        tryLoadData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, which runs again for a recreated view.
        if(useEventBus()){
            RxBus.get().unregister(this)
            EventBus.getDefault().unregister(this)
        }
        isViewCreated = false
        hasLoadedData = false
        needReload = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isFragmentVisible = !hidden
        tryLoadData()
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * Example: a filter change while the fragment is hidden sets needReload, and the next
     * onHiddenChanged(false) calls reloadData. Before the first load it does nothing at all.
     */
    fun onFilterChanged() {
        if (hasLoadedData) {
            needReload = true
            tryLoadData()
        }
    }

    // Loads once when the view exists and is visible; afterwards reloads only when flagged.
    private fun tryLoadData() {
        if (!isViewCreated || !isFragmentVisible) return

        if (!hasLoadedData) {
            hasLoadedData = true
            lazyLoad()
        } else if (needReload) {
            needReload = false
            reloadData()
        }
    }

    /**
     * The default is empty, so a flagged reload is used up without effect unless a subclass
     * overrides this.
     */
    protected open fun reloadData() {}

    override fun onDestroy() {
        super.onDestroy()
        requestHolder.clear()
        TaskManager.cancelCurrentTask()
    }

    /**
     * The loading dialog is shown only when showLoadingTip is set, but it is hidden on both
     * outcomes. When showErrorMsg is true, a null errorMsg is toasted as an empty string. The
     * caller's listener may be null and runs after the dialog and the toast.
     */
    fun http(apiPort:String,cmdId:String,map:Map<String,Any>?, showErrorMsg:Boolean = true, showLoadingTip:Boolean = false, listener: HttpCallBackListener?){
            if(showLoadingTip){
            showLoading("请稍后...")
         }
         HttpManager.http(apiPort,cmdId,map,requestHolder,object:HttpCallBackListener{
             override fun onSuccess(data: String?) {
                 hideLoading()
                 listener?.onSuccess(data)
             }

             override fun onFailed(errorCode: String?, errorMsg: String?) {
                 hideLoading()
                 if(showErrorMsg){
                     showError(errorMsg?:"")
                 }
                 listener?.onFailed(errorCode,errorMsg)
             }

         })
    }

    /**
     * 发起网络请求, 成功结果以字符串交给 [callback]
     */
    fun http(apiPort: String, cmdId: String, map: Map<String, Any>?, showErrorMsg: Boolean = true, isShowLoading: Boolean = false, callback: (String) -> Unit) {
        // A null success body reaches callback as an empty string, and failures still get the
        // hideLoading call and error toast from the overload above.
        http(apiPort, cmdId, map, showErrorMsg, isShowLoading, HttpCallBackListener { callback(it.orEmpty()) })
    }

    /**
     * Delivered on the main thread, and only while registered, between onViewCreated and
     * onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        if (event.isConnected) {
            doReConnected()
        }
    }

    /**
     * Calls lazyLoad directly and skips the view, visibility and hasLoadedData checks in
     * tryLoadData, so it can run while the fragment is hidden.
     */
    open fun doReConnected(){
        lazyLoad()
    }

    protected fun isNetworkAvailable(): Boolean {
        return hasNetwork
    }

    protected fun updateHasNetwork(hasNetwork:Boolean){
        this.hasNetwork = hasNetwork
    }

    /**
     * Like doReConnected, this retries through lazyLoad without tryLoadData's guards, then reports
     * the click for tracking.
     */
    open val mRetryClickListener : View.OnClickListener = View.OnClickListener { view ->
        lazyLoad()
        GravityEngineAutoTrackHelper.trackViewOnClick(view)
    }

    override fun showLoading(tip: String) {
        DialogUtil.showLoading(tip)
    }

    override fun hideLoading() {
        DialogUtil.hideLoading()
    }

    override fun showError(errorMsg: String) {
        showMsgToast(errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showMsgToast(msg)
    }

    override fun showMsg(msg: String) {
        showMsgToast(msg)
    }

    /**
     * Read in both onViewCreated and onDestroyView, so an override must return the same value both
     * times or registration and unregistration fall out of step.
     */
    open fun useEventBus() = true

}
