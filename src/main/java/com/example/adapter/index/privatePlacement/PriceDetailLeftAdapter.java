/*
 * Binds the fixed left column of the private-placement price list: name, code, and two badge
 * buttons. One badge shows the FenCengType tier and the other the zouShiOrXieYi trading mode, and
 * each is hidden when its value is "--". Tapping a row opens MarketDteailActivity with no intent
 * extras; the security code and name are written into the MarketCode shared-preferences file held
 * in sp instead.
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.Map;

/**
 * 定密 分层价格 协议做市
 */
public class PriceDetailLeftAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Opened from the context passed to the constructor and shared by every row's click listener.
     */
    private SharedPreferences sp;

    public PriceDetailLeftAdapter(Context context) {
        super(context, R.layout.item_private_place_left);
        sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
    }

    @Override
    public void holdItem(ViewHolder holder, final Map<String, Object> item, final Context context, int position) {


        TextView tv_private_place_name = (TextView) holder.getView(R.id.item_private_place_name);
        TextView tv_private_place_code = (TextView) holder.getView(R.id.item_private_place_code);
        LinearLayout ll_private_place_left = (LinearLayout) holder.getView(R.id.ll_private_place_left);
        Button bt_item_private_place_zouShiOrXieYi_detail = (Button) holder
                .getView(R.id.bt_item_private_place_zouShiOrXieYi);
        Button bt_item_private_place_fenCeng_detail = (Button) holder
                .getView(R.id.bt_item_private_place_fenCeng);

        // FenCengType and zouShiOrXieYi must exist in the map, since toString runs before the "--"
        // default can apply.
        String fenCengType = Utils.getString(item.get("FenCengType").toString(),
                "--");
        if (!"--".equals(fenCengType)) {
            // Only the exact text 创新层 gives the 创 badge. Any other value that is not "--",
            // including an unknown tier name, shows 基 on the jichu background.
            if ("创新层".equals(fenCengType)) {
                bt_item_private_place_fenCeng_detail.setText("创");
                bt_item_private_place_fenCeng_detail.setBackgroundResource(R.drawable.chuangxin_button);
                bt_item_private_place_fenCeng_detail.setVisibility(View.VISIBLE);
            } else {
                bt_item_private_place_fenCeng_detail.setText("基");
                bt_item_private_place_fenCeng_detail.setBackgroundResource(R.drawable.jichu_button);
                bt_item_private_place_fenCeng_detail.setVisibility(View.VISIBLE);
            }
        } else {
            bt_item_private_place_fenCeng_detail.setVisibility(View.GONE);
        }
        String zouShiOrXieYi = Utils.getString(item.get("zouShiOrXieYi").toString(),
                "--");
        if (!"--".equals(zouShiOrXieYi)) {
            // The value is compared as text: only "true" shows 做市, and every other value, such as
            // "false", shows 协议. Both cases use the same background.
            if ("true".equals(zouShiOrXieYi)) {
                //做市
                bt_item_private_place_zouShiOrXieYi_detail.setText("做市");
            } else {
                //协议
                bt_item_private_place_zouShiOrXieYi_detail.setText("协议");
            }
            bt_item_private_place_zouShiOrXieYi_detail.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            bt_item_private_place_zouShiOrXieYi_detail.setVisibility(View.VISIBLE);
        } else {
            bt_item_private_place_zouShiOrXieYi_detail.setVisibility(View.GONE);
        }

        tv_private_place_name.setText(Utils.getString(item.get("SECURITYNAME").toString(), "--"));
        tv_private_place_code.setText(Utils.getString(item.get("SECURITYCODE").toString(), "--"));

        // Each bind sets a new listener, replacing the one left by a previous item when the layout
        // is reused, so a tap always refers to the current item.
        ll_private_place_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        MarketDteailActivity.class);
                context.startActivity(intent);
                // commit writes synchronously inside this click callback, so both keys are stored
                // before the callback returns to the main thread, where the started activity runs
                // its lifecycle.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("MarketCode", item.get("SECURITYCODE")
                        .toString());
                edit.putString("MarketName", item.get("SECURITYNAME")
                        .toString());
                edit.commit();
            }
        });
    }
}
