/*
 * Static disclaimer screen. onCreate inflates the layout, colors the title bar, sets the title and
 * hides the action text. The back arrow is the only click handled, and it closes the screen.
 */
package com.example.gujb_mobile.index.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 免责声明
 */
public class DisclaimerActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_lyyan_back;// 返回键
	private TextView title;// 标题
	private TextView action;// 编辑

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_gujb_disclaimer);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));

		// The field name differs from the view id; onClick matches on the id ib_dongmq_fatie_back.
		ib_lyyan_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.title_bar);
		rl.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
		title.setText("免责声明");
		action.setVisibility(View.GONE);
		
		ib_lyyan_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}

}
