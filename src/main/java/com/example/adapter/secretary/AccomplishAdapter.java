/*
 * Binds finished announcement records, given as string-keyed maps, to list rows showing a 1-based
 * index, number, type, creation time and publication date. The preview and copy taps are forwarded
 * with the row position to a ClickAdapterInterface that the screen sets with
 * setClickAdapterInterface.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class AccomplishAdapter extends MyBaseAdapter<Map<String, Object>> {
	/**
	 * Receiver for row taps; it must be set before any row is tapped, because the listeners call
	 * it without a null check.
	 */
	private ClickAdapterInterface mClickAdapterInterface;
	public void setClickAdapterInterface(
			ClickAdapterInterface mClickAdapterInterface) {
		this.mClickAdapterInterface = mClickAdapterInterface;
	}
	public AccomplishAdapter(Context context) {
		super(context, R.layout.item_secretary_accomplish);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> model,
			Context context, final int position) {
		TextView tv_item_secretary_accomplish_id = holder.getView(R.id.tv_item_secretary_accomplish_id);
		TextView tv_item_secretary_accomplish_num = holder.getView(R.id.tv_item_secretary_accomplish_num);
		TextView tv_item_secretary_accomplish_title = holder.getView(R.id.tv_item_secretary_accomplish_title);
		TextView tv_item_secretary_accomplish_fbrq = holder.getView(R.id.tv_item_secretary_accomplish_fbrq);//发布日期
		TextView tv_item_secretary_accomplish_time = holder.getView(R.id.tv_item_secretary_accomplish_time);
		TextView tv_item_secretary_accomplish_yl = holder.getView(R.id.tv_item_secretary_accomplish_yl);
		TextView tv_item_secretary_accomplish_fz = holder.getView(R.id.tv_item_secretary_accomplish_fz);
		// The displayed index starts at 1, so position 0 shows "1".
		tv_item_secretary_accomplish_id.setText((position+1)+"");
		// Each model needs non-null "id", "type", "creation_time" and "publication_date" values,
		// because toString is called on each one.
		tv_item_secretary_accomplish_num.setText("公告编号：" + model.get("id").toString());
		tv_item_secretary_accomplish_title.setText(model.get("type").toString());
		tv_item_secretary_accomplish_time.setText(model.get("creation_time").toString());
		tv_item_secretary_accomplish_fbrq.setText("发布日期：" + model.get("publication_date").toString());
		
		tv_item_secretary_accomplish_yl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the captured list position, not the record's id value, so the receiver
				// looks the record up in its own data.
				mClickAdapterInterface.preview(position);
			}
		});
		
		tv_item_secretary_accomplish_fz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickAdapterInterface.copy(position);
			}
		});
	}

	/**
	 * Both methods receive the row position, even though the parameter is named id.
	 */
	public interface ClickAdapterInterface {
		void preview(int id);
		void copy(int id);
	}
}
