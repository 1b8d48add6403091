/*
 * Fills the home page's hot-information list with at most three IndexInformationList8 entries set
 * through setInformationList. Each row shows a title, an optional image, a plain-text summary
 * stripped from HTML content, a source field and a shortened time. The row's views are cached in a
 * ViewHolder stored on the recycled view.
 */
package com.example.adapter.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

/**
 * 首页- 信息热点
 */
public class IndexInformationAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Null until setInformationList is called, and getCount reports zero while it is null.
     */
    private List<IndexInformationList8> informationList = null;
    private Context context = null;

    static class ViewHolder {

        private TextView tv_focustopic_list_item_name;
        private ImageView iv_focustopic_list_item_img;
        private TextView tv_focustopic_list_item_content;
        private TextView tv_focustopic_list_item_time;
        private TextView tv_focustopic_list_item_pl;


    }

    public IndexInformationAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setInformationList(List<IndexInformationList8> informationList) {
        this.informationList = informationList;
    }

    @Override
    public int getCount() {

        if (informationList == null) {
            return 0;
        }
        // As in the company list, only the first three entries are ever shown.
        if (informationList.size() > 3) {
            return 3;
        } else {
            return informationList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return informationList.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_focustopic, null);
            holder.tv_focustopic_list_item_name = (TextView) view.findViewById(R.id.tv_focustopic_list_item_name);
            holder.iv_focustopic_list_item_img = (ImageView) view.findViewById(R.id.iv_focustopic_list_item_img);
            holder.tv_focustopic_list_item_content = (TextView) view.findViewById(R.id.tv_focustopic_list_item_content);
            holder.tv_focustopic_list_item_time = (TextView) view.findViewById(R.id.tv_focustopic_list_item_time);
            holder.tv_focustopic_list_item_pl = (TextView) view.findViewById(R.id.tv_focustopic_list_item_pl);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //实际操作
        if(informationList.get(position).getImgurl()!=null){
            Utils.getImg(context,informationList.get(position).getImgurl(),holder.iv_focustopic_list_item_img,"tx");
        }

        holder.tv_focustopic_list_item_name.setText(informationList.get(position).getTitle());

        // 截取摘要，去掉标签和空格
        Spanned content = Html.fromHtml(informationList.get(position).getContent().replaceAll("\\<.*?>", ""));
        // Removes every space, not only leading and trailing ones, so 'a b' becomes 'ab'.
        String jj = content.toString().replaceAll(" ", "").trim();
        holder.tv_focustopic_list_item_content.setText(jj);

        String dateTime = Utils.getString(informationList.get(position).getSystemTime(), "--");
        // Characters 5 to 15 are kept only when the time is longer than 16 characters; a shorter
        // time or the placeholder is shown whole.
        if (!"--".equals(dateTime) && dateTime.length() > 16) {
            dateTime = dateTime.substring(5, 16);
        }
        // The view named time receives the fromobject field, and the pl view on the next line
        // receives the shortened date.
        holder.tv_focustopic_list_item_time.setText(Utils.getString(informationList.get(position).getFromobject(), "--"));
        holder.tv_focustopic_list_item_pl.setText(dateTime);

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
