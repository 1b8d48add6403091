/*
 * Shows the user's saved items in three tabs, each a fragment placed into
 * fl_my_collection_content. onCreate builds the three fragments once, shows the report fragment
 * and marks the first indicator. onClick opens a fresh FragmentTransaction for each click, swaps
 * in the tab's fragment, updates the indicator and commits. The indicator views sit in map in tab
 * order, so indexes 0, 1 and 2 match the report, news and roadshow buttons.
 */
package com.example.gujb_mobile.userInfo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.fragment.user.MyCollectionInformationFragment;
import com.example.fragment.user.MyCollectionReportFragment;
import com.example.fragment.user.MyCollectionShowRoadFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseFragmentActivity implements View.OnClickListener{
	//返回键
	private ImageButton ib_dongmq_fatie_back;
	//标题
	private TextView title;
	private TextView action;
	//选项卡下方的指示条
	private TextView tv_my_collection_hx_1;
	private TextView tv_my_collection_hx_2;
	private TextView tv_my_collection_hx_3;
	
	
	private Button bt_my_collection_yanb;
	private Button bt_my_collection_zixun;
	private Button bt_my_collection_luy;
	
	private MyCollectionShowRoadFragment collectionShowRoadFragment;
	private MyCollectionInformationFragment collectionInformationFragment;
	private MyCollectionReportFragment collectionReportFragment;
	
	/**
	 * Created in onCreate and used here only for cancelling in onDestroy; the fragments are not
	 * given it.
	 */
	private RequestQueue requestQueue;
	
	/**
	 * A list of the three indicator views, in the order that textSelect's index relies on.
	 */
	private List<TextView> map=new ArrayList<TextView>();
	
	private FragmentManager fm=null;
	private FragmentTransaction ft=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		
		bt_my_collection_yanb=(Button) findViewById(R.id.bt_my_collection_yanb);
		bt_my_collection_zixun=(Button) findViewById(R.id.bt_my_collection_zixun);
		bt_my_collection_luy=(Button) findViewById(R.id.bt_my_collection_luy);
		
		tv_my_collection_hx_1=(TextView) findViewById(R.id.tv_my_collection_hx_1);
		tv_my_collection_hx_2=(TextView) findViewById(R.id.tv_my_collection_hx_2);
		tv_my_collection_hx_3=(TextView) findViewById(R.id.tv_my_collection_hx_3);
		
		ib_dongmq_fatie_back.setOnClickListener(this);
		
		bt_my_collection_yanb.setOnClickListener(this);
		bt_my_collection_zixun.setOnClickListener(this);
		bt_my_collection_luy.setOnClickListener(this);
		
		// The fields are fresh for each new activity, so each fragment is created once per
		// instance and the same instance is reused on every tab switch.
		if(collectionReportFragment==null){
			collectionReportFragment=new MyCollectionReportFragment();
		}
		if(collectionInformationFragment==null){
			collectionInformationFragment=new MyCollectionInformationFragment();
		}
		if(collectionShowRoadFragment==null){
			collectionShowRoadFragment=new MyCollectionShowRoadFragment();
		}
		
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("我的收藏");
		
		fm= getFragmentManager();
		ft = fm.beginTransaction();
		// replace rather than add, so later tab clicks swap this fragment out instead of stacking
		// fragments in the container.
		ft.replace(R.id.fl_my_collection_content, collectionReportFragment);
		ft.commit();
		// Clearing first keeps the list at exactly three entries even if this code runs again.
		map.clear();
		map.add(tv_my_collection_hx_1);
		map.add(tv_my_collection_hx_2);
		map.add(tv_my_collection_hx_3);
		textSelect(0);
		
	}
	
	/**
	 * Hides every indicator, then sets the visibility of the one at index i; i must be 0 to 2,
	 * otherwise get throws IndexOutOfBoundsException.
	 */
	public void textSelect(int i){
		for (int j = 0; j < map.size(); j++) {
			map.get(j).setVisibility(View.INVISIBLE);
		}
		map.get(i).setVisibility(i);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消所有的请求  
		Utils.cancelAllRequest(requestQueue, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onClick(View v) {
		// A transaction is begun for every click, including Back and unknown views, and is
		// committed after the switch even when nothing was added to it.
		ft = fm.beginTransaction();
		switch (v.getId()) {
		//返回按钮
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.bt_my_collection_yanb:
			ft.replace(R.id.fl_my_collection_content, collectionReportFragment);
			textSelect(0);
			break;
		case R.id.bt_my_collection_zixun:
			ft.replace(R.id.fl_my_collection_content, collectionInformationFragment);
			textSelect(1);
			break;
		case R.id.bt_my_collection_luy:
			ft.replace(R.id.fl_my_collection_content, collectionShowRoadFragment);
			textSelect(2);
			break;
		default:
			break;
		}
		ft.commit();
	}
}
