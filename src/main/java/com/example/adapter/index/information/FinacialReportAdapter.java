/*
 * Binds financial report items into fragment_finacialreport_list_item rows, each showing a title
 * and a time. The constructor supplies the layout, and holdItem fills both views of one row.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 新信息tab 财报
 */
public class FinacialReportAdapter extends MyBaseAdapter<IndexInformationList8> {

    public FinacialReportAdapter(Context context) {
        super(context, R.layout.fragment_finacialreport_list_item);

    }

    @Override
    public void holdItem(ViewHolder holder, IndexInformationList8 list,
                         Context context, int position) {
        TextView tv_information_finacialreport_list_item_title = (TextView) holder.getView(R.id.tv_information_finacialreport_list_item_title);
        TextView tv_information_finacialreport_list_item_time = (TextView) holder.getView(R.id.tv_information_finacialreport_list_item_time);
        // The title is set as it comes, with no "--" fallback.
        tv_information_finacialreport_list_item_title.setText(list.getTitle());

        String time = Utils.fmatTimeStrtoStr(list.getSystemTime(), "yyyy.MM.dd HH:mm", "yyyy-MM-dd HH:mm");
        // The fallback to the raw create_time is chosen by comparing time with == against the ""
        // literal; otherwise the formatted system time is shown.
        if(time == ""){
            tv_information_finacialreport_list_item_time.setText(list.getCreate_time());
        }else{
            tv_information_finacialreport_list_item_time.setText(time);
        }

    }
}
