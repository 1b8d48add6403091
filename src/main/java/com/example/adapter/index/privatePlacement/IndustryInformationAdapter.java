/*
 * Binds one security row from the keys SECURITYNAME, SECURITYCODE, TVOL, TVAL, TVJJ and TURNRATE.
 * Every numeric field follows one pattern: "--" passes through untouched, and any other value is
 * parsed and handed to Utils.getDouble with the pattern ######0.00. TVOL and TVAL are divided by
 * 10000 first, and unlike the fixed-object rows, no unit suffix is appended to them.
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
 * 定密 独有信息
 */
public class IndustryInformationAdapter extends MyBaseAdapter<Map<String, Object>> {

    public IndustryInformationAdapter(Context context) {
        super(context, R.layout.item_industry_information);
    }

    @Override
    public void holdItem(ViewHolder holder, final Map<String, Object> itemT, Context context, int position) {

        TextView tv_industry_information_name = (TextView) holder
                .getView(R.id.tv_industry_information_name);
        TextView tv_industry_information_code = (TextView) holder
                .getView(R.id.tv_industry_information_code);
        TextView tv_industry_information_cjl = (TextView) holder
                .getView(R.id.tv_industry_information_cjl);
        TextView tv_industry_information_cje = (TextView) holder
                .getView(R.id.tv_industry_information_cje);
        TextView tv_industry_information_hsl = (TextView) holder
                .getView(R.id.tv_industry_information_hsl);
        TextView tv_industry_information_jj = (TextView) holder
                .getView(R.id.tv_industry_information_jj);

        tv_industry_information_name.setText(Utils.getString(itemT.get("SECURITYNAME"
        ).toString(), "--"));
        tv_industry_information_code.setText(Utils.getString(itemT.get("SECURITYCODE"
        ).toString(), "--"));

        // toString is called before the "--" default can apply, so all six keys must be in the
        // map.
        String tvolDate = Utils.getString(itemT.get("TVOL"
        ).toString(), "--");
        String tvolDate1;
        if (tvolDate.equals("--")) {
            tvolDate1 = "--";
        } else {
            // Example: TVOL "250000" is divided to 25.0 and shown in ######0.00 form with no
            // suffix. A value that does not parse as a number makes parseDouble throw.
            tvolDate1 = Utils.getDouble("" + (Double.parseDouble(tvolDate)
                    / 10000), "######0.00");
        }
        tv_industry_information_cjl.setText(tvolDate1);

        String tvalDate = Utils.getString(itemT.get("TVAL"
        ).toString(), "--");
        String tvalDate1;
        if (tvalDate.equals("--")) {
            tvalDate1 = "--";
        } else {
            tvalDate1 = Utils.getDouble("" + (Double.parseDouble(tvalDate)
                    / 10000), "######0.00");
        }
        tv_industry_information_cje.setText(tvalDate1);

        String tvjj = Utils.getString(itemT.get("TVJJ"
        ).toString(), "--");
        String tvjj1;
        if (tvjj.equals("--")) {
            tvjj1 = "--";
        } else {
            // TVJJ goes to Utils.getDouble as text without any division, so its scale is whatever
            // the map holds. TURNRATE below is handled the same way.
            tvjj1 = (Utils.getDouble(tvjj, "######0.00"));
        }
        tv_industry_information_jj.setText(tvjj1);

        String hslDate = Utils.getString(itemT.get("TURNRATE"
        ).toString(), "--");
        String hslDate1;
        if (hslDate.equals("--")) {
            hslDate1 = "--";
        } else {
            hslDate1 = (Utils.getDouble(hslDate, "######0.00"));
        }
        tv_industry_information_hsl.setText(hslDate1);

    }
}
