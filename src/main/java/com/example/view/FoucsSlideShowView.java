/*
 * Shows an image for each IndexInformationList8 item in a BaseSlideShowView. A click on an image
 * opens InformationDetailActivity for that item.
 */
package com.example.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.index.information.InformationDetailActivity;

/**
 * 要闻焦点图：点击图片打开该条资讯详情
 */
public class FoucsSlideShowView extends BaseSlideShowView<IndexInformationList8> {

	public FoucsSlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getImageUrl(IndexInformationList8 item) {
		return item.getImgurl();
	}

	@Override
	protected void onImageClick(IndexInformationList8 item) {
		// The fixed string goes in the title extra, while the item's own title goes in shareTitle;
		// the id and image URL identify the item.
		Intent intent = new Intent(getContext(), InformationDetailActivity.class);
		intent.putExtra("shareTitle", item.getTitle());
		intent.putExtra("informationId", item.getId());
		intent.putExtra("imgUrl", item.getImgurl());
		intent.putExtra("title", "要闻");
		getContext().startActivity(intent);
	}
}
