/*
 * Drives a RecyclerView that mixes section title rows and function icon cells, chosen for each map
 * by LAYOUTTYPE. Title rows show TITLE; icon cells show NAME and ICON and, in edit mode, an add or
 * remove badge picked by STATUS. Only icon cells get a click handler, which passes the bound
 * position to the listener set with setmOnItemClickListener. The setters store values without
 * notifying, so callers refresh the adapter after changing the data or the edit flag.
 */
package com.example.adapter.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.index.IndexLy;
import com.example.gujb_mobile.R;
import com.example.listener.OnRecycleItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 首页功能管理适配器
 */
public class ManagerRecyclerAdapter extends RecyclerView.Adapter{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getItemCount is 0 until setmDatas supplies a list; that list is held by
	 * reference.
	 */
	private List<Map<String, Object>> mDatas=new ArrayList<Map<String, Object>>();
	private List<IndexLy> roadShowList;
	private static final int VIEW_TYPE_ONE = 1;//标题
	private static final int VIEW_TYPE_TWO = 2;//管理图标
	private boolean isEdit=false;//是否在编辑
	private boolean flag=false;
	/**
	 * Must be set before an icon cell is tapped, because the click handler calls it without a
	 * check.
	 */
	private OnRecycleItemClickListener mOnItemClickListener;//点击事件

	public void setmDatas(List<Map<String, Object>> mDatas) {
		this.mDatas = mDatas;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setmOnItemClickListener(OnRecycleItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setIntentParam(List<IndexLy> roadShowList) {
		this.roadShowList = roadShowList;
	}

	public ManagerRecyclerAdapter(Context context, Activity mActivity) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
	}

	public static class ViewHolderOne extends RecyclerView.ViewHolder {
		private TextView tv_manager_titile;

		public ViewHolderOne(View view) {
			super(view);
			tv_manager_titile=(TextView) view.findViewById(R.id.tv_manager_titile); 
		}
		
	}
	public static class ViewHolderTwo extends RecyclerView.ViewHolder {
		private TextView tv_item_manager_content;
		private ImageView iv_item_manager_icon;
		private ImageView iv_item_manager_delete;	
		
		public ViewHolderTwo(View view) {
			super(view);
			tv_item_manager_content = (TextView) view.findViewById(R.id.tv_item_manager_content);
			iv_item_manager_icon = (ImageView) view.findViewById(R.id.iv_item_manager_icon);
			iv_item_manager_delete = (ImageView) view.findViewById(R.id.iv_item_manager_delete);
		}
		
	}

	/**
	 * 判断展示类型的方法，通过该方法使用不同的布局
	 */
	@Override
	public int getItemViewType(int position) {
		// LAYOUTTYPE must be present in every map; "1" maps to the title layout, "2" to the icon
		// cell, and anything else to 0.
		if (mDatas.get(position).get("LAYOUTTYPE").toString().equals("1")) {
			return VIEW_TYPE_ONE;
		} else if(mDatas.get(position).get("LAYOUTTYPE").toString().equals("2")){
			return VIEW_TYPE_TWO;
		}else {
			return 0;
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// viewType comes from getItemViewType, so each layout here pairs with one holder class,
		// which onBindViewHolder casts back.
		switch (viewType) {
		case VIEW_TYPE_ONE:
			View view1 = inflater.inflate(R.layout.layout_manager_item, parent, false);
			holder=new ViewHolderOne(view1);
			break;
		case VIEW_TYPE_TWO:
			View view2 = inflater.inflate(R.layout.layout_item_grid, parent, false);
			holder=new ViewHolderTwo(view2);
			break;
		default:
			break;
		}		
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final Map<String, Object> item = mDatas.get(position);
		int viewType = getItemViewType(position);
		switch (viewType) {
		case VIEW_TYPE_ONE:
			ViewHolderOne one = (ViewHolderOne) holder;
			one.tv_manager_titile.setText(item.get("TITLE").toString());
			break;
		case VIEW_TYPE_TWO:
			String classname = item.get("CLASSNAME").toString();
			ViewHolderTwo two = (ViewHolderTwo) holder;
			two.tv_item_manager_content.setText(item.get("NAME").toString());
			// ICON holds a drawable resource id as integer text; a non-numeric value makes
			// parseInt throw.
			two.iv_item_manager_icon.setImageResource(Integer.parseInt(item.get("ICON").toString()));
			if (!isEdit) {
				two.iv_item_manager_delete.setVisibility(View.GONE);
			}else {
				two.iv_item_manager_delete.setVisibility(View.VISIBLE);
				// In edit mode, STATUS "1" shows the remove image and any other value shows the
				// add image; outside edit mode the badge is hidden whatever STATUS holds.
				if (item.get("STATUS").toString().equals("1")) {//当首页封面有添加的功能时显示删除
					two.iv_item_manager_delete.setImageResource(R.drawable.manager_delete);
				}else {
					//当首页封面没有添加了的功能时显示添加
					two.iv_item_manager_delete.setImageResource(R.drawable.manager_add);
				}
			}
			// The listener captures the position at bind time, so it reports the position this
			// holder was last bound to.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(v, position);
				}
			});
			break;


		default:
			break;
		}
	}



	@Override
	public int getItemCount() {
		return mDatas.size();
	}


}
