/*
 * Binds one placement-object row: object name, placed amount, price, money raised and end date.
 * The amount and the money go through the same conversion: the value is divided by 10000 and 万 is
 * appended, while "--" is kept as is.
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 定密 定增对象
 */
public class FixedObjectAdapter extends MyBaseAdapter<Map<String, Object>> {


    public FixedObjectAdapter(Context context) {
        super(context, R.layout.item_fixed_object);
    }

    @Override
    public void holdItem(ViewHolder holder, final Map<String, Object> itemT, Context context, int position) {

        TextView tv_item_fixed_object_dx = (TextView) holder
                .getView(R.id.tv_item_fixed_object_dx);
        TextView tv_item_fixed_object_num = (TextView) holder
                .getView(R.id.tv_item_fixed_object_num);
        TextView tv_item_fixed_object_price = (TextView) holder
                .getView(R.id.tv_item_fixed_object_price);
        TextView tv_item_fixed_object_je = (TextView) holder
                .getView(R.id.tv_item_fixed_object_je);
        TextView tv_item_fixed_object_fs = (TextView) holder
                .getView(R.id.tv_item_fixed_object_fs);

        // Each key is read with toString before Utils.getString sees it, so PLACOBJNAME, PLACAMO,
        // PLACPRI, PLACMON and PENDDATE must all be in the map.
        tv_item_fixed_object_dx.setText(Utils.getString(itemT.get("PLACOBJNAME").toString(), "--"));
        String placAmo = Utils.getString(itemT.get("PLACAMO").toString(), "--");
        String placAmo1;
        if ("--".equals(placAmo)) {
            placAmo1 = "--";
        } else {
            // Example: PLACAMO "1234567" gives 123.4567, which Utils.getDouble formats with the
            // pattern ######0.00 before 万 is appended. Text that is not numeric makes parseDouble
            // throw.
            placAmo1 = (Utils.getDouble("" + (Double.parseDouble(placAmo)
                    / 10000), "######0.00") + "万");
        }
        tv_item_fixed_object_num.setText(placAmo1);
        // The price is shown as received, with no default and no formatting.
        tv_item_fixed_object_price.setText(itemT.get("PLACPRI").toString());
        String placMon = Utils.getString(itemT.get("PLACMON").toString(), "--");
        String placMon1;
        if ("--".equals(placMon)) {
            placMon1 = "--";
        } else {
            placMon1 = (Utils.getDouble("" + (Double.parseDouble(placMon)
                    / 10000), "######0.00") + "万");
        }
        tv_item_fixed_object_je.setText(placMon1);
        tv_item_fixed_object_fs.setText(Utils.getString(itemT.get("PENDDATE").toString(), "--"));
    }
}
