/*
 * Shows the details of one message, chosen by the messagesId intent extra. The session id is read
 * from preferences on each onResume, which then calls getData. onNewIntent swaps in the new id and
 * reloads. getData posts both values. A state of "200027" opens LoginActivity. Any other response
 * is parsed into MyXxtzInfoEntity, and on "100000" the title, time and body views are filled.
 * Requests are tagged with this activity and cancelled with the same queue and tag in onDestroy.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.fxcp.MyXxtzInfoEntity;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户模块-个人信息-消息提醒
 *
 */
public class MyMessageDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageButton ib_dongmq_fatie_back;
    /**
     * title and action are the shared header views; the header's action text is hidden on this
     * screen.
     */
    private TextView yc_xxtz_title, yc_xxtz_time, yc_xxtz_messages, title,
            action;
    private RequestQueue requestQueue;
    /**
     * messagesId is null if the opening intent has no such extra. jsessionid is an empty string
     * when nothing is stored, and that empty value is still sent.
     */
    private String jsessionid, messagesId;
    private SharedPreferences sp;
    /**
     * Holds the dialog from the most recent showDoalgo call so each response path can dismiss it.
     */
    private LodingActivity lodingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_info);
        myinit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same queue and activity that getData passes to Utils.setTimeOutTag, so requests
        // still queued for this screen are cancelled here.
        Utils.cancelAllRequest(requestQueue, this);
    }

    private void myinit() {
        // Only stored here; the first load happens in onResume, which runs after onCreate.
        messagesId = getIntent().getStringExtra("messagesId");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        yc_xxtz_title = (TextView) findViewById(R.id.yc_xxtz_title);// 标题
        yc_xxtz_time = (TextView) findViewById(R.id.yc_xxtz_time);// 时间
        yc_xxtz_messages = (TextView) findViewById(R.id.yc_xxtz_messages);// 详情
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);

        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setVisibility(View.GONE);
        title.setText("信息详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // Re-read on every resume, so a value stored while this screen was paused is used by the
        // next load.
        jsessionid = sp.getString("jsessionid", "");
        // Loads on every resume, so coming back from another screen fetches the message again.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one the
        // activity was started with.
        setIntent(intent);
        messagesId = getIntent().getExtras().getString("messagesId");
        // An empty id skips the load here, but the field has already been overwritten with it.
        if (!TextUtils.isEmpty(messagesId)) {
            getData();
        }
    }

    /**
     * Loads one message by messagesId and fills the title, time and body views. The loading dialog
     * is shown here and dismissed on every path; a dialog still shown by an earlier load, as after
     * onNewIntent and the onResume that follows it, is dismissed before it is replaced.
     */
    public void getData() {
        DialogUtil.dismissDialog(lodingActivity);
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在加载...");
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.sample-finance.example/sysmessages/myMessagesInfo.html",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.getString("state");
                            // Session state: the login screen is opened on top and this activity
                            // is not finished.
                            if ("200027".equals(state)) {
                                Intent intent = new Intent(
                                        MyMessageDetailActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                DialogUtil.dismissDialog(lodingActivity);

                            } else {
                                // For any other state, the whole response is mapped with Gson and
                                // its own state field is checked again.
                                MyXxtzInfoEntity usmyTZXX = new Gson()
                                        .fromJson(response,
                                                MyXxtzInfoEntity.class);
                                DialogUtil.dismissDialog(lodingActivity);
                                if (usmyTZXX.getState().equals("100000")) {
                                    // 正确
                                    yc_xxtz_title.setText(usmyTZXX.getData()
                                            .getTitle());
                                    // Drops the last two characters of the time string. For
                                    // example, a 21-character value shows its first 19. A value
                                    // shorter than two characters throws, and the catch below only
                                    // closes the dialog.
                                    yc_xxtz_time.setText(usmyTZXX.getData()
                                            .getTime().substring(0,
                                                    usmyTZXX.getData().getTime()
                                                            .length() - 2));
                                    // Text with no '<' goes through Html.fromHtml, which still
                                    // decodes entities such as &amp;. Text containing '<' goes
                                    // through Utils.stripHtml instead.
                                    if (usmyTZXX.getData().getMessages()
                                            .indexOf("<") == -1) {
                                        yc_xxtz_messages.setText(Html
                                                .fromHtml(usmyTZXX.getData()
                                                        .getMessages()));
                                    } else {
                                        yc_xxtz_messages.setText(Utils.stripHtml(usmyTZXX
                                                .getData()
                                                .getMessages()));
                                    }

                                } else {
                                    // Any state other than "100000" shows the server's info text
                                    // as a toast, and the views keep their previous contents.
                                    ToastUtil.showTwo(MyMessageDetailActivity.this,
                                            usmyTZXX.getInfo(),
                                            R.drawable.tishi);
                                }
                            }

                        } catch (Exception e) {
                            // Malformed JSON, a missing field or a null data object end here: the
                            // dialog closes and no message is shown.
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Error e) {

                            // Errors are caught as well, so the dialog does not stay open after
                            // them.
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                // Network failures and timeouts show the timeOut string resource.
                ToastUtil.showTwo(getApplicationContext(),
                        R.string.timeOut,
                        R.drawable.tishi);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The fields are read when Volley asks for the parameters, so they carry whatever
                // values the fields hold at send time.
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                map.put("messagesId", messagesId);
                return map;
            }

        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }
}
