/*
 * Hosts two switchable lists in one container, fl_broker_content, with the sponsor-broker fragment
 * shown first and the market fragment on the second tab. Both fragments get the same action text
 * view, labelled 筛选. Tab clicks swap the fragment through a new FragmentManager transaction and
 * call textSelect to update the tab look. textSelect relies on the map and mapBut lists holding
 * the tabs in the same order.
 */
package com.example.gujb_mobile.dataCenter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.dataCenter.MarketFragment;
import com.example.fragment.dataCenter.SponsorBrokerFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人，券商，证券公司列表
 */
public class BrokerActivity extends BaseFragmentActivity implements View.OnClickListener {


	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private SponsorBrokerFragment sponsorBrokerFragment;// 发起方 证券经纪人
	private MarketFragment marketFragment;
	private Button bt_broker_zb;
	private Button bt_broker_market;
	private TextView tv_broker_1;
	private TextView tv_broker_2;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	/**
	 * Indicator views kept in the same order as the buttons in mapBut: index 0 is the sponsor tab
	 * and index 1 is the market tab.
	 */
	private List<TextView> map = new ArrayList<TextView>();
	private List<Button> mapBut = new ArrayList<Button>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker);
		init();
	}

	public void init() {
		ib_dongmq_fatie_back = (ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("示例数据中心");
		action = (TextView)findViewById(R.id.action);
		action.setText("筛选");
		bt_broker_zb = (Button) findViewById(R.id.bt_broker_zb);
		bt_broker_market = (Button) findViewById(R.id.bt_broker_market);
		bt_broker_zb.setOnClickListener(this);
		bt_broker_market.setOnClickListener(this);
		
		tv_broker_1 = (TextView) findViewById(R.id.tv_broker_1);
		tv_broker_2 = (TextView) findViewById(R.id.tv_broker_2);
		// Clearing before adding keeps both lists at exactly two entries even if init runs more
		// than once.
		map.clear();
		map.add(tv_broker_1);
		map.add(tv_broker_2);
		mapBut.clear();
		mapBut.add(bt_broker_zb);
		mapBut.add(bt_broker_market);
		fm = getFragmentManager();// 取的Fragment 管理者
		ft = fm.beginTransaction();
		// The fragments are created once and reused, so tab clicks replace the container with the
		// same instances rather than new ones.
		if (sponsorBrokerFragment == null) {
			sponsorBrokerFragment = new SponsorBrokerFragment(action);
		}
		if (marketFragment == null) {
			marketFragment = new MarketFragment(action);
		}
		// The first tab is shown at start, which matches textSelect(0) below.
		ft.replace(R.id.fl_broker_content, sponsorBrokerFragment);
		ft.commit();
		textSelect(0);
	}
	/**
	 * 高亮选中的标签
	 * @param index 选中标签的下标
	 */
	public void textSelect(int index) {
		// Every tab is reset to a hidden indicator and black text before the chosen one is
		// highlighted; the loop bound comes from map, so mapBut must be at least as long.
		for (int i = 0; i < map.size(); i++) {
			map.get(i).setVisibility(View.INVISIBLE);
			mapBut.get(i).setTextColor(Color.BLACK);
		}
		map.get(index).setVisibility(index);
		mapBut.get(index).setTextColor(0xff003660);
	}
	@Override
	public void onClick(View v) {
		// A transaction can be committed only once, so each click begins a fresh one; the back
		// button commits an empty transaction after finish().
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back://   返回
			finish();
			break;
		case R.id.bt_broker_zb:// 发起方经纪人
			ft.replace(R.id.fl_broker_content, sponsorBrokerFragment);
			textSelect(0);
			break;
		case R.id.bt_broker_market:
			ft.replace(R.id.fl_broker_content, marketFragment);
			textSelect(1);
			break;
		default:
			break;
		}
		ft.commit();
	}

}
