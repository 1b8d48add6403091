/*
 * Shows a month calendar of the user's schedule entries and a list of the entries for the selected
 * day. On each resume it posts the session id to the schedule endpoint with no date to get every
 * day that has entries, marks those days on the calendar, then posts again with a date and fills
 * the list adapter from that reply. The network callbacks only parse JSON and post a message; the
 * Handler does the view updates and dismisses the loading dialog at the end of that chain. The
 * date field holds the selected day as yyyy-MM-dd and is shared by the calendar click handler,
 * both requests and the add button. A reply whose state is "200027" sends the user to the login
 * screen instead.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.DongmiSchAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.KCalendar;
import com.example.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 董秘日程
 *
 */
public class DongmiScheduleActivity extends BaseActivity implements KCalendar.OnCalendarClickListener,
            KCalendar.OnCalendarDateChangedListener, View.OnClickListener{
    
	private KCalendar calendar;       //日历
	private TextView calendar_month;  //顶部月份 - 2008 10月
	private RelativeLayout calendar_last_month,calendar_next_month;    //上一月,下一月
	private ListViewForScrollView lv_dongmi_sch; //日程列表
    
	private DongmiSchAdapter schAdapter;
	/**
	 * Filled from the RIQI value of each entry in the dateless reply and passed to the calendar as
	 * day marks; replaced by a new list on each reply.
	 */
	private List<String> markList; //日程标记
	private Button bt_dongmi_schedule_add; //添加日程
	private TextView tv_add_sch;  
    
	private SimpleDateFormat sdf;
	/**
	 * One map per entry of the selected day, with keys ID, RCNR, KSSJ and JSSJ, handed to the
	 * adapter on REFRESH_TIME.
	 */
	private List<Map<String, Object>> mList;
	/**
	 * Sent as a form parameter in both requests; read again in onResume so a session stored while
	 * another screen was open is used on return.
	 */
	private String jsessionid;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title,action;
	private SharedPreferences sp; 
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongmi_schedule);
		// 初始化布局控件
		initView();
    }

	/**
     * 初始化布局控件
     */
    public void initView()
    {
    	requestQueue=Utils.getRequestQueue(requestQueue, this);
    	sp=getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid=sp.getString("jsessionid", "");
		sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		// Starts as today, so the first list request and the add button have a day before any
		// calendar click.
		date=sdf.format(new Date());
		schAdapter=new DongmiSchAdapter(DongmiScheduleActivity.this);
    	ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
    	ib_dongmq_fatie_back.setOnClickListener(this);
    	title=(TextView) findViewById(R.id.title);
    	title.setText("日程提醒");
    	action=(TextView) findViewById(R.id.action);
    	action.setVisibility(View.GONE);
    	calendar_month = (TextView) findViewById(R.id.schedule_month);
		calendar = (KCalendar) findViewById(R.id.schedule);
		calendar_last_month = (RelativeLayout) findViewById(R.id.schedule_last_month);
		calendar_next_month = (RelativeLayout) findViewById(R.id.schedule_next_month);
		bt_dongmi_schedule_add = (Button) findViewById(R.id.bt_dongmi_schedule_add);
		bt_dongmi_schedule_add.setOnClickListener(this);
		calendar_last_month.setOnClickListener(this);
		calendar_next_month.setOnClickListener(this);
		lv_dongmi_sch=(ListViewForScrollView) findViewById(R.id.lv_dongmi_sch);
		tv_add_sch=(TextView) findViewById(R.id.tv_add_sch);
		lv_dongmi_sch.setAdapter(schAdapter);
		// This header is overwritten just below from today's date, since date is always set by
		// this point.
		calendar_month.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");   
		if (date != null) {
			// For a string shaped yyyy-MM-dd, the year is the text before the first '-' and the
			// month the text between the first and last '-', so a month such as "05" parses to 5.
			int year=Integer.parseInt(date.substring(0,date.indexOf("-")));
			int month=Integer.parseInt(date.substring(date.indexOf("-")+1,date.lastIndexOf("-")));
			calendar_month.setText(year+"年"+month+"月");   
			calendar.showCalendar(year,month);
			// Highlights today so the initial selection matches the day used by the first list
			// request.
			calendar.setCalendarDayBgColor(date,R.drawable.calendar_date_focused);  
	    }
		calendar.setOnCalendarClickListener(DongmiScheduleActivity.this); 
		calendar.setOnCalendarDateChangedListener(DongmiScheduleActivity.this);
    	
    }
	

	@Override
	protected void onResume() {
		super.onResume();
		sp=getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid=sp.getString("jsessionid", "");
		// Loading here rather than in onCreate reloads marks and list whenever the user comes
		// back, e.g. from the add screen or the login screen.
		getAll();
	}
	
	private String date=null;
	/**
	 * Message codes for the Handler below; they only need to differ from one another within it.
	 */
	private final int REFRESH_ALL=0x00010011;
	private final int REFRESH_LOGIN=0x00010012;
	private final int REFRESH_TIME=0x00010013;
	/**
	 * Fetches the entries of one day; on success rebuilds mList and posts REFRESH_TIME, and on a
	 * parse failure dismisses the loading dialog.
	 */
	private void getAllByTime(final String date){
		StringRequest request=new StringRequest(Request.Method.POST,
				"https://www.disclosure-portal.example/zhiNengXinPi/selectRiCheng.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							System.out.println("---------根据时间查看日程-------"+response);
							JSONObject object = new JSONObject(response);
							// This state value is routed to REFRESH_LOGIN instead of being parsed
							// as data.
							if("200027".equals(object.optString("state"))){							
								handler.sendMessage(handler.obtainMessage(REFRESH_LOGIN));
							}else {
								// A new list per reply keeps entries of a previously selected day
								// out of the new one.
								mList = new ArrayList<Map<String, Object>>();
								JSONArray jsonArray=object.getJSONObject("data").getJSONArray("list");
								for(int i=0;i<jsonArray.length();i++){
									JSONObject jsonObject=jsonArray.getJSONObject(i);
									Map<String, Object> map=new HashMap<String, Object>();
									map.put("ID", jsonObject.optString("ID"));
									map.put("RCNR", jsonObject.optString("RCNR"));
									map.put("KSSJ", jsonObject.optString("KSSJ"));
									map.put("JSSJ", jsonObject.optString("JSSJ"));
									mList.add(map);
								}
								handler.sendMessage(handler.obtainMessage(REFRESH_TIME));
							}				
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}	
					}
			    }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(DongmiScheduleActivity.this,R.string.timeOut, R.drawable.tishi);
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				// The body reads the activity's date field when Volley builds the request; every
				// caller in this class passes that same field.
				map.put("date", DongmiScheduleActivity.this.date);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
	
	/**
	 * Shows the loading dialog, keeping its reference through the callback so later steps can
	 * dismiss it, then posts without a date to get every day that has entries.
	 */
	public void getAll(){
		DialogUtil.showDoalgo(this,0,0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				DongmiScheduleActivity.this.lodingActivity=lodingActivity;
				
			}
		});
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.disclosure-portal.example/zhiNengXinPi/selectRiCheng.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							System.out.println("---------获取所有的日程-------"+response);
							JSONObject object = new JSONObject(response);
							if("200027".equals(object.optString("state"))){							
								handler.sendMessage(handler.obtainMessage(REFRESH_LOGIN));
							}else {
								markList = new ArrayList<String>();
								JSONArray jsonArray=object.getJSONObject("data").getJSONArray("list");
								for(int i=0;i<jsonArray.length();i++){
									JSONObject jsonObject=jsonArray.getJSONObject(i);
									// Entries are added as returned, so a day with several entries
									// appears more than once.
									markList.add(jsonObject.optString("RIQI"));
								}
								handler.sendMessage(handler.obtainMessage(REFRESH_ALL));
							}				
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}
					}	
			    }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(DongmiScheduleActivity.this,R.string.timeOut, R.drawable.tishi);
						// The chain stops here, so the dialog is dismissed now instead of by
						// REFRESH_TIME.
						DialogUtil.dismissDialog(lodingActivity);
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map=new HashMap<>();
						map.put("mobileType", "ad");
						map.put("jsessionid", jsessionid);
						return map;
					}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
    
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_ALL: {
				// 获取得到数据之后，添加日程标志
				if(markList!=null&&markList.size()>0){
					// Only when at least one day is marked does it go on to fetch the selected
					// day's list; otherwise it shows the empty prompt and ends the chain.
					calendar.addMarks(markList, 0);
					getAllByTime(date);
				}else{
					tv_add_sch.setVisibility(View.VISIBLE);
					lv_dongmi_sch.setVisibility(View.GONE);
					DialogUtil.dismissDialog(lodingActivity);
				}
				
			}
				break;
			case REFRESH_TIME: {
				// 获取当前时间的日程列表
				if(mList!=null&&mList.size()>0){
					schAdapter.setmDatas(mList);
					schAdapter.notifyDataSetChanged();
					tv_add_sch.setVisibility(View.GONE);
					lv_dongmi_sch.setVisibility(View.VISIBLE);
				}else{
					tv_add_sch.setVisibility(View.VISIBLE);
					lv_dongmi_sch.setVisibility(View.GONE);
				}
				// Dismissed in both branches because this is the last step of the load chain.
				DialogUtil.dismissDialog(lodingActivity);
			}
				break;
				
			case REFRESH_LOGIN: {
				// 登录失效，跳转登录
				Intent intent = new Intent(DongmiScheduleActivity.this, LoginActivity.class);
				// Opens the login screen on top; when the user returns, onResume reloads with the
				// new session id.
				startActivity(intent);
			}
				break;
			}
		}
	};

	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		// Takes the month of the clicked cell, which may belong to the previous or next month
		// shown at the grid edges.
		int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
		// With the calendar on month 3, a click on a day in month 2 gives 3 - 2 = 1 and flips
		// back; with it on month 1, a day in month 12 gives 1 - 12 = -11, also flipping back
		// across the year.
		if (calendar.getCalendarMonth() - month == 1 ||calendar.getCalendarMonth() - month == -11)
		{//点击相邻月份的日期时翻月（含跨年）
			calendar.lastMonth();
		} else if (month - calendar.getCalendarMonth() == 1 ||month - calendar.getCalendarMonth() == -11)
		{
			calendar.nextMonth();
		} else 
		{
			// Clears the old highlight so only one day appears selected.
			calendar.removeAllBgColor();
			calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
			date = dateFormat;//最后返回给全局 date
		}
		// After a month flip date still holds the previously selected day, so this repeats that
		// day's request.
		getAllByTime(date);
		Toast.makeText(this, date, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCalendarDateChanged(int year, int month) {
		// Keeps the header in step when the month changes through the arrows or adjacent-day
		// clicks.
		calendar_month.setText(year + "年" + month + "月");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.schedule_last_month: {
				calendar.lastMonth();
			}
			break;
			case R.id.schedule_next_month: {
				calendar.nextMonth();
			}
			break;
			case R.id.ib_dongmq_fatie_back: {
				finish();
			}
			break;
			case R.id.bt_dongmi_schedule_add: {
				Intent intent=new Intent(DongmiScheduleActivity.this,AddScheduleActivity.class);
				// The add screen gets a "today" flag when no day is set, otherwise the selected
				// day under "time".
				if(TextUtils.isEmpty(date))
					intent.putExtra("today", true);
				else
					intent.putExtra("time", date);
				startActivity(intent);
			}
			break;
			default:
				break;
		}
	}
   
}
