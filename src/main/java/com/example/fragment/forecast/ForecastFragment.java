/*
 * Hosts a tab bar with two buttons and a refresh button above a child container, and shows either
 * StockForecastFragment or MarketComparisonFragment in that container. init runs on every
 * onCreateView: it wires the buttons, selects the stock tab and commits that child, so returning
 * to this screen always starts on the stock tab. onClick then swaps the child and restyles both
 * buttons. The field type records which child is showing so that refresh can recreate the same
 * one.
 */
package com.example.fragment.forecast;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.gujb_mobile.R;

/**
 * 预测
 *
 */
public class ForecastFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls, so the layout is inflated only once per fragment instance.
	 */
	private View view;
	/**
	 * Set in init, which runs before any click listener is attached, so onClick can rely on it
	 * being non-null.
	 */
	private FragmentManager fm = null;
	/**
	 * Reassigned before every use because a transaction can be committed only once.
	 */
	private FragmentTransaction ft = null;
	//当前显示的是个股预测还是大盘预测
	private String type = "";
	//大盘预测、个股预测、刷新
	private Button  bt_fragment_forecast_sc,bt_fragment_forecast_yc;
	private ImageButton ib_fragment_forecast_ref;
	/**
	 * Both share a weight of 1.0 so the two tab buttons split the width equally; they differ only
	 * in the bottom margin set in init.
	 */
	private LinearLayout.LayoutParams normalLp,bottomLp;
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate only on the first call; later calls reuse the cached tree.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_forecast, null);
		}
		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		// Without this, returning a view that is still attached to an old container throws an
		// IllegalStateException when the new container adds it.
		if (parent != null) {
			parent.removeView(view);
		}
		// Runs every time, so the listeners and layout params are rebuilt and the child is
		// replaced with a new stock fragment on each view creation.
		init();
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		// 大盘预测\个股预测\刷新
		bt_fragment_forecast_sc = (Button) view.findViewById(R.id.bt_fragment_forecast_sc);
		bt_fragment_forecast_yc = (Button) view.findViewById(R.id.bt_fragment_forecast_yc);
		ib_fragment_forecast_ref = (ImageButton) view.findViewById(R.id.ib_fragment_forecast_ref);
		//绑定事件
		bt_fragment_forecast_yc.setOnClickListener(this);
		bt_fragment_forecast_sc.setOnClickListener(this);
		ib_fragment_forecast_ref.setOnClickListener(this);
		//用来判断按钮样式是否选中
		bottomLp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		normalLp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		// The selected tab gets a 10-pixel bottom margin and the other tab gets none, which shifts
		// the look of the pair.
		bottomLp.setMargins(0, 0, 0,10);
		normalLp.setMargins(0, 0, 0, 0);
		//设置按钮的初始值
		bt_fragment_forecast_sc.setLayoutParams(normalLp);
		bt_fragment_forecast_yc.setLayoutParams(bottomLp);
		bt_fragment_forecast_sc.setTextColor(0xFFCCD6DF);
		bt_fragment_forecast_yc.setTextColor(0xFFFFFFFF);
		// 初始化第一个fragment
		fm = getChildFragmentManager();
		ft = fm.beginTransaction();
		//设置初始化fragment
		type = "stockForecastFragment";
		// A new instance is used, so the child builds its view and checks the network from
		// scratch.
		ft.replace(R.id.fragment_forecast_content, new StockForecastFragment());
		ft.commit();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Opened for every click, including ids that fall to the default branch, where an empty
		// transaction is committed.
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.ib_fragment_forecast_ref://刷新
			// Refresh replaces the child with a new instance because each child caches its view
			// and only loads its page on first inflation.
			if("marketComparisonFragment".equals(type)){//大盘预测刷新
				ft.replace(R.id.fragment_forecast_content, new MarketComparisonFragment());
				bt_fragment_forecast_sc.setLayoutParams(bottomLp);
				bt_fragment_forecast_yc.setLayoutParams(normalLp);
				bt_fragment_forecast_sc.setTextColor(0xFFFFFFFF);
				bt_fragment_forecast_yc.setTextColor(0xFFCCD6DF);
			}else{//个股预测刷新
				// Also set here so that an empty or unexpected type falls back to the stock tab.
				type = "stockForecastFragment";
				ft.replace(R.id.fragment_forecast_content, new StockForecastFragment());
				bt_fragment_forecast_sc.setLayoutParams(normalLp);
				bt_fragment_forecast_yc.setLayoutParams(bottomLp);
				bt_fragment_forecast_sc.setTextColor(0xFFCCD6DF);
				bt_fragment_forecast_yc.setTextColor(0xFFFFFFFF);
			}
			break;
		// Each tab branch sets type, swaps the child, and swaps the margins and text colors so
		// that exactly one button looks selected.
		case R.id.bt_fragment_forecast_yc://个股预测
			type = "stockForecastFragment";
			ft.replace(R.id.fragment_forecast_content, new StockForecastFragment());
			bt_fragment_forecast_sc.setLayoutParams(normalLp);
			bt_fragment_forecast_yc.setLayoutParams(bottomLp);
			bt_fragment_forecast_sc.setTextColor(0xFFCCD6DF);
			bt_fragment_forecast_yc.setTextColor(0xFFFFFFFF);
			break;
		case R.id.bt_fragment_forecast_sc://大盘预测
			type = "marketComparisonFragment";
			ft.replace(R.id.fragment_forecast_content, new MarketComparisonFragment());
			bt_fragment_forecast_sc.setLayoutParams(bottomLp);
			bt_fragment_forecast_yc.setLayoutParams(normalLp);
			bt_fragment_forecast_sc.setTextColor(0xFFFFFFFF);
			bt_fragment_forecast_yc.setTextColor(0xFFCCD6DF);
			break;
		default:
			break;
		}
		// Commits whichever replace the branch queued.
		ft.commit();
	}
}
