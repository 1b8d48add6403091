/*
 * Binds a collected research report into a list row: title, institutions as the second line,
 * creation time, and the author as a dash-prefixed suffix. typeId is only stored and returned
 * through its accessors.
 */
package com.example.adapter.user;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.userinfo.collection.ReportCollectionObjectParam;
import com.example.gujb_mobile.R;

/**
 * 用户中心的收藏研报列表的adapter
 * 
 */
public class MyCollectionReportAdapter extends MyBaseAdapter<ReportCollectionObjectParam> {

	private String typeId;
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	public MyCollectionReportAdapter(Context context) {
		super(context, R.layout.item_report);
	}

	@Override
	public void holdItem(ViewHolder holder, ReportCollectionObjectParam data,
			Context context,int postion) {
		TextView tv_title = (TextView) holder
				.getView(R.id.tv_zuixyb_list_item_title);
		TextView tv_content = (TextView) holder
				.getView(R.id.tv_zuixyb_list_item_content);
		TextView tv_time = (TextView) holder
				.getView(R.id.tv_zuixyb_list_item_time);
		TextView tv_user = (TextView) holder
				.getView(R.id.tv_zuixyb_list_item_user);
		tv_title.setText(data.getObjectData().getTitle());
		tv_content.setText(data.getObjectData().getInstitutions());
		tv_time.setText(data.getObjectData().getCreateTime());
		// A non-empty author X is shown as " - X". An empty author gives an empty string, which
		// clears text left on a recycled row. A null author throws on equals.
		String user = data.getObjectData().getAuthor().equals("")?"":" - "+data.getObjectData().getAuthor();
		tv_user.setText(user);
	}

}
