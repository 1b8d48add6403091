/*
 * A form for booking a road show: the user fills text fields, picks start and end times, then taps
 * the title-bar action to submit. onClick routes the back button, the submit action and the two
 * time fields. Submitting calls submitData, which checks that all eleven inputs are non-empty and
 * builds the POST parameters, and addRoadShow sends them with Volley; any reply delivered to its
 * listener opens MyRoadShowActivity and closes this form. The session id is reread in onResume,
 * and the loading dialog handle is shared through lodingActivity and closed via mHandler.
 * onDestroy passes the queue and this activity to Utils.cancelAllRequest.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReservationRoadshowActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    
    private ImageButton ib_dongmq_fatie_back;
    
    private TextView title;
    
    private TextView action;
    
    private TextView tv_reservation_road_startTime;
    
    private TextView tv_reservation_road_endTime;
    
    private EditText et_profile;
    
    private EditText et_title;
    
    private EditText et_addr;
    
    private EditText et_num;
    
    private EditText et_company;
    
    private EditText et_companyaddr;
    
    private EditText et_name;
    
    private EditText et_tel;
    
    private EditText et_email;
    
    private CustomDatePicker timePicker;
    
    private RequestQueue requestQueue;
    
    /**
     * Default start for the start-time picker: the current minute in "yyyy-MM-dd HH:mm" form, set
     * each time that field is tapped.
     */
    private String time;
    
    private LodingActivity lodingActivity;
    
    /**
     * Set in init and reread in every onResume, so submit uses the value stored most recently
     * before the screen returned.
     */
    private String jsessionid;
    
    private SharedPreferences sp;
    
    /**
     * The only message code this handler acts on; it just dismisses the loading dialog.
     */
    private final int REFRESH_NOMORE = 0x00010013;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_road_show);
        init();
    }

    public void init() {
        // Also reread in onResume, so on a fresh start the value is read twice with the same
        // result.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        ib_dongmq_fatie_back.setOnClickListener(this);
        // The title-bar action works as the submit button, labelled 发布.
        action.setOnClickListener(this);
        action.setText("发布");
        title.setText("预约路演");
        et_profile = (EditText) findViewById(R.id.et_reservation_road_show_profile);
        // The profile field needs the touch handling in onTouch so it can scroll inside its
        // parent.
        et_profile.setOnTouchListener(this);
        et_title = (EditText) findViewById(R.id.et_reservation_road_show_title);
        et_addr = (EditText) findViewById(R.id.et_reservation_road_show_addr);
        et_num = (EditText) findViewById(R.id.et_reservation_road_show_num);
        et_email = (EditText) findViewById(R.id.et_reservation_road_show_email);
        et_tel = (EditText) findViewById(R.id.et_reservation_road_show_tel);
        et_name = (EditText) findViewById(R.id.et_reservation_road_show_name);
        et_company = (EditText) findViewById(R.id.et_reservation_road_show_company);
        et_companyaddr = (EditText) findViewById(R.id.et_reservation_road_show_companyaddr);
        tv_reservation_road_startTime = (TextView) findViewById(R.id.tv_reservation_road_startTime);
        tv_reservation_road_endTime = (TextView) findViewById(R.id.tv_reservation_road_endTime);
        tv_reservation_road_startTime.setOnClickListener(this);
        tv_reservation_road_endTime.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Done after super.onDestroy, using the same activity that setTimeOutTag attached to each
        // request.
        Utils.cancelAllRequest(requestQueue, this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                // An empty map means at least one field was blank and submitData already showed a
                // toast; a full map has thirteen entries.
                Map<String, String> map = submitData();
                if (map.size() > 0) {
                    addRoadShow(map);
                }
                break;
            
            case R.id.tv_reservation_road_startTime:
                // 设置默认时间
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                // The picker range runs from now to a fixed upper bound, both in the same pattern
                // the picker is given; the callback writes the chosen time into the start field.
                timePicker = new CustomDatePicker(this, "请选择开始时间",
                        new CustomDatePicker.ResultHandler() {
                            
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                tv_reservation_road_startTime.setText(time);
                            }
                        }, time, "2127-12-11 23:59", "yyyy-MM-dd HH:mm");
                timePicker.showSpecificTime(true); // 显示时和分
                timePicker.setIsLoop(true); // 允许循环滚动
                timePicker.show(time);
                break;
            case R.id.tv_reservation_road_endTime:
                // The end picker uses the chosen start time as its lower bound, so an end earlier
                // than the start cannot be picked; that text is already in the pattern the picker
                // expects because the start picker produced it.
                String startTimeText = tv_reservation_road_startTime
                        .getText().toString();
                // 如果开始时间为空则无法选择结束时间
                if (TextUtils.isEmpty(startTimeText)) {
                    Toast.makeText(getApplicationContext(), "请先选择开始时间!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                timePicker = new CustomDatePicker(this, "请选择结束时间",
                        new CustomDatePicker.ResultHandler() {
                            
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                tv_reservation_road_endTime.setText(time);
                            }
                        }, startTimeText, "2127-12-11 23:59",
                        "yyyy-MM-dd HH:mm");
                timePicker.showSpecificTime(true); // 显示时和分
                timePicker.setIsLoop(true); // 允许循环滚动
                timePicker.show(startTimeText);
                break;
        }
    }
    
    private Map<String, String> submitData() {
        // Stays empty unless every field passes the check below.
        Map<String, String> map = new HashMap<String, String>();
        // 显示加载提示
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            
            @Override
            public void set(LodingActivity lodingActivity) {
                ReservationRoadshowActivity.this.lodingActivity = lodingActivity;
            }
        });
        // 活动主题
        String title = et_title.getText().toString();
        // 会议地址
        String addr = et_addr.getText().toString();
        // 参加人数
        String num = et_num.getText().toString();
        // 公司名称
        String companyname = et_company.getText().toString();
        // 姓名
        String name = et_name.getText().toString();
        // 电话
        String tel = et_tel.getText().toString();
        // 邮箱
        String email = et_email.getText().toString();
        // 路演简介
        String profile = et_profile.getText().toString();
        // 会议开始时间
        String startTime = tv_reservation_road_startTime.getText().toString();
        // 会议结束时间
        String endTime = tv_reservation_road_endTime.getText().toString();
        // 公司地址
        String companyAddress = et_companyaddr.getText().toString();
        // TextUtils.isEmpty only rejects zero-length text, so a field holding just spaces passes.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(addr) && !TextUtils.isEmpty(num)
                && !TextUtils.isEmpty(companyname) && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(profile) && !TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(companyAddress)) {
            // Keys are the form field names sent to the server and must be kept as spelled.
            map.put("mobileType", "ad");
            map.put("jsessionid", jsessionid);
            map.put("showName", title);// 活动名称
            map.put("staTime", startTime);// 开始时间
            map.put("endTime", endTime);// 结束时间
            map.put("location", addr);// 活动地址
            map.put("jionNum", num);// 参加人数
            map.put("jianJie", profile);// 简介
            map.put("phone", tel);// 电话
            map.put("comName", companyname);// 公司名称
            map.put("name", name);// 姓名
            map.put("email", email);// 邮箱
            map.put("comLoc", companyAddress);// 公司地址
        } else {
            ToastUtil.show(getApplicationContext(), "请完善资料!");
        }
        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
        return map;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // While a finger is down on the profile field the parent is asked not to intercept, so the
        // text box can scroll its own content; on ACTION_UP the parent gets its interception back.
        if (v.getId() == R.id.et_reservation_road_show_profile) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with ACTION_MASK drops the pointer-index bits so only the action type is
            // compared.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the touch itself, for cursor placement
        // and scrolling.
        return false;
    }
    
    private Handler mHandler = new Handler() {
        
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * map is final so the anonymous request can return it from getParams.
     */
    public void addRoadShow(final Map<String, String> map) {
        String bindUrl = "https://www.app-server.example/yuYueShow/insertYuYueInfo.html";
        StringRequest request = new StringRequest(Request.Method.POST, bindUrl,
                new Response.Listener<String>() {
                    
                    @Override
                    public void onResponse(String response) {
                        // The response body is not parsed: any reply passed to this listener
                        // counts as success.
                        try {
                            Intent intent = new Intent(ReservationRoadshowActivity.this,
                                    MyRoadShowActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the timeout toast is shown, the dialog is dismissed and the
                        // form keeps its contents, so the user can tap submit again.
                        ToastUtil.showTwo(ReservationRoadshowActivity.this,
                                R.string.timeOut, R.drawable.tishi);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // 为每个request添加标签，以后可以从队列中同意取消队列
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }
    
}
