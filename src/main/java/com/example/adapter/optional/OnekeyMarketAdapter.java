/*
 * Binds one stock row from a Map of quote fields: name, code, latest price, coloured change
 * percent, a tier badge and a trading-type badge, with missing values shown as placeholders.
 * Tapping the row saves the stock's code and name into the MarketCode preferences and opens
 * MarketDteailActivity.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.Map;

public class OnekeyMarketAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Preferences file MarketCode, where the chosen stock's code and name are written before the
     * detail screen starts.
     */
    private SharedPreferences spMarketCode;
    private RequestQueue requestQueue;

    public OnekeyMarketAdapter(Context context) {
        super(context, R.layout.fragment_optional_item);
        spMarketCode = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        requestQueue = Utils.getRequestQueue(requestQueue,context);
    }

    @Override
    public void holdItem(ViewHolder helper, final Map<String, Object> item, Context context, int position) {
        LinearLayout zxg_layout = helper.getView(R.id.zixg_layout);
        TextView tv_fragment_control_item_name = helper.getView(R.id.tv_fragment_control_item_name);
        TextView tv_fragment_control_item_code = helper.getView(R.id.tv_fragment_control_item_code);
        TextView tv_fragment_control_item_zxj = helper.getView(R.id.tv_fragment_control_item_zxj);
        TextView tv_fragment_control_item_zf = helper.getView(R.id.tv_fragment_control_item_zf);
        Button bt_fragment_control_item_zx = helper.getView(R.id.bt_fragment_control_item_zouShiOrXieYi);
        Button bt_fragment_control_item_cx = helper.getView(R.id.bt_fragment_control_item_fenCeng);

        //名字
        tv_fragment_control_item_name.setText(Utils.getString(textOf(item.get("ZhongWenJianCheng")), "--"));
        //代码
        tv_fragment_control_item_code.setText(Utils.getString(textOf(item.get("code")), "--"));
        //最新价格
        String zxjString = Utils.getString(textOf(item.get("zxj")), "--");
        tv_fragment_control_item_zxj.setText(zxjString);
        //涨跌
        String zhangDie = Utils.getString(textOf(item.get("jrzd")), "0.00");
        String zhangdiePayc = "";
        int color = Color.GRAY;
        // A price of -- means no quote, so the row stays gray and gets no sign. Otherwise jrzd
        // must be numeric text, since parseDouble throws on anything else. A value of 0 counts as
        // non-negative and gets a + prefix, while -1.2 gets no added sign because its own minus
        // shows.
        if (!"--".equals(zxjString)) {
            if (Double.parseDouble(zhangDie) < 0) {
                zhangdiePayc = "";
                color = Color.parseColor("#257A24");
            } else {
                zhangdiePayc = "+";
                color = Color.parseColor("#9D2239");
            }
            tv_fragment_control_item_zf.setText(zhangdiePayc + Utils.getDouble(zhangDie, "######0.00") + "%");
        } else {
            color = Color.GRAY;
            tv_fragment_control_item_zf.setText(zhangdiePayc + Utils.getDouble(zhangDie, "######0.00") + "%");
        }
        // Price and change share one colour so they always match.
        tv_fragment_control_item_zxj.setTextColor(color);
        tv_fragment_control_item_zf.setTextColor(color);
        //层
        String sublevel = Utils.getString(textOf(item.get("sublevel")), "--");
        // Only the exact value 创新层 gets the 创 badge; any other non-placeholder tier shows 基.
        if (!"--".equals(sublevel)) {
            if ("创新层".equals(sublevel)) {
                bt_fragment_control_item_cx.setText("创");
                bt_fragment_control_item_cx.setBackgroundResource(R.drawable.chuangxin_button);
                bt_fragment_control_item_cx.setVisibility(View.VISIBLE);

            } else {
                bt_fragment_control_item_cx.setText("基");
                bt_fragment_control_item_cx.setBackgroundResource(R.drawable.jichu_button);
                bt_fragment_control_item_cx.setVisibility(View.VISIBLE);
            }
        } else {
            bt_fragment_control_item_cx.setVisibility(View.GONE);
        }
        //做市或协议
        String transferType = Utils.getString(textOf(item.get("transferType")), "--");
        // Only 做市 is shown as itself; every other non-placeholder value is labelled 协议, with the
        // same background either way.
        if (!"--".equals(transferType)) {
            if ("做市".equals(transferType)) {
                bt_fragment_control_item_zx.setText("做市");
            } else {
                bt_fragment_control_item_zx.setText("协议");
            }
            bt_fragment_control_item_zx.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            bt_fragment_control_item_zx.setVisibility(View.VISIBLE);
        } else {
            bt_fragment_control_item_zx.setVisibility(View.GONE);
        }
        zxg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketDteailActivity.class);
                SharedPreferences.Editor edit = spMarketCode.edit();
                // Unlike the display code above, this needs code and ZhongWenJianCheng to be
                // present, since toString on a missing key throws. commit writes synchronously, so
                // the values are stored before the activity starts.
                edit.putString("MarketCode", item.get("code").toString());
                edit.putString("MarketName", item.get("ZhongWenJianCheng").toString());
                edit.commit();
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Null becomes an empty string, so missing keys reach Utils.getString as empty text instead of
     * null.
     */
    private static String textOf(Object value) {
        return value == null ? "" : value.toString();
    }


}
