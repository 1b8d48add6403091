/*
 * Fills the right-hand figures of a sponsor-broker table row from a KaiyuanSecurities item, with
 * one TextView per field. Revenue, net profit and total assets go through Utils.chengJiaoE. The
 * two ratios use the ######0.00 pattern with a "%" suffix. Region and industry are passed to
 * Utils.getString with "--" as the second argument.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dataCenter.KaiyuanSecurities;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class SponsorBrokerRightAdapter extends MyBaseAdapter<KaiyuanSecurities> {

	public SponsorBrokerRightAdapter(Context context) {
		super(context, R.layout.item_sponsor_broker_right);
	}

	@Override
	public void holdItem(ViewHolder holder,
			final KaiyuanSecurities data, final Context context, int position) {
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
		// "%" is always appended, including when the "0.00" argument is what gets formatted.
		tv5.setText(Utils.getDouble(Utils.getString(data.getROEWEIGHTED(), "0.00"), "######0.00")+"%");
		tv6.setText(Utils.chengJiaoE(data.getTOTALASSETS()));
		tv7.setText(Utils.getDouble(Utils.getString(data.getASSETLIABILITYRATIO(), "0.00"), "######0.00")+"%");
		tv8.setText(Utils.getString(data.getREGION(), "--"));
		tv9.setText(Utils.getString(data.getINDUSTRY(), "--"));
		// Only 1 (做市) and 2 (协议) are named. Every other TRANSFER value, including 0, shows "--".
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
