/*
 * Shows a company list parsed from the "json" intent extra, as two side-by-side list views whose
 * vertical and horizontal scrolling are tied together. getData empties the FinalDb table of
 * BrokerScreenSecurities, saves every parsed row there and into list, then posts REFRESH_DEVICE.
 * The handler then either fills both adapters or shows the empty hint, and it closes the loading
 * dialog. Tapping a column header sets orderByStr and re-reads the saved rows from the database in
 * that order. init must set up the views, adapters and finalDb before getData runs.
 */
package com.example.gujb_mobile.dataCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.dataCenter.BrokerScreenLeftAdapter;
import com.example.adapter.dataCenter.BrokerScreenRightAdapter;
import com.example.entity.dataCenter.BrokerScreenSecurities;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrokerScreenActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ib_dongmq_fatie_back; // 返回按钮
	private TextView title;
	private TextView action;
	private TextView tv_sponsor_broker; // 发起方 经纪人 提示信息
	private TextView tv2;
	private TextView tv3;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private PullToRefreshScrollView fragment_sponsor_broker_mySv;
	private SyncHorizontalScrollView fragment_sponsor_broker_hv_top;
	private SyncHorizontalScrollView fragment_sponsor_broker_hv_bot;
	private LodingActivity lodingActivity;
	private BrokerScreenLeftAdapter leftAdapter;
	private BrokerScreenRightAdapter rightAdapter;
	private ListView fragment_sponsor_broker_leftLv;
	private ListView fragment_sponsor_broker_rightLv;
	/**
	 * Message code that getData posts once parsing ends, whether it succeeded or failed.
	 */
	private final int REFRESH_DEVICE = 0x10011;
	/**
	 * Shared by getData, the handler and orderByLoc; orderByLoc replaces it with the list returned
	 * by the database query.
	 */
	private List<BrokerScreenSecurities> list = new ArrayList<BrokerScreenSecurities>();
	/**
	 * Sort clause for finalDb.findAll; it stays empty until a column header is tapped.
	 */
	private String orderByStr = "";
	private FinalDb finalDb = null;
	private String json;
	private String showTitle; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_screen);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		if (finalDb == null) {
			finalDb = FinalDb.create(this);
		}
		// The loading dialog stays up until the handler dismisses it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		leftAdapter = new BrokerScreenLeftAdapter(this);
		rightAdapter = new BrokerScreenRightAdapter(this);
		tv_sponsor_broker = (TextView) findViewById(R.id.tv_sponsor_broker);
		tv2 = (TextView) findViewById(R.id.fragment_sponsor_broker_tv2);
		tv3 = (TextView) findViewById(R.id.fragment_sponsor_broker_tv3);
		tv5 = (TextView) findViewById(R.id.fragment_sponsor_broker_tv5);
		tv6 = (TextView) findViewById(R.id.fragment_sponsor_broker_tv6);
		tv7 = (TextView) findViewById(R.id.fragment_sponsor_broker_tv7);
		fragment_sponsor_broker_hv_top = (SyncHorizontalScrollView) findViewById(R.id.fragment_sponsor_broker_hv_top);
		fragment_sponsor_broker_hv_bot = (SyncHorizontalScrollView) findViewById(R.id.fragment_sponsor_broker_hv_bot);
		// The top and bottom horizontal views are registered with each other in both directions.
		fragment_sponsor_broker_hv_bot.setScrollView(fragment_sponsor_broker_hv_top);
		fragment_sponsor_broker_hv_top.setScrollView(fragment_sponsor_broker_hv_bot);
		fragment_sponsor_broker_leftLv = (ListView) findViewById(R.id.fragment_sponsor_broker_leftLv);
		fragment_sponsor_broker_rightLv = (ListView) findViewById(R.id.fragment_sponsor_broker_rightLv);
		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_sponsor_broker_leftLv,fragment_sponsor_broker_rightLv);
		fragment_sponsor_broker_mySv = (PullToRefreshScrollView) findViewById(R.id.fragment_sponsor_broker_mySv);
		// Pull-to-refresh is switched off here; the handler still calls onRefreshComplete when
		// data arrives.
		fragment_sponsor_broker_mySv.setMode(PullToRefreshBase.Mode.DISABLED);
		fragment_sponsor_broker_mySv.setOutsideView(fragment_sponsor_broker_leftLv);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		fragment_sponsor_broker_leftLv.setAdapter(leftAdapter);
		fragment_sponsor_broker_rightLv.setAdapter(rightAdapter);
		// getData runs last because it uses title, finalDb and the views above.
		getData();
    }
	/**
	 *  解析 Intent 传入的 json 数据，存入本地数据库
	 */
	private void getData() {
		try {
			// The table is emptied first, so the sorting queries read only the rows from this
			// intent.
			finalDb.deleteAll(BrokerScreenSecurities.class);
			json = this.getIntent().getStringExtra("json").toString();
			JSONObject jb = new JSONObject(json);
			JSONObject jd = jb.getJSONObject("data");
			// The header shows the count followed by 家企业; for example, a count of "12" gives
			// "12家企业".
			showTitle = Utils.getString(
					jd.getJSONObject("list").getString("count"), "0");
			title.setText(showTitle + "家企业");
			JSONArray jsonArray = jd.getJSONObject("list").getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsitem = jsonArray.getJSONObject(i);
				BrokerScreenSecurities ss = new BrokerScreenSecurities();
				// Numeric fields use opt* defaults, so missing values are tolerated. A missing
				// string field such as STOCK_CODE throws JSONException instead, which ends the
				// loop; rows saved before that stay in the database and in list.
				ss.setRN(jsitem.optInt("RN"));
				ss.setSTOCK_CODE(jsitem.getString("STOCK_CODE").toString());
				ss.setROEWEIGHTED(jsitem.optDouble("ROEWEIGHTED",0.0));
				ss.setSTOCK_NAME(jsitem.getString("STOCK_NAME").toString());
				ss.setSUBLEVEL(jsitem.getString("SUBLEVEL").toString());
				ss.setTRANSFER(jsitem.optInt("TRANSFER",0));
				// No default is given here, so a missing YYSRTTM is stored as NaN rather than 0.0.
				ss.setYYSRTTM(jsitem.optDouble("YYSRTTM"));
				ss.setKCFJCXSYJLR(jsitem.optDouble("KCFJCXSYJLR",0.0));
				ss.setNETASSETS(0.0);
				// The JSON keys SUMASSET and ZCFZL are stored as TOTALASSETS and
				// ASSETLIABILITYRATIO, which are the column names that orderByStr sorts on.
				ss.setTOTALASSETS(jsitem.optDouble("SUMASSET",0.0));
				ss.setASSETLIABILITYRATIO(jsitem.optDouble("ZCFZL",0.0));
				ss.setINDUSTRY(jsitem.getString("PARAMCHNAME_ONE").toString());
				ss.setREGION(jsitem.getString("PARAMCHNAME_AREA").toString());
				finalDb.save(ss);
				list.add(ss);
			}
			// The message is handled after the current call returns, so the views update once init
			// has finished.
			mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
		} catch (JSONException e) {

			e.printStackTrace();
			// The message is still sent on a parse failure, so the loading dialog closes and
			// either the rows parsed so far or the empty hint is shown.
			mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
		}
	}

	/**
	 * The arguments are the arrow suffixes for the five headers, in the order tv2, tv3, tv5, tv6,
	 * tv7.
	 */
	private void updateList(String tvs_2, String tvs_3, String tvs_5,
			String tvs_6, String tvs_7) {
		list.clear();
		orderByLoc();
		tv2.setText("营业收入" + tvs_2);
		tv3.setText("净利润" + tvs_3);
		tv5.setText("净资产收益率" + tvs_5);
		tv6.setText("总资产" + tvs_6);
		tv7.setText("总资产负债率" + tvs_7);
	}

	public void orderByLoc() {
		list.clear();
		// Re-reads every saved row sorted by orderByStr and hands the result to both adapters, so
		// the left and right lists keep the same row order.
		list = finalDb.findAll(BrokerScreenSecurities.class, orderByStr);
		leftAdapter.setmDatas(list);
		rightAdapter.setmDatas(list);
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_DEVICE) {
				// An empty list hides the scroll view and shows the tv_sponsor_broker hint in its
				// place.
				if (list.size() > 0) {
					tv_sponsor_broker.setVisibility(View.GONE);
					fragment_sponsor_broker_mySv.setVisibility(View.VISIBLE);
					leftAdapter.setmDatas(list);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setmDatas(list);
					rightAdapter.notifyDataSetChanged();

				} else {
					tv_sponsor_broker.setVisibility(View.VISIBLE);
					fragment_sponsor_broker_mySv.setVisibility(View.GONE);
				}
				fragment_sponsor_broker_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:// 返回
			finish();
			break;
		case R.id.fragment_sponsor_broker_tv2:// 营业收入

			// Each column has its own flag. Example: the first tap on 营业收入 finds tv_2 true, sorts
			// by "YYSRTTM desc", labels it 营业收入↑ and sets the flag to false. The second tap sorts
			// ascending, shows ↓ on every header and sets the flag back to true. Tapping another
			// column does not reset this flag.
			if (tv_2) {
				orderByStr = "YYSRTTM desc";
				updateList("↑", "↓", "↓", "↓", "↓");
				tv_2 = false;
			} else {
				orderByStr = "YYSRTTM asc";
				updateList("↓", "↓", "↓", "↓", "↓");
				tv_2 = true;
			}
			break;
		case R.id.fragment_sponsor_broker_tv3:// 净利润

			if (tv_3) {
				orderByStr = "KCFJCXSYJLR desc";
				updateList("↓", "↑", "↓", "↓", "↓");
				tv_3 = false;
			} else {
				orderByStr = "KCFJCXSYJLR asc";
				updateList("↓", "↓", "↓", "↓", "↓");
				tv_3 = true;
			}

			break;
		case R.id.fragment_sponsor_broker_tv5:// 净资产收益率

			if (tv_5) {
				orderByStr = "ROEWEIGHTED desc";
				updateList("↓", "↓", "↑", "↓", "↓");
				tv_5 = false;
			} else {
				orderByStr = "ROEWEIGHTED asc";
				updateList("↓", "↓", "↓", "↓", "↓");
				tv_5 = true;
			}
			break;
		case R.id.fragment_sponsor_broker_tv6:// 总资产

			if (tv_6) {
				orderByStr = "TOTALASSETS desc";
				updateList("↓", "↓", "↓", "↑", "↓");
				tv_6 = false;
			} else {
				orderByStr = "TOTALASSETS asc";
				updateList("↓", "↓", "↓", "↓", "↓");
				tv_6 = true;
			}
			break;
		case R.id.fragment_sponsor_broker_tv7:// 总资产负债率

			if (tv_7) {
				orderByStr = "ASSETLIABILITYRATIO desc";
				updateList("↓", "↓", "↓", "↓", "↑");
				tv_7 = false;
			} else {
				orderByStr = "ASSETLIABILITYRATIO asc";
				updateList("↓", "↓", "↓", "↓", "↓");
				tv_7 = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 各列下次点击时是否按倒序排序，点击后交替切换
	 */
	private boolean tv_2 = true ;
	private boolean tv_3 = true ;
	private boolean tv_5 = true ;
	private boolean tv_6 = true ;
	private boolean tv_7 = true ;

}
