/*
 * Lets the user enter a stock code before making a research report. Once exactly six characters
 * are typed, the presenter looks up the name, and refreshAdapter shows either that name or the
 * error line. The confirm button accepts a code only when a name is shown and the error line is
 * hidden. It then asks the presenter for judge2Valuation, and getState either opens
 * MarkReportContentActivity or shows an alert.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportCodeView;
import com.example.presenter.report.MarkReportCodePresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

public class MarkReportCodeActivity extends BaseActivity implements View.OnClickListener,TextWatcher,IMarkReportCodeView {
	private EditText mEt_report_mark_code;
	private TextView mTv_report_mark_name;
	private TextView mTv_report_mark_error;
	private TextView mTv_report_mark;
	
	private ImageButton ib_lyyan_back;
	private TextView title;
	private TextView action;
	private LodingActivity lodingActivity;
	
	private MarkReportCodePresenter mMarkReportCodePresenter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMarkReportCodePresenter !=null) {
			mMarkReportCodePresenter.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mMarkReportCodePresenter !=null){
			mMarkReportCodePresenter.onResume();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_mark_code);
		// The status bar tint and the title bar background in initTitle use the same colour.
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		mMarkReportCodePresenter = new MarkReportCodePresenter(this, this,this);
		initTitle();
		initView();
	}
	
	private void initView() {
		mEt_report_mark_code = (EditText) findViewById(R.id.et_report_mark_code);
		mTv_report_mark_name = (TextView) findViewById(R.id.tv_report_mark_name);
		mTv_report_mark_error = (TextView) findViewById(R.id.tv_report_mark_error);
		mTv_report_mark = (TextView) findViewById(R.id.tv_report_mark);
		mEt_report_mark_code.addTextChangedListener(this);
		mTv_report_mark.setOnClickListener(this);
	}
	
	private void initTitle() {
		ib_lyyan_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
		relativeLayout.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
		title.setText("我的研报");
		action.setVisibility(View.GONE);
		ib_lyyan_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			this.finish();
			break;
		case R.id.tv_report_mark:
			String code = mEt_report_mark_code.getText().toString();
			String name = mTv_report_mark_name.getText().toString();
			// An empty field is rejected before any other check.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show(this, "请输入股票代码");
			}else{
				// Both checks are needed: the name stays empty until a lookup succeeds, and the
				// error line is visible after a failed one.
				if (TextUtils.isEmpty(name) || mTv_report_mark_error.getVisibility()==View.VISIBLE) {
					ToastUtil.show(this, "请输入正确的股票代码");
				}else{
					// The answer comes back through getState.
					mMarkReportCodePresenter.judge2Valuation(code);
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void showDialog() {
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			
			@Override
			public void set(LodingActivity mLodaingActivity) {
				lodingActivity = mLodaingActivity;
				
			}
		});
	}



	@Override
	public void dismissDialog() {
		DialogUtil.dismissDialog(lodingActivity);
	}
	
	@Override
	public void showToast(String msg) {
		ToastUtil.showTwo(this, msg, R.drawable.tishi);
	}

	@Override
	public void refreshAdapter(String string) {
		// TextUtils.isEmpty treats both null and "" as "not found"; clearing the name in that case
		// makes onClick reject the code.
		if (!TextUtils.isEmpty(string)) {
			mTv_report_mark_name.setText(string);
			// INVISIBLE rather than GONE keeps the layout space reserved for the error line.
			mTv_report_mark_error.setVisibility(View.INVISIBLE);
		}else{
			mTv_report_mark_name.setText("");
			mTv_report_mark_error.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String code = mEt_report_mark_code.getText().toString();
		// Only a length of exactly 6 sends a lookup; a shorter or longer input sends nothing and
		// leaves the name and the error line as they were.
		if (code.length() == 6) {
			mMarkReportCodePresenter.getBrokerByCode(code);
		}
	}
	

	@Override
	public void getState(boolean isVote,String code) {
		if (isVote) {
			Intent intent = new Intent();
			intent.setClass(this, MarkReportContentActivity.class);
			// Uses the same "code" extra key that GujbReportActivity uses to open this page.
			intent.putExtra("code", code);
			startActivity(intent);
		}else{
			Utils.creatAlertDialog(this, "该股票暂不支持制作研报!");
		}
	}


}
