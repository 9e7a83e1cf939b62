/*
 * Shows the about screen: initView fills in the ICP text and version name, puts the entry list
 * into a RecyclerView, and then calls initListener to attach the click handlers. Tapping an entry
 * opens its target activity when one is set, or otherwise a web page for a non-empty url. The logo
 * shows the app channel. The version text opens a URL input only while LogManager.enable is true;
 * the entered URL is launched in a web view and saved under the same preference key the input
 * reads its default from.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.kongzue.dialogx.dialogs.InputDialog
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseTitleBarActivity
import com.dalvilia.cktree.constant.Constant
import com.dalvilia.cktree.databinding.ActivityAboutBinding
import com.dalvilia.cktree.ext.setOnContinuousClickListener
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.ui.mine.adapter.AboutAdapter
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.log.LogManager
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.dalvilia.cktree.widget.RecyclerViewItemDecoration

class AboutActivity : BaseTitleBarActivity() {
    private lateinit var binding: ActivityAboutBinding
    override fun initListener() {
        super.initListener()
        binding.ivimg.setOnContinuousClickListener {
            showDefaultMsg("当前渠道:${Utils.getAppChannel()}")
        }
        // Two quick taps on the version text open the debug URL input when logging is enabled
        binding.tvAppVersion.setOnContinuousClickListener(extHit = 2) {
            if (LogManager.enable) {
                // The prefilled text is whatever was last saved under H5UrlHelper2, with the
                // built-in default used before anything has been saved.
                InputDialog.show("请输入访问地址","格式如:https://webtest.example","确定","取消", SPUtils.get("H5UrlHelper2","https://www.chuangkit.com/odyssey/design?d=00000000-0000-0000-0000-000000000000&unique_id=0000000000000000").toString())
                    .setOkButton { baseDialog, v, inputStr ->
                        startWebViewActivity(url = inputStr ?: "")
                        // Saving the input makes it the prefilled value next time, and returning
                        // false lets the dialog close as usual.
                        SPUtils.put("H5UrlHelper2",inputStr)
                        false
                    }
                // This runs right after the dialog is shown, not after OK, so the log is shared on
                // every such tap while logging is enabled.
                LogManager.shareToday(this)
            }
        }
        mAboutAdapter.setOnItemClickListener { adapter, view, position ->
            var data = mAboutAdapter.getItem(position)
            val cls = data.targetActivity
            // An explicit activity class takes priority over url, and an entry with neither does
            // nothing.
            if (cls != null) {
                try {
                    val intent = Intent(this, cls)
                    startActivity(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } else if (data.url.isNotEmpty()) {
                startWebViewActivity(
                    data.name,
                    data.url,
                )
            }
        }
    }

    /**
     * Created lazily on first access, so initView and initListener work with the same adapter
     * instance.
     */
    private val mAboutAdapter:AboutAdapter by lazy {
        AboutAdapter()
    }

    override fun initView() {
        super.initView()
        title("关于我们")
        binding.tvOrg.text = Constant.ICP
        binding.tvAppVersion.text = Utils.getVersionName()
        binding.rvAboutList.addItemDecoration(RecyclerViewItemDecoration(ContextCompat.getColor(this, R.color.app_color_f5)))
        binding.rvAboutList.adapter = mAboutAdapter
        binding.rvAboutList.layoutManager = LinearLayoutManager(this)
        // Passes the adapter's own list property back through setList so the rows are shown.
        mAboutAdapter.setList(mAboutAdapter.list)
        // Listeners read binding and the adapter, so they are attached only after both are set up
        // above.
        initListener()
    }

    /**
     * Inflates and keeps the binding; initView and initListener both read it, so this must run
     * before them.
     */
    override fun createBodyView(): View {
        binding = ActivityAboutBinding.inflate(layoutInflater)
        return binding.root
    }




}
