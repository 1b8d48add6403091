/*
 * Binds a collected news item into a list row: its title, body text with tags removed, the
 * collection date, a "来源：" source line and an optional picture. The picture view is hidden when
 * there is no image URL.
 */
package com.example.adapter.user;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.userinfo.collection.InformationCollectionObjectParam;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 用户中心的收藏资讯列表的adapter
 * 
 */
public class MyCollectionInformationAdapter extends MyBaseAdapter<InformationCollectionObjectParam> {

	public MyCollectionInformationAdapter(Context context) {
		super(context, R.layout.item_information);
	}

	@Override
	public void holdItem(ViewHolder holder, InformationCollectionObjectParam data,
			Context context,int postion) {
		TextView tv_title = (TextView) holder
				.getView(R.id.tv_zixun_list_item_title);
		TextView tv_content = (TextView) holder
				.getView(R.id.tv_zixun_list_item_content);
		TextView tv_from = (TextView) holder
				.getView(R.id.tv_zixun_list_item_from);
		TextView tv_time = (TextView) holder
				.getView(R.id.tv_zixun_list_item_time);
		ImageView iv_img = (ImageView) holder
				.getView(R.id.iv_zixun_list_item_img);
		tv_title.setText(data.getObjectData().getTitle());
		// A non-greedy regex first removes tags, so "<p>Hi</p>" becomes "Hi". Html.fromHtml then
		// decodes remaining entities such as "&amp;", and trim drops surrounding whitespace.
		String content = data.getObjectData().getContent().replaceAll("\\<.*?>","");
		//替换字符串中的有网页标签样式
		tv_content.setText(Html.fromHtml(content).toString().trim());
		// An empty time stays empty; any other value is cut to its first 10 characters. A
		// non-empty value shorter than 10 characters makes substring throw.
		String time = "".equals(data.getCollection_time())?data.getCollection_time():data.getCollection_time().substring(0, 10);
		tv_time.setText(time);
		tv_from.setText("来源："+data.getObjectData().getFromobject());
		// Visibility is set in both branches so a recycled row never keeps the previous item's
		// picture or hidden state.
		if (data.getObjectData().getImgurl()==null||data.getObjectData().getImgurl().equals("")) {
			iv_img.setVisibility(View.GONE);
		}else {
			iv_img.setVisibility(View.VISIBLE);
			Utils.getImg(context, data.getObjectData().getImgurl(), iv_img, "");
		}
		
	}

}
