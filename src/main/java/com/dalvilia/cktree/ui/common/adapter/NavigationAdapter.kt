/*
 * Binds navigation entries, each an icon drawable and a title, into rows of the
 * home_navigation_item layout. The row whose index equals selectedPosition gets its icon and title
 * marked selected, so selector drawables can change state. Assigning selectedPosition redraws
 * every row. The list property holds four entries with empty titles, with drawables loaded through
 * the application context.
 */
package com.dalvilia.cktree.ui.common.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.AppHolder

class NavigationAdapter :
    BaseQuickAdapter<NavigationAdapter.NavigationItem, BaseViewHolder>(R.layout.home_navigation_item) {

    override fun convert(holder: BaseViewHolder, item: NavigationItem) {
        val tvIcon = holder.getView<AppCompatImageView>(R.id.iv_home_navigation_icon)
        val tvTitle = holder.getView<ShapeTextView>(R.id.tv_home_navigation_title)

        tvIcon.setImageDrawable(item.drawable)
        tvTitle.text = item.text
        // The row's index in the adapter data is compared with selectedPosition. For example,
        // selectedPosition 2 selects only the third entry, and a value outside the data range
        // selects none.
        tvIcon.isSelected = selectedPosition == getItemPosition(item)
        tvTitle.isSelected = selectedPosition == getItemPosition(item)
    }

    var selectedPosition: Int = 0
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // A full refresh is used because both the previously selected row and the newly
            // selected row must be rebound to change their look.
            notifyDataSetChanged()
        }

    var list: List<NavigationItem> = listOf(
        NavigationItem("", ContextCompat.getDrawable(AppHolder.context, R.drawable.icon_home_selector)),
        NavigationItem("", ContextCompat.getDrawable(AppHolder.context, R.drawable.icon_template_selector)),
        NavigationItem("", ContextCompat.getDrawable(AppHolder.context, R.drawable.icon_tool_selector)),
        NavigationItem("", ContextCompat.getDrawable(AppHolder.context, R.drawable.icon_mine_selector)),
    )

    class NavigationItem(
        val text: String,
        val drawable: Drawable?,
    )
}
