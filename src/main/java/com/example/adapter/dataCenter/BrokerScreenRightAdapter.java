package com.example.adapter.dataCenter;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dataCenter.BrokerScreenSecurities;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * <p>经纪商筛选个股右侧</p>
 */
public class BrokerScreenRightAdapter extends MyBaseAdapter<BrokerScreenSecurities>{

	public BrokerScreenRightAdapter(Context context) {
		super(context, R.layout.item_sponsor_broker_right);
	}

	@Override
	public void holdItem(ViewHolder holder, BrokerScreenSecurities item, Context context, int position) {
		// Numeric fields go through Double.valueOf, which throws if the value is null or not a
		// number. One bad record stops the whole row from binding.
		TextView tv2 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv2);
		TextView tv3 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv3);
		TextView tv5 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv5);
		TextView tv6 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv6);
		TextView tv7 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv7);
		TextView tv8 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv8);
		TextView tv9 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv9);
		TextView tv10 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv10);
		tv2.setText(Utils.chengJiaoE(Double.valueOf(item.getYYSRTTM())));
		tv3.setText(Utils.chengJiaoE(Double.valueOf(item.getKCFJCXSYJLR())));
		// Formats the value to two decimals and adds a percent sign. For example, 12.3456 shows as
		// "12.35%".
		tv5.setText(Utils.getDouble(Utils.getString(Double.valueOf(item.getROEWEIGHTED()),"0.00"), "######0.00") + "%");
		tv6.setText(Utils.chengJiaoE(Double.valueOf(item.getTOTALASSETS())));
		tv7.setText(Utils.getDouble(Utils.getString(Double.valueOf(item.getASSETLIABILITYRATIO()),"0.00"), "######0.00") + "%");
		tv8.setText(Utils.getString(item.getREGION(), "--"));
		tv9.setText(Utils.getString(item.getINDUSTRY(), "--"));
		// TRANSFER 1 means market making and 2 means negotiated. Any other value shows "--".
		int transfer = item.getTRANSFER();
		String transferStr = "--";
		if (transfer == 1) {
			transferStr = "做市";
		} else if (transfer == 2) {
			transferStr = "协议";
		}
		tv10.setText(transferStr);
	}
}
