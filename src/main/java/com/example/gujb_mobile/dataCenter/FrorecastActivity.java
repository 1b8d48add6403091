/*
 * Hosts two fragments in one container and switches between them with two tab buttons. One shows a
 * stock forecast and the other a market comparison. The type field records which one is shown, so
 * the refresh button can replace it with a new instance of the same kind. The selected tab gets
 * bottomLp and white text, and the other tab gets normalLp and the second color. Every click
 * begins a transaction and commits it at the end of onClick.
 */
package com.example.gujb_mobile.dataCenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.fragment.forecast.MarketComparisonFragment;
import com.example.fragment.forecast.StockForecastFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;

/**
 * 
 * 预测页面切换
 * 
 */
public class FrorecastActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Set once in initView and reused by every click.
	 */
	private FragmentManager fm = null;
	/**
	 * A FragmentTransaction can be committed only once, so onClick begins a new one per click
	 * instead of reusing the one from initView.
	 */
	private FragmentTransaction ft = null;

	private ImageButton ib_back, ib_fragment_forecast_ref;
	private Button bt_fragment_forecast_sc, bt_fragment_forecast_yc;
	private LinearLayout.LayoutParams bottomLp, normalLp;
	/**
	 * Holds "stockForecastFragment" or "marketComparisonFragment" once initView has run; the
	 * refresh button reads it to decide which fragment to rebuild.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_forecast);

		// 获取控件
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);

		ib_back.setOnClickListener(this);
		ib_back.setVisibility(View.VISIBLE);

		bt_fragment_forecast_sc = (Button) findViewById(R.id.bt_fragment_forecast_sc);
		bt_fragment_forecast_yc = (Button) findViewById(R.id.bt_fragment_forecast_yc);
		ib_fragment_forecast_ref = (ImageButton) findViewById(R.id.ib_fragment_forecast_ref);

		bt_fragment_forecast_yc.setOnClickListener(this);
		bt_fragment_forecast_sc.setOnClickListener(this);
		ib_fragment_forecast_ref.setOnClickListener(this);

		// Both share weight 1, so the two tabs split the row equally; they differ only in the
		// bottom margin set below, which marks the selected tab.
		bottomLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		normalLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);

		// Margins are in pixels; the selected tab's height stops 10 px above the bottom of the
		// row.
		bottomLp.setMargins(0, 0, 0, 10); // Bottom
		normalLp.setMargins(0, 0, 0, 0); // Default

		bt_fragment_forecast_sc.setLayoutParams(normalLp);
		bt_fragment_forecast_yc.setLayoutParams(bottomLp);

		bt_fragment_forecast_sc.setTextColor(0xffccd6df);
		bt_fragment_forecast_yc.setTextColor(0xffffffff);

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		// Starts on the stock forecast tab, matching the styles applied just above.
		type = "stockForecastFragment";

		ft.replace(R.id.fragment_forecast_content, new StockForecastFragment());
		// commit only schedules the replace; the fragment appears once the main thread runs the
		// pending transaction.
		ft.commit();
	}

	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		// Begun for every click, including back and unknown ids, and committed after the switch;
		// in those cases the transaction holds no operation.
		ft = fm.beginTransaction();

		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		case R.id.bt_fragment_forecast_yc: // 股票持仓预测

			type = "stockForecastFragment";

			ft.replace(R.id.fragment_forecast_content, new StockForecastFragment());
			bt_fragment_forecast_sc.setLayoutParams(normalLp);
			bt_fragment_forecast_yc.setLayoutParams(bottomLp);
			bt_fragment_forecast_sc.setTextColor(0xffccd6df);
			bt_fragment_forecast_yc.setTextColor(0xffffffff);
			break;

		case R.id.bt_fragment_forecast_sc: // 市场对比分析

			type = "marketComparisonFragment";

			// replace discards the current fragment, so switching tabs always shows a newly
			// created fragment instead of restoring the previous one's state.
			ft.replace(R.id.fragment_forecast_content, new MarketComparisonFragment());
			bt_fragment_forecast_sc.setLayoutParams(bottomLp);
			bt_fragment_forecast_yc.setLayoutParams(normalLp);
			bt_fragment_forecast_sc.setTextColor(0xffffffff);
			bt_fragment_forecast_yc.setTextColor(0xffccd6df);
			break;

		case R.id.ib_fragment_forecast_ref:
			// Refresh rebuilds the current tab with a new instance; any type value other than the
			// market one falls back to the stock forecast tab.
			if ("marketComparisonFragment".equals(type)) {
				ft.replace(R.id.fragment_forecast_content, new MarketComparisonFragment());
				bt_fragment_forecast_sc.setLayoutParams(bottomLp);
				bt_fragment_forecast_yc.setLayoutParams(normalLp);
				bt_fragment_forecast_sc.setTextColor(0xffffffff);
				bt_fragment_forecast_yc.setTextColor(0xffccd6df);
			} else {
				type = "stockForecastFragment";

				ft.replace(R.id.fragment_forecast_content, new StockForecastFragment());
				bt_fragment_forecast_sc.setLayoutParams(normalLp);
				bt_fragment_forecast_yc.setLayoutParams(bottomLp);
				bt_fragment_forecast_sc.setTextColor(0xffccd6df);
				bt_fragment_forecast_yc.setTextColor(0xffffffff);
			}
			break;

		default:
			break;
		}

		// One commit covers whichever replace the switch queued.
		ft.commit();
	}

}
