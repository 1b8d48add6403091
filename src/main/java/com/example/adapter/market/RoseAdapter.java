/*
 * Shows MarketData rows in the activity_market_sanb_zf layout: name, code, latest price, change
 * percent, and up to three badge buttons. Each badge is visible only when its field matches one of
 * a few exact strings, and is hidden otherwise. Tapping a row starts MarketDteailActivity and
 * saves the item's code and name into the "MarketCode" preferences file, which the constructor
 * opens once into sp. TurnoverAdapter uses the same layout, badges and click behaviour.
 */
package com.example.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

public class RoseAdapter extends MyBaseAdapter<MarketData> {

	/**
	 * Private preferences file "MarketCode"; row clicks write the keys MarketCode and MarketName
	 * into it.
	 */
	private SharedPreferences sp; 
	
	public RoseAdapter(Context context) {
		super(context, R.layout.activity_market_sanb_zf);
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketData item, final Context context, int position) {
		TextView idSanBi_znm = (TextView) holder.getView(R.id.tv_market_sanb_zf_name);
		TextView idSanBi_zcode = (TextView) holder.getView(R.id.tv_market_sanb_zf_code);
		TextView idSanBi_zxj = (TextView) holder.getView(R.id.tv_market_sanb_zf_zx);
		TextView idSanBi_zf = (TextView) holder.getView(R.id.tv_market_sanb_zf_zf);
		
		Button idSanBi_ZouShiOrXieYi= (Button) holder.getView(R.id.bt_market_sanb_zf_zouShiOrXieYi);
		Button idSanBi_FenCeng = (Button) holder.getView(R.id.bt_market_sanb_zf_fenCeng);
		Button idSanBi_XinJiu = (Button) holder.getView(R.id.bt_market_sanb_zf_xinJiu);
		
		LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_tv_market_sanb_zf_item);
		idSanBi_znm.setText(item.getZhongWenJianCheng());
		// getObj must be non-null here because contains is called on it directly. contains looks
		// for "SO" anywhere in the code, but substring(2) always drops the first two characters,
		// so "SO123456" becomes "123456".
		String code = item.getObj();
		// 将SO的代码去掉
		idSanBi_zcode.setText(code.contains("SO") ? code.substring(2) : code);
		// Price and change default to "0.00" when missing, are formatted with "######0.00", and
		// the change value gets a "%" suffix.
		idSanBi_zxj.setText(Utils.numberWithDouble(Utils.getString(item.getZuiXinJia(),"0.00"), "######0.00"));
		idSanBi_zf.setText(Utils.numberWithDouble(Utils.getString(item.getZhangFu(),"0.00"), "######0.00") + "%");
		
		// Only the exact values "协议" and "做市" show the button, both with the same background; any
		// other value, including the "--" fallback for null, sets it to GONE. Every branch sets
		// visibility, so the result does not depend on what the view showed before.
		String ZouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(), "--");
		if ("协议".equals(ZouShiOrXieYi)) {
			idSanBi_ZouShiOrXieYi.setText("协议");
			idSanBi_ZouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			idSanBi_ZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else if ("做市".equals(ZouShiOrXieYi)) {
			idSanBi_ZouShiOrXieYi.setText("做市");
			idSanBi_ZouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			idSanBi_ZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			idSanBi_ZouShiOrXieYi.setVisibility(View.GONE);
		}
		
		// "基础层" shows "基" on jichu_button and "创新层" shows "创" on chuangxin_button; any other tier
		// hides the badge.
		String FenCeng = Utils.getString(item.getFenCeng(), "--");
		if ("基础层".equals(FenCeng)) {
			idSanBi_FenCeng.setText("基");
			idSanBi_FenCeng.setBackgroundResource(R.drawable.jichu_button);
			idSanBi_FenCeng.setVisibility(View.VISIBLE);
		} else if ("创新层".equals(FenCeng)) {
			idSanBi_FenCeng.setText("创");
			idSanBi_FenCeng.setBackgroundResource(R.drawable.chuangxin_button);
			idSanBi_FenCeng.setVisibility(View.VISIBLE);
		} else {
			idSanBi_FenCeng.setVisibility(View.GONE);
		}
		// Only "新" shows this badge, and it reuses the jichu_button background.
		String XinJiu = Utils.getString(item.getXinJiu(), "--");
		if ("新".equals(XinJiu)) {
			idSanBi_XinJiu.setText("新");
			idSanBi_XinJiu.setBackgroundResource(R.drawable.jichu_button);
			idSanBi_XinJiu.setVisibility(View.VISIBLE);
		} else {
			idSanBi_XinJiu.setVisibility(View.GONE);
		}
		
		// The item and context are captured as finals, so a click always refers to the record
		// bound at this position. commit writes synchronously, so the code and name are stored by
		// the time this handler returns.
		llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(context,
						 MarketDteailActivity.class);
				 context.startActivity(intent);
				 SharedPreferences.Editor editor = sp.edit();// 获取编辑器
				 editor.putString("MarketCode", item.getObj());
				 editor.putString("MarketName", item.getZhongWenJianCheng());
				 editor.commit();
			}
		});
	}
}
