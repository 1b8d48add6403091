/*
 * Binds news items that carry a stock name and code into fragment_information_optional_list_item
 * rows. The constructor supplies the layout, and holdItem fills the four text views of one row.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class InformationOptionalAdapter extends MyBaseAdapter<IndexInformationList8> {

    public InformationOptionalAdapter(Context context) {
        super(context, R.layout.fragment_information_optional_list_item);
    }

    @Override
    public void holdItem(ViewHolder holder, IndexInformationList8 list,Context context, int position) {
       TextView  tv_information_optional_list_item_title=(TextView) holder.
               getView(R.id.tv_information_optional_list_item_title);
        TextView  tv_information_optional_list_item_name=(TextView) holder.
                getView(R.id.tv_information_optional_list_item_name);
        TextView  tv_information_optional_list_item_code=(TextView) holder.
                getView(R.id.tv_information_optional_list_item_code);
        TextView  tv_information_optional_list_item_time=(TextView) holder.
                getView(R.id.tv_information_optional_list_item_time);
        // Title, stock name and stock code each pass through Utils.getString with "--" as the
        // fallback argument.
        tv_information_optional_list_item_title.setText(Utils.getString(list.getTitle(),"--"));
        tv_information_optional_list_item_name.setText(Utils.getString(list.getStock_name(),"--"));
        tv_information_optional_list_item_code.setText(Utils.getString(list.getStock(),"--"));
        // The time has no "--" fallback. It is whatever fmatTimeStrtoStr returns for the system
        // time with the patterns yyyy.MM.dd HH:mm and yyyy-MM-dd HH:mm.
        tv_information_optional_list_item_time.setText(Utils.fmatTimeStrtoStr(list.getSystemTime(),"yyyy.MM.dd HH:mm","yyyy-MM-dd HH:mm"));
    }
}
