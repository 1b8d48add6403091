/*
 * Shows a titled screen with four tab labels, each of which swaps one of four fragments into the
 * dingxzf_content container and highlights itself. init finds the views and sets the listeners. It
 * collects the underline views and tab labels into two parallel lists indexed 0 to 3 (week, month,
 * three months, year), creates the fragments and commits the week fragment. onClick uses fm, which
 * init sets, and begins one transaction per click, committing it after the switch. The search
 * button starts MarketSearchActivity with the extra indexSous set to dingxzfSous.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.index.privatePlacement.PrivatePlacementMonthFragment;
import com.example.fragment.index.privatePlacement.PrivatePlacementThreeMonthFragment;
import com.example.fragment.index.privatePlacement.PrivatePlacementWeekFragment;
import com.example.fragment.index.privatePlacement.PrivatePlacementYearFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivatePlacementActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_caiwb_back;
	private ImageButton ib_caiwb_suos;
	private TextView tv_caiwb_title;
	private TextView bt_dingxzf_zhou;
	private TextView bt_dingxzf_yue;
	private TextView bt_dingxzf_syue;
	private TextView bt_dingxzf_nian;
	
	private TextView tv_dingxzf_hx_1;
	private TextView tv_dingxzf_hx_2;
	private TextView tv_dingxzf_hx_3;
	private TextView tv_dingxzf_hx_4;
	
	private FragmentManager fm=null;
	private FragmentTransaction ft=null;
	/**
	 * Underline views, in the same order as mapBut; textSelect relies on both lists holding four
	 * entries at matching indexes.
	 */
	private List<TextView> map = new ArrayList<TextView>();
	private List<TextView> mapBut = new ArrayList<TextView>();
	
	/**
	 * Each fragment is created once in init and the same instance is replaced in and out on every
	 * tab switch rather than rebuilt.
	 */
	private PrivatePlacementWeekFragment weekFragment =null;
	private PrivatePlacementMonthFragment monthFragment = null;
	private PrivatePlacementThreeMonthFragment threeMonthFragment = null;
	private PrivatePlacementYearFragment yearFragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_placement);
		init();
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
		ib_caiwb_suos=(ImageButton)findViewById(R.id.ib_caiwb_suos);
		
		bt_dingxzf_zhou=(TextView) findViewById(R.id.bt_dingxzf_zhou);
		bt_dingxzf_yue=(TextView)findViewById(R.id.bt_dingxzf_yue);
		bt_dingxzf_syue=(TextView) findViewById(R.id.bt_dingxzf_syue);
		bt_dingxzf_nian=(TextView) findViewById(R.id.bt_dingxzf_nian);
		
		tv_dingxzf_hx_1=(TextView) findViewById(R.id.tv_dingxzf_hx_1);
		tv_dingxzf_hx_2=(TextView) findViewById(R.id.tv_dingxzf_hx_2);
		tv_dingxzf_hx_3=(TextView) findViewById(R.id.tv_dingxzf_hx_3);
		tv_dingxzf_hx_4=(TextView) findViewById(R.id.tv_dingxzf_hx_4);
		
		ib_caiwb_back.setOnClickListener(this);
		bt_dingxzf_zhou.setOnClickListener(this);
		bt_dingxzf_yue.setOnClickListener(this);
		bt_dingxzf_syue.setOnClickListener(this);
		bt_dingxzf_nian.setOnClickListener(this);
		ib_caiwb_suos.setOnClickListener(this);
		

		// Clearing before adding keeps both lists at exactly four entries even if init runs a
		// second time.
		map.clear();
		map.add(tv_dingxzf_hx_1);
		map.add(tv_dingxzf_hx_2);
		map.add(tv_dingxzf_hx_3);
		map.add(tv_dingxzf_hx_4);
		
		mapBut.clear();
		mapBut.add(bt_dingxzf_zhou);
		mapBut.add(bt_dingxzf_yue);
		mapBut.add(bt_dingxzf_syue);
		mapBut.add(bt_dingxzf_nian);
		//标题栏
		tv_caiwb_title=(TextView) findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText("定向增发");
		
		// The null checks mean a repeated init reuses existing fragment instances instead of
		// creating new ones.
		if(weekFragment==null){
			weekFragment =new PrivatePlacementWeekFragment();
		}
		if(monthFragment==null){
			monthFragment = new PrivatePlacementMonthFragment();
		}
		if(threeMonthFragment==null){
			threeMonthFragment = new PrivatePlacementThreeMonthFragment();
		}
		if(yearFragment == null){
			yearFragment = new PrivatePlacementYearFragment();
		}
		// The first transaction shows the week fragment so the container is filled before any tab
		// is pressed.
		fm=this.getFragmentManager();
		ft=fm.beginTransaction();
		ft.replace(R.id.dingxzf_content, weekFragment);
		ft.commit();
		// Highlights the week tab to match the fragment just committed.
		textSelect(0);
	}
	
	/**
	 * key is an index into both lists, 0 to 3 in the order init filled them; any other value
	 * throws IndexOutOfBoundsException. Every underline is hidden and every label set to black
	 * first, so only the chosen tab ends up highlighted.
	 */
	public void textSelect(int key){
		for(int i=0; i<map.size();i++){
			map.get(i).setVisibility(View.INVISIBLE);
			mapBut.get(i).setTextColor(Color.BLACK);
		}
		map.get(key).setVisibility(key);
		mapBut.get(key).setTextColor(Color.rgb(0, 54, 96));
	}
	
	@Override
	public void onClick(View v) {
		// A transaction can be committed only once, so each click begins a new one; for back,
		// search or unknown ids it is committed with no operations added.
		ft=fm.beginTransaction();
		switch (v.getId()) {
		case R.id.ib_caiwb_back:
			finish();
			break;
		case R.id.bt_dingxzf_zhou:
			ft.replace(R.id.dingxzf_content, weekFragment);
			textSelect(0);
			break;
		case R.id.bt_dingxzf_yue:
			ft.replace(R.id.dingxzf_content, monthFragment);
			textSelect(1);
			break;
		case R.id.bt_dingxzf_syue:
			ft.replace(R.id.dingxzf_content, threeMonthFragment);
			textSelect(2);
			break;
		case R.id.bt_dingxzf_nian:
			ft.replace(R.id.dingxzf_content, yearFragment);
			textSelect(3);
			break;
		case R.id.ib_caiwb_suos:
			//搜索
			Intent intent=new Intent(this, MarketSearchActivity.class);
			intent.putExtra("indexSous", "dingxzfSous");
			this.startActivity(intent);
			break;
		default:
			break;
		}
		ft.commit();
	}
}
