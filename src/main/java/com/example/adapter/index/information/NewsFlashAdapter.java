/*
 * Feeds a news flash list in which entries flagged isTag act as date headers and all other entries
 * act as news rows. The caller supplies one flat list through setInformationByTimes with the
 * headers already placed in it. getItemViewType maps isTag to type 1 or 0, isEnabled makes headers
 * unclickable, and getView inflates or reuses the layout for that type. systemTime is sliced at
 * fixed character positions, so it must be non-null and at least 10 characters long for headers
 * and 16 for items.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;

import java.util.List;

/**
 * @Description 新闻快讯
 */
public class NewsFlashAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<IndexInformationList8> informationByTimes;

    public List<IndexInformationList8> getInformationByTimes() {
        return informationByTimes;
    }

    public void setInformationByTimes(List<IndexInformationList8> informationByTimes) {
        this.informationByTimes = informationByTimes;
    }

    public NewsFlashAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        if (informationByTimes == null) {
            return 0;
        } else {
            return informationByTimes.size();
        }

    }

    public Object getItem(int position) {
        return informationByTimes.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return !informationByTimes.get(position).isTag;
    }

    @Override
    public int getItemViewType(int position) {
        return informationByTimes.get(position).isTag ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder titleHolder;
        ItemViewHolder holder;
        int type = getItemViewType(position);
        View v = convertView;
        if (type == 1) {
            // A recycled view is reused only if it contains the header's show_time view. Otherwise
            // a fresh newsflash_list row is inflated, which also covers a convertView of the other
            // layout.
            if (v == null || v.findViewById(R.id.show_time) == null) {
                v = mInflater.inflate(R.layout.newsflash_list, null);
                titleHolder = new HeaderViewHolder();
                titleHolder.title = (TextView) v.findViewById(R.id.show_time);//标题
                v.setTag(titleHolder);
            } else {
                titleHolder = (HeaderViewHolder) v.getTag();
            }
            // Headers show the first 10 characters of systemTime, the date part of yyyy-MM-dd
            // HH:mm:ss.
            titleHolder.title.setText(informationByTimes.get(position).getSystemTime().substring(0, 10));
        } else {
            // The same check applies to item rows, using the tv_newsflash_item_content view.
            if (v == null || v.findViewById(R.id.tv_newsflash_item_content) == null) {
                v = mInflater.inflate(R.layout.newsflash_list_item, null);
                holder = new ItemViewHolder();
                holder.title = (TextView) v.findViewById(R.id.tv_newsflash_item_content);//标题
                holder.time = (TextView) v.findViewById(R.id.tv_newsflash_list_item_time);//时间
                v.setTag(holder);
            } else {
                holder = (ItemViewHolder) v.getTag();
            }
            holder.title.setText(informationByTimes.get(position).getTitle());
            // Items show characters 11 to 15 of systemTime, the HH:mm part of yyyy-MM-dd HH:mm:ss.
            holder.time.setText(informationByTimes.get(position).getSystemTime().substring(11, 16));
        }
        return v;
    }

    class HeaderViewHolder {
        TextView title;
    }

    class ItemViewHolder {
        TextView title;
        TextView time;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the values 0 and 1 that getItemViewType returns.
        return 2;
    }
}
