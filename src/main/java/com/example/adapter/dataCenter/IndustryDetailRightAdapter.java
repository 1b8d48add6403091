/*
 * Fills one row of the right-hand, figures-only part of an industry detail table from a map of raw
 * values keyed by upper-case field names. holdItem finds nine TextViews in the row layout and
 * fills each one from its own key. Some amounts are scaled into 万 or 亿 units, and others are
 * formatted with the ######0.00 pattern through Utils.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class IndustryDetailRightAdapter extends MyBaseAdapter<Map<String, Object>> {

	public IndustryDetailRightAdapter(Context context) {
		super(context, R.layout.item_industry_detail_right);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> data,
			Context context, int position) {
		// Every key read below must be in the map. For a missing key, data.get(...).toString()
		// throws a NullPointerException before Utils.getString is reached.
		TextView jlr = (TextView) holder.getView(R.id.industry_detail_right_tv1);
		TextView sr = (TextView) holder.getView(R.id.industry_detail_right_tv2);
		TextView eps = (TextView) holder.getView(R.id.industry_detail_right_tv3);
		TextView bps = (TextView) holder.getView(R.id.industry_detail_right_tv4);
		TextView zsz = (TextView) holder.getView(R.id.industry_detail_right_tv5);
		TextView newPrice = (TextView) holder.getView(R.id.industry_detail_right_tv6);
		TextView issuePrice = (TextView) holder.getView(R.id.industry_detail_right_tv7);
		TextView count = (TextView) holder.getView(R.id.industry_detail_right_tv8);
		TextView chg = (TextView) holder.getView(R.id.industry_detail_right_tv9);
		
		String KCFJCXSYJLR = Utils.getString(data.get("KCFJCXSYJLR").toString(), "0.00");   
		// Only a value equal to "0.00" is left unscaled. Any other value must parse as a double,
		// or this throws NumberFormatException. Example: 123456 becomes 12.3456 before the pattern
		// is applied and "万" is appended.
		KCFJCXSYJLR = KCFJCXSYJLR.equals("0.00")?KCFJCXSYJLR:Utils.getDouble(""+Double.parseDouble(KCFJCXSYJLR)/10000, "######0.00")+"万";
		jlr.setText(KCFJCXSYJLR);
		
		String YYSR = Utils.getString(data.get("YYSRTTM").toString(), "0.00");  
		// Same rule with a divisor of 100000000 for the 亿 unit. Example: 250000000 gives 2.5
		// before formatting.
		YYSR = YYSR.equals("0.00")?YYSR:Utils.getDouble(""+Double.parseDouble(YYSR)/(100000000), "######0.00")+"亿";
		sr.setText(YYSR);
		
		eps.setText(Utils.getString(data.get("EPSJB").toString(), "0.00"));   
		bps.setText(Utils.getDouble(Utils.getString(data.get("BPS").toString(), "0.00"),"######0.00"));   
		
		String ZSZ = Utils.getString(data.get("ZSZ").toString(), "0.00");     
		ZSZ = ZSZ.equals("0.00")?ZSZ:Utils.getDouble(""+Double.parseDouble(ZSZ)/(100000000), "######0.00")+"亿";
		zsz.setText(ZSZ);
		
		newPrice.setText(Utils.getString(data.get("NEW").toString(), "0.00"));  
		issuePrice.setText(Utils.getDouble( Utils.getString(data.get("ISSUEPRICE").toString(), "0.00"),"######0.00"));  
		count.setText(Utils.getString(data.get("COUNT").toString(), "--"));  
		
		String CHG = Utils.getString(data.get("CHG").toString(), "0.00");  
		// CHG is formatted only when it differs from "0.00", so a zero change is shown as that
		// text.
		chg.setText(!"0.00".equals(CHG)?Utils.getDouble(CHG, "######0.00"):CHG);
		
	}

}
