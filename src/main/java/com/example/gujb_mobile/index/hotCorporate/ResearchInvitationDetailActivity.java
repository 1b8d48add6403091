/*
 * Shows the description text of one research invitation or institution summary and lets the user
 * apply for research from it. init reads the "descriptionId" and "NAME" extras, sets a shortened
 * title and calls getData. getData POSTs the id and places data.DESCRIPTION into the text view.
 * Tapping the action text calls isLogin, which POSTs the session id kept in SharedPreferences. The
 * reply's state then decides whether ApplyResearchActivity (with the same descriptionId) or
 * LoginActivity opens. The session id is re-read in onResume, which runs before the user can tap.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 调研邀请、机构纪要详情content
 */

public class ResearchInvitationDetailActivity extends BaseActivity implements View.OnClickListener {
    private RequestQueue requestQueue;
    private LodingActivity lodingActivity;

    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private TextView tv_secretary_content;
    /**
     * Title text from the "NAME" extra. The extra must be present, because init calls length() on
     * it.
     */
    private String NAME;
    /**
     * Sent both with the description request and to ApplyResearchActivity, so the two screens work
     * on one record.
     */
    private String descriptionId;
    private SharedPreferences sp;
    /**
     * Filled in onResume and read when isLogin builds its parameters.
     */
    private String jsessionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_detail);
        init();
    }

    public void init() {
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
        descriptionId = getIntent().getStringExtra("descriptionId");
        NAME = getIntent().getStringExtra("NAME");
        tv_secretary_content = (TextView) findViewById(R.id.tv_secretary_content);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);


        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
        action.setText("申请调研");
        // Names over 10 characters keep only their first 9 plus "...". A 12-character name shows
        // as 9 characters and three dots, while a 10-character name is shown whole.
        if (NAME.length() > 10) {
            NAME = NAME.substring(0, 9) + "...";
        }
        title.setText(NAME);

        getData();
    }

    public void getData() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/investigatorInvitation/firmDescription.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Reads data.DESCRIPTION. A missing key throws a JSONException, which
                            // is caught below, so only the dialog closes and the text view is left
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String dESCRIPTION = data.getString("DESCRIPTION");
                            tv_secretary_content.setText(dESCRIPTION);
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showTwo(ResearchInvitationDetailActivity.this, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("description_id", descriptionId);
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * Asks the server whether the stored session is logged in and routes the user accordingly.
     * Unlike getData, it neither opens nor closes the loading dialog.
     */
    public void isLogin() {
        StringRequest get_on_off_request = new StringRequest(Request.Method.POST, "https://www.app-server.example/userinfo/appIsLogin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.getString("state");
                            // Only the exact state 101101 opens the apply screen. Any other state
                            // value opens the login screen instead.
                            if ("101101".equals(state)) {
                                Intent intent = new Intent(ResearchInvitationDetailActivity.this, ApplyResearchActivity.class);
                                intent.putExtra("descriptionId", descriptionId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ResearchInvitationDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // A reply without a state field, or one that is not JSON, ends here
                            // and no screen opens.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network failure shows the timeout toast and stays on this screen.
                ToastUtil.showTwo(ResearchInvitationDetailActivity.this, R.string.timeOut, R.drawable.tishi);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as a form field, with whatever value onResume last read.
                params.put("jsessionid", jsessionid);
                params.put("mobileType", "ad");
                return params;
            }
        };

        Utils.setTimeOutTag(get_on_off_request, this);
        requestQueue.add(get_on_off_request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                isLogin();
                break;
            case R.id.ib_dongmq_fatie_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so a session id stored while another screen was in front is used
        // on the next tap.
        sp = getSharedPreferences("jsessionid", android.content.Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }

}
