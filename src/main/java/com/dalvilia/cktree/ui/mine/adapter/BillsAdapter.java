/*
 * Fills a ListView with bill records. setItems swaps in the list, and getView inflates
 * adapter_bill only for new rows, caches its text views in a ViewHolder tag, then labels each row
 * by its numeric billtype. Fee, description, trade number and order time come from the BillLists
 * item, and each row's feedback button opens FeedBackTypeActivity.
 */
package com.dalvilia.cktree.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.ui.mine.activity.FeedBackTypeActivity;
import com.dalvilia.cktree.ui.mine.entity.BillLists;

import java.util.List;

public class BillsAdapter extends BaseAdapter {
    Context context;
    List<BillLists> bills;

    public BillsAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested before setItems supplies one.
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bill, null);
            viewHolder = new ViewHolder();
            viewHolder.descView = convertView.findViewById(R.id.desc);
            viewHolder.tradeView = convertView.findViewById(R.id.trade);
            viewHolder.coinsView = convertView.findViewById(R.id.coins);
            viewHolder.typeView = convertView.findViewById(R.id.type_tv);
            viewHolder.tipView = convertView.findViewById(R.id.m_tip_tv);
            viewHolder.feedView = convertView.findViewById(R.id.feed_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // billtype must be a decimal integer string, or parseInt throws NumberFormatException.
        int billtype = Integer.parseInt(bills.get(position).getBilltype());


        // Reset to visible because a recycled row may have had it hidden by case 15.
        viewHolder.coinsView.setVisibility(View.VISIBLE);
        switch (billtype) {
            case 18:
                // 真人配音
                viewHolder.coinsView.setText(bills.get(position).getFee() + "元");
                viewHolder.typeView.setText("真人配音");
                break;
            // Invoice rows take their label from invoicestatus: billtype 13 with status "2" and
            // fee 5 shows "5元" and "已驳回". A status outside 0 to 3 keeps the "开发票" text set just
            // before the checks.
            case 12:
            case 13:
            case 14:
                viewHolder.coinsView.setText(bills.get(position).getFee() + "元");
                // 开发票
                viewHolder.typeView.setText("开发票");
                viewHolder.typeView.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.typeView.setBackgroundResource(R.drawable.rect_theme_7);
                if ("1".equals(bills.get(position).getInvoicestatus())) {
                    // 审核中
                    viewHolder.typeView.setText("审核中");
                } else if ("2".equals(bills.get(position).getInvoicestatus())) {
                    // 驳回
                    viewHolder.typeView.setText("已驳回");
                } else if ("3".equals(bills.get(position).getInvoicestatus())) {
                    // 已开票
                    viewHolder.typeView.setText("已开票");
                } else if ("0".equals(bills.get(position).getInvoicestatus())) {
                    // 未开
                    viewHolder.typeView.setText("开发票");
                }
                break;
            case 15:
                // 会员导出
                viewHolder.coinsView.setVisibility(View.GONE);
                viewHolder.typeView.setText("会员导出");
                break;
            // Any billtype other than 12 to 15 and 18 lands here and shows the fee without the
            // currency suffix.
            default:
                // 客服更新
                viewHolder.coinsView.setText(bills.get(position).getFee());
                viewHolder.typeView.setText("客服更新");
                break;
        }

        viewHolder.descView.setText(bills.get(position).getDesc());
        // Trade number and order time share one view, split over two lines.
        viewHolder.tradeView.setText("流水号:" + bills.get(position).getOuttradeno() + "\n" + bills.get(position).getOrdertime());

        // 跳转到反馈
        viewHolder.feedView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, FeedBackTypeActivity.class);
            context.startActivity(intent);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        return convertView;
    }

    /**
     * Only replaces the reference; the list redraws after the caller calls notifyDataSetChanged.
     */
    public void setItems(List<BillLists> bills) {
        this.bills = bills;
    }

    /**
     * Caches a row's views so the findViewById lookups run once per inflated row.
     */
    private static class ViewHolder {
        TextView descView;
        TextView tradeView;
        TextView coinsView;
        TextView typeView;
        TextView tipView;
        TextView feedView;

    }
}
