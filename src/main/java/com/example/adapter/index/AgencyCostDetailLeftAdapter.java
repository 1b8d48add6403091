/*
 * Fills each left-hand row of an agency-cost screen with security name and code, a market badge
 * from MARKETCOUNT and a tier badge from SUBLEVEL. Tapping the row opens MarketDteailActivity and
 * saves the row's code and name in the MarketCode preferences file. The intent carries no extras,
 * so the selection is stored only in those preferences.
 */
package com.example.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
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

public class AgencyCostDetailLeftAdapter extends MyBaseAdapter<Map<String, Object>> {

	private Activity activity;
	private SharedPreferences sp;

	public AgencyCostDetailLeftAdapter(Activity activity, Context context) {
		super(context, R.layout.item_agency_cost_left);
		this.activity = activity;

		mInflater = LayoutInflater.from(context);
		// The preferences are opened once per adapter and shared by every row's click listener.
		sp = activity.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> item, Context context, int position) {
		TextView tv_name = holder.getView(R.id.item_private_place_name);
		TextView tv_code = holder.getView(R.id.item_private_place_code);
		Button bt_zouShi = holder.getView(R.id.bt_private_place_zouShiOrXieYi);
		Button bt_fen = holder.getView(R.id.bt_private_place_fenCeng);
		LinearLayout ll_left = holder.getView(R.id.ll_agency_cost_left);

		tv_name.setText(item.get("SECURITYNAME").toString());
		tv_code.setText(item.get("SECURITYCODE").toString());

		String fenceng = Utils.getString(item.get("SUBLEVEL").toString(), "--");
		String zouShiStr = item.get("MARKETCOUNT").toString();
		// Any non-empty MARKETCOUNT, even "0", shows 做市, and only an empty value shows 协议, so this
		// badge is never hidden.
		if (zouShiStr == null || "".equals(zouShiStr)) {
			bt_zouShi.setText("协议");
			bt_zouShi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_zouShi.setVisibility(View.VISIBLE);
		} else {
			bt_zouShi.setText("做市");
			bt_zouShi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_zouShi.setVisibility(View.VISIBLE);
		}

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

		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MarketDteailActivity.class);
				activity.startActivity(intent);

				// Both keys are written and committed in the same click that starts the activity;
				// commit writes synchronously, so the values are saved before this handler
				// returns.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("MarketCode", item.get("SECURITYCODE").toString());
				edit.putString("MarketName", item.get("SECURITYNAME").toString());
				edit.commit();
			}
		});
	}
}
