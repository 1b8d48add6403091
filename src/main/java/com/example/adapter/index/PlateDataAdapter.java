/*
 * Binds one row of the five-day gain list per map item, showing the stock name, code, sub-level
 * and a NAME field.
 */
package com.example.adapter.index;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 行情中心-五日涨幅榜Adapter
 */
public class PlateDataAdapter extends MyBaseAdapter<Map<String,Object>>{

    public PlateDataAdapter(Context context) {
        super(context, R.layout.activity_market_sanb_zf);

    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> map, final Context context, int position) {
        TextView activity_market_sanb_zf_name  = (TextView) holder.getView(R.id.tv_market_sanb_zf_name);
        TextView activity_market_sanb_zf_code  = (TextView) holder.getView(R.id.tv_market_sanb_zf_code);
        TextView activity_market_sanb_zx_code  = (TextView) holder.getView(R.id.tv_market_sanb_zf_zx);
        TextView activity_market_sanb_zf_code_zf  = (TextView) holder.getView(R.id.tv_market_sanb_zf_zf);

        // toString is called on STOCK_NAME and STOCK_CODE directly, so both keys must be present
        // and non-null.
        activity_market_sanb_zf_name.setText(map.get("STOCK_NAME").toString());
        activity_market_sanb_zf_code.setText(map.get("STOCK_CODE").toString());
        // SUBLEVEL and NAME are checked for null first, so a missing key shows "--" instead of
        // throwing. NAME fills the view whose id ends in "zf".
        activity_market_sanb_zx_code.setText(map.get("SUBLEVEL") == null ? "--" : Utils.getString(map.get("SUBLEVEL").toString(),"--"));
        activity_market_sanb_zf_code_zf.setText(map.get("NAME") == null ? "--" : Utils.getString(map.get("NAME").toString(),"--"));

    }
}
