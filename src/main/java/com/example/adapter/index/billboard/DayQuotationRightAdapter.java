/*
 * Fills the scrollable right-hand columns of the day-quotation list from one row map: change
 * percent, turnover, volume, turnover rate, latest price, issue price and a count. Numeric strings
 * are formatted to two decimals with Utils.getDouble, and percentages get a "%" suffix. Turnover
 * and volume are scaled into 万 or 亿 units.
 */
package com.example.adapter.index.billboard;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

//日行情右边listviewadapter
public class DayQuotationRightAdapter extends
		MyBaseAdapter<Map<String, Object>> {
	
	public DayQuotationRightAdapter(Context context) {
		super(context, R.layout.item_day_quotation);
	}
	
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> bean,
			Context context, int position) {
		TextView tvCount2  = holder.getView(R.id.item_day_quotation_tv2);
		TextView tvCount3  = holder.getView(R.id.item_day_quotation_tv3);
		TextView tvCount4  = holder.getView(R.id.item_day_quotation_tv4);
		TextView tvCount5  = holder.getView(R.id.item_day_quotation_tv5);
		TextView tvCount6  = holder.getView(R.id.item_day_quotation_tv6);
		TextView tvCount7  = holder.getView(R.id.item_day_quotation_tv7);
		TextView tvCount8  = holder.getView(R.id.item_day_quotation_tv8);
		
		/**
		 * 涨跌幅
		 */
		String CHG = Utils.getString(bean.get("CHG").toString(), "--");
		tvCount2.setText(CHG.equals("--") ? "--" : Utils.getDouble(CHG, "######0.00")+"%");
		/**
		 * 成交额
		 */
		String TVAL = Utils.getString(bean.get("TVAL").toString(), "--");
		if (!"--".equals(TVAL)) {
			// Any value other than "--" must parse as a number, or Double.parseDouble throws
			// NumberFormatException.
			double value = Double.parseDouble(TVAL);
			// The unit is chosen by string length, not by size. "123456789" (9 characters) gives
			// 1.23亿 and "12345678" gives 1234.57万. A 9-character decimal such as "1234567.5" also
			// takes the 亿 path and shows 0.01亿.
			if (TVAL.length() > 8) {
				String formatted = Utils.getDouble(value / (10000*10000) + "", "######0.00");
				// 亿 values use 14dip and 万 values 12dip; the "--" branch also sets 14dip, so every
				// outcome sets a size.
				tvCount3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tvCount3.setText(formatted+"亿");
			} else {
				String formatted = Utils.getDouble(value / (10000)+ "" , "######0.00");
				tvCount3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tvCount3.setText(formatted+"万");
			}
		} else {
			tvCount3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tvCount3.setText(TVAL);
		}
		/**
		 * 成交量
		 */
		String TVOL = Utils.getString(bean.get("TVOL").toString(), "--");
		if (!"--".equals(TVOL)) {
			double value = Double.parseDouble(TVOL);
			// Volume uses the same length-based 亿/万 split as turnover above.
			if (TVOL.length() > 8) {
				String formatted = Utils.getDouble(value / (10000*10000) + "", "######0.00");
				tvCount4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tvCount4.setText(formatted+"亿");
			} else {
				String formatted = Utils.getDouble(value / (10000)+ "" , "######0.00");
				tvCount4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tvCount4.setText(formatted+"万");
			}
		} else {
			tvCount4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tvCount4.setText(TVOL);
		}
		//换手率
		String TURNRATE = Utils.getString(bean.get("TURNRATE").toString(), "--");
		tvCount5.setText(TURNRATE.equals("--")? "--" : Utils.getDouble(TURNRATE, "######0.00")+"%");
		
		// Unlike the other fields, this one passes "0.00" as the fallback instead of "--".
		String strCount6 = Utils.getString(bean.get("NEW").toString(), "0.00");
		tvCount6.setText(strCount6.equals("--") ? "--" :  Utils.getDouble(strCount6, "######0.00"));
		
		String strCount7 = Utils.getString(bean.get("ISSUEPRICE").toString(), "--");
		tvCount7.setText(strCount7.equals("--") ? "--" :  Utils.getDouble(strCount7, "######0.00"));
		
		tvCount8.setText(Utils.getString(bean.get("COUNT").toString(), "--"));
	}
}
