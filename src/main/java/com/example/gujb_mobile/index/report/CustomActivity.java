/*
 * Screen where the user types 22 pairs of threshold values and sends them back to the screen that
 * opened it. onCreate inflates the layout, and initView binds the title bar, all 44 input fields
 * and the two buttons, with every click routed to onClick. The confirm button runs getData.
 * getData refuses to return anything until every field has text, then passes the texts back as an
 * ordered string list through setResult and closes the screen. The back arrow and the close button
 * just finish without setting a result.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends BaseActivity implements View.OnClickListener {
	
   	private ImageButton ib_dongmq_fatie_back;// 返回键
   	private TextView title;// 标题
   	private TextView action;// 编辑
	private Button bt_finance_custom_close;// 关闭
	private Button bt_finance_custom_sure;// 确定
	/**
	 * Each line holds the _1 and _2 inputs of one row, and getData adds them to its list in this
	 * same row order.
	 */
	private EditText et_custom_jy_1,et_custom_jy_2;
	private EditText et_custom_rjx_1,et_custom_rjx_2;
	private EditText et_custom_rjl_1,et_custom_rjl_2;
	private EditText et_custom_yyc_1,et_custom_yyc_2;
	private EditText et_custom_gl_1,et_custom_gl_2;
	private EditText et_custom_cw_1,et_custom_cw_2;
	private EditText et_custom_mlr_1,et_custom_mlr_2;
	private EditText et_custom_sql_1,et_custom_sql_2;
	private EditText et_custom_jlr_1,et_custom_jlr_2;
	private EditText et_custom_ys_1,et_custom_ys_2;
	private EditText et_custom_ch_1,et_custom_ch_2;
	private EditText et_custom_yf_1,et_custom_yf_2;
	private EditText et_custom_ysz_1,et_custom_ysz_2;
	private EditText et_custom_sl_1,et_custom_sl_2;
	private EditText et_custom_chz_1,et_custom_chz_2;
	private EditText et_custom_yszk_1,et_custom_yszk_2;
	private EditText et_custom_qw_1,et_custom_qw_2;
	private EditText et_custom_qys_1,et_custom_qys_2;
	private EditText et_custom_qty_1,et_custom_qty_2;
	private EditText et_custom_zj_1,et_custom_zj_2;
	private EditText et_custom_cq_1,et_custom_cq_2;
	private EditText et_custom_tzx_1,et_custom_tzx_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because the findViewById lookups there only find
		// views in the inflated content.
		setContentView(R.layout.activity_finance_custom);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		initView();
	}
	
	private void initView() {
		// 自定义标题栏
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		// The shared title bar's action text is not used here, and GONE removes it from the layout
		// entirely instead of leaving an empty gap.
		action.setVisibility(View.GONE);
		title.setText("自定义阈值");
		
		//注册控件
		et_custom_jy_1 = (EditText) findViewById(R.id.et_custom_jy_1);
		et_custom_jy_2 = (EditText) findViewById(R.id.et_custom_jy_2);
		et_custom_rjx_1 = (EditText) findViewById(R.id.et_custom_rjx_1);
		et_custom_rjx_2 = (EditText) findViewById(R.id.et_custom_rjx_2);
		et_custom_rjl_1 = (EditText) findViewById(R.id.et_custom_rjl_1);
		et_custom_rjl_2 = (EditText) findViewById(R.id.et_custom_rjl_2);
		et_custom_yyc_1 = (EditText) findViewById(R.id.et_custom_yyc_1);
		et_custom_yyc_2 = (EditText) findViewById(R.id.et_custom_yyc_2);
		et_custom_gl_1 = (EditText) findViewById(R.id.et_custom_gl_1);
		et_custom_gl_2 = (EditText) findViewById(R.id.et_custom_gl_2);
		et_custom_cw_1 = (EditText) findViewById(R.id.et_custom_cw_1);
		et_custom_cw_2 = (EditText) findViewById(R.id.et_custom_cw_2);
		et_custom_mlr_1 = (EditText) findViewById(R.id.et_custom_mlr_1);
		et_custom_mlr_2 = (EditText) findViewById(R.id.et_custom_mlr_2);
		et_custom_sql_1 = (EditText) findViewById(R.id.et_custom_sql_1);
		et_custom_sql_2 = (EditText) findViewById(R.id.et_custom_sql_2);
		et_custom_jlr_1 = (EditText) findViewById(R.id.et_custom_jlr_1);
		et_custom_jlr_2 = (EditText) findViewById(R.id.et_custom_jlr_2);
		et_custom_ys_1 = (EditText) findViewById(R.id.et_custom_ys_1);
		et_custom_ys_2 = (EditText) findViewById(R.id.et_custom_ys_2);
		et_custom_ch_1 = (EditText) findViewById(R.id.et_custom_ch_1);
		et_custom_ch_2 = (EditText) findViewById(R.id.et_custom_ch_2);
		et_custom_yf_1 = (EditText) findViewById(R.id.et_custom_yf_1);
		et_custom_yf_2 = (EditText) findViewById(R.id.et_custom_yf_2);
		et_custom_ysz_1 = (EditText) findViewById(R.id.et_custom_ysz_1);
		et_custom_ysz_2 = (EditText) findViewById(R.id.et_custom_ysz_2);
		et_custom_sl_1 = (EditText) findViewById(R.id.et_custom_sl_1);
		et_custom_sl_2 = (EditText) findViewById(R.id.et_custom_sl_2);
		et_custom_chz_1 = (EditText) findViewById(R.id.et_custom_chz_1);
		et_custom_chz_2 = (EditText) findViewById(R.id.et_custom_chz_2);
		et_custom_yszk_1 = (EditText) findViewById(R.id.et_custom_yszk_1);
		et_custom_yszk_2 = (EditText) findViewById(R.id.et_custom_yszk_2);
		et_custom_qw_1 = (EditText) findViewById(R.id.et_custom_qw_1);
		et_custom_qw_2 = (EditText) findViewById(R.id.et_custom_qw_2);
		et_custom_qys_1 = (EditText) findViewById(R.id.et_custom_qys_1);
		et_custom_qys_2 = (EditText) findViewById(R.id.et_custom_qys_2);
		et_custom_qty_1 = (EditText) findViewById(R.id.et_custom_qty_1);
		et_custom_qty_2 = (EditText) findViewById(R.id.et_custom_qty_2);
		et_custom_zj_1 = (EditText) findViewById(R.id.et_custom_zj_1);
		et_custom_zj_2 = (EditText) findViewById(R.id.et_custom_zj_2);
		et_custom_cq_1 = (EditText) findViewById(R.id.et_custom_cq_1);
		et_custom_cq_2 = (EditText) findViewById(R.id.et_custom_cq_2);
		et_custom_tzx_1 = (EditText) findViewById(R.id.et_custom_tzx_1);
		et_custom_tzx_2 = (EditText) findViewById(R.id.et_custom_tzx_2);
		
		bt_finance_custom_close = (Button) findViewById(R.id.bt_finance_custom_close);
		bt_finance_custom_sure = (Button) findViewById(R.id.bt_finance_custom_sure);
		// Both buttons share this activity as listener, and onClick tells them apart by view id.
		bt_finance_custom_close.setOnClickListener(this);
		bt_finance_custom_sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Back and close both just finish, so the caller gets the default canceled result; only
		// the confirm button can deliver values.
		switch(v.getId()){
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.bt_finance_custom_close:
			finish();
			break;
		case R.id.bt_finance_custom_sure:
			getData();
			break;
		}
	}

	/**
	 * Collects all 44 fields, checks that none is empty, and only then returns their texts to the
	 * caller and closes.
	 */
	private void getData() {

		// Order is fixed: for row k (0-based) the _1 field sits at index 2k and the _2 field at
		// 2k+1. For example, et_custom_rjx_1 is at 2 and et_custom_rjx_2 is at 3. The receiver
		// must read the list by these positions.
		List<EditText> et_list = new ArrayList<EditText>();
		et_list.add(et_custom_jy_1);
		et_list.add(et_custom_jy_2);
		et_list.add(et_custom_rjx_1);
		et_list.add(et_custom_rjx_2);
		et_list.add(et_custom_rjl_1);
		et_list.add(et_custom_rjl_2);
		et_list.add(et_custom_yyc_1);
		et_list.add(et_custom_yyc_2);
		et_list.add(et_custom_gl_1);
		et_list.add(et_custom_gl_2);
		et_list.add(et_custom_cw_1);
		et_list.add(et_custom_cw_2);
		et_list.add(et_custom_mlr_1);
		et_list.add(et_custom_mlr_2);
		et_list.add(et_custom_sql_1);
		et_list.add(et_custom_sql_2);
		et_list.add(et_custom_jlr_1);
		et_list.add(et_custom_jlr_2);
		et_list.add(et_custom_ys_1);
		et_list.add(et_custom_ys_2);
		et_list.add(et_custom_ch_1);
		et_list.add(et_custom_ch_2);
		et_list.add(et_custom_yf_1);
		et_list.add(et_custom_yf_2);
		et_list.add(et_custom_ysz_1);
		et_list.add(et_custom_ysz_2);
		et_list.add(et_custom_sl_1);
		et_list.add(et_custom_sl_2);
		et_list.add(et_custom_chz_1);
		et_list.add(et_custom_chz_2);
		et_list.add(et_custom_yszk_1);
		et_list.add(et_custom_yszk_2);
		et_list.add(et_custom_qw_1);
		et_list.add(et_custom_qw_2);
		et_list.add(et_custom_qys_1);
		et_list.add(et_custom_qys_2);
		et_list.add(et_custom_qty_1);
		et_list.add(et_custom_qty_2);
		et_list.add(et_custom_zj_1);
		et_list.add(et_custom_zj_2);
		et_list.add(et_custom_cq_1);
		et_list.add(et_custom_cq_2);
		et_list.add(et_custom_tzx_1);
		et_list.add(et_custom_tzx_2);

		List<String> valueList = new ArrayList<String>();
		boolean isNull = false;
		// Stops at the first empty field. TextUtils.isEmpty only flags zero-length text, so a
		// field holding just spaces passes, and no number check is made.
		for(int i=0;i<et_list.size();i++){
			if(TextUtils.isEmpty(et_list.get(i).getText().toString())){
				isNull = true;
				break;
			}
		}
		if(isNull){
			// Nothing is returned and the screen stays open, so the user can fill in the rest.
			Toast.makeText(getApplicationContext(), "请填写完整!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Runs only once every field is known to be non-empty, so the list always has exactly
			// 44 entries, in the order of et_list.
			for(int i=0;i<et_list.size();i++){
				valueList.add(et_list.get(i).getText().toString());
			}
			Intent intent = new Intent(this,FinanceActivity.class);
			// The cast selects the putExtra overload for Serializable values; ArrayList implements
			// Serializable, so the list travels under the key "valueList".
			intent.putExtra("valueList", (Serializable)valueList);
			// 10001 is the result code the opening activity has to compare against in its result
			// handling.
			setResult(10001,intent);
			// Finishing after setResult is what delivers the intent back to the opener.
			finish();
		}
	}

}
