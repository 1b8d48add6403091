/*
 * Binds company news items (IndexInformationList8) into rows of the fragment_company_list_item
 * layout. The constructor hands that layout to MyBaseAdapter, and holdItem fills one row's image
 * and three text views from one item.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 新信息tab 公司 adapter
 */
public class CompanyAdapter extends MyBaseAdapter<IndexInformationList8> {

	public CompanyAdapter(Context context) {
		super(context, R.layout.fragment_company_list_item);

	}

	@Override
	public void holdItem(ViewHolder holder, IndexInformationList8 list,
			Context context,int position) {
		ImageView iv_fragment_company_list_item_img = (ImageView) holder
				.getView(R.id.iv_fragment_company_list_item_img);
		TextView tv_fragment_company_list_item_title = (TextView) holder
				.getView(R.id.tv_fragment_company_list_item_title);
		TextView tv_fragment_company_list_item_time = (TextView) holder
				.getView(R.id.tv_fragment_company_list_item_time);
		TextView tv_fragment_company_list_item_pl = (TextView) holder
				.getView(R.id.tv_fragment_company_list_item_pl);
		// The image is loaded from the item's imgurl with an empty string as the last getImg
		// argument, where the comment avatars pass "dp".
		Utils.getImg(context, list.getImgurl(),
				iv_fragment_company_list_item_img,"");
		tv_fragment_company_list_item_title.setText(Utils.getString(list.getTitle(), "--"));
		// The view named tv_fragment_company_list_item_pl gets the system time run through
		// fmatTimeStrtoStr with the patterns MM.dd HH:mm and yyyy-MM-dd HH:mm. The view named
		// tv_fragment_company_list_item_time gets the fromobject text on the next line.
		tv_fragment_company_list_item_pl.setText(Utils.fmatTimeStrtoStr(list.getSystemTime(), "MM.dd HH:mm", "yyyy-MM-dd HH:mm"));
		tv_fragment_company_list_item_time.setText(Utils.getString(list.getFromobject(), "--"));
	}
}
