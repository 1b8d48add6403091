/*
 * Hosts two tabs that swap fragments into quoted_content. QuotedInfoFragment is built once with
 * the openType extra and reused, while a new QuotedFragment is created on every selection. The
 * selected button gets white text and the layout params with a 10-pixel bottom margin; the other
 * gets grey text and no margin.
 */
package com.example.gujb_mobile.index;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.fragment.index.QuotedFragment;
import com.example.fragment.index.QuotedInfoFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class QuotedActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_quoted_add,ib_quoted_back;
	private Button bt_quoted_quotedinfo,bt_quoted_quotedku;
	/**
	 * Two shared LayoutParams objects: quotedinfoLp carries the selected tab's bottom margin and
	 * quotedkuLp has none. onClick swaps which button holds which, so they mark the active tab
	 * rather than belonging to one button.
	 */
	private LinearLayout.LayoutParams quotedinfoLp,quotedkuLp;
	private FragmentManager fm = null;
	/**
	 * A fresh transaction is begun for every change, since a FragmentTransaction can be committed
	 * only once.
	 */
	private FragmentTransaction ft = null;
	private QuotedInfoFragment quotedInfoFragment ;
	private String openType = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quoted);
		ib_quoted_add = (ImageButton) findViewById(R.id.ib_quoted_add);
		ib_quoted_back = (ImageButton) findViewById(R.id.ib_quoted_back);
		bt_quoted_quotedinfo = (Button) findViewById(R.id.bt_quoted_quotedinfo);
		bt_quoted_quotedku = (Button) findViewById(R.id.bt_quoted_quotedku);

		ib_quoted_back.setOnClickListener(this);
		ib_quoted_add.setOnClickListener(this);
		bt_quoted_quotedinfo.setOnClickListener(this);
		bt_quoted_quotedku.setOnClickListener(this);
		
		Intent intent = getIntent();
		openType = intent.getStringExtra("openType");
		
		quotedinfoLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1f);
		quotedkuLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1f);
		quotedinfoLp.setMargins(0, 0, 0, 10);
		quotedkuLp.setMargins(0, 0, 0, 0);
		bt_quoted_quotedinfo.setLayoutParams(quotedinfoLp);
		bt_quoted_quotedku.setLayoutParams(quotedkuLp);
		bt_quoted_quotedinfo.setTextColor(0xffffffff);
		bt_quoted_quotedku.setTextColor(0xffccd6df);
		
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// Always null in a new activity, so the info fragment is built here with openType and kept
		// for switching back to this tab.
		if (quotedInfoFragment == null) {
			quotedInfoFragment = new QuotedInfoFragment(openType);
		}
		ft.replace(R.id.quoted_content, quotedInfoFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// Begun before the switch on every click, including back, so the commit at the end also
		// runs after finish with an empty transaction.
		ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.ib_quoted_back:
				finish();
				break;
			case R.id.bt_quoted_quotedinfo:
				bt_quoted_quotedinfo.setLayoutParams(quotedinfoLp);
				bt_quoted_quotedku.setLayoutParams(quotedkuLp);
				bt_quoted_quotedinfo.setTextColor(0xffffffff);
				bt_quoted_quotedku.setTextColor(0xffccd6df);
				ft.replace(R.id.quoted_content, quotedInfoFragment);
				break;
			case R.id.bt_quoted_quotedku:
				bt_quoted_quotedku.setTextColor(0xffffffff);
				bt_quoted_quotedinfo.setTextColor(0xffccd6df);
				bt_quoted_quotedinfo.setLayoutParams(quotedkuLp);
				bt_quoted_quotedku.setLayoutParams(quotedinfoLp);
				// This tab gets a new fragment each time, so its state is not kept between
				// switches.
				ft.replace(R.id.quoted_content, new QuotedFragment());
				break;
		}
		ft.commit();
	}
	
}
