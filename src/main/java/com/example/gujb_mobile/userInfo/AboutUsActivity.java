/*
 * Shows the about-us screen: it sets the shared title bar's text to the about-us title, hides its
 * action view, and closes when the back button is tapped.
 */
package com.example.gujb_mobile.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_lyyan_back; // 返回
	private TextView title,action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_gywm);
		// The back button is found by id ib_dongmq_fatie_back, and onClick matches that same id,
		// so the two must change together.
		ib_lyyan_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		title.setText("关于我们");
		action.setVisibility(View.GONE);
		ib_lyyan_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;

		default:
			break;
		}
	}

}
