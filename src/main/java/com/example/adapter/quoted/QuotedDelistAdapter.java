/*
 * Binds a delisting row from a QuotedJRZhaiPai item on the activity_quoted_info_delist layout. It
 * sets the layer badge and the zouShiOrXieYi badge from the item's flags, then shows the security
 * name and code. The code is set whole here, unlike the index adapters, which drop its first two
 * characters.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.QuotedJRZhaiPai;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 摘牌
 */
public class QuotedDelistAdapter extends MyBaseAdapter<QuotedJRZhaiPai> {

    public QuotedDelistAdapter(Context context) {
        super(context, R.layout.activity_quoted_info_delist);
    }

    @Override
    public void holdItem(ViewHolder holder, QuotedJRZhaiPai item, Context context,int position) {
        TextView tv_quoted_info_market_name = holder.getView(R.id.tv_quoted_info_market_name);
        TextView tv_quoted_info_market_code = holder.getView(R.id.tv_quoted_info_market_code);
        Button bt_quoted_info_market_zouShiOrXieYi = holder.getView(R.id.bt_quoted_info_market_zouShiOrXieYi);
        // Both badges are Buttons used only as labels; no click handling is attached here.
        Button bt_quoted_info_market_fenCeng = holder.getView(R.id.bt_quoted_info_market_fenCeng);
        // 分层
        String fenceng = Utils.getString(item.getFenCengType(),"--");
        // When Utils.getString yields "--", the layer badge is GONE. Otherwise "创新层" selects "创"
        // on chuangxin_button, and every other value selects "基" on jichu_button.
        if (!"--".equals(fenceng)) {
            if ("创新层".equals(fenceng)) {
                bt_quoted_info_market_fenCeng.setText("创");
                bt_quoted_info_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                bt_quoted_info_market_fenCeng.setVisibility(View.VISIBLE);
            }else {
                bt_quoted_info_market_fenCeng.setText("基");
                bt_quoted_info_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                // Both branches set VISIBLE explicitly, since a reused row may still carry GONE
                // from the item it last showed.
                bt_quoted_info_market_fenCeng.setVisibility(View.VISIBLE);
            }
        }else {
            bt_quoted_info_market_fenCeng.setVisibility(View.GONE);
        }
        // 做市 协议
        String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(),"--");
        if (!"--".equals(zouShiOrXieYi)) {
            // Only "true" maps to "做市"; any other value besides "--" maps to "协议", with the same
            // xieyi_zuoshi_button background either way.
            if ("true".equals(zouShiOrXieYi)) {
                bt_quoted_info_market_zouShiOrXieYi.setText("做市");
            }else {
                bt_quoted_info_market_zouShiOrXieYi.setText("协议");
            }
            bt_quoted_info_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            bt_quoted_info_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
        }else {
            bt_quoted_info_market_zouShiOrXieYi.setVisibility(View.GONE);
        }
        // 股票简称
        tv_quoted_info_market_name.setText(item.getSecurityName());
        // 股票代码
        tv_quoted_info_market_code.setText(item.getSecurityCode());
    }
}
