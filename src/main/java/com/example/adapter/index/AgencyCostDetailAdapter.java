/*
 * Fills each row of an agency-cost detail list from a map with security name and code, update
 * date, operating revenue and a JLRTIM figure, plus two badges: one for the MARKET value and one
 * for the SUBLEVEL tier.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class AgencyCostDetailAdapter extends MyBaseAdapter<Map<String, Object>> {

	private LayoutInflater mInflater;
	private Context context;

	public AgencyCostDetailAdapter(Context context) {
		super(context, R.layout.item_agency_detail);
		this.context = context;

		mInflater = LayoutInflater.from(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {

		TextView tv_name = holder.getView(R.id.tv_agency_detail_name);
		TextView tv_code = holder.getView(R.id.tv_agency_detail_code);
		TextView tv_date = holder.getView(R.id.tv_agency_detail_date);
		TextView tv_yysr = holder.getView(R.id.tv_agency_detail_yysr);
		TextView tv_jlr = holder.getView(R.id.tv_agency_detail_jlr);
		Button bt_zouShi = holder.getView(R.id.bt_private_place_zouShiOrXieYi);
		Button bt_fen = holder.getView(R.id.bt_private_place_fenCeng);

		String fenceng = Utils.getString(item.get("SUBLEVEL").toString(), "--");
		String zoushiOrXieyi = item.get("MARKET").toString();
		// Only the exact values 协议 and 做市 show the market badge, and any other value hides it with
		// GONE; every branch sets visibility, so a recycled row never keeps a stale badge.
		if (zoushiOrXieyi != null && "协议".equals(zoushiOrXieyi)) {
			bt_zouShi.setText("协议");
			bt_zouShi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_zouShi.setVisibility(View.VISIBLE);
		} else if (zoushiOrXieyi != null && "做市".equals(zoushiOrXieyi)) {
			bt_zouShi.setText("做市");
			bt_zouShi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_zouShi.setVisibility(View.VISIBLE);
		} else {
			bt_zouShi.setVisibility(View.GONE);
		}

		// SUBLEVEL is shortened to one character: 基础层 shows 基, 创新层 shows 创, and any other value,
		// including the "--" fallback, hides the badge.
		if ("基础层".equals(fenceng)) {
			bt_fen.setText("基");
			bt_fen.setBackgroundResource(R.drawable.jichu_button);
			bt_fen.setVisibility(View.VISIBLE);
		} else if ("创新层".equals(fenceng)) {
			bt_fen.setText("创");
			bt_fen.setBackgroundResource(R.drawable.chuangxin_button);
			bt_fen.setVisibility(View.VISIBLE);
		} else {
			bt_fen.setVisibility(View.GONE);
		}

		String dateStr = Utils.getString(item.get("UPDATEDATE").toString(), "--");
		tv_date.setText(dateStr.equals("--") ? dateStr : dateStr);

		String yysrStr = Utils.getString(item.get("TOTALOPERATEREVE").toString(), "--");
		// A "--" revenue is shown as it is; any other value is formatted with the two-decimal
		// pattern and given the suffix 万.
		tv_yysr.setText(yysrStr.equals("--") ? yysrStr : Utils.getDouble(yysrStr, "######0.00") + "万");

		String jlrStr = Utils.getString(item.get("JLRTIM").toString(), "0.00");
		// A value equal to "0.00", which is also the fallback passed to Utils.getString, is shown
		// without formatting; other values go through the two-decimal pattern.
		tv_jlr.setText(jlrStr.equals("0.00") ? jlrStr : Utils.getDouble(jlrStr, "######0.00"));
		tv_name.setText(item.get("SECURITYSNAME").toString());
		tv_code.setText(item.get("SECURITYCODE").toString());

	}

}
