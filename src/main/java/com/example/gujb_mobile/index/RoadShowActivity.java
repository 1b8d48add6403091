/*
 * Hosts four roadshow tabs, each a button with an underline TextView, that swap a RoadShowFragment
 * into lyyan_content. A tab click clears the "lyyan" preferences, picks a page index from 0 to 3
 * and a fragment index from 10000 to 10003, replaces the fragment and calls textSelect to
 * highlight the matching button. The search button opens RoadShowSearchActivity, and its results
 * come back through onNewIntent, which rebuilds the fragment for the current tab with the returned
 * code and ids. Leaving through the back button clears the "lyyanIndex" and "lyyanCode" preference
 * files.
 */
package com.example.gujb_mobile.index;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.index.RoadShowFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

public class RoadShowActivity extends BaseActivity implements View.OnClickListener{

	private Button bt_lyyan_sanbqy,bt_lyyan_qy2,bt_lyyan_qy,bt_lyyan_wly;
	private TextView tv_lyyan_hx_1,tv_lyyan_hx_2,tv_lyyan_hx_3,tv_lyyan_hx_4;
	private FragmentManager fm=null;
	private FragmentTransaction ft=null;
	private ImageButton ib_caiwb_back,ib_caiwb_suos;
	private TextView tv_caiwb_title;
	/**
	 * Underline views indexed by page; they must stay in the same order as mapBut.
	 */
	private List<TextView> map=new ArrayList<TextView>();
	/**
	 * Button order sanbqy, qy2, qy, wly matches the pages 0 to 3 set in onClick, not the
	 * declaration order.
	 */
	private List<Button> mapBut=new ArrayList<Button>();
	/**
	 * Fragment index for the current tab, starting at the first tab's 10000; onNewIntent reuses
	 * it, so search results stay on the tab that was open.
	 */
	private int lyyanIndex=10000;
	/**
	 * Index of the selected tab in map and mapBut.
	 */
	private int page=0;
	private String secondId, firstId,lyyanCode;
	private SharedPreferences pref;
	private SharedPreferences preferences;
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_show);
		init();
	}
	
	
	//初始化共玩按钮，手风琴
	public void init(){
		preferences= this.getSharedPreferences("lyyanCode", this.MODE_PRIVATE);
		pref= this.getSharedPreferences("lyyanIndex", this.MODE_PRIVATE);
		bt_lyyan_sanbqy=(Button) findViewById(R.id.bt_lyyan_sanbqy);
		bt_lyyan_qy=(Button) findViewById(R.id.bt_lyyan_qy);
		bt_lyyan_qy2=(Button) findViewById(R.id.bt_lyyan_qy2);
		bt_lyyan_wly=(Button) findViewById(R.id.bt_lyyan_wly);
		ib_caiwb_back=(ImageButton) findViewById(R.id.ib_caiwb_back);//返回
		tv_lyyan_hx_1=(TextView) findViewById(R.id.tv_lyyan_hx_1);
		tv_lyyan_hx_2=(TextView) findViewById(R.id.tv_lyyan_hx_2);
		tv_lyyan_hx_3=(TextView) findViewById(R.id.tv_lyyan_hx_3);
		tv_lyyan_hx_4=(TextView) findViewById(R.id.tv_lyyan_hx_4);
		ib_caiwb_suos=(ImageButton) findViewById(R.id.ib_caiwb_suos);//搜索
		tv_caiwb_title=(TextView) findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText("路演");
		
		ib_caiwb_back.setOnClickListener(this);
		ib_caiwb_suos.setOnClickListener(this);
		
		bt_lyyan_sanbqy.setOnClickListener(this);
		bt_lyyan_qy.setOnClickListener(this);
		bt_lyyan_qy2.setOnClickListener(this);
		bt_lyyan_wly.setOnClickListener(this);
		fm=getFragmentManager();
		map.clear();
		map.add(tv_lyyan_hx_1);
		map.add(tv_lyyan_hx_2);
		map.add(tv_lyyan_hx_3);
		map.add(tv_lyyan_hx_4);
	    
		mapBut.clear();
		mapBut.add(bt_lyyan_sanbqy);
		mapBut.add(bt_lyyan_qy2);
		mapBut.add(bt_lyyan_qy);
		mapBut.add(bt_lyyan_wly);
		
		ft=fm.beginTransaction();
		// The first tab's fragment, with no search filters.
		Fragment roshowFragment = new RoadShowFragment(lyyanIndex,null,null,null);
	    ft.replace(R.id.lyyan_content,roshowFragment); 
		ft.commit();
		textSelect(page);
	}
	
	//切换手风琴
	public void textSelect(int i){
		// Every tab is reset to unselected before the chosen one is marked, so only one button
		// stays highlighted.
		for(int j=0;j<map.size();j++){
			map.get(j).setVisibility(View.INVISIBLE);
			mapBut.get(j).setTextColor(Color.BLACK);
		}
		map.get(i).setVisibility(i);
		// i must be 0 to 3; any other value makes get throw IndexOutOfBoundsException.
		mapBut.get(i).setTextColor(0xff003660);
	}
	@Override
	public void onClick(View v) {
		// A transaction is opened for every click and committed at the end, including back and
		// search, where nothing is replaced.
		ft=fm.beginTransaction();
		SharedPreferences shperf=getSharedPreferences("lyyan", MODE_PRIVATE);
		switch (v.getId()) {
		
			case R.id.bt_lyyan_sanbqy:
				page=0;
				// commit writes the cleared preferences synchronously, before the new fragment is
				// created.
				shperf.edit().clear().commit();
				lyyanIndex=10000;
		        ft.replace(R.id.lyyan_content, new RoadShowFragment(lyyanIndex,null,null,null));
		        textSelect(page);
				break;
			case R.id.bt_lyyan_qy2:
				page=1;
				shperf.edit().clear().commit();// 清除上一房间的缓存
				lyyanIndex=10001;
		        ft.replace(R.id.lyyan_content,new RoadShowFragment(lyyanIndex,null,null,null));
		        textSelect(page);
				break;
			case R.id.bt_lyyan_qy:
				page=2;
				shperf.edit().clear().commit();// 清除上一房间的缓存
				lyyanIndex=10002;
		        ft.replace(R.id.lyyan_content, new RoadShowFragment(lyyanIndex,null,null,null));
		        textSelect(page);
				break;
			case R.id.bt_lyyan_wly:
				page=3;
				shperf.edit().clear().commit();// 清除上一房间的缓存
				lyyanIndex=10003;
		        ft.replace(R.id.lyyan_content, new RoadShowFragment(lyyanIndex,null,null,null));
		        textSelect(page);
				break;
			case R.id.ib_caiwb_back:
				finish();
				// Code after finish() still runs, so both preference files are cleared and the
				// transaction is committed before the activity closes.
				pref.edit().clear().commit();
				preferences.edit().clear().commit();
				break;
			case R.id.ib_caiwb_suos:
				Intent intent=new Intent(RoadShowActivity.this,RoadShowSearchActivity.class);
				startActivity(intent);
				break;
		}
		ft.commit();
	}
	/*
	 *  @Description：
	     * 接收搜索返回来的code值，重新装载
	     */
	@Override  
    protected void onNewIntent(Intent intent2) {
        super.onNewIntent(intent2);
        setIntent(intent2);
        firstId = intent2.getExtras().getString("firstId");
		secondId = intent2.getExtras().getString("secondId");
		lyyanCode = intent2.getExtras().getString("lyyanCode");
		ft=fm.beginTransaction();
		// Rebuilds the current tab's fragment with the filters returned from search;
		// textSelect(page) keeps the same tab highlighted.
		Fragment roperssearchFragment = new RoadShowFragment(lyyanIndex,lyyanCode,firstId,secondId);
	    ft.replace(R.id.lyyan_content,roperssearchFragment); 
		textSelect(page);
		ft.commit();
    }
	
	
}
