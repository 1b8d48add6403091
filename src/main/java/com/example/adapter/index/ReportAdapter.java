/*
 * Binds one research report per row: its title, institutions, creation date and author.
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
 * 研报List适配器
 */
public class ReportAdapter extends MyBaseAdapter<com.example.entity.index.report.ReportObjectParam> {

    public ReportAdapter(Context context) {
        super(context, R.layout.item_report);
    }

    @Override
    public void holdItem(ViewHolder holder, ReportObjectParam item, Context context, int position) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_zuixyb_list_item_title);
        TextView tv_nr = (TextView) holder.getView(R.id.tv_zuixyb_list_item_content);
        TextView tv_time = (TextView) holder.getView(R.id.tv_zuixyb_list_item_time);
        TextView tv_user = (TextView) holder.getView(R.id.tv_zuixyb_list_item_user);
        tv_title.setText(item.getTitle());
        tv_nr.setText(item.getInstitutions());
        // The creation time goes through Utils.formatTimestamp2 with the "yyyy-MM-dd" pattern, so
        // only the date part is shown.
        tv_time.setText(Utils.formatTimestamp2(item.getCreateTime(),"yyyy-MM-dd"));
        // An empty author leaves the field blank; otherwise the author is prefixed with " - ", so
        // a value A shows as " - A". A null author throws, since equals is called on it.
        tv_user.setText(item.getAuthor().equals("")? "" : " - " + item.getAuthor());


    }
}
