/*
 * Base adapter for drag-to-reorder grids. Subclasses name a layout, register the child ids to
 * cache and fill those views per position, while this class inflates views, reuses holders and
 * reorders items. moveItem builds the new order in a copy, writes it back into the same list
 * object and then notifies, so subclass references to that list see the change.
 */
package com.example.adapter.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖拽排序的适配器
 */
public abstract class DragBaseAdapter<T> extends BaseAdapter {
	private Context context;
	protected List<T> list;

	public DragBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only fresh views are inflated and passed to initView; recycled ones reuse the tagged
		// holder, so setViewValue must reset every state it sets.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutId(),
					null);
			holder = new ViewHolder(convertView);
			initView(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(holder, position);
		return convertView;
	}

	protected abstract int getLayoutId();

	protected abstract void initView(ViewHolder holder);

	protected abstract void setViewValue(ViewHolder holder, int position);

	/**
	 * Caches child views by id; getView returns null for an id never passed to addView.
	 */
	public class ViewHolder {
		private View view;
		private SparseArray<View> array;

		public ViewHolder(View view) {
			this.view = view;
			array = new SparseArray<>();
		}

		public void addView(int id) {
			array.append(id, view.findViewById(id));
		}

		public View getView(int id) {
			return array.get(id);
		}
	}

	/**
	 * 移动条目并刷新列表
	 * 
	 * @param dropPos
	 *            拖曳后的新位置
	 * @param startPos
	 *            拖曳前的原始位置
	 */
	public void moveItem(int startPos, int dropPos) {
		List<T> newList = new ArrayList<>();
		if (startPos < dropPos) { // 向下拖曳

			newList.clear();
			for (T t : list) {
				newList.add(t);
			}
			T dropData = newList.get(dropPos);// 用来保存拖曳前目的位置的值,
												// 如当前item拖曳到第二个位置，用来保存第二个位置原有的值
			newList.remove(dropPos);
			newList.add(dropPos, getItem(startPos)); // add进newlist中保存着拖曳后的集合

			// Downward, the items between start and drop shift up one. For [A,B,C,D] with start 0
			// and drop 2, placing A gives [A,B,A,D]; then B goes to 0 and the saved C goes to 1,
			// giving [B,C,A,D].
			for (int index = (startPos + 1); index <= dropPos; index++) {
				newList.remove(index - 1);
				if (index != dropPos) {
					newList.add(index - 1, getItem(index));
				} else {
					newList.add(index - 1, dropData);
				}
			}

		} else { // 向上拖曳

			newList.clear();
			for (T t : list) {
				newList.add(t);
			}
			T dropData = newList.get(dropPos);// 用来保存拖曳前目的位置的值,
												// 如当前item拖曳到第二个位置，用来保存第二个位置原有的值
			newList.remove(dropPos);
			newList.add(dropPos, getItem(startPos));

			// Upward, the loop reads from the unchanged list. For [A,B,C,D] with start 3 and drop
			// 1, placing D gives [A,D,C,D]; then C goes to 3 and B to 2, giving [A,D,B,C]. Equal
			// positions land here and loop zero times, leaving the order as it is.
			for (int index = (startPos - 1); index >= dropPos; index--) {
				newList.remove(index + 1);
				if (index != startPos) {
					newList.add(index + 1, getItem(index));
				} else {
					newList.add(index + 1, dropData);
				}
			}

		}
		
		list.clear();
		list.addAll(newList);
		notifyDataSetChanged();
	}
}
