/*
 * A two-tab screen in which two buttons swap an InvestmentFragment and a FoundationFragment in one
 * container. Two indicator views mark which tab is active. Both fragments are created once in
 * initView and reused on every switch, and the investment tab is shown first. The back button only
 * closes the activity.
 */
package com.example.gujb_mobile.dataCenter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.index.institution.FoundationFragment;
import com.example.fragment.index.institution.InvestmentFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class ThreeBoardFundActivity extends BaseActivity implements
		OnClickListener {

	private InvestmentFragment mInvestmentFragment;
	private FoundationFragment mFoundationFragment;

	private FragmentManager fm = null;
	/**
	 * This is reassigned on every switch because a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction ft = null;

	private ImageButton ib_dongmq_fatie_back;

	private TextView title;
	private TextView action;

	private Button bt_investment_zzjg;
	private Button bt_investment_sbjj;

	private View view_01;
	private View view_02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_three_broard);
		initView();
	}

	public void initView() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("投资机构");
		action.setVisibility(View.GONE);

		ib_dongmq_fatie_back.setOnClickListener(this);

		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// Both fragments are built up front so that each tab listener replaces the container with
		// the same instance every time.
		if (mFoundationFragment == null) {
			mFoundationFragment = new FoundationFragment();
		}
		if (mInvestmentFragment == null) {
			mInvestmentFragment = new InvestmentFragment();
		}
		// This shows the first tab. The indicator views keep whatever visibility the layout gives
		// them until a tab button is pressed.
		ft.replace(R.id.institution_content, mInvestmentFragment);
		ft.commit();

		bt_investment_zzjg = (Button) findViewById(R.id.bt_investment_zzjg);
		bt_investment_sbjj = (Button) findViewById(R.id.bt_investment_sbjj);

		view_01 = findViewById(R.id.view_01);
		view_02 = findViewById(R.id.view_02);

		bt_investment_zzjg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ft = fm.beginTransaction();
				ft.replace(R.id.institution_content, mInvestmentFragment);
				// view_01 marks the first tab and view_02 the second. INVISIBLE rather than GONE
				// keeps the hidden indicator's space, so the tab row does not shift.
				view_01.setVisibility(View.VISIBLE);
				view_02.setVisibility(View.INVISIBLE);
				ft.commit();
			}
		});

		bt_investment_sbjj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ft = fm.beginTransaction();
				ft.replace(R.id.institution_content, mFoundationFragment);
				// This is the opposite indicator state to the first tab, committed together with
				// the fragment swap.
				view_01.setVisibility(View.INVISIBLE);
				view_02.setVisibility(View.VISIBLE);
				ft.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed here, because the tab buttons have their own listeners.
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}
	}
}
