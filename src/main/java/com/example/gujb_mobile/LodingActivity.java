/*
 * A loading dialog built on `AlertDialog` that shows a single text line from its own layout. The
 * text defaults to a "loading" message, and the three-argument constructor replaces it. The text
 * is applied in `onCreate`, when the dialog is first created.
 */
package com.example.gujb_mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.TextView;

public class LodingActivity extends AlertDialog {

	private String info = "正在加载...";
	private Context context;
	private Animation animation;

	protected LodingActivity(Context context) {

		super(context);
		this.context = context;
	}

	public LodingActivity(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public LodingActivity(Context context, int theme, String info) {
		super(context, theme);
		this.context = context;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loding);
		TextView yc_info = (TextView) findViewById(R.id.yc_info);
		yc_info.setText(info);

	}

}
