/*
 * Lists hot information items, capped at five rows, each showing an image, a title, a shortened
 * timestamp and a comment count. getCount limits how many rows the list asks for, and holdItem
 * fills each of those rows from an IndexInformationList8.
 */
package com.example.adapter.index.hotCorporate;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class HotInformationAdapter extends MyBaseAdapter<IndexInformationList8>{

	public HotInformationAdapter(Context context) {
		super(context, R.layout.item_hot_information);
	}

	@Override
	public int getCount() {
		// A null data list gives zero rows, eight items give five rows, and three items give
		// three.
		if (getmDatas() == null) {
			return 0;  //解决空指针异常
		} else if (getmDatas().size() > 5 ) {
			return 5;  //最多显示5条信息
		} else {
			return getmDatas().size();
		}
	}

	@Override
	public void holdItem(ViewHolder holder, IndexInformationList8 bean, Context context, int position) {
		TextView tv_hot_info_name = (TextView)holder.getView(R.id.tv_hot_info_name);
		TextView tv_hot_info_time = (TextView)holder.getView(R.id.tv_hot_info_time);
		TextView tv_hot_info_pl = (TextView)holder.getView(R.id.tv_hot_info_pl);
		ImageView iv_hot_info_img = (ImageView)holder.getView(R.id.iv_hot_info_img);
		
		if (bean.getImgurl() != null) {
			Utils.getImg(context, bean.getImgurl(), iv_hot_info_img, "tx");
		}
		tv_hot_info_name.setText(bean.getTitle());
		
		String time = Utils.getString(bean.getSystemTime(), "--");
		
		// Only a value longer than 16 characters is cut, keeping indexes 5 through 15 (11
		// characters). For text laid out as yyyy-MM-dd HH:mm:ss, this keeps MM-dd HH:mm. Shorter
		// values and the "--" fallback are shown whole.
		if (!"--".equals(time) && time.length() > 16) {
			time = time.substring(5,16);
		}
		
		tv_hot_info_time.setText(time);
		tv_hot_info_pl.setText(bean.getCommentCount() + "评论");
	}
}
