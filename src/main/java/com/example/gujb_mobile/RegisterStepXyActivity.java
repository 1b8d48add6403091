/*
 * Static text page for the registration agreement and privacy terms: it shows the three intent
 * extras in the title bar, heading and body, and closes when the back button is tapped.
 */
package com.example.gujb_mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 注册协议、隐私条款页：extras title（标题栏）、showTitle（正文标题）、content（正文）
 */
public class RegisterStepXyActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_lyyan_back;// 返回
	private TextView title, action;
	private TextView tv_xy_title, tv_xy_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_xy);
		ib_lyyan_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		tv_xy_title = (TextView) findViewById(R.id.tv_xy_title);
		tv_xy_content = (TextView) findViewById(R.id.tv_xy_content);
		title.setText(getIntent().getStringExtra("title"));
		tv_xy_title.setText(getIntent().getStringExtra("showTitle"));
		tv_xy_content.setText(getIntent().getStringExtra("content"));
		// The right-hand action of the shared title bar has no use on this page.
		action.setVisibility(View.GONE);
		ib_lyyan_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button uses the shared title bar's id.
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}
}
