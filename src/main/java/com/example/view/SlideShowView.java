/*
 * Supplies BaseSlideShowView with each IndexImage's image address. A tap opens
 * PlateWebviewActivity with the item's link and title as the "url" and "title" extras.
 */
package com.example.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.example.entity.index.IndexImage;
import com.example.gujb_mobile.index.PlateWebviewActivity;

/**
 * 首页轮播图：点击有链接的图片时在网页中打开链接
 */
public class SlideShowView extends BaseSlideShowView<IndexImage> {

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getImageUrl(IndexImage item) {
		return item.getImgurl();
	}

	@Override
	protected void onImageClick(IndexImage item) {
		// Items with a null or empty link do nothing when tapped.
		if (!TextUtils.isEmpty(item.getUrl())) {
			Intent intent = new Intent(getContext(), PlateWebviewActivity.class);
			intent.putExtra("url", item.getUrl());
			intent.putExtra("title", item.getTitle());
			getContext().startActivity(intent);
		}
	}
}
