/*
 * Collects a new calendar entry and posts it to the server. initView seeds the start and end times
 * from the "time" date extra. The row clicks open time pickers that rewrite the time labels, and
 * the three toggles set string flags. Pressing the action text checks that content was entered and
 * calls addSchedule. addSchedule reads the labels and fields at that moment and sends them, with
 * the session id, in a Volley POST. The reply either opens the login screen or closes this one.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建日程
 *
 */
public class AddScheduleActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView title;
	private TextView action;
	private ImageButton ib_dongmq_fatie_back;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	/**
	 * Date string from the "time" extra. It is compared with the first ten characters of a
	 * yyyy-MM-dd HH:mm timestamp, so it is expected in yyyy-MM-dd form. It is also sent unchanged
	 * as riqi.
	 */
	private String time;
	// 全天或不全天
	private ToggleButton tb_add_sch_day;
	// 结束后重复
	private ToggleButton tb_add_sch_end_cf;
	// 提醒提示
	private ToggleButton tb_add_sch_tix;
	private EditText et_add_sch_content;
	private EditText et_add_sch_beizhu;
	private TextView tv_add_sch_end_time;
	private TextView tv_add_sch_end_day;
	private TextView tv_add_sch_start_time;
	private TextView tv_add_sch_start_day;
	private LinearLayout ll_add_sch_start;
	private LinearLayout ll_add_sch_end;

	// 字段
	private String isDay = "0";
	private String isTix = "0";
	private String isCf = "0";
	/**
	 * These request fields are refilled from the views by addSchedule just before each request.
	 * The toggle flags above are kept as the strings "1" and "0".
	 */
	private String rcnr = "";
	private String kssj = "";
	private String jssj = "";
	private String beizhu = "";

	// 开始、结束时间选择
	private CustomDatePicker timePicker;
	/**
	 * Formats the current time in initView. startTime and endTime share its yyyy-MM-dd HH:mm
	 * layout, and the substring offsets 10 and 11 depend on that layout.
	 */
	private SimpleDateFormat sdf;
	/**
	 * startTime and endTime are assigned only in initView. After that they serve as the bounds
	 * handed to both pickers.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Full timestamp last chosen in the start picker. It stays null until then, which keeps the
	 * end row inert.
	 */
	private String hidenTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_schedule);
		initView();
	}

	private void initView() {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("创建新日程");
		action = (TextView) findViewById(R.id.action);
		action.setText("完成");
		action.setOnClickListener(this);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// The extra must be present, because the comparison below dereferences it.
		time = getIntent().getStringExtra("time");

		et_add_sch_content = (EditText) findViewById(R.id.et_add_sch_content);
		et_add_sch_beizhu = (EditText) findViewById(R.id.et_add_sch_beizhu);
		tb_add_sch_end_cf = (ToggleButton) findViewById(R.id.tb_add_sch_end_cf);
		tb_add_sch_tix = (ToggleButton) findViewById(R.id.tb_add_sch_tix);
		tv_add_sch_end_time = (TextView) findViewById(R.id.tv_add_sch_end_time);
		tv_add_sch_end_day = (TextView) findViewById(R.id.tv_add_sch_end_day);
		ll_add_sch_end = (LinearLayout) findViewById(R.id.ll_add_sch_end);
		tv_add_sch_start_time = (TextView) findViewById(R.id.tv_add_sch_start_time);
		tv_add_sch_start_day = (TextView) findViewById(R.id.tv_add_sch_start_day);
		ll_add_sch_start = (LinearLayout) findViewById(R.id.ll_add_sch_start);

		tb_add_sch_day = (ToggleButton) findViewById(R.id.tb_add_sch_day);
		tb_add_sch_day.setOnCheckedChangeListener(this);
		tb_add_sch_end_cf.setOnCheckedChangeListener(this);
		tb_add_sch_tix.setOnCheckedChangeListener(this);
		ll_add_sch_end.setOnClickListener(this);
		ll_add_sch_start.setOnClickListener(this);

		String sf = sdf.format(new Date());
		// 设置开始和结束时间
		if (time.equals(sf.substring(0, 10))) {
			startTime = sf;
			endTime = startTime.substring(0, 11) + "23:59";
			tv_add_sch_start_day.setText(startTime.substring(0, 10));
			tv_add_sch_end_day.setText(startTime.substring(0, 10));
		} else {
			startTime = time + " 00:00";
			endTime = time + " 23:59";
			tv_add_sch_start_day.setText(time);
			tv_add_sch_end_day.setText(time);
		}

		// substring(10) keeps the leading space, so the label reads " 09:30"; the end label
		// starts from endTime.
		tv_add_sch_start_time.setText(startTime.substring(10));
		tv_add_sch_end_time.setText(endTime.substring(10));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a session id stored while this screen was in the background
		// is the one the next submit sends.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:
			rcnr = et_add_sch_content.getText().toString();
			// Only the content is required. Empty content shows a toast and sends nothing.
			if (TextUtils.isEmpty(rcnr)) {
				ToastUtil.show(AddScheduleActivity.this, "请填写日程内容");
			}else{
				addSchedule();
			}
			break;
		case R.id.ll_add_sch_end://结束日期
			// The end picker opens only after a start time was picked. Its range runs from that
			// pick to endTime.
			if (TextUtils.isEmpty(hidenTime)) {
				return;
			}
			timePicker = new CustomDatePicker(this, "请选择结束时间", new CustomDatePicker.ResultHandler() {
				@Override
				public void handle(String time) { // 回调接口，获得选中的时间
					// Only the label changes here; addSchedule later reads this label text as
					// jssj.
					tv_add_sch_end_time.setText(time.substring(10));
				}
			}, hidenTime, endTime, "yyyy-MM-dd HH:mm");
			timePicker.showsSpecificTimeOnly(); // 显示时和分
			timePicker.setIsLoop(true);
			timePicker.show(hidenTime);
			break;
		case R.id.ll_add_sch_start://开始日期
			timePicker = new CustomDatePicker(this, "请选择开始时间", new CustomDatePicker.ResultHandler() {
				@Override
				public void handle(String time) { // 回调接口，获得选中的时间
					// Keeping the full pick lets the end picker use it as its lower bound and
					// initial value.
					hidenTime = time;
					tv_add_sch_start_time.setText(time.substring(10));
				}
			}, startTime, endTime, "yyyy-MM-dd HH:mm");
			timePicker.showsSpecificTimeOnly(); // 显示时和分
			timePicker.setIsLoop(true);
			timePicker.show(startTime);
			break;
		default:
			break;
		}
	}

	private void addSchedule() {

		rcnr = et_add_sch_content.getText().toString();
		// Both values come from the labels, so they carry only the " HH:mm" part with its leading
		// space. The date travels separately as riqi.
		kssj = tv_add_sch_start_time.getText().toString();
		jssj = tv_add_sch_end_time.getText().toString();
		beizhu = et_add_sch_beizhu.getText().toString();

		StringRequest request = new StringRequest(Request.Method.POST, "https://www.board-service.example/zhiNengXinPi/chaungJianRiCheng.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						try {
							System.out.println("------------添加日程-------" + result);
							JSONObject object = new JSONObject(result);
							// 登录无效，跳转登录
							if ("200027".equals(object.getString("state"))) {
								Intent intent = new Intent(AddScheduleActivity.this, LoginActivity.class);
								startActivity(intent);
							} else {
								finish();
							}

						} catch (JSONException e) {
							// A body that is not JSON or lacks "state" is only printed, and the
							// screen stays open.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the POST body. The values sent are the ones
				// held when the request goes out.
				Map<String, String> map = new HashMap<String, String>();
				map.put("sfqt", isDay);
				map.put("sfcf", isCf);
				map.put("tixing", isTix);
				map.put("rcnr", rcnr);
				map.put("kssj", kssj);
				map.put("jssj", jssj);
				map.put("beizhu", beizhu);
				map.put("riqi", time);
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tb_add_sch_day:
			// Checking "all day" disables the start and end rows, and unchecking enables them,
			// while isDay follows the checked state.
			if (isChecked) {
				isDay = "1";
				ll_add_sch_end.setEnabled(false);
				ll_add_sch_start.setEnabled(false);
			} else {
				ll_add_sch_end.setEnabled(true);
				ll_add_sch_start.setEnabled(true);
				isDay = "0";
			}

			break;
		// The repeat and reminder toggles only flip their flags and change no views.
		case R.id.tb_add_sch_end_cf:
			if (isChecked) {
				isCf = "1";
			} else {
				isCf = "0";
			}
			break;
		case R.id.tb_add_sch_tix:
			if (isChecked) {
				isTix = "1";
			} else {
				isTix = "0";
			}
			break;

		default:
			break;
		}
	}

}
