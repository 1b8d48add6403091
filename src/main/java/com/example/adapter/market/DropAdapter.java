/*
 * Binds each MarketData quote row: name, code, latest price, change percentage and up to three tag
 * buttons chosen from the item's text fields. Numbers are formatted through Utils with "0.00"
 * fallbacks. The row's click handler opens MarketDteailActivity, then stores the tapped item's
 * code and name in the "MarketCode" preferences file; the constructor opens that file once and
 * every handler reuses it.
 */
package com.example.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

/**
 * 行情列表item adapter
 * 
 */
public class DropAdapter extends MyBaseAdapter<MarketData> {

	/**
	 * Preferences file "MarketCode", opened in the constructor and written on each row click.
	 */
	private SharedPreferences sp;

	public DropAdapter(Context context) {
		super(context, R.layout.activity_market_sanb_zf);
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketData item,
			final Context context, int position) {
		TextView tv_market_sanb_zf_name = holder.getView(R.id.tv_market_sanb_zf_name);
		TextView tv_market_sanb_zf_code = holder.getView(R.id.tv_market_sanb_zf_code);
		TextView tv_market_sanb_zf_zx = holder.getView(R.id.tv_market_sanb_zf_zx);
		TextView tv_market_sanb_zf_zf = holder.getView(R.id.tv_market_sanb_zf_zf);
		LinearLayout ll_tv_market_sanb_zf_item = holder.getView(R.id.ll_tv_market_sanb_zf_item);
		Button bt_market_sanb_zf_zouShiOrXieYi = holder.getView(R.id.bt_market_sanb_zf_zouShiOrXieYi);
		Button bt_market_sanb_zf_fenCeng = holder.getView(R.id.bt_market_sanb_zf_fenCeng);
		Button bt_market_sanb_zf_xinJiu = holder.getView(R.id.bt_market_sanb_zf_xinJiu);
		
		tv_market_sanb_zf_name.setText(item.getZhongWenJianCheng());
		String obj = item.getObj();
		// Codes containing "SO" lose their first two characters, e.g. "SO830001" shows as
		// "830001". The test is contains, not a prefix check, but the cut always removes the first
		// two characters. Any other code is shown unchanged.
		if (obj.contains("SO")) {
			tv_market_sanb_zf_code.setText(obj.substring(2));
		} else {
			tv_market_sanb_zf_code.setText(obj);
		}
		
		// The price goes to Utils.getString with "0.00" as fallback, then is formatted with the
		// pattern "######0.00".
		tv_market_sanb_zf_zx.setText(Utils.numberWithDouble(Utils.getString(item.getZuiXinJia(), "0.00"), "######0.00"));
		// The change value uses the same fallback and pattern, with "%" appended after formatting.
		tv_market_sanb_zf_zf.setText(Utils.numberWithDouble(Utils.getString(item.getZhangFu(), "0.00"), "######0.00")+"%");
		
		// Both numeric fields get the same fixed color whatever the sign of the change.
		tv_market_sanb_zf_zx.setTextColor(Color.parseColor("#247923"));
		tv_market_sanb_zf_zf.setTextColor(Color.parseColor("#247923"));
		
		
		//--判断标签按钮
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(),"--");
		// "协议" and "做市" share one background and show their own label. Any other value, including
		// the "--" fallback, hides the button. Every branch sets visibility, so the button
		// reflects only this item, whatever the view showed before.
		if("协议".equals(zouShiOrXieYi)){
			bt_market_sanb_zf_zouShiOrXieYi.setText("协议");
			bt_market_sanb_zf_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_market_sanb_zf_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else if("做市".equals(zouShiOrXieYi)){
			bt_market_sanb_zf_zouShiOrXieYi.setText("做市");
			bt_market_sanb_zf_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_market_sanb_zf_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			bt_market_sanb_zf_zouShiOrXieYi.setVisibility(View.GONE);
		}
		
		String fenCeng = Utils.getString(item.getFenCeng(),"--");
		// "基础层" shows as "基" and "创新层" as "创", each with its own background. Anything else hides
		// the button.
		if("基础层".equals(fenCeng)){
			bt_market_sanb_zf_fenCeng.setText("基");
			bt_market_sanb_zf_fenCeng.setBackgroundResource(R.drawable.jichu_button);
			bt_market_sanb_zf_fenCeng.setVisibility(View.VISIBLE);
		} else if("创新层".equals(fenCeng)){
			bt_market_sanb_zf_fenCeng.setText("创");
			bt_market_sanb_zf_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
			bt_market_sanb_zf_fenCeng.setVisibility(View.VISIBLE);
		} else {
			bt_market_sanb_zf_fenCeng.setVisibility(View.GONE);
		}
		
		String xinJiu = Utils.getString(item.getXinJiu(),"--");
		// Only "新" shows this button, and it reuses the 基础层 background.
		if("新".equals(xinJiu)){
			bt_market_sanb_zf_xinJiu.setText("新");
			bt_market_sanb_zf_xinJiu.setBackgroundResource(R.drawable.jichu_button);
			bt_market_sanb_zf_xinJiu.setVisibility(View.VISIBLE);
		} else{
			bt_market_sanb_zf_xinJiu.setVisibility(View.GONE);
		}
		
		// On tap the detail activity is started first. Then the raw obj, including any "SO"
		// prefix, and the name are committed synchronously to preferences.
		ll_tv_market_sanb_zf_item.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MarketDteailActivity.class);
				context.startActivity(intent);
				Editor edit = sp.edit();
				edit.putString("MarketCode", item.getObj());
				edit.putString("MarketName", item.getZhongWenJianCheng());
				edit.commit();
			}
		});
		
	}

}
