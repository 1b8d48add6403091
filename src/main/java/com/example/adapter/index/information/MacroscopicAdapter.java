/*
 * Lists macro news grouped by date. Each fragment_macroscopic_list row shows one
 * InformationByTime's date and embeds a ListViewForScrollView whose own MacroscopicItemAdapter
 * lists that date's items.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.information.InformationByTime;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

public class MacroscopicAdapter extends MyBaseAdapter<InformationByTime> {
    public MacroscopicAdapter(Context context) {
        super(context, R.layout.fragment_macroscopic_list);
    }

    @Override
    public void holdItem(ViewHolder holder, InformationByTime list,
                         Context context, int position) {
        TextView tv_fragment_macroscopic_list_time = (TextView) holder.getView(R.id.tv_fragment_macroscopic_list_time);
        ListViewForScrollView lsv_fragment_macroscopic_list_listView =
                (ListViewForScrollView) holder.getView(R.id.lsv_fragment_macroscopic_list_listView);
        // The group's time is formatted with the date-only patterns yyyy.MM.dd and yyyy-MM-dd.
        String time = Utils.fmatTimeStrtoStr(list.getTime(), "yyyy.MM.dd", "yyyy-MM-dd");
        tv_fragment_macroscopic_list_time.setText(time);
        // A new MacroscopicItemAdapter over the group's data is created on every bind, so a
        // recycled row shows the current group's items rather than the previous ones.
        lsv_fragment_macroscopic_list_listView.setAdapter(new MacroscopicItemAdapter(context, list.getData()));
    }
}
