/*
 * Shows a list of suspended securities, optionally capped to a fixed number of rows, and tracks
 * which rows the user has ticked. When the cap is 0 each row shows a checkbox, and its state is
 * kept per security code in isCheckMap. Ticked codes are also collected in mStockCodes for callers
 * to read through getmStockCodes. Each row also shows tier and trading-mode badges taken from the
 * model's strings.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class QuotedSuspendedAdapter extends MyBaseAdapter<QuotedJRTingPai> {
	/**
	 * Maximum number of rows to show; 0 means no cap, and it also decides whether checkboxes are
	 * shown.
	 */
	private int count;
	/**
	 * Keys are "stockCode" followed by the code and values are the bare code; for example, ticking
	 * code 430002 stores "stockCode430002" mapped to "430002".
	 */
	private Map<String, String> mStockCodes = new HashMap<String, String>();// 存储选中的code
	/**
	 * Checked state per security code, kept here because row views are recycled and cannot hold it
	 * themselves.
	 */
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

	/**
	 * @explain 构造器
	 * @param context
	 *            为当前页面 Activity
	 * @param count
	 *            传进去有几行数据就显示几行
	 */
	public QuotedSuspendedAdapter(Context context, int count) {
		super(context, R.layout.activity_quoted_info_suspended);
		this.count = count;
	}

	/**
	 * Returns the data size, limited by count when count is not 0; for example, count 5 with 8
	 * items gives 5, and with 3 items gives 3.
	 */
	@Override
	public int getCount() {
		if(getmDatas() == null){
			return 0;
		}
		if (count == 0) {
			return getmDatas().size();
		} else if (getmDatas().size() > count) {
			return count;
		} else {
			return getmDatas().size();
		}
	}

	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}

	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}

	@Override
	public void holdItem(ViewHolder holder, QuotedJRTingPai model, Context context, int position) {
		TextView tv_quoted_info_suspended_name = holder
				.getView(R.id.tv_quoted_info_suspended_name);
		TextView tv_quoted_info_suspended_code = holder
				.getView(R.id.tv_quoted_info_suspended_code);
		TextView tv_quoted_info_suspended_yuany = holder
				.getView(R.id.tv_quoted_info_suspended_yuany);
		TextView tv_quoted_info_suspended_time = holder
				.getView(R.id.tv_quoted_info_suspended_time);
		Button bt_quoted_info_suspended_zouShiOrXieYi = holder
				.getView(R.id.bt_quoted_info_suspended_zouShiOrXieYi);
		Button bt_quoted_info_suspended_fenCeng = holder
				.getView(R.id.bt_quoted_info_suspended_fenCeng);
		CheckBox quoted_info_suspended_chbSelect = holder.getView(R.id.quoted_info_suspended_chbSelect);
		// Rows of a capped list are display-only, so the checkbox is hidden whenever count is
		// above 0.
		if (count > 0)
			quoted_info_suspended_chbSelect.setVisibility(View.GONE);// 如果传count>0那么就不显示CheckBox或者说隐藏CheckBox
		else
			quoted_info_suspended_chbSelect.setVisibility(View.VISIBLE);
		
		// 创新层显示“创”，其余分层显示“基”
		String fenCengType = Utils.getString(model.getFenCengType(), "--");
		// When the tier value falls back to the "--" placeholder, the badge is hidden so a
		// recycled row does not keep an earlier row's badge.
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {
				bt_quoted_info_suspended_fenCeng.setText("创");
				bt_quoted_info_suspended_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				bt_quoted_info_suspended_fenCeng.setVisibility(TextView.VISIBLE);
			} else {
				bt_quoted_info_suspended_fenCeng.setText("基");
				bt_quoted_info_suspended_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				bt_quoted_info_suspended_fenCeng.setVisibility(TextView.VISIBLE);
			}
		} else {
			bt_quoted_info_suspended_fenCeng.setVisibility(TextView.GONE);
		}
		
		String zouShiOrXieYi = Utils.getString(model.getZouShiOrXieYi(), "--");
		// Only the exact string "true" counts as market-making; any other non-placeholder value is
		// labelled as the other mode.
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				bt_quoted_info_suspended_zouShiOrXieYi.setText("做市");
			} else {
				bt_quoted_info_suspended_zouShiOrXieYi.setText("协议");
			}
			bt_quoted_info_suspended_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_quoted_info_suspended_zouShiOrXieYi.setVisibility(TextView.VISIBLE);
		} else {
			bt_quoted_info_suspended_zouShiOrXieYi.setVisibility(TextView.GONE);
		}
		
		// 如果取到的名称长度是大于4的那么就给多出来的截取掉并且加上 ...
		tv_quoted_info_suspended_name.setText((model.getSecurityName().length() > 4) ? model
				.getSecurityName().substring(0, 4) + "..." : model.getSecurityName());
		// The name shown above is cut to its first 4 characters plus "...", so a 6-character name
		// shows 4 characters and the ellipsis.
		tv_quoted_info_suspended_code.setText(model.getSecurityCode());
		tv_quoted_info_suspended_yuany.setText(model.getSuspendReason());
		tv_quoted_info_suspended_time.setText(model.getSuspencTime());
		final String code = model.getSecurityCode();
		quoted_info_suspended_chbSelect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener refers to the mStockCodes field, not a saved copy, so after
						// setmStockCodes replaces the map, later ticks go into the new map.
						isCheckMap.put(code, isChecked);
						if (isChecked)
							mStockCodes.put("stockCode" + code, code);
						else
							mStockCodes.remove("stockCode" + code);
					}
				});
		// Gives unseen codes a false entry so the unboxing in setChecked below never gets null.
		if (isCheckMap.get(code) == null)
			isCheckMap.put(code, false);
		// The listener is attached before this call, so the change this may fire is recorded under
		// this row's code and not under the code the recycled view showed before.
		quoted_info_suspended_chbSelect.setChecked(isCheckMap.get(code));
	}

}
