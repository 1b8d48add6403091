/*
 * Binds one broker row per map item: a shortened institution name, a recommendation count and a
 * latest-month holdings count, and makes both counts clickable. Each click either shows a no-data
 * dialog, when the value is the "--" marker, or opens a detail screen keyed by the institution
 * code. The Activity given at construction is used only to host that dialog. Navigation uses the
 * Context passed to holdItem instead.
 */
package com.example.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.AgencyCostDetailActivity;
import com.example.gujb_mobile.index.AgencyDetailActivity;
import com.example.util.Utils;

import java.util.Map;

/**
 * 行情中心-券商Adapter
 */
public class MarketInstitutionBrokerAdapter extends MyBaseAdapter<Map<String,Object>>{

    /**
     * Used only as the host for the "暂无数据" alert dialogs shown by both click handlers.
     */
    private Activity activity;


    public MarketInstitutionBrokerAdapter(Context context, Activity activity) {
        super(context, R.layout.fragment_market_institution_broket_item);
        this.activity = activity;

    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> item, final Context context, int position) {
        TextView fragment_market_insitution_broket_name1  = (TextView) holder.getView(R.id.fragment_market_institution_broket_name);
        final TextView fragment_market_institution_broket_tjs  = (TextView) holder.getView(R.id.fragment_market_institution_broket_tjs);
        final TextView fragment_market_institution_broket_zss  = (TextView) holder.getView(R.id.fragment_market_institution_broket_zss);
//        PARTYCODE:机构内码；PARTYNAME:机构名称；NUMS:推荐数；LastStockNum最新月在股数
        String PARTYNAME = item.get("PARTYNAME").toString();
        // A name longer than 16 characters keeps its first 16 and gains "...", so a 20-character
        // name shows 16 characters plus the ellipsis. PARTYNAME must be present and non-null
        // because toString is called on it directly.
        PARTYNAME = PARTYNAME.length() > 16 ? PARTYNAME.substring(0,16) + "..." : PARTYNAME;
        fragment_market_insitution_broket_name1.setText(PARTYNAME);
        // NUMS and LastStockNum1 are final so the click listeners below can compare them against
        // "--" when tapped rather than at bind time.
        final String NUMS = Utils.getString(item.get("NUMS").toString(),"--");
        fragment_market_institution_broket_tjs.setText(NUMS);
        final String LastStockNum1 = Utils.getString(item.get("LastStockNum").toString(), "--");
        fragment_market_institution_broket_zss.setText(LastStockNum1);
        //在股数.点击事件
        fragment_market_institution_broket_zss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("--".equals(LastStockNum1)) {
                    Utils.creatAlertDialog(MarketInstitutionBrokerAdapter.this.activity, "暂无数据");
                } else {
                    Intent intent = new Intent(context, AgencyCostDetailActivity.class);
                    // The title extra takes the full PARTYNAME from the map, not the shortened
                    // display text. Type "1" goes with the holdings detail screen.
                    intent.putExtra("name",item.get("PARTYCODE").toString());
                    intent.putExtra("type","1");
                    intent.putExtra("title",item.get("PARTYNAME").toString());
                    context.startActivity(intent);
                }
            }
        });
        //推荐数.点击事件
        fragment_market_institution_broket_tjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("--".equals(NUMS)) {
                    Utils.creatAlertDialog(MarketInstitutionBrokerAdapter.this.activity, "暂无数据");
                } else {
                    Intent intent = new Intent(context, AgencyDetailActivity.class);
                    intent.putExtra("name",item.get("PARTYCODE").toString());
                    // The recommendation detail screen gets type "4" alongside the same code and
                    // full-name extras.
                    intent.putExtra("type","4");
                    intent.putExtra("title",item.get("PARTYNAME").toString());
                    context.startActivity(intent);
                }
            }
        });

    }
}
