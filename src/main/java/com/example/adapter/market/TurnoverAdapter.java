/*
 * Shows MarketData rows in the same layout as RoseAdapter, but the last column holds the turnover
 * amount instead of the change percent. Turnover is formatted with Utils.integerChangeString1 and
 * drawn in a fixed dark red, and the latest price is drawn in black. Badge rules and row-click
 * behaviour match RoseAdapter: exact string matches pick each badge, and a click opens
 * MarketDteailActivity and saves the code and name in the "MarketCode" preferences file.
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

/**
 * 成交额
 */
public class TurnoverAdapter extends MyBaseAdapter<MarketData> {

	/**
	 * Opened once in the constructor; only the row-click handler writes to it.
	 */
	private SharedPreferences sp;

	public TurnoverAdapter(Context context) {
		super(context, R.layout.activity_market_sanb_zf);
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketData item, final Context context, int position) {
		TextView zdf_znm = (TextView) holder.getView(R.id.tv_market_sanb_zf_name);
		TextView zdf_zcode = (TextView) holder.getView(R.id.tv_market_sanb_zf_code);
		TextView zdf_zxj = (TextView) holder.getView(R.id.tv_market_sanb_zf_zx);
		// 成交额
		TextView zdf_zf = (TextView) holder.getView(R.id.tv_market_sanb_zf_zf);
		
		LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_tv_market_sanb_zf_item);
		
		Button zdf_ZouShiOrXieYi= (Button) holder.getView(R.id.bt_market_sanb_zf_zouShiOrXieYi);
		Button zdf_FenCeng = (Button) holder.getView(R.id.bt_market_sanb_zf_fenCeng);
		Button zdf_XinJiu = (Button) holder.getView(R.id.bt_market_sanb_zf_xinJiu);
		
		zdf_znm.setText(item.getZhongWenJianCheng());
		// getObj must be non-null because contains is called on it. When "SO" appears, the first
		// two characters are dropped, e.g. "SO830001" shows as "830001".
		String code = item.getObj();
		// 将SO的代码去掉
		zdf_zcode.setText(code.contains("SO") ? code.substring(2) : code);
		// A missing price becomes "0.00" before formatting with "######0.00".
		zdf_zxj.setText(Utils.numberWithDouble(
				Utils.getString(item.getZuiXinJia(), "0.00"), "######0.00"));
		// A missing turnover defaults to "0.00" and is formatted with "######", so no decimal
		// places are shown.
		zdf_zf.setText(Utils.integerChangeString1(Utils.getString(item.getChengJiaoE(), "0.00"), "######"));
		// Both colours are ARGB with full alpha (0xff). They are set on every bind, so each row
		// always gets the same colours whatever its values.
		zdf_zf.setTextColor(0xff9d2239);// 设置颜色
		zdf_zxj.setTextColor(0xff000000);// 设置颜色
		
		// Only exact "协议" or "做市" shows the trading-mode button; anything else, including the "--"
		// null fallback, hides it.
		String ZouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(), "--");
		if ("协议".equals(ZouShiOrXieYi)) {
			zdf_ZouShiOrXieYi.setText("协议");
			zdf_ZouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			zdf_ZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else if ("做市".equals(ZouShiOrXieYi)) {
			zdf_ZouShiOrXieYi.setText("做市");
			zdf_ZouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			zdf_ZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			zdf_ZouShiOrXieYi.setVisibility(View.GONE);
		}
		
		// "基础层" maps to "基" and "创新层" maps to "创", each with its own background; any other tier
		// hides the badge.
		String FenCeng = Utils.getString(item.getFenCeng(), "--");
		if ("基础层".equals(FenCeng)) {
			zdf_FenCeng.setText("基");
			zdf_FenCeng.setBackgroundResource(R.drawable.jichu_button);
			zdf_FenCeng.setVisibility(View.VISIBLE);
		} else if ("创新层".equals(FenCeng)) {
			zdf_FenCeng.setText("创");
			zdf_FenCeng.setBackgroundResource(R.drawable.chuangxin_button);
			zdf_FenCeng.setVisibility(View.VISIBLE);
		} else {
			zdf_FenCeng.setVisibility(View.GONE);
		}
		// Only "新" shows the badge, on the jichu_button background.
		String XinJiu = Utils.getString(item.getXinJiu(), "--");
		if ("新".equals(XinJiu)) {
			zdf_XinJiu.setText("新");
			zdf_XinJiu.setBackgroundResource(R.drawable.jichu_button);
			zdf_XinJiu.setVisibility(View.VISIBLE);
		} else {
			zdf_XinJiu.setVisibility(View.GONE);
		}

		// The item is captured final, so the click stores the code and name of the record bound
		// here; commit writes before the handler returns.
		llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到详情页面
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
