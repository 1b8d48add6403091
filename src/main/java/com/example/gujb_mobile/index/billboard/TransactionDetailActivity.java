/*
 * Shows the 龙虎榜 交易明细 screen, with a back button, two tab labels (买入 first) and one container that
 * always holds a TransactionInformationFragment. Tapping a label only changes which entry of map
 * Utils.textSelect marks; the fragment placed in init stays in place.
 */
package com.example.gujb_mobile.index.billboard;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.index.billboard.TransactionInformationFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细
 */
public class TransactionDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private TextView tv_transaction_detail_mr;
	private TextView tv_transaction_detail_yd;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	/**
	 * Labels in the order tv_transaction_detail_mr then tv_transaction_detail_yd, matching the
	 * indexes 0 and 1 passed to Utils.textSelect.
	 */
	private List<TextView> map = new ArrayList<TextView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_detail);
		init();
	}

	public void init(){
		ib_dongmq_fatie_back = (ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		action = (TextView)findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("龙虎榜_交易明细");
		tv_transaction_detail_mr = (TextView)findViewById(R.id.tv_transaction_detail_mr);
		tv_transaction_detail_yd = (TextView)findViewById(R.id.tv_transaction_detail_yd);
		//买入
		tv_transaction_detail_mr.setOnClickListener(this);
		tv_transaction_detail_yd.setOnClickListener(this);
		// 字体颜色
		map.clear();
		map.add(tv_transaction_detail_mr);
		map.add(tv_transaction_detail_yd);
		Utils.textSelect(map, 0);
		fm = this.getFragmentManager();
		ft = fm.beginTransaction();
		// The only fragment this screen ever places; the tab clicks below do not replace it.
		ft.replace(R.id.fl_transaction_detail, new TransactionInformationFragment());
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun for every click, but no branch adds an operation to it, so the
		// tab commits make no fragment change.
		ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				//返回
				finish();
				break;
			case R.id.tv_transaction_detail_mr:{
				//买入
				Utils.textSelect(map, 0);
				ft.commit();
			}break;
			case R.id.tv_transaction_detail_yd:{
				Utils.textSelect(map, 1);
				ft.commit();
			}break;
		}
	}
}
