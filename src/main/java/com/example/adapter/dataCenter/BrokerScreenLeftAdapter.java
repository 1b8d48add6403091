package com.example.adapter.dataCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dataCenter.BrokerScreenSecurities;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

/**
 * <p>经纪商筛选个股左侧</p>
 */
public class BrokerScreenLeftAdapter extends MyBaseAdapter<BrokerScreenSecurities> {

	/**
	 * Shared with IndustryDetailLeftAdapter: both write the tapped stock under the keys
	 * "MarketCode" and "MarketName" in the "MarketCode" preferences file.
	 */
	private SharedPreferences sp;

	public BrokerScreenLeftAdapter(Context context) {
		super(context, R.layout.item_sponsor_broker_left);
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@Override
	public void holdItem(ViewHolder holder, BrokerScreenSecurities item, Context context, int position) {

		TextView name = (TextView) holder.getView(R.id.item_sponsor_broker_left_name);
		TextView code = (TextView) holder.getView(R.id.item_sponsor_broker_left_code);
		LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_sponsor_broker_left);
		Button bt_fen = (Button) holder.getView(R.id.item_sponsor_broker_left_chuang);
		TextView tv_number = (TextView) holder.getView(R.id.tv_sponsor_broker_left_num);
		// Row number is 1-based, so position 0 shows "1".
		tv_number.setText((position + 1) + "");
		// 分层
		String fenceng = Utils.getString(item.getSUBLEVEL(), "--");
		// Only the two known tier labels get a badge. Any other value, or a missing one ("--"),
		// hides the button so a recycled row does not keep an old badge.
		if (!"--".equals(fenceng)) {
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
		} else {
			bt_fen.setVisibility(View.GONE);
		}
		name.setText(Utils.getString(item.getSTOCK_NAME(), "--"));
		code.setText(Utils.getString(item.getSTOCK_CODE(), "--"));
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The detail screen is started before the code is saved. commit() writes
				// synchronously, so the save normally finishes before the new activity reads it,
				// but that depends on this order.
				Intent intent = new Intent(context, MarketDteailActivity.class);
				context.startActivity(intent);

				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", item.getSTOCK_CODE());
				editor.putString("MarketName", item.getSTOCK_NAME());
				editor.commit();
			}
		});
	}

}
