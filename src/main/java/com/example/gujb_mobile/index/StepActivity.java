/*
 * First-launch guide: shows three full-screen images in a ViewPager, with the start button visible
 * only on the last page. Tapping it records that the guide was seen and opens the main tab screen.
 */
package com.example.gujb_mobile.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.example.adapter.index.ViewPagerAdapter;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页的按钮进入首页
 */
public class StepActivity extends Activity implements View.OnClickListener {
	private ViewPager vp_step;
	private Button bt_step_start;
	/**
	 * Both the page count and the last-page check come from this array's length, so adding an
	 * image moves the start button to the new last page.
	 */
	private int[] images = {R.drawable.step_one, R.drawable.step_two, R.drawable.step_three};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_step);
		vp_step = (ViewPager) findViewById(R.id.vp_step);
		bt_step_start = (Button) findViewById(R.id.bt_step_start);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(images[i]);
			views.add(iv);
		}
		vp_step.setAdapter(new ViewPagerAdapter(views));
		vp_step.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示进入按钮
				bt_step_start.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		bt_step_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_step_start:
			// 记录引导页已看过，WelcomeActivity下次直接进入首页
			getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
			startActivity(new Intent(StepActivity.this, MainTabActivity.class));
			// The slide animation applies to the transition that was just started.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			break;
		}
	}
}
