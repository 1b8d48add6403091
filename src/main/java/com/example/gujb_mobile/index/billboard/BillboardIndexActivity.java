/*
 * Hosts the 龙虎榜 screen, where three tabs swap fragments into one container and a search box picks
 * a stock that filters the 当日 and 区间 fragments. Each change to the search text fetches a token
 * from the portal. It then posts the text and that token to a second search service and fills the
 * drop-down list with the matches. Picking a row stores its code in securityCode, writes a label
 * back into the box and rebuilds the current page's fragment with that code. The page field
 * remembers whether 当日 or 区间 is showing, so clearing the box or picking a stock reloads the right
 * one.
 */
package com.example.gujb_mobile.index.billboard;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketSearchAdapter;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.fragment.index.billboard.DayQuotationFragment;
import com.example.fragment.index.billboard.SectionQuotationFragment;
import com.example.fragment.index.billboard.TransactionFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 龙虎榜首页
 */
public class BillboardIndexActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	//返回
	private ImageButton ib_dongmq_fatie_back;
	private LinearLayout ll_billboard_index_search;
	private TextView title;
	private TextView action;
	private EditText et_billboard_index_search;
	private ImageButton ib_billboard_index_clean;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private TextView tv_billboard_index_dr;
	private TextView tv_billboard_index_qj;
	private TextView tv_billboard_index_jy;
	/**
	 * Tab labels in the order 当日, 区间, 交易; the index passed to Utils.textSelect refers to this
	 * order.
	 */
	private List<TextView> map = new ArrayList<TextView>();
	/**
	 * Created once and reused on every switch to 交易, unlike the two quotation fragments, which are
	 * rebuilt with the current securityCode each time.
	 */
	private TransactionFragment transaction = null;
	private FrameLayout fl_billboard_index_tan;
	private ListView billboard_index_listView;
	/**
	 * Written by the token response and read by the search request's getParams, which is only
	 * queued after the token has been stored.
	 */
	private String token = "";
	/**
	 * Holds the same list that is handed to the adapter, so the position in onItemClick indexes
	 * the rows shown on screen.
	 */
	private List<MarketSouShuJu> shujus = new ArrayList<MarketSouShuJu>();
	private RequestQueue requestQueue;
	private MarketSearchAdapter marketsouAdapter;
	/**
	 * Empty means no stock filter. It is set when a row is picked and reset to empty when the box
	 * is emptied.
	 */
	private String securityCode = "";
	/**
	 * The label last written into the box by a pick, used to tell that text change apart from
	 * typing.
	 */
	private String myTv;
	/** 当前页："A" 当日，"B" 区间 */
	private String page = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billboard_index);
		init();
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		marketsouAdapter = new MarketSearchAdapter(this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("龙虎榜");
		ib_billboard_index_clean = (ImageButton) findViewById(R.id.ib_billboard_index_clean);
		ll_billboard_index_search = (LinearLayout) findViewById(R.id.ll_billboard_index_search);
		fl_billboard_index_tan = (FrameLayout) findViewById(R.id.fl_billboard_index_tan);
		et_billboard_index_search = (EditText) findViewById(R.id.et_billboard_index_search);
		et_billboard_index_search.addTextChangedListener(this);
		billboard_index_listView = (ListView) findViewById(R.id.billboard_index_listView);
		billboard_index_listView.setAdapter(marketsouAdapter);
		billboard_index_listView.setOnItemClickListener(this);
		tv_billboard_index_dr = (TextView) findViewById(R.id.tv_billboard_index_dr);
		tv_billboard_index_qj = (TextView) findViewById(R.id.tv_billboard_index_qj);
		tv_billboard_index_jy = (TextView) findViewById(R.id.tv_billboard_index_jy);
		ib_billboard_index_clean.setVisibility(View.GONE);
		// 当日
		tv_billboard_index_dr.setOnClickListener(this);
		// 区间
		tv_billboard_index_qj.setOnClickListener(this);
		// 交易
		tv_billboard_index_jy.setOnClickListener(this);
		// 清除
		ib_billboard_index_clean.setOnClickListener(this);
		// 字体颜色
		map.clear();
		map.add(tv_billboard_index_dr);
		map.add(tv_billboard_index_qj);
		map.add(tv_billboard_index_jy);
		if (transaction == null) {
			transaction = new TransactionFragment();
		}
		Utils.textSelect(map, 0);
		fm = this.getFragmentManager();
		ft = fm.beginTransaction();
		ll_billboard_index_search.setVisibility(View.VISIBLE);
		// 当前为当日页
		page = "A";
		// The opening page is 当日 with no filter, because securityCode is still empty at this
		// point.
		ft.replace(R.id.fl_billboard_index, new DayQuotationFragment(securityCode));
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// A new transaction is begun for every click, but only the three tab branches commit it.
		ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.ib_billboard_index_clean:
				et_billboard_index_search.setText("");
				break;
			// 返回
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			// 当日
			case R.id.tv_billboard_index_dr:
				ll_billboard_index_search.setVisibility(View.VISIBLE);
				Utils.textSelect(map, 0);
				// 当前为当日页
				page = "A";
				ft.replace(R.id.fl_billboard_index, new DayQuotationFragment(securityCode));
				ft.commit();
				break;
			// 区间
			case R.id.tv_billboard_index_qj:
				ll_billboard_index_search.setVisibility(View.VISIBLE);
				Utils.textSelect(map, 1);
				// 当前为区间页
				page = "B";
				ft.replace(R.id.fl_billboard_index, new SectionQuotationFragment(securityCode));
				ft.commit();
				break;
			// 交易
			case R.id.tv_billboard_index_jy:
				// The search bar is hidden on 交易 and page keeps its last value, so a later clear
				// or pick reloads whichever of 当日 or 区间 was shown before.
				ll_billboard_index_search.setVisibility(View.GONE);
				Utils.textSelect(map, 2);
				ft.replace(R.id.fl_billboard_index, transaction);
				ft.commit();
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString();
		// Every change fires a fresh token and search request, including a change to empty text
		// and the label written by onItemClick.
		getSearchData(content);
		if (s.length() > 0) {
			// 显示清除按钮
			ib_billboard_index_clean.setVisibility(View.VISIBLE);
			// An alpha of 100 out of 255 makes the overlay behind the results list translucent.
			fl_billboard_index_tan.getBackground().setAlpha(100);
			fl_billboard_index_tan.setVisibility(View.VISIBLE);
		} else {// 内容为空隐藏清除按钮
			fl_billboard_index_tan.setVisibility(View.GONE);
			// 隐藏清除按钮
			ib_billboard_index_clean.setVisibility(View.GONE);
			// Emptying the box drops the filter, and the current page is rebuilt without a stock
			// code.
			securityCode = "";
			// 重新加载当前页
			ft = fm.beginTransaction();
			if("A".equals(page)){
				ft.replace(R.id.fl_billboard_index, new DayQuotationFragment(securityCode));
			}else{
				ft.replace(R.id.fl_billboard_index, new SectionQuotationFragment(securityCode));
			}
			ft.commit();
		}
		// When the text equals the label that a pick just wrote, the results overlay is hidden
		// again, even though a search was still sent for it.
		if (s.toString().equals(myTv)) {
			fl_billboard_index_tan.setVisibility(View.GONE);
		}
	}

	/**
	 * 拿到Token值后搜索股票
	 */
	public void getSearchData(final String contentText) {
		StringRequest getTokenRequest = new StringRequest(Request.Method.GET,"https://www.stockportal.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonToken = new JSONObject(response);
					token = jsonToken.getString("data");
					// This second request is built inside the token callback, so it always carries
					// the token just fetched.
					StringRequest shuJuRequest = new StringRequest(Request.Method.POST,"https://gw.yundzh.com/kbspirit", new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							try {
								Gson gson = new Gson();
								MarketSouContent content = gson.fromJson(result.toString(),MarketSouContent.class);
								// Collects the getShuJu rows of every getJieGuo entry of every
								// reply entry into one list; for example, two entries with 3 and 4
								// rows give 7 rows. The adapter is refreshed after each addition,
								// so it ends up showing all of them.
								Iterator<MarketSouRepDataJianPanBaoShuChu> repIterator = content.getData().getRepDataJianPanBaoShuChu().iterator();
								List<MarketSouShuJu> results = new ArrayList<MarketSouShuJu>();
								while (repIterator.hasNext()) {
									Iterator<MarketSouJieGuo> jieGuoIterator = repIterator.next().getJieGuo().iterator();
									while (jieGuoIterator.hasNext()) {
										results.addAll(jieGuoIterator.next().getShuJu());
										shujus = results;
										marketsouAdapter.setmDatas(shujus);
										marketsouAdapter.notifyDataSetChanged();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failure of the search step shows the same timeout toast as a
							// failure to get the token.
							ToastUtil.showTwo(BillboardIndexActivity.this,R.string.timeOut, R.drawable.tishi);
						}
					}) {
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("count", "10");
							map.put("type", "0");
							map.put("market", "SO");
							map.put("token", token);
							map.put("input", contentText);
							return map;
						}
					};
					Utils.setTimeOutTag(shuJuRequest,BillboardIndexActivity.this);
					requestQueue.add(shuJuRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showTwo(BillboardIndexActivity.this,R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(getTokenRequest, this);
		requestQueue.add(getTokenRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Drops the first two characters of the code. For example, an eight-character code keeps
		// its last six, and that remainder is what the fragments receive.
		securityCode = shujus.get(position).getDaiMa().substring(2);
		myTv = shujus.get(position).getMingCheng() + "(" + securityCode + ")";
		// This setText re-enters afterTextChanged, and because the text then equals myTv, the
		// results overlay is hidden.
		et_billboard_index_search.setText(myTv);
		ft = fm.beginTransaction();
		if("A".equals(page)){
			ft.replace(R.id.fl_billboard_index, new DayQuotationFragment(securityCode));
		}else{
			ft.replace(R.id.fl_billboard_index, new SectionQuotationFragment(securityCode));
		}
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy, passing the same activity that each request was given
		// through Utils.setTimeOutTag.
		Utils.cancelAllRequest(requestQueue, this);
	}
}
