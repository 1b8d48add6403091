/*
 * Lists securities by SECURITYSNAME, each with a checkbox, and tracks the selection in two maps
 * keyed by the SECURITYCODE string after Utils.getString. isCheckMap holds each code's checked
 * flag, and mStockCodes holds the checked codes mapped to themselves. Checkbox changes and
 * configCheckMap always update both maps together, and callers read the result through getCheckMap
 * and getmStockCodes. Because state is keyed by code, rows that share a code share one checked
 * state.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主持监督事项——添加监督对象数据Adapter
 * 
 */
public class PermisionAddAdapter extends BaseAdapter {

	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();

	private Context mContext;

	/**
	 * getView adds a false entry for any code it has not seen before.
	 */
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

	/**
	 * Works as a set of checked codes. Entries are removed on uncheck, so it only ever holds codes
	 * whose last state was checked.
	 */
	private Map<String, String> mStockCodes = new HashMap<String, String>();

	public List<Map<String, Object>> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<Map<String, Object>> mDataList) {
		// The maps are not reset here, so flags for codes from an earlier list stay in place.
		this.mDataList = mDataList;
	}

	public Map<String, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}

	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}

	public PermisionAddAdapter(Context context) {
		this.mContext = context;
		configCheckMap(false);
	}

	/**
	 * 配置checkMap
	 */
	public void configCheckMap(boolean check) {
		Log.e("---GUJINBAO---TAG---", "configCheckMap: jinlail");
		// Sets every code in the current list to the given flag and adds it to or removes it from
		// mStockCodes. Codes not in the current list keep their entries.
		for (int i = 0; i < mDataList.size(); i++) {
			String code = Utils.getString(mDataList.get(i)
					.get("SECURITYCODE").toString(), "--");
			isCheckMap.put(code, check);

			// 添加stockCode
			if (check) {
				mStockCodes.put(code, code);
			} else {
				mStockCodes.remove(code);
			}

		}
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		if (mDataList == null) {
			return 0;
		}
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
		// 利用ViewHolder来加载Listview来提升性能
		HolderView holder = null;
		// Inflates a new row only when there is no view to reuse. The holder is stored as the
		// view's tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_supervision_permision_add, null);
			holder.tv_item_supervision_permision_add = (TextView) convertView
					.findViewById(R.id.tv_item_supervision_permision_add);
			holder.cbCheck = (CheckBox) convertView
					.findViewById(R.id.cb_item_supervision_permision_add);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		holder.tv_item_supervision_permision_add.setText(mDataList
				.get(position).get("SECURITYSNAME").toString());

		// SECURITYCODE and SECURITYSNAME must be non-null, or toString throws
		// NullPointerException.
		final String code = Utils.getString(mDataList.get(position)
				.get("SECURITYCODE").toString(), "--");
		// The listener is replaced before setChecked below. On a recycled view, setChecked then
		// fires this row's listener, writing this row's own stored value back, instead of changing
		// the previous row's entry.
		holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean check) {
				isCheckMap.put(code, check);
				if (check) {
					mStockCodes.put(code, code);
				} else {
					mStockCodes.remove(code);
				}
			}
		});
		// 刷新界面时矫正cbCheck状态必须最后执行
		Log.e("---GUJINBAO---TAG---", "configCheckMap: isCheckMap.get(code)"
				+ isCheckMap.get(code));
		holder.cbCheck.setVisibility(View.VISIBLE);
		// A code seen for the first time starts unchecked. This also keeps setChecked below from
		// unboxing a null Boolean.
		if (isCheckMap.get(code) == null) {
			isCheckMap.put(code, false);
		}
		holder.cbCheck.setChecked(isCheckMap.get(code));

		return convertView;
	}

	private class HolderView {
		private CheckBox cbCheck;
		private TextView tv_item_supervision_permision_add;
	}

}
