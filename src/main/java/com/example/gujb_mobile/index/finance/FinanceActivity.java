/*
 * Hosts two tabbed fragments, the bond list and bond knowledge, and a search box that looks up
 * securities as the user types. Each text change sends a token GET, and that request's success
 * callback sends the search POST. The POST's results are flattened into shujus, and mHandler then
 * pushes them into the overlay list. Picking a result fills the box with "name(code)", hides the
 * overlay, passes the code to the registered CallBackValue and brings the bond tab forward.
 * setCallBackValue must be called before a result is picked or the clean button is pressed,
 * because both call callBackValue directly.
 */
package com.example.gujb_mobile.index.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.example.fragment.index.finance.BondKnowledgeFragment;
import com.example.fragment.index.finance.CorporateDebtFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementIndexActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 金融页面：债券、债券知识两个Fragment及搜索
 *
 */
public class FinanceActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * Opens PrivatePlacementIndexActivity when clicked (see onClick).
	 */
	private Button bt_finance_dx;// 定向标
	private TextView tv_finance_bing;// 债券
	private TextView tv_finance_data;// 债券知识
	/**
	 * Overlay that holds the result list. It is shown while the box has text, and hidden when the
	 * text is emptied, when a search returns no rows, or when a row is picked.
	 */
	private FrameLayout fl_finance_tan;
	
	/**
	 * Indexes accepted by showFragment. Any other value falls to the default case, so the
	 * transaction only hides both fragments and shows neither.
	 */
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	private ImageButton ib_finance_back,ib_finance_clean;
	private EditText et_finance_search;
	private ListView finance_listView;
	/**
	 * Receives the picked security code. It stays null until setCallBackValue is called.
	 */
	CallBackValue callBackValue;
	private RequestQueue requestQueue;
	private MarketSearchAdapter marketsouAdapter;
	/**
	 * Holds the typed text, or "name(code)" after a row is picked. It is reset to "" when the box
	 * is emptied.
	 */
	private String searchText;
	private final int REFRESH_DEVICE = 65553;
	/**
	 * Set to the result's DaiMa without its first two characters, so "AB123456" becomes "123456".
	 * It is reset to "" when the box is emptied.
	 */
	private String securityCode;
	/**
	 * Each search response replaces this whole reference and never changes the old list.
	 * onItemClick indexes into it, so positions match the list the adapter last received.
	 */
	private List<MarketSouShuJu> shujus = new ArrayList<MarketSouShuJu>();
	private FragmentManager fm = null;
	private CorporateDebtFragment debtFragment;//债券Fragment
	private BondKnowledgeFragment knowledgeFragment;//债券知识
	/**
	 * Overwritten by each token response and read when the search request builds its params.
	 */
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance);
		initView();
	}
	/**
	 * fm must be assigned before showFragment runs. The bond fragment is created here, so
	 * debtFragment is non-null for later changeEdit calls.
	 */
	private void initView() {
		fm = getSupportFragmentManager();
		showFragment(FRAGMENT_ONE);
		ib_finance_back = (ImageButton) findViewById(R.id.ib_finance_back);
		ib_finance_back.setOnClickListener(this);
		bt_finance_dx = (Button) findViewById(R.id.bt_finance_dx);
		bt_finance_dx.setOnClickListener(this);
		et_finance_search = (EditText) findViewById(R.id.et_finance_search);
		et_finance_search.addTextChangedListener(this);
		ib_finance_clean = (ImageButton) findViewById(R.id.ib_finance_clean);
		ib_finance_clean.setOnClickListener(this);
		fl_finance_tan = (FrameLayout) findViewById(R.id.fl_finance_tan);//listView容器
		// 100 out of 255 leaves the overlay background about 39% opaque.
		fl_finance_tan.getBackground().setAlpha(100);//0~255透明度值
		finance_listView = (ListView) findViewById(R.id.finance_listView);
		tv_finance_bing = (TextView) findViewById(R.id.tv_finance_bing);
		tv_finance_data = (TextView) findViewById(R.id.tv_finance_data);
		tv_finance_bing.setOnClickListener(this);
		tv_finance_data.setOnClickListener(this);
		finance_listView.setOnItemClickListener(this);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		marketsouAdapter = new MarketSearchAdapter(this);
		finance_listView.setAdapter(marketsouAdapter);
		
	}
	/**
	 * 金融搜索：先取token，再请求键盘宝搜索结果
	 * @param contentText:输入后的文本
	 */
	public void getSearchData(final String contentText) {
		// Old results are kept until the new ones come back, and are then replaced on the main
		// thread.
		StringRequest request = new StringRequest(Request.Method.GET,"https://www.exchangeapp.example/quickreport/getToken.html?mobileType=ad",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {		
							// If the reply is not JSON or has no "data" string, the catch below
							// only prints the error. No search is sent and no toast is shown.
							JSONObject  jsonO = new JSONObject(s);
							token =  jsonO.getString("data");
							// The search is built inside the token callback so that the token
							// field already holds the fresh value when getParams runs.
							StringRequest sourequest = new StringRequest(Request.Method.POST,"https://gw.yundzh.com/kbspirit",
									new Response.Listener<String>() {
								@Override
								public void onResponse(String s) {
									try {
										Gson gson = new Gson();
										MarketSouContent market = gson.fromJson(s.toString(),MarketSouContent.class);
										// A response with no data or a null block list throws
										// here. The catch then leaves shujus unchanged and sends
										// no refresh.
										List<MarketSouRepDataJianPanBaoShuChu> rdjpbscs = market.getData().getRepDataJianPanBaoShuChu();
										// The ShuJu of every JieGuo in every block are collected
										// into a new list that then replaces shujus.
										List<MarketSouShuJu> results = new ArrayList<MarketSouShuJu>();
										for (MarketSouRepDataJianPanBaoShuChu rdj : rdjpbscs) {
											List<MarketSouJieGuo> js = rdj.getJieGuo();
											for (MarketSouJieGuo jg : js) {
												results.addAll(jg.getShuJu());
											}
										}
										// Swapping the whole reference, instead of clearing and
										// refilling, means the adapter's current list is never
										// changed while it is on screen.
										shujus = results;
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								//处理网络请求超时错误
								@Override
								public void onErrorResponse(VolleyError error) {
									ToastUtil.showTwo(FinanceActivity.this, R.string.timeOut , R.drawable.tishi);
								}
							}) {
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> params = new HashMap<String, String>();
									// Form fields are count 10, type 0 and market SO, plus the
									// token and the text captured as contentText when this search
									// began.
									params.put("count", "10");
									params.put("type", "0");
									params.put("market", "SO");
									// The token is read when Volley sends the request, not when it
									// was built. With overlapping searches, a later token response
									// may already have replaced it.
									params.put("token", token);
									params.put("input",contentText);
									return params;
								}
							};
							// Tags the request with this activity, the same object onDestroy
							// passes to Utils.cancelAllRequest.
							Utils.setTimeOutTag(sourequest, FinanceActivity.this);
							requestQueue.add(sourequest);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					//处理网络请求超时错误
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(FinanceActivity.this, R.string.timeOut , R.drawable.tishi);
					}
				});	
		
			
			Utils.setTimeOutTag(request, this);
			requestQueue.add(request);
		
	}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there too.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// On an empty result only the overlay is hidden. The adapter keeps its previous
				// rows.
				if (shujus.size()>0) {
					marketsouAdapter.setmDatas(shujus);
					marketsouAdapter.notifyDataSetChanged();
				} else {
					fl_finance_tan.setVisibility(View.GONE);
				}
				break;
			}
			
		}
	};
	//搜索结果点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		securityCode = shujus.get(position).getDaiMa().substring(2);
		// For the code above, a row named "Foo" yields "Foo(123456)".
		searchText = shujus.get(position).getMingCheng() + "(" + securityCode + ")";
		// setText synchronously fires afterTextChanged. That starts a new search for this text and
		// makes the overlay visible again.
		et_finance_search.setText(searchText);
		// This must follow setText, because afterTextChanged has just re-shown the overlay. Hiding
		// it earlier would be undone.
		fl_finance_tan.setVisibility(View.GONE);
		callBackValue.sendMessageValue(securityCode);
		changeEdit(debtFragment);
	}
	/**
	 * Acts only when the given fragment is hidden. It then restores the bond tab's background
	 * colours (text colours are left as they are) and always shows FRAGMENT_ONE, whatever fragment
	 * was passed.
	 */
	private void changeEdit(Fragment fragment) {
		if (fragment.isHidden()) {
			tv_finance_bing.setBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
			tv_finance_data.setBackgroundColor(getResources().getColor(R.color.white));
			showFragment(FRAGMENT_ONE);
		}
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Also runs on programmatic setText, both from onItemClick and from the clean button.
		searchText = s.toString();	
		// getSearchData only queues Volley requests, and Volley handles their callbacks on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getSearchData(searchText);	
			}
		}).start();
		// Because this callback runs on the main thread, runOnUiThread runs the visibility change
		// at once rather than queuing it.
		if (searchText.length() > 0) {
			runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fl_finance_tan.setVisibility(View.VISIBLE);
							ib_finance_clean.setVisibility(View.VISIBLE);	
						}
					});	
		} else {
			searchText = "";
			// Clearing the code here means the clean button later passes "" to the callback.
			securityCode = "";
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fl_finance_tan.setVisibility(View.GONE);		
					ib_finance_clean.setVisibility(View.GONE);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_finance_dx://进入定向标
			startActivity(new Intent(this, PrivatePlacementIndexActivity.class));
			break;
			
		case R.id.tv_finance_bing://公司债券
			tv_finance_bing.setBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
			tv_finance_data.setBackgroundColor(getResources().getColor(R.color.white));
			tv_finance_bing.setTextColor(getResources().getColor(R.color.main_tone));
			tv_finance_data.setTextColor(getResources().getColor(R.color.black));
			showFragment(FRAGMENT_ONE);
			break;
			
		case R.id.tv_finance_data://债券知识
			tv_finance_bing.setBackgroundColor(getResources().getColor(R.color.white));
			tv_finance_data.setBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
			tv_finance_bing.setTextColor(getResources().getColor(R.color.black));
			tv_finance_data.setTextColor(getResources().getColor(R.color.main_tone));
			showFragment(FRAGMENT_TWO);
			break;

		case R.id.ib_finance_back:
			finish();
			break;
		case R.id.ib_finance_clean:
			// setText("") runs afterTextChanged first, which sets securityCode to "". So the next
			// line sends "" to the callback, and the overlay and clean button are hidden.
			et_finance_search.setText("");
			callBackValue.sendMessageValue(securityCode);	
			changeEdit(debtFragment);
			break;
		}	
	}
	/**
	 * Hides whichever fragments exist, then adds the requested one on first use or shows it
	 * otherwise, all in one commit. Fragments are created once and then reused, so each keeps its
	 * state across tab switches.
	 */
	public void showFragment(int index) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		hideFragment(fragmentTransaction);
		switch (index) {
		case FRAGMENT_ONE :
			if (debtFragment == null) {//公司债券
				debtFragment = new CorporateDebtFragment();
				fragmentTransaction.add(R.id.fl_finance_content, debtFragment);
			} else {
				fragmentTransaction.show(debtFragment);
			}
			break;
		case FRAGMENT_TWO:
			if (knowledgeFragment == null) {
				knowledgeFragment =  new BondKnowledgeFragment();
				fragmentTransaction.add(R.id.fl_finance_content, knowledgeFragment);
			} else {
				fragmentTransaction.show(knowledgeFragment);
			}
			break;
			default:
				break;
		}
		fragmentTransaction.commit();
	}
	/**
	 * Null checks let this run before either fragment has been created.
	 */
	public void hideFragment(FragmentTransaction fragmentTransaction) {
		
		if (debtFragment != null) {
			fragmentTransaction.hide(debtFragment);
		}
		if (knowledgeFragment != null) {
			fragmentTransaction.hide(knowledgeFragment);
		}
	}

	/**
	 * Implemented by whatever registers through setCallBackValue, and called with the picked or
	 * cleared security code.
	 */
	public  interface CallBackValue{
        public void sendMessageValue(String string);
    }
	/***
	 * 回调方法，传递code
	 * @param callBackValue
	 */
	public void setCallBackValue(CallBackValue callBackValue) {
		this.callBackValue = callBackValue;
	}
	protected void onDestroy() {
		// Cancels both search requests still queued for this activity before the activity is torn
		// down.
		Utils.cancelAllRequest(requestQueue, this);
		super.onDestroy();
	}
}
