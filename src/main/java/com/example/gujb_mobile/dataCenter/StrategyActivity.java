/*
 * Shows a titled screen whose body is a StrategyFragment placed into the shared list container
 * layout. The action label is hidden, and the back button only closes the activity. initView runs
 * once from onCreate, after setContentView, because it looks up views and the fragment container
 * in that layout.
 */
package com.example.gujb_mobile.dataCenter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.index.StrategyFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class StrategyActivity extends BaseActivity implements OnClickListener{

	/**
	 * These are kept as fields but are only used inside initView for a single replace-and-commit.
	 */
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private StrategyFragment strategyFragment = null;
	
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listed_companies);
		initView();
	}
	
	public void initView(){
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		title.setText("策略");
		action.setVisibility(View.GONE);
		
		ib_dongmq_fatie_back.setOnClickListener(this);
		
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// The field is always null on the first call from onCreate, so a new fragment is built
		// every time the activity is created.
		if (strategyFragment == null) {
			strategyFragment = new StrategyFragment();
		}
		// replace swaps out any fragment already in the container instead of stacking a second one
		// on top.
		ft.replace(R.id.listed_companies_content, strategyFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any other id falls through to default.
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}
	}
}
