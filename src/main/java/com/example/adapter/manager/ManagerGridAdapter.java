/*
 * Drag-sortable grid adapter whose cells read NAME and ICON from each map, plus a delete image
 * whose visibility follows an edit flag. setmDatas points both this adapter and the base at the
 * same new list, so moveItem and rendering work on one order.
 */
package com.example.adapter.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.List;
import java.util.Map;

/*
 * 首页功能管理适配器
 */
public class ManagerGridAdapter extends DragBaseAdapter<Map<String, Object>>{
	private Context context;
	private List<Map<String, Object>> mDatas = null;
	/**
	 * setEdit only stores the flag; cells already shown change only when getView runs again, for
	 * example after notifyDataSetChanged.
	 */
	private boolean isEdit=false;//默认不是编辑

	public ManagerGridAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
		this.context = context;
		this.mDatas = list;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}



	public void setmDatas(List<Map<String, Object>> mDatas) {
		list = this.mDatas = mDatas;
	}
	@Override
	protected void initView(ViewHolder holder) {
		holder.addView(R.id.tv_item_manager_content);
		holder.addView(R.id.iv_item_manager_icon);		
		holder.addView(R.id.iv_item_manager_delete);
	}

	@Override
	protected void setViewValue(ViewHolder holder, int position) {
		Map<String, Object> item = mDatas.get(position);
		TextView tv_item_manager_content = (TextView) holder.getView(R.id.tv_item_manager_content);
		ImageView iv_item_manager_icon = (ImageView) holder.getView(R.id.iv_item_manager_icon);
		ImageView iv_item_manager_delete = (ImageView) holder.getView(R.id.iv_item_manager_delete);
		tv_item_manager_content.setText(item.get("NAME").toString());
		// ICON must be a resource id written as an integer string, or parseInt throws.
		iv_item_manager_icon.setImageResource(Integer.parseInt(item.get("ICON").toString()));
		// Both branches set visibility, so a recycled cell does not keep the state of its earlier
		// position.
		if (!isEdit) {
			iv_item_manager_delete.setVisibility(View.GONE);
		}else {
			iv_item_manager_delete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_item_grid;
	}


}
