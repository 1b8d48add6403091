/*
 * Lists market news grouped by date. Each fragment_market_information_list row shows one
 * InformationByTime's date and a nested ListViewForScrollView backed by a
 * MarketInformationItemAdapter over that date's items.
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

/**
 * @Description 资讯中心--市场信息
 */
public class MarketInformationAdapter extends MyBaseAdapter<InformationByTime> {

    public MarketInformationAdapter(Context context) {
        super(context, R.layout.fragment_market_information_list);
    }

    @Override
    public void holdItem(ViewHolder holder, InformationByTime list,

            Context context, int position) {
        TextView tv_fragment_market_information_list_time =(TextView) holder.getView(R.id.tv_fragment_market_information_list_time);
        ListViewForScrollView lsv_fragment_market_information_list_listView =(ListViewForScrollView) holder.getView(R.id.lsv_fragment_market_information_list_listView);
        // Formats the group time with the date-only patterns yyyy.MM.dd and yyyy-MM-dd.
        String time = Utils.fmatTimeStrtoStr(list.getTime(), "yyyy.MM.dd", "yyyy-MM-dd");
        tv_fragment_market_information_list_time.setText(time);
        // A fresh item adapter is built on each bind, so a recycled row never keeps the previous
        // group's items.
        lsv_fragment_market_information_list_listView.setAdapter(new MarketInformationItemAdapter(context, list.getData()));

    }
}
