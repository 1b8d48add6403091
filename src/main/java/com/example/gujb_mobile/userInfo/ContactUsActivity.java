/*
 * Shows the contact layout, titles the shared title bar and hides its action view; a click on the
 * back button finishes the screen and any other view is ignored.
 */
package com.example.gujb_mobile.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * Static "contact us" screen whose only interaction is the back button in the shared title bar.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_lyyan_back;
	private TextView title,action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_lxwm);
		// The field is bound to the shared title-bar id ib_dongmq_fatie_back, which is the id
		// onClick matches.
		ib_lyyan_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		title.setText("联系我们");
		action.setVisibility(View.GONE);
		ib_lyyan_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;


		default:
			break;
		}

	}
}
