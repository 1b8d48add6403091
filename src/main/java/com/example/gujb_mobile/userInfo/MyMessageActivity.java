/*
 * Shows the message notice screen, where two tab labels swap PersonalNewsFragment and
 * SystemNewsFragment into the fl_my_xxtz_content container. onCreate creates both fragments once
 * and reuses them on every switch. The screen starts on the personal tab, index 0, and textSelect
 * updates the indicator views so they match the tab shown. The request queue is obtained here, and
 * onDestroy cancels its requests with this activity.
 */
package com.example.gujb_mobile.userInfo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.fragment.user.PersonalNewsFragment;
import com.example.fragment.user.SystemNewsFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息通知页面
 */
public class MyMessageActivity extends BaseFragmentActivity implements OnClickListener{
	
	private TextView tv_my_xxtz_hx_1,tv_my_xxtz_hx_2,yc_viewpage_1,yc_viewpage_0;	/** yc_viewpage_Y分别为“个人消息”和“系统消息” */
	private ImageButton ib_dongmq_fatie_back;
	private TextView title,action;
	
	private PersonalNewsFragment personalNewsFragment;
	private SystemNewsFragment systemNewsFragment ;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	
	/**
	 * Holds the indicators in tab order: index 0 is personal and index 1 is system. textSelect
	 * relies on this order.
	 */
	private List<TextView> map = new ArrayList<TextView>();
	
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		tv_my_xxtz_hx_1 = (TextView) findViewById(R.id.tv_my_xxtz_hx_1);
		tv_my_xxtz_hx_2 = (TextView) findViewById(R.id.tv_my_xxtz_hx_2);
		yc_viewpage_1 = (TextView) findViewById(R.id.yc_viewpage_1);
		yc_viewpage_0 = (TextView) findViewById(R.id.yc_viewpage_0);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		yc_viewpage_1.setOnClickListener(this);
		yc_viewpage_0.setOnClickListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("消息通知");
		
		if(personalNewsFragment == null){
			personalNewsFragment = new PersonalNewsFragment();
		}
		if(systemNewsFragment == null){
			systemNewsFragment = new SystemNewsFragment();
		}
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.fl_my_xxtz_content, personalNewsFragment);
		ft.commit();
		// 设置是否可见
		map.clear();
		map.add(tv_my_xxtz_hx_1);
		map.add(tv_my_xxtz_hx_2);
		textSelect(0);
	}
	
	/**
	 * 点击状态改变的按钮
	 * @param index
	 */
	public void textSelect(int index){
		// Every indicator is hidden first, and then the one at index is updated.
		for (int i = 0; i < map.size(); i++) {
			map.get(i).setVisibility(View.INVISIBLE);
		}
		map.get(index).setVisibility(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// A new transaction is started on each click because a committed transaction cannot be
		// used again. For the back button and any other id, it is committed with no operations.
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.yc_viewpage_0:
			ft.replace(R.id.fl_my_xxtz_content, personalNewsFragment);
			textSelect(0);
			break;
		case R.id.yc_viewpage_1:
			ft.replace(R.id.fl_my_xxtz_content, systemNewsFragment);
			textSelect(1);
			break;
		default:
			break;
		}
		ft.commit();
	}

}
