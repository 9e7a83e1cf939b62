/*
 * Binds TextBean items to option rows through BaseQuickAdapter, using item_mine_option by default.
 * Each row shows the item's title and icon, and then either its text as a tip or, when that text
 * is empty, an arrow.
 */
package com.dalvilia.cktree.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.ui.mine.entity.TextBean;

public class MineOptionRVAdapter extends BaseQuickAdapter<TextBean, MineOptionRVAdapter.Holder> {
    int type = 0;

    public MineOptionRVAdapter() {
        super(R.layout.item_mine_option);
    }

    /**
     * The supplied layout must contain the ids tv, iv, tv_tip and m_arrow_iv, because Holder looks
     * them up.
     */
    public MineOptionRVAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull Holder helper, TextBean item) {
        helper.getTextView().setText(item.title);
        helper.getIconView().setImageResource(item.imgId);
        // Both branches set both views, so a recycled row never keeps the tip or arrow state of
        // its previous item.
        if (!StringUtil.isEmpty(item.text)){
            helper.getTipView().setVisibility(View.VISIBLE);
            helper.getArrowView().setVisibility(View.GONE);
            helper.getTipView().setText(item.text);
        } else {
            helper.getTipView().setVisibility(View.GONE);
            helper.getArrowView().setVisibility(View.VISIBLE);
        }
    }

    public void setType(int aiType) {
        this.type = aiType;
    }

    static class Holder extends BaseViewHolder {
        /**
         * Field initializers run after the super constructor has stored itemView, so findView can
         * look up the children here.
         */
        private final TextView tv = findView(R.id.tv);
        private final ImageView iv = findView(R.id.iv);
        private final TextView tvTip = findView(R.id.tv_tip);
        private final ImageView mArrowIv = findView(R.id.m_arrow_iv);

        private ImageView getIconView() {
            return iv;
        }

        private ImageView getArrowView() {
            return mArrowIv;
        }

        private TextView getTextView() {
            return tv;
        }

        private TextView getTipView() {
            return tvTip;
        }

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
