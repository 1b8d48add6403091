/*
 * Loads the risk questionnaire once, when the screen is created, and shows it in a ListView
 * through RiskAssessmentAdapter. myinit reads the session id, shows the loading dialog and posts
 * the request, all before the first onResume. The response first checks for the "200027" state,
 * which opens LoginActivity. Otherwise it maps the response into UserFxcpEntity and binds its data
 * only when the state is "100000". Clicking either the back button or the action text finishes the
 * activity, and onDestroy cancels requests tagged with this activity.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.RiskAssessmentAdapter;
import com.example.entity.fxcp.UserFxcpEntity;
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
 * 个人信息--风险测评
 *
 */
public class RiskAssessmentActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView yc_fxcp_listview;// 显示的数据
    private ImageButton ib_dongmq_fatie_back;
    private String jsessionid;
    private TextView title, action;
    private RequestQueue requestQueue;
    private SharedPreferences sp;

    private LodingActivity lodingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fxcpwj);
        myinit();
    }

    private void myinit() {

        requestQueue = Utils.getRequestQueue(requestQueue, this);
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // Read here, not only in onResume, because FXCPRequest is started from onCreate, before
        // onResume runs.
        jsessionid = sp.getString("jsessionid", "");
        yc_fxcp_listview = (ListView) findViewById(R.id.yc_fxcp_listview);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        title.setText("风险测评");
        action = (TextView) findViewById(R.id.action);
        // The action text is labelled for submitting, and the same view is later handed to the
        // adapter.
        action.setText("提交");
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
        // 初始化loading实例
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在加载...");
        FXCPRequest();

    }

    @Override
    protected void onResume() {
        super.onResume();

        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // Refreshes the stored session id but does not reload the questionnaire.
        jsessionid = sp.getString("jsessionid", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;

            // In this class the action click only closes the screen, the same as back.
            case R.id.action:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    /**
     * 请求风险测评问卷数据
     */

    public void FXCPRequest() {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.sample-finance.example/questionnaire/index.html",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.getString("state");
                            // When the session is reported as expired, the login screen is opened,
                            // but this activity stays open underneath.
                            if ("200027".equals(state)) {
                                Intent intent = new Intent(
                                        RiskAssessmentActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                            } else {

                                UserFxcpEntity fxcp = new Gson().fromJson(
                                        response, UserFxcpEntity.class);

                                // Any state other than "100000" leaves the list empty and shows no
                                // message.
                                if (fxcp.getState().equals("100000")) {

                                    // 为控件赋值
                                    RiskAssessmentAdapter yc_settingadapter = new RiskAssessmentAdapter(
                                            RiskAssessmentActivity.this, action, RiskAssessmentActivity.this);
                                    // The questionnaire data is passed to the adapter before it is
                                    // attached to the ListView.
                                    yc_settingadapter.setData(fxcp.getData());
                                    yc_fxcp_listview
                                            .setAdapter(yc_settingadapter);

                                }
                            }
                            // Reached after either branch, so the dialog closes whether the user
                            // was sent to login or the list was bound.
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            // Parse failures, missing fields or a null state close the dialog
                            // silently.
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Error e) {
                            // Unlike the Exception case, an Error also shows the timeOut toast
                            // before closing the dialog.
                            ToastUtil.showTwo(getApplicationContext(),
                                    R.string.timeOut,
                                    R.drawable.tishi);
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts close the dialog and show the timeOut string
                // resource.
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(getApplicationContext(),
                        R.string.timeOut,
                        R.drawable.tishi);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                // The session id is the value read in myinit, or a newer one if onResume changed
                // the field before Volley built the parameters.
                map.put("jsessionid", jsessionid);
                return map;
            }

        };
        // The tag set here is what onDestroy cancels by.
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }
}
