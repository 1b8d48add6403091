/*
 * Binds the scrolling right-hand columns of the price list from a row map. JLRTIM,
 * TOTALOPERATEREVE, EPSJB, BPS, ZSZ, NEW and CHG fill views tv2 through tv8 in that order. Each
 * value defaults to "0.00", and that exact text also tells the code to skip conversion, so an
 * amount is scaled only when its text differs from "0.00".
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
 * 定密 分层价格
 */
public class PriceDetailRightAdapter extends MyBaseAdapter<Map<String, Object>> {

    public PriceDetailRightAdapter(Context context) {
        super(context, R.layout.item_constant_increment_right);
    }

    @Override
    public void holdItem(ViewHolder holder, final Map<String, Object> itemT, Context context, int position) {

        TextView tv_constant_increment_tv2 = (TextView) holder
                .getView(R.id.item_constant_increment_tv2);
        TextView tv_constant_increment_tv3 = (TextView) holder
                .getView(R.id.item_constant_increment_tv3);
        TextView tv_constant_increment_tv4 = (TextView) holder
                .getView(R.id.item_constant_increment_tv4);
        TextView tv_constant_increment_tv5 = (TextView) holder
                .getView(R.id.item_constant_increment_tv5);
        TextView tv_constant_increment_tv6 = (TextView) holder
                .getView(R.id.item_constant_increment_tv6);
        TextView tv_constant_increment_tv7 = (TextView) holder
                .getView(R.id.item_constant_increment_tv7);
        TextView tv_constant_increment_tv8 = (TextView) holder
                .getView(R.id.item_constant_increment_tv8);

        // As elsewhere, toString runs before the default applies, so every key read here must be
        // in the map.
        String jlrtim = Utils.getString(itemT.get("JLRTIM").toString(),
                "0.00");
        String jlrtim1;
        if (jlrtim.equals("0.00")) {
            jlrtim1 = ("0.00");
        } else {
            // JLRTIM is scaled to 万: "1234567" becomes 123.4567 before ######0.00 formatting. The
            // check is a text match, so a value of "0" instead of "0.00" still takes this branch
            // and gets the 万 suffix.
            jlrtim1 = (Utils.getDouble("" + (Double.parseDouble(jlrtim)
                    / 10000), "######0.00") + "万");
        }
        tv_constant_increment_tv2.setText(jlrtim1);

        String totalope = Utils.getString(itemT.get("TOTALOPERATEREVE")
                .toString(), "0.00");
        String totalope1;
        if (totalope.equals("0.00")) {
            totalope1 = ("0.00");
        } else {
            // Dividing by 100000000 converts to 亿. For example, 250000000 gives 2.5 before
            // formatting.
            totalope1 = (Utils.getDouble("" + (Double.parseDouble(totalope)
                    / 100000000), "######0.00") + "亿");
        }
        tv_constant_increment_tv3.setText(totalope1);

        // EPSJB, and NEW further down, are shown as received, with no formatting.
        tv_constant_increment_tv4.setText(Utils.getString(itemT.get("EPSJB").toString(),
                "0.00"));

        String bpsDate = Utils.getString(itemT.get("BPS").toString(),
                "0.00");
        // BPS always goes through Utils.getDouble, the "0.00" default included, and is never
        // scaled.
        tv_constant_increment_tv5.setText(Utils.getDouble(bpsDate, "######0.00"));

        String zszDate = Utils.getString(itemT.get("ZSZ").toString(),
                "0.00");
        String zszDate1;
        if (zszDate.equals("0.00")) {
            zszDate1 = ("0.00");
        } else {
            zszDate1 = (Utils.getDouble("" + (Double.parseDouble(zszDate)
                    / 100000000), "######0.00") + "亿");
        }
        tv_constant_increment_tv6.setText(zszDate1);

        tv_constant_increment_tv7.setText(Utils.getString(itemT.get("NEW").toString(),
                "0.00"));

        String chgDate = Utils.getString(itemT.get("CHG").toString(),
                "0.00");

        String chgDate1;
        if (chgDate.equals("0.00")) {
            chgDate1 = ("0.00");
        } else {
            // CHG is only reformatted to two decimals. It is not scaled and gets no suffix here.
            chgDate1 = (Utils.getDouble(chgDate, "######0.00"));
        }
        tv_constant_increment_tv8.setText(chgDate1);

    }
}
