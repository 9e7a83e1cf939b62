/*
 * Backs a list of personal-information categories where each row shows a name from infos and,
 * unless type is 1, can expand to show the PersonalInfo at the same position in items. Callers set
 * infos, items and type through the setters before the list binds. getCount follows infos alone,
 * so items must hold an entry for every position that gets expanded. Tapping a row header toggles
 * expandedPositions and rebinds the whole list, and the expanded row's view link opens a screen
 * chosen by the record's look value.
 */
package com.dalvilia.cktree.utils.mingyangutils.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.ui.MainActivity;
import com.dalvilia.cktree.ui.mine.activity.BillsActivity;
import com.dalvilia.cktree.utils.mingyangutils.personal.bean.PersonalInfo;

import java.util.HashMap;
import java.util.List;

public class PersonalAdapter extends BaseAdapter {
    String[] infos;
    int type;
    List<PersonalInfo> items;
    Context context;
    /**
     * Maps position to expanded state; expanding clears the map first, so at most one entry is
     * true, and an absent key or false both mean collapsed.
     */
    HashMap<Integer, Boolean> expandedPositions = new HashMap<>();

    public PersonalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no infos set the count is zero, so no rows are bound before setInfos.
        return infos == null ? 0 : infos.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's display name, not its PersonalInfo.
        return infos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated once per recycled row and their children cached in a ViewHolder tag;
        // each branch below resets visibility because a reused view still carries the previous
        // row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_personal, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.m_name_tv);
            viewHolder.objectiveText = convertView.findViewById(R.id.m_objective_tv);
            viewHolder.sceneText = convertView.findViewById(R.id.m_scene_tv);
            viewHolder.collectNumText = convertView.findViewById(R.id.m_collect_num_tv);
            viewHolder.clickViewText = convertView.findViewById(R.id.m_look_tv);
            viewHolder.infoContentText = convertView.findViewById(R.id.look);
            viewHolder.arrowImage = convertView.findViewById(R.id.m_arrow_iv);
            viewHolder.infoLayout = convertView.findViewById(R.id.m_info_ll);
            viewHolder.detailLayout = convertView.findViewById(R.id.layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(infos[position]);
        // Type 1 shows names only: the detail area is hidden and no toggle listener is attached,
        // so items is never read.
        if (type == 1) {
            viewHolder.detailLayout.setVisibility(View.GONE);
            return convertView;
        }
        // The null check treats a missing key as collapsed; unboxing the result of get alone would
        // throw on null.
        if (expandedPositions.get(position) != null && expandedPositions.get(position)) {
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
            viewHolder.arrowImage.setImageResource(R.mipmap.icon_arrow_down_gray);
            // Expanded rows read items by the same position as infos, and look must be non-null
            // because equals is called on it below.
            viewHolder.objectiveText.setText(items.get(position).objective);
            viewHolder.sceneText.setText(items.get(position).scene);
            // peiyin 和 consume 条目不显示采集信息条数
            if (items.get(position).look.equals("peiyin") || items.get(position).look.equals("consume")) {
                viewHolder.collectNumText.setVisibility(View.GONE);
            } else {
                viewHolder.collectNumText.setVisibility(View.VISIBLE);
                viewHolder.collectNumText.setText(items.get(position).collectNum);
            }
            viewHolder.infoContentText.setText(context.getString(R.string.信息内容));
            viewHolder.clickViewText.setText(context.getString(R.string.点击查看));
            viewHolder.clickViewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The phone, third-party login and history values start nothing; only peiyin
                    // and consume open a screen.
                    if (items.get(position).look.equals("userinfo_phone") || items.get(position).look.equals("userinfo_third")) {

                    } else if (items.get(position).look.equals("peiyin")) {
                        MainActivity.Companion.start(context);
                    } else if (items.get(position).look.equals("consume")) {
                        intent.setClass(context, BillsActivity.class);
                        context.startActivity(intent);
                    } else if (items.get(position).look.equals("history")) {

                    }
                    // The click is reported to the tracking helper whichever look value matched.
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
        } else {
            viewHolder.detailLayout.setVisibility(View.GONE);
            viewHolder.arrowImage.setImageResource(R.mipmap.icon_arrow_right_gray);
        }
        // Example: with row 0 expanded ({0=true}), tapping row 2 clears the map and stores
        // {2=true}; tapping row 2 again stores {2=false}. notifyDataSetChanged then rebinds every
        // visible row, so the old row collapses and the arrows update.
        viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandedPositions.get(position) != null && expandedPositions.get(position)) {
                    expandedPositions.put(position, false);
                } else {
                    expandedPositions.clear();
                    expandedPositions.put(position, true);
                }
                notifyDataSetChanged();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        TextView nameText;
        TextView objectiveText;
        TextView sceneText;
        TextView collectNumText;
        TextView clickViewText;
        TextView infoContentText;
        ImageView arrowImage;
        LinearLayout infoLayout;
        LinearLayout detailLayout;
    }

    public void setInfos(String[] infos) {
        this.infos = infos;
    }

    public void setItems(List<PersonalInfo> items) {
        this.items = items;
    }

    public void setType(int type) {
        this.type = type;
    }
}
