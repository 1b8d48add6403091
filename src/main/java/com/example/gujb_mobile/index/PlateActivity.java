/*
 * Hosts two fragments in the plate_content container and switches between them with two tab
 * buttons, plus a back button that closes the screen. Both fragments are created once in init and
 * reused, and each tab tap replaces the container's content with one of them in a fresh
 * transaction. The selected tab gets white text and the params with a bottom margin of 10; the
 * other gets grey text and no margin. The two LayoutParams objects are swapped between the
 * buttons, never rebuilt.
 */
package com.example.gujb_mobile.index;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.fragment.index.PlateFragment;
import com.example.fragment.index.StrategyFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 热点板块详情
 *
 */
public class PlateActivity extends BaseActivity implements View.OnClickListener{

	private Button bt_plate_plate;
	private Button bt_plate_strategy;
	private ImageButton ib_plate_back;

	private LinearLayout.LayoutParams quotedinfoLp;
	private LinearLayout.LayoutParams quotedkuLp;

	private FragmentManager fm = null;
	private FragmentTransaction ft = null;

	private StrategyFragment strategyFragment = null;
	private PlateFragment plateFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plate);
		init();
	}

	public void init(){
		bt_plate_plate=(Button)findViewById(R.id.bt_plate_plate);
		bt_plate_strategy=(Button)findViewById(R.id.bt_plate_strategy);
		ib_plate_back = (ImageButton)findViewById(R.id.ib_plate_back);
		ib_plate_back.setOnClickListener(this);

		bt_plate_plate.setOnClickListener(this);
		bt_plate_strategy.setOnClickListener(this);

		quotedinfoLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
		quotedkuLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
		// setMargins takes pixels, so the selected tab's 10-unit bottom gap does not scale with
		// screen density.
		quotedinfoLp.setMargins(0,0,0,10);
		quotedkuLp.setMargins(0,0,0,0);
		bt_plate_plate.setLayoutParams(quotedinfoLp);
		bt_plate_strategy.setLayoutParams(quotedkuLp);

		bt_plate_plate.setTextColor(Color.WHITE);
		bt_plate_strategy.setTextColor(Color.rgb(204, 214, 223));

		fm= getFragmentManager();
		ft = fm.beginTransaction();
		if(strategyFragment == null){
			strategyFragment = new StrategyFragment();
		}
		if(plateFragment==null){
			plateFragment = new PlateFragment();
		}
		// The first fragment shown is plateFragment, which matches the plate button being styled
		// as selected above.
		ft.replace(R.id.plate_content, plateFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, including back, and committed after the switch;
		// for back it commits with no operations.
		ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.ib_plate_back:
				finish();
				break;
			case R.id.bt_plate_plate:
				bt_plate_plate.setLayoutParams(quotedinfoLp);
				bt_plate_strategy.setLayoutParams(quotedkuLp);

				bt_plate_plate.setTextColor(Color.WHITE);
				bt_plate_strategy.setTextColor(Color.rgb(204, 214, 223));
				ft.replace(R.id.plate_content, plateFragment);
				break;
			case R.id.bt_plate_strategy:
				bt_plate_strategy.setLayoutParams(quotedinfoLp);
				bt_plate_plate.setLayoutParams(quotedkuLp);

				bt_plate_strategy.setTextColor(Color.WHITE);
				bt_plate_plate.setTextColor(Color.rgb(204, 214, 223));
				ft.replace(R.id.plate_content, strategyFragment);
				break;
		}
		ft.commit();
	}
}
