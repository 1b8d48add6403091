/*
 * Runs a four-step registration wizard in a pager. onCreate reads the stored session id and the
 * supervisor flag from the intent, then initView builds the four step fragments, puts them in a
 * list and hands that list to RegisterAdapter. Each fragment is given this activity through
 * setJumpNextInterface, so the steps report back through jump. jump picks which step markers and
 * labels to recolor, and setPageView moves the pager one page forward. Step 4 opens
 * MainTabActivity and closes the wizard. The flag chooses which third-step fragment is used and is
 * also passed to the first step as an argument.
 */
package com.example.gujb_mobile.secretary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.secretary.RegisterStep1Fragment;
import com.example.fragment.secretary.RegisterStep2Fragment;
import com.example.fragment.secretary.RegisterStep3BySuperFragment;
import com.example.fragment.secretary.RegisterStep3Fragment;
import com.example.fragment.secretary.RegisterStep4Fragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.view.NoScrollLazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnJumpChangeInterface {

	private NoScrollLazyViewPager supervision_catalog_detail_pager;
	private RegisterAdapter mRegisterAdapter;
	private TextView title;
	private TextView action;
	private TextView tv_catalog_detail_last;
	private TextView tv_catalog_detail_next;
	/**
	 * Pages in display order. RegisterAdapter keeps a reference to this same list, so the list
	 * must be filled before the adapter is built.
	 */
	private List<Fragment> mFragmentList;
	private RegisterStep1Fragment mRegisterStep1Fragment;
	private RegisterStep2Fragment mRegisterStep2Fragment;
	private RegisterStep3BySuperFragment mRegisterStep3BySuperFragment;
	private RegisterStep3Fragment mRegisterStep3Fragment;
	private RegisterStep4Fragment mRegisterStep4Fragment;
	private SharedPreferences sp;
	private String jsessionid;

	private int pageNum = 0;

	// 是否是监事
	private boolean mSecreOrSuper = false;

	/**
	 * Step indicator widgets: _01 to _04 are the oval markers, and _sj, _sm, _gl and _wc are the
	 * texts that jump pairs with steps 1 to 4.
	 */
	private TextView mTv_secretary_register_01;
	private TextView mTv_secretary_register_02;
	private TextView mTv_secretary_register_03;
	private TextView mTv_secretary_register_04;
	private TextView mTv_secretary_register_sj;
	private TextView mTv_secretary_register_sm;
	private TextView mTv_secretary_register_gl;
	private TextView mTv_secretary_register_wc;
	/**
	 * Connector segments, colored blue two at a time: 01 and 02 after step 1, 03 and 04 after step
	 * 2, 05 and 06 after step 3.
	 */
	private View mView01;
	private View mView02;
	private View mView03;
	private View mView04;
	private View mView05;
	private View mView06;
	private ImageButton ib_dongmq_fatie_back;

	/**
	 * Serves fragments by position from the list that mFragmentList points to when the adapter is
	 * constructed, so a later reassignment of mFragmentList is not seen.
	 */
	class RegisterAdapter extends FragmentPagerAdapter {

		private List<Fragment> views;

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		public RegisterAdapter(FragmentManager fm) {
			super(fm);
			this.views = mFragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretary_register);

		pageNum = getIntent().getIntExtra("type", 0);
		// The saved session id, or an empty string when none has been stored.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// Defaults to false, so a launch without this extra builds the non-supervisor flow.
		mSecreOrSuper = getIntent().getBooleanExtra("mSecreOrSuper", false);

		initView();

	}

	/* 初始化view控件 */
	private void initView() {
		initTitle();

		mTv_secretary_register_01 = (TextView) findViewById(R.id.tv_secretary_register_01);
		mTv_secretary_register_02 = (TextView) findViewById(R.id.tv_secretary_register_02);
		mTv_secretary_register_03 = (TextView) findViewById(R.id.tv_secretary_register_03);
		mTv_secretary_register_04 = (TextView) findViewById(R.id.tv_secretary_register_04);
		mTv_secretary_register_sj = (TextView) findViewById(R.id.tv_secretary_register_sj);
		mTv_secretary_register_sm = (TextView) findViewById(R.id.tv_secretary_register_sm);
		mTv_secretary_register_gl = (TextView) findViewById(R.id.tv_secretary_register_gl);
		mTv_secretary_register_wc = (TextView) findViewById(R.id.tv_secretary_register_wc);

		mView01 = findViewById(R.id.view01);
		mView02 = findViewById(R.id.view02);
		mView03 = findViewById(R.id.view03);
		mView04 = findViewById(R.id.view04);
		mView05 = findViewById(R.id.view05);
		mView06 = findViewById(R.id.view06);

		supervision_catalog_detail_pager = (NoScrollLazyViewPager) findViewById(R.id.supervision_catalog_detail_pager);

		// Fragments are created only while their fields are still null; initView runs only from
		// onCreate, so on this path they are created here.
		if (null == mRegisterStep1Fragment) {
			mRegisterStep1Fragment = new RegisterStep1Fragment();
			Bundle bundle = new Bundle();
			// Step 1 reads the supervisor flag from its arguments, not from this activity.
			bundle.putBoolean("mSecreOrSuper", mSecreOrSuper);
			mRegisterStep1Fragment.setArguments(bundle);
			mRegisterStep1Fragment.setJumpNextInterface(this);
		}
		if (null == mRegisterStep2Fragment) {
			mRegisterStep2Fragment = new RegisterStep2Fragment();
			mRegisterStep2Fragment.setJumpNextInterface(this);
		}
		if (mSecreOrSuper) {
			if (null == mRegisterStep3BySuperFragment) {
				mRegisterStep3BySuperFragment = new RegisterStep3BySuperFragment();
				mRegisterStep3BySuperFragment.setJumpNextInterface(this);
			}
		} else {
			if (null == mRegisterStep3Fragment) {
				mRegisterStep3Fragment = new RegisterStep3Fragment();
				mRegisterStep3Fragment.setJumpNextInterface(this);
			}
		}

		if (null == mRegisterStep4Fragment) {
			mRegisterStep4Fragment = new RegisterStep4Fragment();
			mRegisterStep4Fragment.setJumpNextInterface(this);
		}

		// The list always holds four pages, with the third chosen by mSecreOrSuper; steps 1 to 3
		// in jump assume this count.
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mRegisterStep1Fragment);
		mFragmentList.add(mRegisterStep2Fragment);
		if (mSecreOrSuper) {
			mFragmentList.add(mRegisterStep3BySuperFragment);
		} else {
			mFragmentList.add(mRegisterStep3Fragment);
		}

		mFragmentList.add(mRegisterStep4Fragment);

		// Created after the list is complete, because the adapter copies the mFragmentList
		// reference in its constructor.
		mRegisterAdapter = new RegisterAdapter(getSupportFragmentManager());

		supervision_catalog_detail_pager.setAdapter(mRegisterAdapter);
	}

	/* 初始化顶部栏 */
	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("注册");
		action.setVisibility(View.GONE);
	}

	/**
	 * Marks the finished step and advances the pager. The done marker gets blue text, a check mark
	 * and oval_name_blue, and the next marker gets white text and oval_name_white. The done label
	 * takes title_color and the next label takes black2. The connector pair is chosen from the
	 * pager's current page, not from the step passed to jump: on page 0, posi is 1, view01 and
	 * view02 turn blue, and the pager moves to page 1.
	 */
	@SuppressWarnings("deprecation")
	private void setPageView(TextView tv_secretary_register_chuang,
			TextView tv_secretary_register_next, TextView tv_secretary_register_sj_jing,
			TextView tv_secretary_register_next_jing) {
		int posi;
		tv_secretary_register_chuang
				.setTextColor(getResources().getColor(R.color.blue_text));
		tv_secretary_register_chuang.setText("√");
		tv_secretary_register_chuang
				.setBackgroundResource(R.drawable.oval_name_blue);

		tv_secretary_register_sj_jing.setTextColor(getResources().getColor(
				R.color.title_color));
		tv_secretary_register_next.setTextColor(getResources().getColor(
				R.color.white));
		tv_secretary_register_next
				.setBackgroundResource(R.drawable.oval_name_white);

		tv_secretary_register_next_jing.setTextColor(getResources().getColor(
				R.color.black2));
		posi = supervision_catalog_detail_pager.getCurrentItem() + 1;
		if (posi == 1) {
			mView01.setBackgroundColor(getResources().getColor(R.color.blue_text));
			mView02.setBackgroundColor(getResources().getColor(R.color.blue_text));
		}
		if (posi == 2) {
			mView03.setBackgroundColor(getResources().getColor(R.color.blue_text));
			mView04.setBackgroundColor(getResources().getColor(R.color.blue_text));
		}
		if (posi == 3) {
			mView05.setBackgroundColor(getResources().getColor(R.color.blue_text));
			mView06.setBackgroundColor(getResources().getColor(R.color.blue_text));
		}
		// posi is one past the current page, so this always moves forward exactly one page.
		supervision_catalog_detail_pager.setCurrentItem(posi);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Callback handed to each step fragment, taking the number of the step just finished. Values 1
	 * to 3 update the indicator and move on, 4 ends the wizard, and any other value does nothing.
	 */
	@Override
	public void jump(int step) {
		int posi = step;
		// 前往第二步，设置进度条颜色
		if (posi == 1) {
			setPageView(mTv_secretary_register_01, mTv_secretary_register_02,
					mTv_secretary_register_sj, mTv_secretary_register_sm);
		}
		// 前往第三步，设置进度条颜色
		if (posi == 2) {
			setPageView(mTv_secretary_register_02, mTv_secretary_register_03,
					mTv_secretary_register_sm, mTv_secretary_register_gl);
		}
		// 前往第四步，设置进度条颜色
		if (posi == 3) {
			setPageView(mTv_secretary_register_03, mTv_secretary_register_04,
					mTv_secretary_register_gl, mTv_secretary_register_wc);

		}
		// 注册完成转而登陆主界面
		if (posi == 4) {

			// finish removes the wizard, so going back from the main screen does not return to it.
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, MainTabActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
