/*
 * Backs an editable stock watch list. Each row shows a name and code, a checkbox whose state is
 * kept per stock code, and a button that moves the row to the top. Callers drive drag reordering
 * through the public methods. copyList takes a snapshot, exchange and exchangeCopy move a row in
 * the live list and in the snapshot, and pastList copies the snapshot back. The hidden position,
 * direction flag and row height let getView blank the dragged slot and slide its neighbours. After
 * each reorder, mOrderCodes is rebuilt for callers to read.
 */
package com.example.adapter.optional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "InflateParams", "UseSparseArrays", "ViewHolder" })
public class OptionalControlAdapter extends BaseAdapter {

	private Context mContext;
	private List<OptionalData> mDataList = new ArrayList<OptionalData>();
	// Holds only checked rows, keyed "stockCode" plus the code, with the bare code as value; the
	// checkbox listener and configCheckMap add and remove entries in step with isCheckMap.
	private Map<String, String> mStockCodes = new HashMap<String, String>();
	// Maps "code" plus a zero-based index to "stockCode,rank", where rank counts down to 0 at the
	// last row, so the first row carries the highest rank.
	private Map<String, String> mOrderCodes = new HashMap<String, String>();
	private boolean isSameDragDirection = true;
	// 1 means downward and 0 means upward; -1, the initial value, means no slide animation is
	// applied in getView.
	private int mLastFlag = -1;//记录上一次滑动的方向
	private int mDragPosition = -1;// 正在拖拽的position
	private Integer mLastPosition = null;// 上一次拖拽或点击停留的position
	// Row drawn blank while mShowItem is false; it is also the pivot for deciding which neighbours
	// slide.
	private int mInvisilePosition = -1;// 需要隐藏的position
	private boolean isChanged = true;
	private boolean mShowItem = false;// 控制隐藏了的item是否显示

	// Holds the same element references as mDataList at the time copyList ran; the items
	// themselves are not copied.
	private List<OptionalData> mCopyList = new ArrayList<OptionalData>();// 拖动后的数组副本

	private List<OptionalData> mzdList;

	// Keyed by stock code, so two rows with the same code share one checked state.
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();// 存放每一项的check状态
	
	// Pixel distance that neighbouring rows slide during a drag, set through setHeight.
	private int mHeight;

	public OptionalControlAdapter(Context context) {
		this.mContext = context;
		configCheckMap(false);
	}

	public List<OptionalData> getmDataList() {
		// Returns the live list, so the in-place reorders below are visible to whoever holds it.
		return mDataList;
	}

	public void setmDataList(List<OptionalData> mDataList) {
		this.mDataList = mDataList;
	}

	public void showDropItem(boolean showItem) {// 暴露给外部调用，控制隐藏的item是否显示
		this.mShowItem = showItem;
	}

	public Map<String, String> getmOrderCodes() {
		return mOrderCodes;
	}

	public void setInvisiblePosition(int position) {
		mInvisilePosition = position;
	}

	public void setLastPosition(Integer position) {
		mLastPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// from a recycled row.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.drag_list_item, null);
		ImageButton button = (ImageButton) convertView.findViewById(R.id.drag_zd_image);
		TextView itemTitle = (TextView) convertView.findViewById(R.id.drag_item_title_tv);
		TextView itemCode = (TextView) convertView.findViewById(R.id.drag_item_code_tv);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item);
		itemTitle.setText(mDataList.get(position).getStockName());
		itemCode.setText(mDataList.get(position).getStockCode());
		if (isChanged) {
			// Only the contents are hidden and the background made transparent; the row keeps its
			// space, leaving a gap where the dragged item will land.
			if (position == mInvisilePosition && !mShowItem) {// 正在拖拽的位置要隐藏
				convertView.findViewById(R.id.drag_item_layout).setBackgroundColor(Color.TRANSPARENT);
				convertView.findViewById(R.id.drag_item_image).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.drag_zd_image).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.drag_item_code_tv).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.drag_item_title_tv).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.checkBox_item_lay).setVisibility(View.INVISIBLE);
			}

			if (mLastFlag != -1) {
				// When dragging down, rows below the gap shift up by one row height; when dragging
				// up, rows above it shift down. fillAfter keeps them at the moved spot.
				if (mLastFlag == 1) {// 向下滑动
					if (position > mInvisilePosition) {
						convertView.startAnimation(getFromSelfAnimation(0, -mHeight));
					}
				} else if (mLastFlag == 0) {// 向上滑动
					if (position < mInvisilePosition) {
						convertView.startAnimation(getFromSelfAnimation(0, mHeight));
					}
				}
			}
			
		}

		// The listener is attached before setChecked below, so restoring the saved state also runs
		// it and writes the same value back into both maps.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				isCheckMap.put(mDataList.get(position).getStockCode(), isChecked);
				if (isChecked) {
					mStockCodes.put("stockCode" + mDataList.get(position).getStockCode(), mDataList.get(position)
							.getStockCode());
				} else {
					mStockCodes.remove("stockCode" + mDataList.get(position).getStockCode());
				}

			}
		});
		checkBox.setVisibility(View.VISIBLE);
		// A stock code seen for the first time starts unchecked, so the unboxing in setChecked
		// never meets null.
		if(isCheckMap.get(mDataList.get(position).getStockCode()) == null){
			isCheckMap.put(mDataList.get(position).getStockCode(), false);
		}
		checkBox.setChecked(isCheckMap.get(mDataList.get(position).getStockCode()));
		ViewHolder holder = new ViewHolder();
		holder.cbCheck = checkBox;
		holder.tvTitle = itemTitle;
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 将点击的item移到列表首位，并重新生成排序码
				mzdList = new ArrayList<OptionalData>();
				mzdList.add(mDataList.get(position));
				for (int i = 0; i < mDataList.size(); i++) {
					if(i != position){
						mzdList.add(mDataList.get(i));
					}
				}
				// Refills the existing list in place rather than swapping in mzdList, so the list
				// returned by getmDataList stays current.
				mDataList.clear();
				mDataList.addAll(mzdList);
				
				mOrderCodes.clear();
				// For [B,A,C] this gives code0→"B,2", code1→"A,1" and code2→"C,0".
				for (int j = 1; j <= mzdList.size(); j++) {
					mOrderCodes.put("code"+(j-1), mzdList.get(j-1).getStockCode() +","+ (mzdList.size() - j));
				}

				OptionalControlAdapter.this.setmDataList(mDataList);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * 交换item 用于拖拽过程中的 item 位置交换
	 * 
	 * @param startPosition
	 * @param endPosition
	 */
	public void exchange(int startPosition, int endPosition) {
		// Inserts before removing so the indices stay valid. Dragging down from 1 to 3 on
		// [A,B,C,D,E]: B goes in at 4, then index 1 is removed, giving [A,C,D,B,E]. Dragging up
		// from 3 to 1: D goes in at 1, then the old D, now at 4, is removed, giving [A,D,B,C,E].
		// endPosition must be less than the list size.
		OptionalData startItem = (OptionalData) getItem(startPosition);
		if (startPosition < endPosition) {// 从拖拽条目位置向下滑动时
			mDataList.add(endPosition + 1, startItem);
			mDataList.remove(startPosition);
		} else {// 从拖拽条目向上滑动时
			mDataList.add(endPosition, startItem);
			mDataList.remove(startPosition + 1);
		}
		isChanged = true;// item改变
	}

	/**
	 * 交换副本列表中的item，并更新排序码
	 * 
	 * @param startPosition
	 * @param endPosition
	 */
	public void exchangeCopy(int startPosition, int endPosition) {
		// Same insert-then-remove move as exchange, applied to the snapshot; the order codes are
		// then rebuilt from the snapshot, so they describe the order being dragged to.
		OptionalData startItem = (OptionalData) getCopyItem(startPosition);
		if (startPosition < endPosition) {// 从拖拽条目位置向下滑动时
			mCopyList.add(endPosition + 1, startItem);
			mCopyList.remove(startPosition);
		} else {// 从拖拽条目向上滑动时
			mCopyList.add(endPosition, startItem);
			mCopyList.remove(startPosition + 1);
		}
		mOrderCodes.clear();
		for (int i = 1; i <= mCopyList.size(); i++) {
			mOrderCodes.put("code"+(i-1), mCopyList.get(i-1).getStockCode() +","+ (mCopyList.size() - i));
		}
		isChanged = true;// item改变
	}

	/**
	 * 获取副本列表中position位置的item
	 * 
	 * @param position
	 * @return
	 */
	public Object getCopyItem(int position) {
		return mCopyList.get(position);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when it is moved.
		return position;
	}

	/**
	 * 复制一份list存放起来
	 */
	public void copyList() {
		mCopyList.clear();
		for (OptionalData optionalData : mDataList) {
			mCopyList.add(optionalData);
		}
	}
	
	/**
	 * 用副本的值恢复list
	 */
	public void pastList(){
		// Overwrites the live list's contents with the snapshot's references; the snapshot itself
		// is not changed.
		mDataList.clear();
		for (OptionalData optionalData : mCopyList) {
			mDataList.add(optionalData);
		}
	}

	public void setIsSameDragDirection(boolean direction) {
		this.isSameDragDirection = direction;
	}
	
	public void setLastFlag(int flag){
		this.mLastFlag = flag;
	}
	
	public void setHeight(int height){
		this.mHeight = height;
	}

	/**
	 * 设置拖拽的position
	 */
	public void setCurrentDragPosition(int dragPosition) {
		mDragPosition = dragPosition;
	}

	private Animation getFromSelfAnimation(int x, int y) {
		// Translation starts at the row's own position and ends x and y pixels from it in absolute
		// terms, over 100 ms.
		TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, x,
				Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, y);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	}
	 public static class ViewHolder {  
	        public TextView tvTitle = null;  
	        public CheckBox cbCheck = null;  
	        public Object data = null; 
	    } 
	 /**得到CheckBox的选择情况*/  
	    public Map<String, Boolean> getCheckMap(){  
	            return isCheckMap;  
	    }
		public Map<String, String> getmStockCodes() {
			return mStockCodes;
		}

		public void setmStockCodes(Map<String, String> mStockCodes) {
			this.mStockCodes = mStockCodes;
		}


		/**
		 *  初始化CheckBox的选中状态
		 * @param flag
		 */
	    public void configCheckMap(boolean flag) { 
	    	// Applies one checked state to every row currently in the list and adds or removes
	    	// each row's entry in mStockCodes to match.
	    	for (int i = 0; i < mDataList.size(); i++) {
	    		isCheckMap.put(mDataList.get(i).getStockCode(), flag);
	    		if(flag){
	    			mStockCodes.put("stockCode"+mDataList.get(i).getStockCode(), mDataList.get(i).getStockCode());
	    		}else{
					mStockCodes.remove("stockCode" + mDataList.get(i).getStockCode());
	    		}
			}

	    }
	    public void add(OptionalData data) {
			// The new item goes to the top, then every row is reset to unchecked, which also
			// clears mStockCodes for the rows in the list.
			this.mDataList.add(0, data);
			configCheckMap(false);
		}
	    public void remove(int i){
	    	mDataList.remove(i);
	    }
}
