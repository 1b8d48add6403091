/*
 * Drag-sortable grid adapter whose cells show a NAME label and an ICON image from each map, using
 * the layout_item_index_grid cell layout.
 */
package com.example.adapter.manager;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.List;
import java.util.Map;

/*
 * 首页功能管理适配器
 */
public class IndexManagerGridAdapter extends DragBaseAdapter<Map<String, Object>>{
	private Context context;
	/**
	 * The same list the superclass counts. setmDatas replaces both references.
	 */
	private List<Map<String, Object>> mDatas = null;

	public IndexManagerGridAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
		this.context = context;
		this.mDatas = list;
	}

	public void setmDatas(List<Map<String, Object>> mDatas) {
		list = this.mDatas = mDatas;
	}


	@Override
	protected void initView(ViewHolder holder) {
		// Registers the two child views that setViewValue later reads from the holder; an id not
		// registered here would come back null.
		holder.addView(R.id.tv_item_manager_content);
		holder.addView(R.id.iv_item_manager_icon);
	}

	@Override
	protected void setViewValue(ViewHolder holder, int position) {
		Map<String, Object> item = mDatas.get(position);
		TextView tv_item_manager_content = (TextView) holder.getView(R.id.tv_item_manager_content);
		ImageView iv_item_manager_icon = (ImageView) holder.getView(R.id.iv_item_manager_icon);
		tv_item_manager_content.setText(item.get("NAME").toString());
		// ICON must hold a drawable resource id as decimal text; Integer.parseInt throws
		// NumberFormatException otherwise.
		iv_item_manager_icon.setImageResource(Integer.parseInt(item.get("ICON").toString()));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_item_index_grid;
	}


}
