/*
 * Binds checkbox rows for a list of maps through MyBaseAdapter's holdItem hook. Each map's
 * "MARK_NAME" value becomes the label, and its "ISCHECK" Boolean sets the checkbox.
 */
package com.example.adapter.user;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义CheckBox adapter
 * 
 */
public class SelectIndustryAdapter extends MyBaseAdapter<Map<String,Object>> {
	/**
	 * Gets false for each position the first time it is bound. The checkbox itself takes its state
	 * from the item's "ISCHECK" entry, not from this map.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	// 初始化
	public SelectIndustryAdapter(Context context) {
		super(context, R.layout.item_select_industry);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, Map<String,Object> itemData, Context mContext,
			final int position) {
		TextView item_select_industry_tv = (TextView) viewHolder.getView(R.id.item_select_industry_tv);
		CheckBox item_select_industry_cb = (CheckBox) viewHolder.getView(R.id.item_select_industry_cb);
		
		String myQH = itemData.get("MARK_NAME").toString();
		// Both keys must be present. A missing "ISCHECK" unboxes null and throws, and a missing
		// "MARK_NAME" throws on toString.
		boolean ischeck = (Boolean)itemData.get("ISCHECK");

		item_select_industry_tv.setText(myQH);
		if(isCheckMap.get(position) == null){
			isCheckMap.put(position, false);
		}
		item_select_industry_cb.setChecked(ischeck);
		
	}

}
