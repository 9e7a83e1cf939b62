/*
 * Builds the "Mine" tab: the user's name, avatar, copyable ID and membership line, a menu list,
 * and buttons for login, guest binding, the VIP center, usage history and a VIP refresh. showInfo
 * reads UserBizInfo and CommonSetting and writes them into the views. refreshVipMine fetches the
 * user's rights, stores the VIP end time and status in CommonSetting, posts a "vip" RefreshEvent
 * on the "refresh" tag and then runs its callback. onRefresh listens on that same tag, so a
 * finished refresh also reaches its "vip" branch and redraws the views again.
 */
package com.dalvilia.cktree.ui.mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.fenvero.common.MySdk
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentMineBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ext.copy
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.mine.activity.FeedBackTypeActivity
import com.dalvilia.cktree.ui.mine.activity.UseHistoryActivity
import com.dalvilia.cktree.ui.mine.activity.startComplaintActivity
import com.dalvilia.cktree.ui.mine.activity.startVipCenterActivity
import com.dalvilia.cktree.ui.mine.adapter.MineAdapter
import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.GravityEngineHelper
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.PayInfoManage
import com.dalvilia.cktree.utils.mingyangutils.VisitorBindingPolicy
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.TimeUtil

class MineFragment : BaseVBFragment<FragmentMineBinding>(FragmentMineBinding::inflate) {
    /**
     * Created on first access, which happens in initData when it is attached to the list.
     */
    private val mMineAdapter: MineAdapter by lazy { MineAdapter() }
    /**
     * SPUtils key read in onResume; a true value triggers one VIP refresh and is reset to false
     * first.
     */
    private val KEY_PAY_VIP_PENDING_REFRESH = "pay_vip_pending_refresh"

    companion object {
        fun getInstance() = MineFragment()
    }

    /**
     * 打开意见反馈前检查：会员状态为“1”或“0”时直接进入反馈界面，否则按 SPUtils(FeedBackTypeActivity) 的标记决定跳转投诉界面还是反馈界面。
     */
    private fun gotoFeedBackCheck() {
        // Status "0" or "1" goes straight to feedback and saves the flag as true. In this class
        // the flag is never set back to false, so from then on any status also leads to feedback
        // instead of the complaint screen.
        val status = CommonSetting.instance().getVipStatus()
        if (status == "0" || status == "1") {
            SPUtils.put("FeedBackTypeActivity", true)
            startActivity(Intent(requireActivity(), FeedBackTypeActivity::class.java))
            return
        }
        // A missing flag reads as false, which sends the user to the complaint screen.
        val isDemo = SPUtils.get("FeedBackTypeActivity", false) as Boolean
        if (!isDemo) {
            requireActivity().startComplaintActivity()
        } else {
            SPUtils.put("FeedBackTypeActivity", true)
            startActivity(Intent(requireActivity(), FeedBackTypeActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showInfo() {
        try {
            // Pushes the user id and sid into the SDK config and the analytics user before
            // drawing. Any exception is printed, so the views below are still updated.
            MySdk.getInstance().baseConfig.userid = UserBizInfo.instance().userid
            MySdk.getInstance().baseConfig.sid = UserBizInfo.sid
            GravityEngineHelper.setUser()

        }catch (e:Exception){e.printStackTrace()}
        if (UserBizInfo.instance().isValid()) {
            binding.btRefresh.visibility = View.VISIBLE
            binding.tvVipTime.visibility = View.VISIBLE

            // 游客态：展示“绑定账号”按钮
            binding.tvBind.visibility = if (UserBizInfo.instance().isGuest()) View.VISIBLE else View.GONE

            // Name fallback order: name (unless blank or the literal text "null"), then authName,
            // then telephone, else "未登录". For example, name "null" with an empty authName and a
            // non-empty telephone shows the telephone.
            var name: CharSequence? = "未登录"
            UserBizInfo.instance().let {
                it?.let {
                    if (!it.name.isNullOrBlank() && it.name != "null") {
                        name = it.name
                    } else if (!it.authName.isNullOrEmpty()) {
                        name = it.authName
                    } else if (!it.telephone.isNullOrEmpty()) {
                        name = it.telephone
                    }

                    binding.tvPhoneNum.text = name

                    val uid = UserBizInfo.instance().userid
                    // The label is hidden when userid is null or empty, but its text is set either
                    // way. A copy click copies the whole label, including the "ID:" prefix.
                    binding.tvCopy.visibility = if (uid.isNullOrEmpty()) View.GONE else View.VISIBLE
                    binding.tvCopy.text = "ID:${UserBizInfo.instance().userid}"

                    // The avatar loads only while the fragment is attached to an activity; a
                    // failed load shows the default head image.
                    if (!it.photo.isNullOrEmpty() && it.photo != "null") {
                        activity?.let { act ->
                            Glide.with(act).load(it.photo)
                                .error(R.mipmap.icon_mine_head_default)
                                .into(binding.ivImg)
                        }
                    } else {
                        binding.ivImg.setImageResource(R.mipmap.icon_mine_head_default)
                    }

                    //vip
                    var str = ""
                    // Only status "1" shows an end time. With an end time of 9 characters or
                    // fewer, the previous text is left unchanged.
                    if ((CommonSetting.instance().vipStatus
                            ?: "") == "1"
                    ) {
                        str = CommonSetting.instance().vipEndTime ?: ""
                        if (str.length > 9) {
                            // The first four characters are read as the year. If that year is more
                            // than 30 years ahead, the user is shown as a lifetime member: 40
                            // years ahead shows "终身会员", while 1 year ahead shows the first 10
                            // characters of the end time.
                            val year = str.substring(0, 4).toInt()
                            // The current year comes from formatting the epoch seconds with
                            // "yyyy"; the !! assumes the formatter returns non-null.
                            val currentY = (TimeUtil.convertDate(
                                (System.currentTimeMillis() / 1000).toString() + "",
                                "yyyy"
                            )!!).toInt()
                            if (year - currentY > 30) {
                                binding.tvVipTime.text = "终身会员"
                            } else {
                                str = str.substring(0, 10)
                                binding.tvVipTime.text = "会员到期时间:$str"
                            }

                        }
                    } else {
                        binding.tvVipTime.text = "开通会员尊享高级特权"
                    }
                }
            }

        } else {
            // Logged-out state: copy, VIP time, refresh and bind views are hidden and the name
            // becomes a login prompt.
            binding.tvCopy.visibility = View.GONE
            binding.tvVipTime.visibility = View.GONE
            binding.btRefresh.visibility = View.GONE
            binding.tvBind.visibility = View.GONE
            binding.tvPhoneNum.text = "请登录"
            binding.ivImg.setImageResource(R.mipmap.icon_mine_head_default)
        }
    }


    override fun initData() {
        binding.rvMineList.adapter = mMineAdapter
        binding.rvMineList.isNestedScrollingEnabled = false
        binding.rvMineList.layoutManager = LinearLayoutManager(activity)
        // Passes the adapter's current list back to setList, so the menu shows whatever entries
        // the adapter already holds.
        mMineAdapter.setList(mMineAdapter.list)
        PayInfoManage.instance(activity).update("", null)
    }

    override fun initListener() {
        // The avatar and name only open login when no valid user exists; for a logged-in user
        // these clicks do nothing.
        binding.ivImg.setOnClickListener {
            if (!UserBizInfo.instance().isValid()) {
                Utils.goLogin(requireActivity())
            }

        }
        binding.tvPhoneNum.setOnClickListener {
            if (!UserBizInfo.instance().isValid()) {
                Utils.goLogin(requireActivity())
            }

        }
        binding.tvBind.setOnClickListener {
            // 手动触发游客绑定
            VisitorLoginManager.getInstance()
                .bindVisitorLogin(requireActivity(), VisitorBindingPolicy.Scene.MANUAL)
        }
        binding.tvCopy.setOnClickListener {
            binding.tvCopy.text.toString().copy {
                loge("复制成功-----")
            }
        }
        binding.viewVipBg.setOnClickListener {
            requireContext().startVipCenterActivity()
        }

        binding.tvJf.setOnClickListener {
            if (UserBizInfo.instance().isValid()) {
                startActivity(Intent(requireActivity(), UseHistoryActivity::class.java))
            } else {
                Utils.goLogin(requireActivity())
            }

        }
        binding.tvWork.setOnClickListener {
            MainActivity.start(requireActivity(), 2)
        }

        //刷新会员
        binding.btRefresh.setOnClickListener {
            // Runs after the request succeeds or fails: it starts a 10000 ms countdown on the
            // button and redraws the views.
            refreshVipMine {
                binding.btRefresh.startCountdown(10000)
                showInfo()
            }
        }
        // Items flagged isLogin need a valid user. The "投诉举报" item is matched by name and routed
        // through gotoFeedBackCheck. Any other item opens its targetActivity, and a failed start
        // is only printed.
        mMineAdapter.setOnItemClickListener { _, _, position ->
            val item = mMineAdapter.getItem(position)
            //登录相关的先检测
            if (item.isLogin && !UserBizInfo.instance().isValid()) {
                Utils.goLogin(requireActivity())
            } else {
                if (item.name == "投诉举报") {
                    //投诉举报：先按会员状态检查跳转目标
                    gotoFeedBackCheck()
                } else {
                    try {
                        startActivity(Intent(requireActivity(), item.targetActivity))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    /**
     * The first visible load draws the user info from the stored state.
     */
    override fun lazyLoad() {
        showInfo()
    }

    private fun refreshVipMine(onDone: () -> Unit) {
        val params = HashMap<String, Any>()
        val loadingRetry = false
        // Empty params and no loading retry; the response string is parsed into UserRightsDataRsp.
        http(BizPath.RIGHTS.getPath(), "10006", params, loadingRetry, false, object : HttpCallBackListener {
            override fun onSuccess(rep: String?) {
                val info = GsonUtils.jsonToBean(rep, UserRightsDataRsp::class.java)
                info?.data?.let {
                    CommonSetting.instance().vipEndTime = it.vipendtime
                    // A null or blank vipstatus is stored as "-1", so showInfo's "1" check and
                    // gotoFeedBackCheck's "0"/"1" check both fail for it.
                    val vipStatus = it.vipstatus?.toString()?.takeIf { v -> v.isNotBlank() } ?: "-1"
                    CommonSetting.instance().vipStatus = vipStatus
                    // 会员状态为 1 时清零 charge_num
                    if (vipStatus == "1") {
                        // A member status resets the stored charge_num to 0.
                        val i = 0
                        SPUtils.put("charge_num", i)
                    }
                }
                // 通知刷新会员信息
                RxBus.get().post("refresh", RefreshEvent("vip"))
                onDone()
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                // Failure still runs the callback, so the button countdown and redraw happen
                // either way.
                onDone()
            }
        })
    }

    override fun initView(view: View) {
        // Ends the pull-to-refresh indicator after 500 ms.
        binding.srlRefresh.finishRefresh(500)
    }

    /**
     * Runs on the main thread; event types other than the three below are ignored.
     */
    @Subscribe(tags = [Tag("refresh")], thread = EventThread.MAIN_THREAD)
    fun onRefresh(refresh: RefreshEvent) {
       when(refresh.type){
           "userinfo"->{
               // With a valid user the VIP state is refreshed first; its own "vip" post then
               // causes the redraw. Without a valid user the logged-out view is drawn directly.
               if(UserBizInfo.instance().isValid()){
                   refreshVipMine {
                       Utils.goLoginNoReturn(this@MineFragment.activity)
                   }
               }else{
                   showInfo()
               }
           }
           "vip"->{
               Utils.goLoginNoReturn(this@MineFragment.activity)
               showInfo()
           }
           "pay_vip_success"->{
               // After a payment the views are drawn twice: once here, and once more through the
               // "vip" event that refreshVipMine posts.
               refreshVipMine {
                   Utils.goLoginNoReturn(this@MineFragment.activity)
                   showInfo()
               }
           }
       }
    }

    /**
     * 存在待刷新的会员支付标记时：清除标记并刷新会员信息。
     */
    override fun onResume() {
        super.onResume()
        val pending = SPUtils.get(KEY_PAY_VIP_PENDING_REFRESH, false) as Boolean
        if (pending) {
            // The flag is cleared before the request, so a later resume does not start the refresh
            // again.
            SPUtils.put(KEY_PAY_VIP_PENDING_REFRESH, false)
            refreshVipMine {
                Utils.goLoginNoReturn(this@MineFragment.activity)
                showInfo()
            }
        }
    }
}
