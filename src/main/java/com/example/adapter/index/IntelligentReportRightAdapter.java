/*
 * Each item is a list of maps, and holdItem fills the row's ll_content with one
 * layout_intelligent_report_years_grid cell per map, showing that map's "content" value. All cells
 * share one LayoutParams with wrapped width and full height.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;
import java.util.Map;

public class IntelligentReportRightAdapter extends MyBaseAdapter<List<Map<String, Object>>>{

	/**
	 * A single params object is reused for every cell added.
	 */
	private LinearLayout.LayoutParams mLp;
	public IntelligentReportRightAdapter(Context context){
		super(context, R.layout.item_intelligent_report);
		// Sets the inherited mInflater that holdItem uses to inflate cells.
		this.mInflater = LayoutInflater.from(context);
		mLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void holdItem(ViewHolder holder, List<Map<String, Object>> item,
			Context context, int position) {
		LinearLayout ll_content = holder.getView(R.id.ll_content);
		// Clears cells left from an earlier bind, since a reused row would otherwise keep them and
		// gain new ones; an empty item leaves the row blank.
		ll_content.removeAllViews();
		for(int i = 0; i < item.size(); i++){
			View layout = mInflater.inflate(R.layout.layout_intelligent_report_years_grid,null);
			layout.setLayoutParams(mLp);
			ll_content.addView(layout);
			TextView tv_data_year = (TextView) layout.findViewById(R.id.tv_data_year);
			tv_data_year.setText(Utils.getString(item.get(i).get("content").toString(), "--"));
		}

	}
}
