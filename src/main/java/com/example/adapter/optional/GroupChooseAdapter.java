/*
 * Shows each TypeList's OPTIONAL_NAME as one row of the item_alert_onekey_choose layout, filled in
 * by the holdItem callback from MyBaseAdapter.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.R;

public class GroupChooseAdapter extends MyBaseAdapter<TypeContent.TypeList> {
    public GroupChooseAdapter(Context context) {
        super(context, R.layout.item_alert_onekey_choose);
    }

    @Override
    public void holdItem(ViewHolder holder, TypeContent.TypeList typeList, Context context, int position) {
        TextView texts = (TextView) holder.getView(R.id.item_alert_onekey_choose_tv);
        texts.setText(typeList.getOPTIONAL_NAME());
    }
}
