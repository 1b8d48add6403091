/*
 * Lists stock rows with one checkbox each. Check state is kept in checkMap by row index rather
 * than in the views, so recycled rows show the right state. configCheckMap fills the map for
 * select all or select none, and each checkbox click records its row's new state. getmStockCodes
 * collects the SECURITYCODE of checked rows, keyed by the index as a string.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号管理：股票列表（SECURITYSNAME、SECURITYCODE、USER_NAME），可勾选
 */
public class BrokerManagerAdapter extends MyBaseAdapter<Map<String, Object>> {
	// 勾选状态，按行号记录
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	public BrokerManagerAdapter(Context context) {
		super(context, R.layout.item_broker_manager);
	}

	public void setmDataList(List<Map<String, Object>> list) {
		// checkMap is not cleared here, so indexes from a previous list keep their check state.
		setmDatas(list);
	}

	/**
	 * 全选或全不选
	 */
	public void configCheckMap(boolean check) {
		// Only the map changes here; callers refresh the list to show it.
		checkMap.clear();
		for (int i = 0; i < getCount(); i++) {
			checkMap.put(i, check);
		}
	}

	/**
	 * 勾选的股票代码（行号 → 代码）
	 */
	public Map<String, String> getmStockCodes() {
		Map<String, String> codes = new HashMap<String, String>();
		for (int i = 0; i < getCount(); i++) {
			// Boolean.TRUE.equals treats a missing key or a null value as unchecked.
			if (Boolean.TRUE.equals(checkMap.get(i))) {
				// Example: with rows 0 and 2 checked, the result is {"0": code of row 0, "2": code
				// of row 2}. A missing SECURITYCODE makes toString throw.
				codes.put(i + "", getItem(i).get("SECURITYCODE").toString());
			}
		}
		return codes;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, final int position) {
		TextView tv_broker_manager_name = holder.getView(R.id.tv_broker_manager_name);
		TextView tv_broker_manager_code = holder.getView(R.id.tv_broker_manager_code);
		TextView tv_broker_manager_user = holder.getView(R.id.tv_broker_manager_user);
		final CheckBox cb_broker_manager = holder.getView(R.id.cb_broker_manager);
		tv_broker_manager_name.setText(String.valueOf(item.get("SECURITYSNAME")));
		tv_broker_manager_code.setText(String.valueOf(item.get("SECURITYCODE")));
		tv_broker_manager_user.setText(String.valueOf(item.get("USER_NAME")));
		// setChecked does not fire the click listener, so restoring the state here never writes
		// back to checkMap.
		cb_broker_manager.setChecked(Boolean.TRUE.equals(checkMap.get(position)));
		cb_broker_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By click time the CheckBox has already toggled, so isChecked reads the new
				// state. position is the one captured at this bind and is replaced when the row is
				// rebound.
				checkMap.put(position, cb_broker_manager.isChecked());
			}
		});
	}
}
