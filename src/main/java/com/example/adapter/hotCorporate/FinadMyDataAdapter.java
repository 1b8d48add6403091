/*
 * Fills each row of item_find_my_data with ENTERPRISE_NAME and gives its share button a listener
 * that shares an invitation link for that row through Utils.showShare.
 */
package com.example.adapter.hotCorporate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class FinadMyDataAdapter extends MyBaseAdapter<Map<String, Object>>{
	
	private Activity activity;
	
	public FinadMyDataAdapter(Context mContext,Activity activity) {
		super(mContext, R.layout.item_find_my_data);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context context, int position) {
		TextView tv_name = holder.getView(R.id.tv_item_find_my_data_name);
		Button bt_share =  holder.getView(R.id.bt_item_find_my_data_share);
		
		tv_name.setText(Utils.getString(item.get("ENTERPRISE_NAME").toString(), "--"));
		// A new listener is set on every bind, so a recycled row's button shares the item it now
		// shows; the link ends with the item's ID, and the title adds a fixed suffix to
		// ENTERPRISE_NAME.
		bt_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String url = "https://www.app.example/investigate/fxInvestigate.html?id=" + item.get("ID").toString();
				String title = item.get("ENTERPRISE_NAME").toString() + "-调研邀请";
				String comment = "示例新三板--调研邀请";
				Utils.showShare(activity, url, title, comment);
			}
		});
		
	}

}
