/*
 * Shows the full content of one secretariat item opened from the secretariat list. init takes the
 * "title" and "id" extras, sets the title as given and calls getData. getData POSTs the id and
 * renders data.dongMiContents.content as HTML. The loading dialog opened in init is closed on
 * success, on parse failure and on network error. onDestroy hands requests still pending to
 * Utils.cancelAllRequest.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.os.Bundle;
import android.text.Html;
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
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecretariseDetailActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private LodingActivity lodingActivity;

    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private TextView tv_secretary_content;
    /**
     * When opened from SecretariseListActivity, Title is the row's WZNAME already cut to 10
     * characters plus "...", and id is the row's WZID.
     */
    private String Title, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_detail);
        init();
    }

    public void init() {
        //获取页面传值
        Title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        //联网队列、加载
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        tv_secretary_content = (TextView) findViewById(R.id.tv_secretary_content);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);


        ib_dongmq_fatie_back.setOnClickListener(this);
        // The layout is shared with ResearchInvitationDetailActivity, which uses the action text;
        // this screen has no action, so it is hidden.
        action.setVisibility(View.GONE);
        title.setText(Title);

        getData();
    }

    public void getData() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/chairmanSecretaryqt/showcontents.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject dongMiContents = data.getJSONObject("dongMiContents");
                            String content = dongMiContents.getString("content");
                            // The content is rendered as HTML, so its tags become formatting
                            // rather than visible text. A missing level anywhere in
                            // data.dongMiContents.content throws, and the exception is caught
                            // below, leaving the text unchanged.
                            tv_secretary_content.setText(Html.fromHtml(content));
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showTwo(SecretariseDetailActivity.this, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                // The key is spelled Id with a capital I, unlike the list screen's zId.
                params.put("Id", id);
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

}
