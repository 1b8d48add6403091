/*
 * Shows one web image full screen. The URL from the "image" intent extra is loaded by Picasso into
 * a zoom-enabled PhotoView, the default drawable is shown while loading and on failure, and
 * tapping the image closes the screen.
 */
package com.example.gujb_mobile.index.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.gujb_mobile.R;
import com.example.view.PhotoView.PhotoView;
import com.squareup.picasso.Picasso;

/**
 * 预览网页图片
 *
 */
public class ShowWebImageActivity extends Activity implements View.OnClickListener{
	private String imageUrl = null;
	private PhotoView imageView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_webimage);
		
		imageUrl = getIntent().getStringExtra("image");
		
		imageView = (PhotoView) findViewById(R.id.show_webimage_imageview);
		imageView.setOnClickListener(this);
		imageView.enable();
		Picasso.with(this).load(imageUrl).placeholder(R.drawable.defaultpng).error(R.drawable.defaultpng).into(imageView);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.show_webimage_imageview:
			finish();
			break;
		}
	}
}
