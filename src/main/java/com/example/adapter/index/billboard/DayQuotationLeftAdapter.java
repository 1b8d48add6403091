/*
 * Backs the fixed left column of a day-quotation list: each row shows a security's name and code,
 * optional tier and market-making badges, a checkbox and a tappable area. Row data comes from
 * mDataList maps keyed by SECURITYNAME, SECURITYCODE, FCTYPE and zouShiOrXieYi. Checkbox state
 * lives in isCheckMap keyed by security code, and each checked code is mirrored into mStockCodes,
 * which getmStockCodes returns. configCheckMap checks or unchecks every loaded row at once, and
 * tapping a row opens MarketDteailActivity and stores the row's code and name in the "MarketCode"
 * preferences.
 */
package com.example.adapter.index.billboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 日行情界面 左边adapter
public class DayQuotationLeftAdapter extends BaseAdapter {
	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
	/**
	 * Keys are "stockCode" plus the code and values are the bare code, so code 830001 is stored as
	 * "stockCode830001" → "830001".
	 */
	private Map<String, String> mStockCodes = new HashMap<String, String>();
	/**
	 * Holds check state between getView calls, because each call builds a fresh row that would
	 * otherwise start unchecked.
	 */
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
	private Context mContext;
	private SharedPreferences sp;
	public DayQuotationLeftAdapter(Context context) {
		super();
		this.mContext = context;
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		// mDataList is still empty at this point, so the loop runs zero times and nothing is
		// marked.
		configCheckMap(false);
	}
	public List<Map<String, Object>> getmDataList() {
		return mDataList;
	}
	public void setmDataList(List<Map<String, Object>> mDataList) {
		// Only the list reference is replaced; isCheckMap and mStockCodes keep their entries for
		// codes from the earlier list.
		this.mDataList = mDataList;
	}
	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}
	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every row is inflated anew and its checkbox state has to
		// be restored from isCheckMap below.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_day_quotation_left, null);
		TextView nameTV = (TextView) view.findViewById(R.id.item_day_quotation_left_name);
		TextView codeTV = (TextView) view.findViewById(R.id.item_day_quotation_left_code);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_day_quotation_left_left);
		Button button = (Button) view.findViewById(R.id.item_day_quotation_left_chuang);
		Button buttonTwo = (Button) view.findViewById(R.id.item_day_quotation_left_zouShiOrXieYi);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_day_quotation_left_checkBox);
		//是否做市
		String ZOUSHIORXIEYI = Utils.getString(mDataList.get(position).get("zouShiOrXieYi").toString(), "--");
		if(!"--".equals(ZOUSHIORXIEYI)){
			if("true".equals(ZOUSHIORXIEYI)){
				buttonTwo.setText("做市");
			}
			else{
				buttonTwo.setText("协议");
			}
			buttonTwo.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			buttonTwo.setVisibility(View.VISIBLE);
		}
		else{
			buttonTwo.setVisibility(View.GONE);
		}
		//是否创层
		String FCTYPE = Utils.getString(mDataList.get(position).get("FCTYPE").toString(), "--");
		if(!"--".equals(FCTYPE)){
			// Only the exact value 基础层 gets the 基 badge with its own background; every other
			// non-"--" value shows 创.
			if("基础层".equals(FCTYPE)){
				button.setText("基");
				button.setBackgroundResource(R.drawable.jichu_button);
				button.setVisibility(View.VISIBLE);
			}
			else{
				button.setText("创");
				button.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
				button.setVisibility(View.VISIBLE);
			}
		}
		else{
			button.setVisibility(View.GONE);
		}
		// Every row map needs all four keys read in this method, because a missing key makes
		// toString() throw NullPointerException.
		nameTV.setText(Utils.getString(mDataList.get(position).get("SECURITYNAME").toString(), "--"));
		codeTV.setText(Utils.getString(mDataList.get(position).get("SECURITYCODE").toString(), "--"));
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MarketDteailActivity.class);
				mContext.startActivity(intent);
				// commit() writes the code and name synchronously on this thread.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("MarketCode", mDataList.get(position).get("SECURITYCODE").toString());
				edit.putString("MarketName", mDataList.get(position).get("SECURITYNAME").toString());
				edit.commit();
			}
		});
		final String code = mDataList.get(position).get("SECURITYCODE").toString();
		// The listener is attached before setChecked below, so restoring a checked state fires it
		// and adds the code to mStockCodes again.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(code, isChecked);
				if (isChecked) {
					mStockCodes.put("stockCode" + code, code);
				} else {
					mStockCodes.remove("stockCode" + code);
				}
			}
		});
		checkBox.setVisibility(View.VISIBLE);
		// A code seen for the first time defaults to unchecked, so setChecked never has to unbox a
		// null Boolean.
		if (isCheckMap.get(code) == null) {
			isCheckMap.put(code, false);
		}
		checkBox.setChecked(isCheckMap.get(code));
		return view;
	}

	/**
	 * Sets every loaded row to bool and adds or removes each code in mStockCodes to match. Rows
	 * already on screen show the change only once getView runs again.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < mDataList.size(); i++) {
			String code = mDataList.get(i).get("SECURITYCODE").toString();
			isCheckMap.put(code, bool);
			if (bool) {
				mStockCodes.put("stockCode" + code, code);
			} else {
				mStockCodes.remove("stockCode" + code);
			}
		}
	}
}
