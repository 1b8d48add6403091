/*
 * Shows one date group's market news items, each with title, content and source, and opens
 * InformationDetailActivity for the tapped item. MarketInformationAdapter builds one instance per
 * group with that group's list, which goes to MyBaseAdapter together with the row layout.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.Utils;

import java.util.List;

/**
 * @Description 资讯中心 市场信息 list item 适配器
 */
public class MarketInformationItemAdapter extends  MyBaseAdapter<IndexInformationList8> {

    public MarketInformationItemAdapter(Context context, List<IndexInformationList8> mDatas) {
        super(context,mDatas, R.layout.fragment_market_information_list_item);
    }

    @Override
    public void holdItem(ViewHolder holder, final IndexInformationList8 list, final Context context, int position) {
        TextView tv_fragment_market_information_list_item_title=(TextView) holder.getView(R.id.tv_fragment_market_information_list_item_title);
        TextView tv_fragment_market_information_list_item_content=(TextView) holder.getView(R.id.tv_fragment_market_information_list_item_content);
        TextView tv_fragment_market_information_list_item_type=(TextView) holder.getView(R.id.tv_fragment_market_information_list_item_type);
        LinearLayout ll_fragment_market_information_list_item = (LinearLayout) holder.getView(R.id.ll_fragment_market_information_list_item);
        // Content, title and source each pass through Utils.getString with "--" as the fallback
        // argument; unlike MacroscopicItemAdapter, the content is not stripped of tags first.
        tv_fragment_market_information_list_item_content.setText(Utils.getString(list.getContent(), "--"));
        tv_fragment_market_information_list_item_title.setText(Utils.getString(list.getTitle(), "--"));
        tv_fragment_market_information_list_item_type.setText(Utils.getString(list.getFromobject(), "--"));
        // Each bind replaces the row's click listener, so a recycled row opens the item it
        // currently shows rather than one bound earlier.
        ll_fragment_market_information_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent=new Intent(context, InformationDetailActivity.class);
                // The detail screen receives the title as share title, the item id, the image url
                // and the fixed section title, with the content preview added last.
                intent.putExtra("shareTitle", list.getTitle());
                intent.putExtra("informationId", list.getId());
                intent.putExtra("imgUrl", list.getImgurl());
                intent.putExtra("title", "市场信息");
                // Preview length is capped at 40 chars, for example 120 chars become the first 40.
                // Null content is passed on as is, while the row display above shows "--" for
                // it.
                if(list.getContent()!=null && list.getContent().length()>40){
                    intent.putExtra("content", list.getContent().substring(0, 40));
                }else{
                    intent.putExtra("content", list.getContent());
                }

                context.startActivity(intent);
            }
        });
    }
}
