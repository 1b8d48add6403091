/*
 * Binds one row per map item with the LEGALADVISOR name and its COUNT, and shows "--" where a
 * value is missing.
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
 * 行情中心-律师Adapter
 */
public class MarketInstitutionLawyerAdapter extends MyBaseAdapter<Map<String,Object>>{

    public MarketInstitutionLawyerAdapter(Context context) {
        super(context, R.layout.fragment_market_institution_lawyer_item);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> map, final Context context, int position) {
        TextView name  = (TextView) holder.getView(R.id.fragment_market_institution_lawyer_name);
        TextView num  = (TextView) holder.getView(R.id.fragment_market_institution_lawyer_num);
        String names = Utils.getString(map.get("LEGALADVISOR").toString(),"--");
        // Shortening is skipped for the "--" marker. A real name over 16 characters keeps its
        // first 16 and gains "...". Both LEGALADVISOR and COUNT must be present, since toString is
        // called on them directly.
        names = !"--".equals(names) && names.length() > 16 ? names.substring(0,16) + "..." : names;
        name.setText(names);
        String nums = Utils.getString(map.get("COUNT").toString(),"--");
        num.setText(nums);

    }
}
