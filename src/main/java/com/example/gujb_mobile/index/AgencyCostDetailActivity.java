/*
 * Shows a detail screen for one name. init reads the "title" and "name" extras, puts title in the
 * header, hides the search button and loads an AgencyDetailFragment for name with mode "1". Two
 * buttons switch the content between mode "1" and mode "0". Each builds a new fragment and toggles
 * which of view_01 and view_02 is visible as the selection marker. The activity's own onClick
 * handles only the back button.
 */
package com.example.gujb_mobile.index;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.index.institution.AgencyDetailFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class AgencyCostDetailActivity extends BaseActivity implements
		OnClickListener {

	private ImageButton ib_caiwb_back, ib_caiwb_suos;
	private TextView tv_caiwb_title;
	// 机构名称
	private String title = "";
	private String name = "";
	// 主体按钮上 左上角和右上角两个按钮
	private Button bt_agency_cost_detail_zzzs, bt_agency_cost_detail_lszs;
	// 左上角和右上角按钮下面的view
	private View view_01, view_02;
	// fragment 管理器的引用
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_cost_detail);
		init();
	}

	public void init() {
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// 获取intent中包含的数据
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and that null replaces the
		// empty-string defaults of these fields.
		title = intent.getStringExtra("title");
		name = intent.getStringExtra("name");
		ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
		ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
		ib_caiwb_back.setOnClickListener(this);
		ib_caiwb_suos.setVisibility(View.GONE);
		tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText(title);
		bt_agency_cost_detail_zzzs = (Button) findViewById(R.id.bt_agency_cost_detail_zzzs);
		bt_agency_cost_detail_lszs = (Button) findViewById(R.id.bt_agency_cost_detail_lszs);
		view_01 = findViewById(R.id.view_01);
		view_02 = findViewById(R.id.view_02);
		// The first content passes "1", the same mode the zzzs button uses, so the opening view
		// matches that button.
		ft.replace(R.id.agency_cost_detail_content, new AgencyDetailFragment(
				name, "1"));
		ft.commit();
		bt_agency_cost_detail_zzzs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This reassigns the shared ft field because the transaction begun in init is
				// already committed and cannot be reused.
				ft = fm.beginTransaction();
				ft.replace(R.id.agency_cost_detail_content,
						new AgencyDetailFragment(name, "1"));
				view_01.setVisibility(View.VISIBLE);
				view_02.setVisibility(View.INVISIBLE);
				ft.commit();
			}
		});
		bt_agency_cost_detail_lszs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode "0" goes with view_02 as the visible marker. A new fragment is built here
				// instead of reusing the earlier one.
				ft = fm.beginTransaction();
				ft.replace(R.id.agency_cost_detail_content,
						new AgencyDetailFragment(name, "0"));
				view_01.setVisibility(View.INVISIBLE);
				view_02.setVisibility(View.VISIBLE);
				ft.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener. The two mode buttons use the
		// anonymous listeners set up in init.
		switch (v.getId()) {
		case R.id.ib_caiwb_back:
			finish();
			break;

		default:
			break;
		}
	}

}
