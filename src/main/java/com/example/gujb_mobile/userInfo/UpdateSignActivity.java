package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 编辑个性签名，完成后把签名以 content 交回编辑资料界面
 */
public class UpdateSignActivity extends BaseActivity implements View.OnClickListener {
	/** 签名最多字数（与布局的 maxLength 一致） */
	private static final int MAX_LENGTH = 30;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private EditText et_my_update_sign_text;
	private TextView tv_my_update_sign_length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		add(this);
		setContentView(R.layout.activity_my_update_sign);
		init();
	}

	public void init() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("个性签名");
		action.setText("完成");
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		et_my_update_sign_text = (EditText) findViewById(R.id.et_my_update_sign_text);
		tv_my_update_sign_length = (TextView) findViewById(R.id.tv_my_update_sign_length);
		// 剩余字数
		et_my_update_sign_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_my_update_sign_length.setText(String.valueOf(MAX_LENGTH - s.length()));
			}
		});
		String signText = getIntent().getStringExtra("signText");
		et_my_update_sign_text.setText(signText == null ? "" : signText);
		tv_my_update_sign_length.setText(String.valueOf(MAX_LENGTH - et_my_update_sign_text.length()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:
			Intent intent = new Intent();
			intent.putExtra("content", et_my_update_sign_text.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
