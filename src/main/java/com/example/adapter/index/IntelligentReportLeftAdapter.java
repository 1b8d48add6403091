/*
 * Binds String items into item_intelligent_report_left rows, placing each string as the text of
 * tv_title, found through the row's ViewHolder; the layout id goes to MyBaseAdapter.
 */
package com.example.adapter.index;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

public class IntelligentReportLeftAdapter extends MyBaseAdapter<String >{

		public IntelligentReportLeftAdapter(Context context) {
			super(context, R.layout.item_intelligent_report_left);
		}

		@Override
		public void holdItem(ViewHolder holder, String item, Context context,
				int position) {
			TextView tv_title = holder.getView(R.id.tv_title);
			tv_title.setText(item);
		}
		
}
