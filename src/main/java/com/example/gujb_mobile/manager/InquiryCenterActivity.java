/*
 * Displays the activity_image layout on creation; the screen sets up no views, listeners or data
 * of its own.
 */
package com.example.gujb_mobile.manager;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 描述：咨询中心
 */
public class InquiryCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
	}
}
