/*
 * Feeds a list whose first row is a FoucsSlideShowView slideshow and whose other rows show
 * industry chain items in the fragment_industry_list_item layout. Callers fill three lists through
 * setters: imgs supplies the slideshow, dataList supplies the item rows, and mList only gates
 * getCount. getItemViewType separates position 0 from the rest. getView then inflates or reuses a
 * holder of the matching type, and item rows read dataList at position minus one so that the
 * slideshow row does not use up an item.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.FoucsSlideShowView;

import java.util.List;

public class HotWireAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<IndexInformationList8> dataList;
	/**
	 * Image items handed to the slideshow each time row 0 is bound.
	 */
	private List<IndexInformationList8> imgs;
	/**
	 * Only tested for null in getCount; its contents are never read in this adapter.
	 */
	private List<IndexInformationList8> mList;

	private Context context;

	/**
	 * VIEW_TYPE must equal the number of distinct values getItemViewType returns (TYPE_1 and
	 * TYPE_2), and those values must lie in 0 to VIEW_TYPE - 1 for the ListView's per-type
	 * recycling to work.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	/* 需要什么控件，就在这里定义 */
	static class ViewHolder1 {
		private ImageView iv_fragment_industry_list_item_img;
		private TextView tv_fragment_industry_list_item_title;
		private TextView tv_fragment_industry_list_item_time;
		private TextView tv_fragment_industry_list_item_type;
	}

	static class ViewHolder2 {
		private FoucsSlideShowView fragment_hotwire_img;
	}

	public HotWireAdapter2(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/* 这里设定不同类型数据的setter */
	public void setImgs(List<IndexInformationList8> imgs) {
		this.imgs = imgs;
	}

	public void setDataList(List<IndexInformationList8> dataList) {
		this.dataList = dataList;
	}

	public void setmList(List<IndexInformationList8> mList) {
		this.mList = mList;
	}

	/**
	 * The count stays 0 until setmList has been called with a non-null list, even if dataList is
	 * already set. After that the count is dataList's size plus one for the slideshow row, and
	 * dataList must then be non-null.
	 */
	public int getCount() {
		if (mList == null) {
			return 0;
		} else {
			return dataList.size() + 1;
		}

	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/* 第一项为轮播图，其余为列表项 */
	public int getItemViewType(int position) {
		if (position == 0)
			return TYPE_1;
		else {
			return TYPE_2;
		}
	}

	/* 在这里设定listview支持的控件种类数 */
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder2 = null;
		ViewHolder1 holder1 = null;
		View v = convertView;
		int type = getItemViewType(position);
		// A fresh row is inflated with a null parent and its holder is stored as the tag. A
		// recycled convertView comes from the same view type, so its tag can be cast to the
		// matching holder class.
		if (v == null) {
			switch (type) {
			case TYPE_1:
				holder2 = new ViewHolder2();
				v = mInflater.inflate(R.layout.fragment_hotwire_showview, null);
				holder2.fragment_hotwire_img = (FoucsSlideShowView) v
						.findViewById(R.id.fragment_hotwire_img);
				v.setTag(holder2);
				break;
			case TYPE_2:
				holder1 = new ViewHolder1();
				v = mInflater.inflate(R.layout.fragment_industry_list_item,
						null);
				holder1.iv_fragment_industry_list_item_img = (ImageView) v
						.findViewById(R.id.iv_fragment_industry_list_item_img);
				holder1.tv_fragment_industry_list_item_title = (TextView) v
						.findViewById(R.id.tv_fragment_industry_list_item_title);
				holder1.tv_fragment_industry_list_item_time = (TextView) v
						.findViewById(R.id.tv_fragment_industry_list_item_time);
				holder1.tv_fragment_industry_list_item_type = (TextView) v
						.findViewById(R.id.tv_fragment_industry_list_item_type);
				v.setTag(holder1);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder2 = (ViewHolder2) v.getTag();
				break;
			case TYPE_2:
				holder1 = (ViewHolder1) v.getTag();
				break;
			default:
				break;
			}

		}

		switch (type) {
		case TYPE_1:
			// The image list is set before initUI on every bind of row 0, so a list passed to
			// setImgs reaches the slideshow the next time this row is bound.
			holder2.fragment_hotwire_img.setImageUrls(imgs);
			holder2.fragment_hotwire_img.initUI(context);
			break;
		case TYPE_2:
			// Item rows are offset by one for the slideshow: position 3 shows dataList.get(2).
			Utils.getImg(context, dataList.get(position - 1).getImgurl(),
					holder1.iv_fragment_industry_list_item_img, "");
			holder1.tv_fragment_industry_list_item_title
					.setText(dataList.get(position - 1).getTitle());
			String tiem = Utils.getString(dataList.get(position - 1)
					.getSystemTime(), "--");
			if (!"--".equals(tiem) && tiem.length() > 16) {
				tiem = tiem.substring(0, 16);
			}
			holder1.tv_fragment_industry_list_item_time.setText(tiem);
			holder1.tv_fragment_industry_list_item_type.setText(Utils
					.getString(
							dataList.get(position - 1).getFromobject(), "--"));
			break;
		default:
			break;
		}

		return v;

	}

}
