/*
 * Shows each notice in a list of maps by reading the item's "noticeTitle" entry, converted with
 * toString, into the single title view of item_quoted_company_detail.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class QuotedCompanyDetailAdapter extends MyBaseAdapter<Map<String, Object>> {

    public QuotedCompanyDetailAdapter(Context context) {
        super(context, R.layout.item_quoted_company_detail);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> item,
                         Context context, int position) {
        TextView itemTitle = holder.getView(R.id.tv_quoted_company_detail_item_title);
        // The title is the only key read; other entries in the map are ignored.
        itemTitle.setText(item.get("noticeTitle").toString());
    }
}
