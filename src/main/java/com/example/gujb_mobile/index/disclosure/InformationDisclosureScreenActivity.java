/*
 * Collects filter choices for an information-disclosure listing and hands them back to the screen
 * that opened it. The region list, first-level industries and tier names arrive as intent extras,
 * while second- and third-level industries are fetched by POST once their parent is chosen. Each
 * list is shown in the same reusable wheel dialog, and the confirmed pick is written to a button
 * label or an id field. The end date can only be picked after a start date, and the second or
 * third industry level only after its parent level. submitData reads those labels and fields back
 * into an Intent, sets it as the result and closes the screen.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.informationDisclosure.BusinessIncomeAdpter;
import com.example.adapter.index.informationDisclosure.NetProfitAdpter;
import com.example.entity.index.disclosure.DisclosureLevelOne;
import com.example.entity.index.disclosure.DisclosureLocation;
import com.example.entity.index.disclosure.LevelContent;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.util.DateUtils;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationDisclosureScreenActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton ib_caiwb_back;
	private TextView tv_caiwb_title;
	private ImageButton ib_caiwb_suos;
	/**
	 * Drives the net-profit grid; its chiceState return value becomes NETPROFITID in onItemClick.
	 */
	private NetProfitAdpter netProfitAdpter;
	/**
	 * Drives the operating-income grid; its chiceState return value becomes PROFITINCOMEID.
	 */
	private BusinessIncomeAdpter businessIncomeAdpter;
	private Button bt_disclosure_screen_hy1;
	private Button bt_disclosure_screen_hy2;
	private Button bt_disclosure_screen_hy3;
	private Button bt_disclosure_screen_zr;
	private Button bt_disclosure_screen_dq;
	private Button bt_disclosure_screen_fc;
	private Button bt_disclosure_screen_startTime;
	private Button bt_disclosure_screen_endTime;
	private GridView disclosure_screen_grid_yl;
	private GridView disclosure_screen_grid_lr;
	private Button bt_disclosure_screen_submit;
	private LodingActivity lodingActivity;

	// 营利
	private String PROFITINCOMEID;
	// 净利
	private String NETPROFITID;
	// 第一级
	private String LEVELONEID;
	// 第二级
	private String LEVELTWOID;
	// 第三级
	private String LEVELTHREEID;
	// 行业分类
	private String[] LEVELONE;
	private String[] LEVELONE_ID;
	/**
	 * Taken from the "location"-style intent extra "levelOne"; getLevelone reads it, so it must be
	 * present before the first-level button is tapped.
	 */
	private List<DisclosureLevelOne> levelOne;
	/**
	 * Holds the latest fetched list for either the second or the third level, because getLevel
	 * serves both tables.
	 */
	private List<DisclosureLevelOne> levelTwo;
	/**
	 * Codes parallel to LEVELTWO by index, rebuilt on every getLevel response and reused for the
	 * third level as well.
	 */
	private String[] LEVELTWO_ID;
	private String[] LEVELTWO;
	// 分层
	private String[] sanban_level;
	// 地区
	private String[] LOCATION;
	/**
	 * Regions from the intent; getLocation prepends an "all" entry when building the wheel array.
	 */
	private List<DisclosureLocation> location;
	/**
	 * A new picker is created on each date-button tap, so this only ever refers to the most recent
	 * one.
	 */
	private DatePickerDialog datePickerDialog;
	// 日历对象
	private Calendar calendar;
	/**
	 * One dialog instance is shared by every wheel selection; showSelectDialog resets its content
	 * each time it is opened.
	 */
	private AlertDialog dialog;
	// 网络请求队列
	private RequestQueue requestQueue;
	/**
	 * Labels for the income grid; the grid position tapped is what onItemClick passes to the
	 * adapter.
	 */
	private String[] profitIncome = { "0-400万", "4000万-5000万", "5000万-1亿", "1亿以上" };
	/**
	 * Labels for the net-profit grid, handled the same way as profitIncome.
	 */
	private String[] netProfit = { "0以下", "0-500万", "500万-1000万", "1000万-2000万", "2000万以上" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_disclosure_screen);
		initView();
	}

	/**
	 * Wires both grids and all buttons to this activity's listeners, then reads the filter source
	 * lists from the launching intent.
	 */
	private void initView() {
		calendar = Calendar.getInstance();
		dialog = new AlertDialog.Builder(this).create();
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		netProfitAdpter = new NetProfitAdpter(netProfit, this, this);
		businessIncomeAdpter = new BusinessIncomeAdpter(profitIncome, this, this);
		ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
		tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
		ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
		ib_caiwb_back.setOnClickListener(this);
		ib_caiwb_suos.setOnClickListener(this);
		tv_caiwb_title.setText("筛选");
		disclosure_screen_grid_yl = (GridView) findViewById(R.id.disclosure_screen_grid_yl);
		disclosure_screen_grid_lr = (GridView) findViewById(R.id.disclosure_screen_grid_lr);
		bt_disclosure_screen_submit = (Button) findViewById(R.id.bt_disclosure_screen_submit);
		bt_disclosure_screen_hy1 = (Button) findViewById(R.id.bt_disclosure_screen_hy1);
		bt_disclosure_screen_hy2 = (Button) findViewById(R.id.bt_disclosure_screen_hy2);
		bt_disclosure_screen_hy3 = (Button) findViewById(R.id.bt_disclosure_screen_hy3);
		bt_disclosure_screen_endTime = (Button) findViewById(R.id.bt_disclosure_screen_endTime);
		bt_disclosure_screen_startTime = (Button) findViewById(R.id.bt_disclosure_screen_startTime);
		bt_disclosure_screen_fc = (Button) findViewById(R.id.bt_disclosure_screen_fc);
		bt_disclosure_screen_dq = (Button) findViewById(R.id.bt_disclosure_screen_dq);
		bt_disclosure_screen_zr = (Button) findViewById(R.id.bt_disclosure_screen_zr);
		// A transparent selector removes the grid's default press highlight, leaving any visible
		// state to the adapters.
		disclosure_screen_grid_yl.setSelector(new ColorDrawable(Color.TRANSPARENT));
		disclosure_screen_grid_lr.setSelector(new ColorDrawable(Color.TRANSPARENT));
		disclosure_screen_grid_yl.setOnItemClickListener(this);
		disclosure_screen_grid_lr.setOnItemClickListener(this);
		bt_disclosure_screen_submit.setOnClickListener(this);
		bt_disclosure_screen_hy1.setOnClickListener(this);
		bt_disclosure_screen_hy2.setOnClickListener(this);
		bt_disclosure_screen_hy3.setOnClickListener(this);
		bt_disclosure_screen_endTime.setOnClickListener(this);
		bt_disclosure_screen_startTime.setOnClickListener(this);
		bt_disclosure_screen_fc.setOnClickListener(this);
		bt_disclosure_screen_dq.setOnClickListener(this);
		bt_disclosure_screen_zr.setOnClickListener(this);
		disclosure_screen_grid_lr.setAdapter(netProfitAdpter);
		disclosure_screen_grid_yl.setAdapter(businessIncomeAdpter);

		Intent intent = getIntent();
		// Unchecked casts of serialized extras; getLocation and getLevelone iterate these lists,
		// so the caller must supply them.
		location = (List<DisclosureLocation>) intent.getSerializableExtra("location");
		levelOne = (List<DisclosureLevelOne>) intent.getSerializableExtra("levelOne");
		// getExtras() must be non-null here, which holds whenever the launching intent carries any
		// extra.
		sanban_level = intent.getExtras().getStringArray("sanban_level");

	}

	// 弹出滚轮选择框，selectType 决定标题和选中值写回的按钮
	private void showSelectDialog(Context context, final String[] left, final String[] leftId,
			final String selectType) {
		// The dialog is shown before its window content is set, because an AlertDialog builds its
		// own content on show and would replace a view installed earlier.
		dialog.show();
		// The wheel dialog is stretched to the full display width, and the same width is reused
		// for the wheel's layout params below.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// 设置宽度
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		// Inflating the layout again gives a fresh wheel container, so wheels from earlier
		// selections do not pile up in the reused dialog.
		dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
		TextView title = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
		LinearLayout layout = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
		final WheelView wheelLeft = new WheelView(context);
		// Five rows are visible and the wheel is not cyclic, so scrolling stops at the first and
		// last entries.
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
		// selectType picks the title here and the target button below; an unmatched type keeps the
		// layout's own title and writes nothing on confirm.
		if ("SANBANLEVEL".equals(selectType)) {
			title.setText("选择分层");
		}
		if ("LOCATION".equals(selectType)) {
			title.setText("选择地区");
		}
		if ("TRANSFER".equals(selectType)) {
			title.setText("请选择转让方式");
		}
		if ("LEVELONE".equals(selectType)) {
			title.setText("选择一级行业");
		}
		if ("B".equals(selectType)) {
			title.setText("选择二级行业");
		}
		if ("C".equals(selectType)) {
			title.setText("选择三级行业");
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.LEFT;
		layout.addView(wheelLeft, param);
		dialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// left and leftId are parallel arrays indexed by the wheel position; leftId is
				// read only for the three industry types, which is why the other callers pass
				// null.
				int index = wheelLeft.getCurrentItem();
				String string = left[index];
				if ("SANBANLEVEL".equals(selectType)) {
					bt_disclosure_screen_fc.setText(string);
				} else if ("LOCATION".equals(selectType)) {
					bt_disclosure_screen_dq.setText(string);
				} else if ("TRANSFER".equals(selectType)) {
					bt_disclosure_screen_zr.setText(string);
				} else if ("LEVELONE".equals(selectType)) {
					// The chosen first-level code becomes the parent code that the second-level
					// button sends to getLevel.
					LEVELONEID = leftId[index];
					LEVELTWOID = null;
					LEVELTHREEID = null;
					bt_disclosure_screen_hy1.setText(string);
				} else if ("B".equals(selectType)) {
					// The chosen second-level code becomes the parent code for the third-level
					// request.
					LEVELTWOID = leftId[index];
					LEVELTHREEID = null;
					bt_disclosure_screen_hy2.setText(string);
				} else if ("C".equals(selectType)) {
					LEVELTHREEID  = leftId[index];
					bt_disclosure_screen_hy3.setText(string);
				}
				dialog.dismiss();
			}
		});
		dialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {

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
	 * @param levelNo
	 *            父节点的等级编号
	 * @param table
	 *            要查询的下级分类表（"B" 或 "C"）
	 */
	public void getLevel(final String levelNo, final String table) {
		// The loading dialog opened here is dismissed on every exit path below: empty list,
		// success, parse failure and network error.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		// A form POST whose body fields come from getParams.
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.service.example/infoshow/level.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A response with no data object makes getData() throw, which the catch below
					// absorbs after closing the loading dialog.
					LevelContent fromJson = new Gson().fromJson(response, LevelContent.class);
					levelTwo = fromJson.getData().getList();
					// When a parent has no children, an alert is shown and no wheel opens, so the
					// selected ids stay as they were.
					if (levelTwo.size() == 0) {
						Utils.creatAlertDialog(InformationDisclosureScreenActivity.this, "没有更多分类信息");
						DialogUtil.dismissDialog(lodingActivity);
						return;
					}
					// Both arrays are sized to the list, so a wheel index maps straight to a name
					// and its code.
					LEVELTWO = new String[levelTwo.size()];
					LEVELTWO_ID = new String[levelTwo.size()];
					for (int i = 0; i < levelTwo.size(); i++) {
						LEVELTWO[i] = levelTwo.get(i).getNAME();
						LEVELTWO_ID[i] = levelTwo.get(i).getCODE();
					}
					// Passing table as the selectType makes a "B" result fill the second-level
					// button and a "C" result fill the third.
					showSelectDialog(InformationDisclosureScreenActivity.this, LEVELTWO, LEVELTWO_ID,
							table);
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					DialogUtil.dismissDialog(lodingActivity);
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
				// Any Volley failure, not only a timeout, shows the timeout message.
				ToastUtil.showTwo(InformationDisclosureScreenActivity.this, R.string.timeOut,
						R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// levelNo is the parent code and table is the child level; mobileType is always
				// sent as "ad".
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("levelNo", levelNo);
				map.put("table", table);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	// 获取地区信息
	private void getLocation() {
		// One slot longer than the region list so that "全部" sits at index 0; with three regions
		// the array has four entries, and region i lands at i+1.
		LOCATION = new String[location.size() + 1];
		LOCATION[0] = "全部";
		for (int i = 0; i < location.size(); i++) {
			LOCATION[i + 1] = location.get(i).getREGION();
		}
		showSelectDialog(this, LOCATION, null, "LOCATION");
	}
	
	// 获取转让信息
		private void getTransfer() {
			// This local array hides the LOCATION field; choosing "全部" is later dropped by
			// submitData.
			String LOCATION[] =new String[]{"全部","协议","做市"};
			showSelectDialog(this, LOCATION, null, "TRANSFER");
		}

	/**
	 * Names and codes are built as parallel arrays with no "all" entry, so every pick sets
	 * LEVELONEID.
	 */
	private void getLevelone() {
		LEVELONE = new String[levelOne.size()];
		LEVELONE_ID = new String[levelOne.size()];
		for (int i = 0; i < levelOne.size(); i++) {
			LEVELONE[i] = levelOne.get(i).getNAME();
			LEVELONE_ID[i] = levelOne.get(i).getCODE();
		}
		showSelectDialog(this, LEVELONE, LEVELONE_ID, "LEVELONE");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_caiwb_back:
			finish();
			break;
		case R.id.ib_caiwb_suos:
			// Leaves for the search screen and closes this one without setting a result.
			Intent intent = new Intent(this, MarketSearchActivity.class);
			intent.putExtra("indexSous", "informationPl");
			startActivity(intent);
			finish();
			break;
		case R.id.bt_disclosure_screen_hy1:
			getLevelone();
			break;
		case R.id.bt_disclosure_screen_hy2:
			// LEVELONEID is set only by confirming a first-level pick, so this guard blocks the
			// request until that happens.
			if (TextUtils.isEmpty(LEVELONEID)) {
				ToastUtil.show(this, "请先选择第一级分类!");
				return;
			}
			getLevel(LEVELONEID, "B");
			break;
		case R.id.bt_disclosure_screen_hy3:
			// LEVELTWOID is cleared whenever a new first level is confirmed, so this also blocks
			// third-level lookup after the parent changes.
			if (TextUtils.isEmpty(LEVELTWOID)) {
				ToastUtil.show(this, "请先选择第二级分类!");
				return;
			}
			getLevel(LEVELTWOID, "C");
			break;
		case R.id.bt_disclosure_screen_endTime:
			// The start date is checked only for empty text; it is then parsed as yyyy-MM-dd to
			// set the lower bound.
			if (TextUtils.isEmpty(bt_disclosure_screen_startTime.getText().toString())) {
				ToastUtil.show(this, "请先选择开始时间!");
				return;
			}
			// The picker opens at the calendar's date, which both date listeners move to the last
			// date picked.
			datePickerDialog = new DatePickerDialog(this, endDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			DatePicker datePicker = datePickerDialog.getDatePicker();
			// The start date becomes the minimum and now becomes the maximum, so an end date
			// before the start or in the future cannot be chosen.
			datePicker.setMinDate(DateUtils
					.parse(bt_disclosure_screen_startTime.getText().toString(), "yyyy-MM-dd").getTime());
			datePicker.setMaxDate(new Date().getTime());
			datePickerDialog.show();
			break;
		case R.id.bt_disclosure_screen_startTime:
			datePickerDialog = new DatePickerDialog(this, DateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			DatePicker datePicker2 = datePickerDialog.getDatePicker();
			// The start date is limited only to dates up to today.
			datePicker2.setMaxDate(new Date().getTime());
			datePickerDialog.show();
			break;
		case R.id.bt_disclosure_screen_fc:
			// Tier names are shown exactly as received from the intent, with no "all" entry added
			// here.
			showSelectDialog(this, sanban_level, null, "SANBANLEVEL");
			break;
		case R.id.bt_disclosure_screen_dq:
			getLocation();
			break;
		case R.id.bt_disclosure_screen_submit:
			submitData();
			break;
		case R.id.bt_disclosure_screen_zr:
			getTransfer();
			break;
		}
	}

	/**
	 * Stores the pick in calendar so that the next picker opens there. The month is zero-based,
	 * hence the +1, and month and day are padded to two digits: year Y, monthOfYear 2, dayOfMonth
	 * 5 gives Y-03-05.
	 */
	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String data =year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-"
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) ;
			bt_disclosure_screen_startTime.setText(data);
		}
	};
	/**
	 * Uses the same format as DateSet but writes the end-date button; it also moves calendar, so a
	 * later start picker opens on this date.
	 */
	DatePickerDialog.OnDateSetListener endDateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String data =year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-"
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) ;
			bt_disclosure_screen_endTime.setText(data);
			
		}
	};

	/**
	 * The filter values come straight from button labels, so whatever text a button shows is what
	 * gets sent.
	 */
	public void submitData() {
		String TYPE = bt_disclosure_screen_fc.getText().toString();
		String LOCATION = bt_disclosure_screen_dq.getText().toString();
		String TRANSFER =bt_disclosure_screen_zr.getText().toString();
		String startTime = bt_disclosure_screen_startTime.getText().toString();
		String endTime = bt_disclosure_screen_endTime.getText().toString();
		Intent intent = new Intent(this, InfoDisclosureIndexActivity.class);
		// An empty label or the "全部" choice means no filter, so the extra is left out entirely.
		if (!TextUtils.isEmpty(TYPE) && !"全部".equals(TYPE)) 
			intent.putExtra("TYPE", TYPE);
		if (!TextUtils.isEmpty(LOCATION) && !"全部".equals(LOCATION))
			intent.putExtra("LOCATION", LOCATION);
		if (!TextUtils.isEmpty(TRANSFER) && !"全部".equals(TRANSFER))
			intent.putExtra("TRANSFER", TRANSFER);
		// An empty grid value means that grid was never tapped, so the extra is omitted.
		if (!TextUtils.isEmpty(NETPROFITID))
			intent.putExtra("NETPROFIT", NETPROFITID);
		if (!TextUtils.isEmpty(PROFITINCOMEID))
			intent.putExtra("PROFITINCOME", PROFITINCOMEID);
		// Only the most specific industry level is sent: a third-level code hides the second and
		// first, and a second-level code hides the first. The deeper codes are cleared when a
		// higher level is picked again.
		if (!TextUtils.isEmpty(LEVELTHREEID))
			intent.putExtra("LEVELTHREEID", LEVELTHREEID);
		else if(!TextUtils.isEmpty(LEVELTWOID))
			intent.putExtra("LEVELTWOID", LEVELTWOID);
		else if(!TextUtils.isEmpty(LEVELONEID))
			intent.putExtra("LEVELONEID", LEVELONEID);
		// Both dates are always sent, even as empty strings, unlike the optional extras above.
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		// The filters travel back to the caller through this result intent, and the screen then
		// closes.
		setResult(28206, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both grids share this listener, so the parent's view id decides which filter the tapped
		// position updates.
		if(parent.getId() == R.id.disclosure_screen_grid_yl){
			PROFITINCOMEID = businessIncomeAdpter.chiceState(position);
		}else if(parent.getId() == R.id.disclosure_screen_grid_lr){
			NETPROFITID = netProfitAdpter.chiceState(position);
		}
	}
}
