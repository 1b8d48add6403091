/*
 * Fills each research row with its name, creation time and city, and shows a sign-up button whose
 * look depends on the JOIN_USER_ID value. Rows not yet joined get the shared clickListener. That
 * listener reads the row's map back from the button tag and opens JoinResearchDetailActivity with
 * the item's ID.
 */
package com.example.adapter.hotCorporate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.hotCorporate.JoinResearchDetailActivity;
import com.example.util.Utils;

import java.util.Map;

public class JoinResearchAdapter extends MyBaseAdapter<Map<String, Object>>{

	public JoinResearchAdapter(Context mContext) {
		super(mContext, R.layout.item_join_research);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context context, int position) {
		TextView tv_name = holder.getView(R.id.tv_item_join_research_name);
		TextView tv_time = holder.getView(R.id.tv_item_join_research_time);
		TextView tv_city = holder.getView(R.id.tv_item_join_research_city);
		Button bt = holder.getView(R.id.bt_item_join_research);
		
		tv_name.setText(Utils.getString(item.get("ENTERPRISE_NAME").toString(), "--"));
		// CREATETIME keeps at most its first 10 characters: a 19-character value is cut to 10, a
		// shorter one stays whole, and an empty one shows "--".
		String timeStr = item.get("CREATETIME").toString();
		if (timeStr.length()>=10) {
			timeStr = timeStr.substring(0, 10);
		}
		tv_time.setText(TextUtils.isEmpty(timeStr) ? "--" : timeStr);
		tv_city.setText(Utils.getString(item.get("CITY").toString(), "--"));
		
		// The joined marker is checked first; a value that contains neither marker hides the
		// button but keeps its space, because it uses INVISIBLE rather than GONE.
		String state = item.get("JOIN_USER_ID").toString();
		// Recycled rows keep any properties a branch leaves unset. This branch keeps the old
		// listener.
		if (state.contains("已加入")) {
			bt.setText("已报名");
			bt.setClickable(false);
			bt.setBackgroundResource(R.drawable.shape_button_regisiter1);
			bt.setVisibility(View.VISIBLE);
		}else if(state.contains("未加入")){
			bt.setClickable(true);
			bt.setVisibility(View.VISIBLE);
			bt.setBackgroundResource(R.drawable.submit_button);
			bt.setText("报名");
			// The tag is the only way the one shared listener can tell rows apart, and it is set
			// again on each bind so a recycled button points at its current item.
			bt.setTag(item);
			bt.setOnClickListener(clickListener);
		}else {
			bt.setVisibility(View.INVISIBLE);
		}
		
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View arg0) {
			Map<String, Object> item = (Map<String, Object>) arg0.getTag();
			Intent intent = new Intent(mContext,JoinResearchDetailActivity.class);
			intent.putExtra("id", item.get("ID").toString());
			mContext.startActivity(intent);
		}
	};
}
