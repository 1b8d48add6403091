/*
 * Binds research reports for the home-page list with the same field logic as ReportAdapter; only
 * the row layout differs.
 */
package com.example.adapter.index;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.report.ReportObjectParam;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 首页研报List适配器
 */
public class ReportIndexAdapter extends MyBaseAdapter<ReportObjectParam> {

    public ReportIndexAdapter(Context context) {
        super(context, R.layout.item_list_report);
    }

    @Override
    public void holdItem(ViewHolder holder, ReportObjectParam item, Context context, int position) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_zuixyb_list_item_title);
        TextView tv_nr = (TextView) holder.getView(R.id.tv_zuixyb_list_item_content);
        TextView tv_time = (TextView) holder.getView(R.id.tv_zuixyb_list_item_time);
        TextView tv_user = (TextView) holder.getView(R.id.tv_zuixyb_list_item_user);
        tv_title.setText(item.getTitle());
        tv_nr.setText(item.getInstitutions());
        // Only the date part of the creation time is shown, using the "yyyy-MM-dd" pattern passed
        // to Utils.formatTimestamp2.
        tv_time.setText(Utils.formatTimestamp2(item.getCreateTime(),"yyyy-MM-dd"));
        // The author text is blank when the author is empty, and " - " followed by the author
        // otherwise. getAuthor must not return null, because equals is called on its result.
        tv_user.setText(item.getAuthor().equals("")? "" : " - " + item.getAuthor());


    }
}
