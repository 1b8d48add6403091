/*
 * Fills the right-hand figures of a securities table row from a MarketSecurities item, with one
 * TextView per field. Money amounts go through Utils.chengJiaoE. Ratios are formatted with the
 * ######0.00 pattern and given a "%" suffix. Region and industry are passed to Utils.getString
 * with "--" as the second argument.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dataCenter.MarketSecurities;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class MarketRightAdapter extends MyBaseAdapter<MarketSecurities> {

	public MarketRightAdapter(Context context) {
		super(context, R.layout.item_sponsor_broker_right);
	}

	@Override
	public void holdItem(ViewHolder holder,
			final MarketSecurities data, final Context context, int position) {
		TextView tv2 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv2);
		TextView tv3 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv3);
		TextView tv5 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv5);
		TextView tv6 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv6);
		TextView tv7 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv7);
		TextView tv8 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv8);
		TextView tv9 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv9);
		TextView tv10 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv10);
		tv2.setText(Utils.chengJiaoE(data.getYYSRTTM()));
		tv3.setText(Utils.chengJiaoE(data.getKCFJCXSYJLR()));
		// The "%" is appended unconditionally, so the "0.00" argument also ends up shown as a
		// percentage.
		tv5.setText(Utils.getDouble(Utils.getString(data.getROEWEIGHTED(), "0.00"), "######0.00")+"%");
		tv6.setText(Utils.chengJiaoE(data.getTOTALASSETS()));
		tv7.setText(Utils.getDouble(Utils.getString(data.getASSETLIABILITYRATIO(), "0.00"), "######0.00")+"%");
		tv8.setText(Utils.getString(data.getREGION(), "--"));
		tv9.setText(Utils.getString(data.getINDUSTRY(), "--"));
		// TRANSFER is a primitive int: 1 maps to 做市, 2 to 协议, and every other value to "--". The
		// initial "--" and the else branch give the same result.
		int value = data.getTRANSFER();
		String string = "--";
		if(value == 1){
			string = "做市";
		}else if(value ==2 ){
			string = "协议";
		}else{
			string = "--";
		}
		tv10.setText(string);
		
	}

}
