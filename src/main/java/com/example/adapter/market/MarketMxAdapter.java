/*
 * Binds trade detail rows from maps keyed "time", "cje" and "cjl". The color of cje follows the
 * adapter-wide zhangFu set by the caller, so one value colors every row.
 */
package com.example.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 成交明细adapter
 * 
 */
public class MarketMxAdapter extends MyBaseAdapter<Map<String, Object>>{

	/**
	 * Change value for the whole list. Positive, negative and zero each select a cje color; it
	 * must be set before the list redraws to take effect.
	 */
	private double zhangFu = 0;
	
	public MarketMxAdapter(Context context) {
		super(context, R.layout.activity_mx_list_item);
	}

	public double getZhangFu() {
		return zhangFu;
	}

	public void setZhangFu(double zhangFu) {
		this.zhangFu = zhangFu;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> list,
			Context context, int position) {
		TextView tv_mx_list_item_time = holder.getView(R.id.tv_mx_list_item_time);
		TextView tv_mx_list_item_cje = holder.getView(R.id.tv_mx_list_item_cje);
		TextView tv_mx_list_item_cjl = holder.getView(R.id.tv_mx_list_item_cjl);
		
		tv_mx_list_item_time.setText(list.get("time").toString());
		tv_mx_list_item_cje.setText(list.get("cje").toString());
		
		// Values of five or more characters keep their first four plus "...", e.g. "12345" shows
		// "1234...". Shorter values show in full.
		if(list.get("cjl").toString().length()>=5){
			tv_mx_list_item_cjl.setText(list.get("cjl").toString().substring(0,4)+"...");
		}else{
			tv_mx_list_item_cjl.setText(list.get("cjl").toString());
		}
		
		if(zhangFu>0){
			tv_mx_list_item_cje.setTextColor(Color.parseColor("#9F203C"));
		}else if(zhangFu<0){
			tv_mx_list_item_cje.setTextColor(Color.parseColor("#4D8F2A"));
		} else{
			tv_mx_list_item_cje.setTextColor(Color.parseColor("#FFFFFF"));
		}
		
		tv_mx_list_item_cjl.setTextColor(Color.parseColor("#FFFFFF"));
		// A "--" placeholder overrides the sign color with white. equals compares the stored
		// object, so only a String "--" matches.
		if(list.get("cje").equals("--")){
			tv_mx_list_item_cje.setTextColor(Color.parseColor("#FFFFFF"));
		}
		if(list.get("cjl").equals("--")){
			tv_mx_list_item_cjl.setTextColor(Color.parseColor("#FFFFFF"));
		}
		
	}

}
