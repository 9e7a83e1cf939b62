/*
 * Shows a contact list on a titled screen and acts on row taps by position: row 0 asks for a phone
 * permission and then dials that row's value, and row 2 copies the value text shown in the row.
 * binding is assigned only in createBodyView, so initView and initListener need that call to have
 * run first.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.permission.PermissionLists
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseTitleBarActivity
import com.dalvilia.cktree.databinding.ActivityContactUsBinding
import com.dalvilia.cktree.ext.copy
import com.dalvilia.cktree.ext.dialPhoneNumber
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.ui.mine.adapter.ContactUsAdapter
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.widget.RecyclerViewItemDecoration

class ContactUsActivity : BaseTitleBarActivity() {
    private lateinit var binding: ActivityContactUsBinding;
    /**
     * One lazily created adapter backs the list in initView and also receives the click listener
     * in initListener.
     */
    private val mContactUsAdapter: ContactUsAdapter by lazy { ContactUsAdapter() };

    override fun initListener() {
        super.initListener()
        // The action depends on position, not item content, so reordering the adapter's data
        // changes which row dials or copies; other rows do nothing.
        mContactUsAdapter.setOnItemClickListener { _, view, position ->
            when (position) {
                2 -> {//复制
                    // Copies the text shown in the tapped row's tvValue view rather than reading
                    // the adapter item.
                    view.findViewById<TextView>(R.id.tvValue).text.toString().copy {
                        loge("复制成功")
                    }
                }

                0 -> {//拨号
                    // A null value is dialled as an empty string.
                    val phone = mContactUsAdapter.getItem(position).value
                    val p = PermissionLists.getAnswerPhoneCallsPermission()
                    // Dialling runs only inside onGranted; nothing here handles a denial.
                    PermissionHelper.requestPermissionsWithDescriptions(
                        this, p, onGranted = {
                            dialPhoneNumber(phone ?: ""){
                                view.findViewById<TextView>(R.id.tvValue).text.toString().copy {
                                    loge("复制成功")
                                }
                            }
                        })
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        title("联系我们");
        binding.rvList.apply {
            addItemDecoration(RecyclerViewItemDecoration());
            adapter = mContactUsAdapter;
            layoutManager = LinearLayoutManager(this@ContactUsActivity);
        }

        mContactUsAdapter.setList(mContactUsAdapter.list);
        initListener()
    }

    override fun createBodyView(): View {
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        return binding.root
    }
}
