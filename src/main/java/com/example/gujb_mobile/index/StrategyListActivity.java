/*
 * Shows the stocks picked by one strategy, whose id, name and intro arrive in the launching
 * intent, as a paged list loaded by POST with pull-down refresh and pull-up load-more. onCreate
 * calls init and then getData; the refresh listener and the filter panel's submit button call
 * getData again after setting currentPage, str and the shared list, and each response appends to
 * that list and hands it to StrategyAdapter. The filter panel (PopupWindows) opens wheel dialogs
 * through the *GetDatas methods and showSelectDialog, which write the filter fields that getParams
 * sends. savedFilters keeps the earlier filters so closing the panel without submitting puts them
 * back. Tapping a row saves its code and name to SharedPreferences and opens MarketDteailActivity.
 */
package com.example.gujb_mobile.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.StrategyAdapter;
import com.example.entity.index.cl.cwzb.cwzbRegion;
import com.example.entity.index.cl.cwzb.cwzbSponsoredBroker;
import com.example.entity.index.cl.cwzb.cwzbTransferType;
import com.example.entity.index.strategy.StrategyContent;
import com.example.entity.index.strategy.StrategyStockList;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.OnWheelChangedListener;
import com.example.wheels.WheelView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 策略详细股票列表
 */
public class StrategyListActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	private ImageButton ib_dongmq_fatie_back;//返回
	private TextView tv_celuo_list,title,action;//标题，无此数据
	private TextView tv_celou_list_content;//策略简介
	private PullToRefreshListView lv_celuo_listView;//列表
	private RequestQueue requestQueue;
	/**
	 * Page count string from the last response's paging info; compared with currentPage to stop
	 * load-more.
	 */
	private String totalPage;//总页数
	/**
	 * One-based page sent as currentPage; reset to 1 on pull-down and submit, raised by one on
	 * pull-up and lowered again if that request fails.
	 */
	private int currentPage=1;//当前页
	private StrategyAdapter celuoAdapter;
	/**
	 * All rows loaded so far across pages; the adapter is given this same list and row clicks
	 * index into it.
	 */
	private List<StrategyStockList> list = new ArrayList<StrategyStockList>();
	/**
	 * While true, pulls only stop the spinner; a response with rows sets it back to false.
	 */
	private boolean isRefreshing = false;
	/**
	 * "str" marks the request in flight as a load-more pull, "" marks a first page or refresh; the
	 * response and error handlers branch on it.
	 */
	private String str="";
	/**
	 * "MarketCode" preferences file, written on row click.
	 */
	private SharedPreferences sp;
	/**
	 * One dialog instance shared by every wheel picker; showSelectDialog replaces its content each
	 * time.
	 */
	private AlertDialog dialog;
	private String strategyId,bzTitle,bzContent;//策略id，策略名称，策略介绍
	//弹出框初始化
	private EditText et_celuo_cwzb_pop_content;//搜索框
	private Button celuo_sous_hy_bt1,celuo_sous_hy_bt2;//行业按钮
	/**
	 * Buttons in the filter panel that open the single-column pickers and then show the chosen
	 * text.
	 */
	private Button bt_celuo_cwzb_pop_zrlx,bt_celuo_cwzb_pop_dq,bt_celuo_cwzb_pop_zbqx;//转让类型，地区,主办券商
	//行业
	//全部存储的数据
	private String[] category3;
	/**
	 * Ids parallel to category3: index i of both arrays comes from the same industry object.
	 */
	private String[] category3_id;
	//二级全部数组
	private String[][] category3_1;
	/**
	 * Row i holds the sub-industries of category3[i]; a row can be empty when an industry has no
	 * SUB entries.
	 */
	private String[][] category3_1_id;
	//转让类型
	private String[] zrlx ;
	//地区
	private String[] diqu ;
	//主办券商
	private String[] zbqx;
	/**
	 * Lists passed in the intent; the transfer type, region and broker pickers build their entries
	 * from them.
	 */
	private List<cwzbRegion> Region=null; //地区
	private List<cwzbTransferType> TransferType = null;//转让类型
	private List<cwzbSponsoredBroker> SponsoredBroker = null;//主办券商
	/**
	 * These three hold the display text of the chosen picker entry and are sent to the server
	 * as-is; empty means no filter.
	 */
	private String CwzbTransferType ;	//转让类型
	private String CwzbRegion;			//地区
	private String CwzbSponsoredBroker ;	//主办券商
	//搜索内容
	private String contentText="";
	/**
	 * Id of the chosen second-level industry, not of the top-level one; empty when nothing or no
	 * sub-industry is chosen.
	 */
	private String industry_classification;//行业id
	/**
	 * Order is industry, transfer type, broker, region, search text; onDismiss reads it back by
	 * these indexes.
	 */
	private String[] savedFilters;//打开筛选框前的条件
	/**
	 * Loading dialog opened by getData; hyGetDatas also dismisses whatever this field holds.
	 */
	private LodingActivity lodingActivity;//进度条
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strategy_detail_list);
		sp = getSharedPreferences("MarketCode",MODE_PRIVATE);
		Intent intent = getIntent();
		strategyId = intent.getStringExtra("strategyId");
		bzTitle = intent.getStringExtra("bzTitle");
		bzContent = intent.getStringExtra("bzContent");
		// Unchecked casts, hence the SuppressWarnings on onCreate; the pickers read these lists
		// without a null check.
		Region = (List<cwzbRegion>) intent.getSerializableExtra("Region");
		TransferType = (List<cwzbTransferType>) intent.getSerializableExtra("TransferType");
		SponsoredBroker = (List<cwzbSponsoredBroker>) intent.getSerializableExtra("SponsoredBroker");
		init();
		// The list stays hidden until a response with at least one row makes it visible.
		lv_celuo_listView.setVisibility(View.GONE);
		getData(contentText);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests were tagged with this activity by Utils.setTimeOutTag, so they are cancelled
		// here by that tag through Utils.
		Utils.cancelAllRequest(requestQueue, this);
	}

	//初始化组件
	public void init() {
		dialog = new AlertDialog.Builder(this).create();
		// Must run before getData or hyGetDatas, which add requests to this queue.
		requestQueue = Utils.getRequestQueue(requestQueue,this);
		celuoAdapter=new StrategyAdapter(this);
		title = (TextView) findViewById(R.id.title);
		tv_celuo_list = (TextView) findViewById(R.id.tv_celuo_list);
		tv_celou_list_content = (TextView) findViewById(R.id.tv_celuo_list_content);
		lv_celuo_listView = (PullToRefreshListView) findViewById(R.id.lv_celuo_listView);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		action = (TextView) findViewById(R.id.action);
		action.setText("筛选");
		lv_celuo_listView.setOnItemClickListener(this);
		//给按钮添加事件监听
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		title.setText(bzTitle);
		tv_celou_list_content.setText(bzContent);
		lv_celuo_listView.setAdapter(celuoAdapter);
        // BOTH turns on the pull-down header and the pull-up footer; onRefresh tells them apart
        // with isHeaderShown and isFooterShown.
        lv_celuo_listView.setMode(Mode.BOTH);
        lv_celuo_listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						StrategyListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isRefreshing) {
					// 下拉刷新
					if (lv_celuo_listView.isHeaderShown()) {
						// Cleared before the request so the refreshed first page replaces the old
						// rows instead of being appended to them.
						list.clear();
						currentPage = 1;
						str="";
						getData(contentText);
						// 上拉加载更多
					}else if (lv_celuo_listView.isFooterShown()) {
						// Example: with pages 1 and 2 shown, a pull-up asks for page 3; if the
						// request fails, the error listener sets it back to 2.
						currentPage += 1;
						str="str";
						getData(contentText);
					}
				}else {
					// Without this the spinner of a pull made during a refresh would never stop.
					lv_celuo_listView.onRefreshComplete();
				}
			}
		});
        // Sets the same adapter on the inner ListView that the wrapper already received.
        lv_celuo_listView.getRefreshableView().setAdapter(celuoAdapter);
	}
	//流发送请求——详细内容列表
	public  void getData(final String contentText) {
		// Each call opens a new loading dialog and keeps it in lodingActivity; both listeners
		// close it.
		lodingActivity = DialogUtil.showDoalgo(StrategyListActivity.this, 0, 0);
		final StringRequest mStringRequestPost = new StringRequest(Request.Method.POST, "https://www.stockboard.example/strategyStock/buyerEvaluation.html",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {				
						StrategyContent celuolist = new Gson().fromJson(response, StrategyContent.class);
						// Example: sumPage "3" with currentPage 4 on a load-more gives the toast;
						// a first page or refresh never takes that branch, since str is "" then.
						totalPage = celuolist.getGjbData().getPagingInfo().getSumPage();
						// The "no more data" toast only shows on a load-more pull (str == "str")
						// once the current page is past the server's page count; a null total page
						// count is read as "0", which ends paging right away.
						if (Integer.parseInt(Utils.getString(totalPage,"0")) < currentPage && "str".equals(str)) {
							//加载完全部数据提示
					        ToastUtil.showTwo(StrategyListActivity.this, R.string.tishi_no_more, R.drawable.tishi);
							// The list is left as it was; currentPage stays past the last page.
							str="";
						} else {
							if (celuolist.getGjbData().getStrategyStockList().size()!=0) {
								// Rows are appended, so callers that want a fresh list must clear
								// it before calling getData.
								list.addAll(celuolist.getGjbData().getStrategyStockList());
								celuoAdapter.setmDatas(list);
								celuoAdapter.notifyDataSetChanged();
								lv_celuo_listView.setVisibility(View.VISIBLE);
								isRefreshing = false;
							}else {
								// An empty page shows the no-data text and hides the list, even if
								// earlier pages had rows.
								tv_celuo_list.setVisibility(View.VISIBLE);
								lv_celuo_listView.setVisibility(View.GONE);
							}
						}
						// onRefreshComplete runs in both branches so the pull spinner always stops
						// after a response; the error listener stops it when the request fails.
						lv_celuo_listView.onRefreshComplete();
					    DialogUtil.dismissDialog(lodingActivity);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					DialogUtil.dismissDialog(lodingActivity);
					lv_celuo_listView.onRefreshComplete();
					if ("str".equals(str)) {
						// Undoes the pull-up increment so the next pull asks for the same page
						// again.
						currentPage -= 1;
					}
					ToastUtil.showTwo(StrategyListActivity.this, R.string.timeOut, R.drawable.tishi);	
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("strategyId", strategyId);
					map.put("mobileType", "ad");
					map.put("currentPage", currentPage+"");
					// Each filter is added only when non-empty, so cleared filters are left out of
					// the request.
					if (!TextUtils.isEmpty(industry_classification)) {//行业id
						map.put("industry_classification", industry_classification);	
					}
					if (!TextUtils.isEmpty(CwzbTransferType)) {//转让类型
						map.put("transfer_type", CwzbTransferType);			
					}
					if (!TextUtils.isEmpty(CwzbRegion)) {//地区
						map.put("region", CwzbRegion);			
					}
					if (!TextUtils.isEmpty(CwzbSponsoredBroker)) {//主办券商
						map.put("sponsored_broker", CwzbSponsoredBroker);			
					}
					if (!TextUtils.isEmpty(contentText)) {//股票代码或名称
						map.put("code", contentText);
					}
					return map;
				}
			};
			Utils.setTimeOutTag(mStringRequestPost,StrategyListActivity.this);
			requestQueue.add(mStringRequestPost);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:
			// Opening the filter panel clears every earlier selection; they are put back if the
			// panel closes without a submit.
			savedFilters = new String[]{industry_classification, CwzbTransferType, CwzbSponsoredBroker, CwzbRegion, contentText};
			industry_classification="";	
			CwzbTransferType="";	
			CwzbSponsoredBroker="";		
			CwzbRegion="";
			contentText="";
			// The panel is anchored to the strategy intro text view, so it needs the layout
			// already set up by init.
			new PopupWindows(StrategyListActivity.this,tv_celou_list_content);
			break;
		default:
			break;
		}
	}
	/**筛选框的实现-----start*/
	public class PopupWindows extends PopupWindow implements View.OnClickListener{
		public PopupWindows(Context context, View parent) {
			View view = View.inflate(context, R.layout.activity_strategy_pop, null);
			celuo_sous_hy_bt1=(Button) view.findViewById(R.id.celuo_sous_hy_bt1);
			celuo_sous_hy_bt2=(Button) view.findViewById(R.id.celuo_sous_hy_bt2);
			bt_celuo_cwzb_pop_zrlx=(Button) view.findViewById(R.id.bt_celuo_cwzb_pop_zrlx);
			bt_celuo_cwzb_pop_dq=(Button) view.findViewById(R.id.bt_celuo_cwzb_pop_dq);
			bt_celuo_cwzb_pop_zbqx=(Button) view.findViewById(R.id.bt_celuo_cwzb_pop_zbqx);
			et_celuo_cwzb_pop_content=(EditText) view.findViewById(R.id.et_celuo_cwzb_pop_content);
			celuo_sous_hy_bt1.setOnClickListener(this);
			celuo_sous_hy_bt2.setOnClickListener(this);
			bt_celuo_cwzb_pop_zrlx.setOnClickListener(this);
			bt_celuo_cwzb_pop_dq.setOnClickListener(this);
			bt_celuo_cwzb_pop_zbqx.setOnClickListener(this);

			// Only this inner layout is animated; the outer view keeps the half-transparent
			// backdrop.
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.celuo_pop);
			//新建一个动画 传入动画文件
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_right_to_left);
			// 设置动画
			layout.startAnimation(animation);   

			// 设置弹出窗体的View
			this.setContentView(view);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// Focusable window and view let the search EditText take input; ADJUST_RESIZE keeps it
			// above the keyboard.
			view.setFocusable(true);
			this.setOutsideTouchable(true);
			// 显示并刷新状态
			this.showAtLocation(parent, Gravity.RIGHT, 0, 0);
			this.update();
			// Alpha 120 of 255 makes the backdrop of the inflated view half transparent.
			view.getBackground().setAlpha(120);
			layout.setOnClickListener(this);
			// Every close, by submit, cancel or touch, runs popupDismissListener, which restores
			// savedFilters if they are still set.
			setOnDismissListener(new popupDismissListener());
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// A touch on the outer view closes the panel; returning false lets the touch
					// carry on to other handlers.
					dismiss();
					return false;
				}
			});
			Button bt_celuo_cwzb_pop_cancle = (Button) view.findViewById(R.id.bt_celuo_cwzb_pop_cancle);
			Button bt_celuo_cwzb_pop_submit = (Button) view.findViewById(R.id.bt_celuo_cwzb_pop_submit);
			bt_celuo_cwzb_pop_cancle.setOnClickListener(this);
			bt_celuo_cwzb_pop_submit.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.celuo_sous_hy_bt1://行业
				// Both industry buttons open the same two-column picker, which sets both their
				// texts.
				hyGetDatas();
				break;
			case R.id.celuo_sous_hy_bt2://行业
				hyGetDatas();
				break;
			case R.id.bt_celuo_cwzb_pop_zrlx://转让类型	
				zrlxGetDatas();
				break;
			case R.id.bt_celuo_cwzb_pop_dq://地区
				dqGetDatas();
				break;
			case R.id.bt_celuo_cwzb_pop_zbqx://主办券商	
				zbqxGetDatas();	
				break;
			case R.id.bt_celuo_cwzb_pop_submit://确定，提交请求
				list.clear();
				currentPage = 1;
				contentText = et_celuo_cwzb_pop_content.getText().toString().trim();
				str="";
				// Must be cleared before dismiss(): otherwise onDismiss would overwrite the new
				// choices with the old ones saved when the panel opened.
				savedFilters = null;
				getData(contentText);
				// Closing after getData is safe because getParams reads the fields only when the
				// request is sent, and by then they keep the new values.
				dismiss();
				break;
			case R.id.bt_celuo_cwzb_pop_cancle://取消
				// savedFilters is still set here, so onDismiss brings back the filters that were
				// in force before the panel opened.
				dismiss();
				break;
			default:
				break;
			}
		}	
	}
	/**
	 * Runs on every close of the filter panel, undoing the window dimming and rolling back any
	 * picker choices that were not submitted.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// 1f is full opacity for the activity window.
			backgroundAlpha(1f);
			if (savedFilters != null) {
				industry_classification = savedFilters[0];
				CwzbTransferType = savedFilters[1];
				CwzbSponsoredBroker = savedFilters[2];
				CwzbRegion = savedFilters[3];
				contentText = savedFilters[4];
				savedFilters = null;
			}
		}
	}
	/**
	 * Sets the activity window's alpha and turns on FLAG_DIM_BEHIND.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}
	/**筛选框的实现-----end*/
	/**提取弹出框公共部分的内容------start*/
	private  WheelView wheelRight=null;
	/**
	 * Shows a wheel picker in the shared dialog: one column for transfer type, region and broker,
	 * two linked columns for industry. selectType picks the title, the layout and the fields that
	 * the confirm button writes. right and rightId are read only for "hySelect", so the other
	 * pickers pass null. leftId is never read.
	 */
	private void showSelectDialog(final Context c,
			final String left[], final String right[][],
			final String leftId[], final String rightId[][],
			final String selectType) {
		// Shown first, then resized to the screen width and given the wheel layout through its
		// window.
		dialog.show();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = width; // 宽度
		dialog.getWindow().setAttributes(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
		TextView title = (TextView) dialog.getWindow().findViewById(
				R.id.alert_confirm);
		LinearLayout layout = (LinearLayout) dialog.getWindow().findViewById(
				R.id.wheel_view);
		WheelView wheel1 = new WheelView(c);
		wheel1.setVisibleItems(5);
		wheel1.setCyclic(false);
		wheel1.setAdapter(new ArrayWheelAdapter<String>(left));
		final WheelView wheel1F = wheel1;
		if ("hySelect".equals(selectType)) {
			title.setText("选择行业");
			wheelRight = new WheelView(c);
			wheelRight.setVisibleItems(5);
			// The first-level wheel does not wrap, but the second-level one does.
			wheelRight.setCyclic(true);
			// Starts with the sub-industries of the first entry, matching the first-level wheel's
			// starting position.
			wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[0]));
		}
		if ("zrlxSelect".equals(selectType)) title.setText("选择转让类型");
		if ("dqSelect".equals(selectType)) title.setText("选择地区");
		if ("zbqxSelect".equals(selectType)) title.setText("选择主办券商");
		LinearLayout.LayoutParams wheelLp = null;
		if ("hySelect".equals(selectType)) {
			wheelLp 
			= new LinearLayout.LayoutParams(
					width / 2, LayoutParams.WRAP_CONTENT, 1.0f);
			wheelLp.gravity = Gravity.LEFT;
		}else {
			wheelLp 
			= new LinearLayout.LayoutParams(
					width, LayoutParams.WRAP_CONTENT);
			wheelLp.gravity = Gravity.LEFT;
		}
		LinearLayout.LayoutParams wheelRightLp = null;
		if ("hySelect".equals(selectType)) {
			wheelRightLp 
			= new LinearLayout.LayoutParams(
					width/2, LayoutParams.WRAP_CONTENT,1.0f);
			wheelRightLp.gravity = Gravity.RIGHT;
		}
		layout.addView(wheel1, wheelLp);
		if ("hySelect".equals(selectType)) {
			layout.addView(wheelRight, wheelRightLp);
			wheel1.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					wheelRight.setAdapter(new ArrayWheelAdapter<String>(
							right[newValue]));
					// Centers the new list: with 7 sub-industries the wheel moves to item 3; with
					// 0 it moves to item 0.
					wheelRight.setCurrentItem(right[newValue].length / 2);
				}
			});
		}
		dialog.getWindow().findViewById(R.id.alert_sure)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int current = wheel1F.getCurrentItem();
						String leftValue = left[current];
						if ("hySelect".equals(selectType)) {
							celuo_sous_hy_bt1.setText(leftValue);
							// An industry with no sub-industries leaves the second level empty.
							boolean hasRight = wheelRight.getCurrentItem() < right[current].length;
							String rightValue = hasRight ? right[current][wheelRight
									.getCurrentItem()] : "";
							celuo_sous_hy_bt2.setText(rightValue);
							// Only the second-level id becomes the filter; the first-level choice
							// just labels the first button.
							industry_classification = hasRight ? rightId[current][wheelRight.getCurrentItem()] : "";
						}
						if ("zrlxSelect".equals(selectType)) {
							bt_celuo_cwzb_pop_zrlx.setText(leftValue);
							// The shown text itself is kept as the filter value; no id is looked
							// up for these lists.
							CwzbTransferType=leftValue;
						}
						if ("dqSelect".equals(selectType)) {
							bt_celuo_cwzb_pop_dq.setText(leftValue);
							CwzbRegion=leftValue;
						}
						if ("zbqxSelect".equals(selectType)) {
							bt_celuo_cwzb_pop_zbqx.setText(leftValue);
							CwzbSponsoredBroker=leftValue;
						}
						dialog.dismiss();
					}
				});
		dialog.getWindow().findViewById(R.id.alert_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setView(layout);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Builds the broker names from the intent's list, in list order, and opens a one-column
	 * picker.
	 */
	public void zbqxGetDatas() {
		zbqx = new String[SponsoredBroker.size()];
		for (int i = 0; i < SponsoredBroker.size(); i++) {
			zbqx[i] = SponsoredBroker.get(i).getSPONSORED_BROKER();
		}
		String[][] zbqx2= null;
		String[][] zbqx2_id= null;
		// 单列选择，没有二级数据
		showSelectDialog(StrategyListActivity.this, zbqx,zbqx2, null, zbqx2_id,"zbqxSelect");
	
	}
	/**
	 * Builds the transfer type names from the intent's list, in list order, and opens a one-column
	 * picker.
	 */
	public void zrlxGetDatas() {
		zrlx = new String[TransferType.size()];
		for (int i = 0; i < TransferType.size(); i++) {
			zrlx[i] = TransferType.get(i).getTRANSFER_TYPE();
		}
		String[][] zrlx2= null;
		String[][] zrlx2_id= null;
		// 单列选择，没有二级数据
		showSelectDialog(StrategyListActivity.this, zrlx,zrlx2, null, zrlx2_id,"zrlxSelect");
	}
	/**
	 * Builds the region names from the intent's list, in list order, and opens a one-column
	 * picker.
	 */
	public void dqGetDatas() {
		diqu = new String[Region.size()];
		for (int i = 0; i < Region.size(); i++) {
			diqu[i] = Region.get(i).getREGION();
		}
		String[][] diqu2= null;
		String[][] diqu2_id= null;
		// 单列选择，没有二级数据
		showSelectDialog(StrategyListActivity.this,diqu,diqu2, null, diqu2_id,"dqSelect");
	}
	/**
	 * Fetches the industry tree each time an industry button is tapped, fills the parallel name
	 * and id arrays, then opens the two-column picker from the response listener. Each array
	 * element must be an object with NAME, id and a SUB array of objects with the same keys.
	 */
	public void hyGetDatas() {
		StringRequest mStringRequestPost = new StringRequest(Request.Method.GET, "https://www.stockboard.example/strategyStock/industry.html?mobileType=ad",
				new Listener<String>() {
			@Override
			public void onResponse(String response) {								
				try {
					JSONArray j = new JSONArray(response);
					// 设置一级数组
					category3 = new String[j.length()];
					category3_id = new String[j.length()];
					// 设置二级数组 
					category3_1 = new String[j.length()][];
					category3_1_id = new String[j.length()][];
					for (int i = 0; i < j.length(); i++) {
						JSONObject j_i = j.getJSONObject(i);
						// Names longer than 6 characters are cut to their first 6 and "..." is
						// appended, so a 9-character name shows as 6 characters plus the dots; ids
						// are kept whole.
						if (j_i.getString("NAME").length()>6) {
							category3[i] =j_i.getString("NAME").substring(0, 6) + "...";	
						}else {
							category3[i] = j_i.getString("NAME");	
						}
						category3_id[i] = j_i.getString("id");	
						JSONArray category = j_i.getJSONArray("SUB");
						category3_1[i] = new String[category.length()];
						category3_1_id[i] = new String[category.length()];
						for (int k = 0; k < category.length(); k++) {
							JSONObject category_k = category.getJSONObject(k);
							if (category_k.getString("NAME").length()>6) {
								category3_1[i][k] = category_k.getString("NAME").substring(0, 6) + "...";	
							}
							else {
								category3_1[i][k] = category_k.getString("NAME");	
							}
							category3_1_id[i][k] = category_k.getString("id");
						
						}
					}
					DialogUtil.dismissDialog(lodingActivity);
					showSelectDialog(StrategyListActivity.this,category3,category3_1,category3_id, category3_1_id,"hySelect");
				} catch (Exception e) {
					DialogUtil.dismissDialog(lodingActivity);
					e.printStackTrace();
				}										
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		});
		Utils.setTimeOutTag(mStringRequestPost,StrategyListActivity.this);
		requestQueue.add(mStringRequestPost);
	}
	public enum Location {
		RIGHT
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent  = new Intent(StrategyListActivity.this,MarketDteailActivity.class);
		startActivity(intent);
        Editor ed = sp.edit();
        // position counts the pull-to-refresh header row in the ListView, so position-1 is the
        // index into list.
        ed.putString("MarketCode", list.get(position-1).getSTOCK_CODE());
        ed.putString("MarketName", list.get(position-1).getSTOCK_NAME());
        // The intent carries no extras; the stock code and name are handed over only through these
        // preferences, and commit writes them synchronously.
        ed.commit(); 
	}
}
