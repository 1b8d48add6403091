/*
 * Fills each row of item_find_my_join with ENTERPRISE_NAME and sets its share button to share a
 * link built from the row's ID, with the same link, title and text that FinadMyDataAdapter builds.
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

public class FinadMyJoinAdapter extends MyBaseAdapter<Map<String, Object>>{
	
	private Activity activity;

	public FinadMyJoinAdapter(Context mContext,Activity activity) {
		super(mContext, R.layout.item_find_my_join);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context context, int position) {
		
		TextView tv_name = holder.getView(R.id.tv_item_find_my_join_name);
		Button bt_share =  holder.getView(R.id.bt_item_find_my_join_share);
		
		tv_name.setText(Utils.getString(item.get("ENTERPRISE_NAME").toString(), "--"));
		// The listener captures this bind's item, so ID and ENTERPRISE_NAME must still be present
		// and non-null when the button is clicked, because toString is called on them then.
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
