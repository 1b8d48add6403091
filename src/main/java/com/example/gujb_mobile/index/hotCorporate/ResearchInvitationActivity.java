/*
 * Shows one list screen whose title depends on the "type" intent extra, serving both the research
 * invitation list and the institution summary list. init wires up the views and passes the type to
 * ResearchInvitationAdapter. It then calls getData, which POSTs for page 1 and feeds the
 * Gson-parsed rows into the adapter. The loading dialog opened in init is closed on every response
 * path: success, parse failure or network error. onDestroy gives Utils.cancelAllRequest the same
 * activity that getData gave to Utils.setTimeOutTag.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.hotCorporate.ResearchInvitationAdapter;
import com.example.entity.index.research.ResearchContent;
import com.example.entity.index.research.ResearchObjectParam;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调研邀请、机构纪要列表公用页面
 */
public class ResearchInvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained through Utils.getRequestQueue in init, which must happen before getData adds a
     * request to it.
     */
    private RequestQueue requestQueue;
    private LodingActivity lodingActivity;

    private ListView lv_research_invitation_list;
    private ResearchInvitationAdapter researchInvitationAdapter;
    /**
     * Holds the rows of the last parsed response and stays null until the first successful reply.
     */
    private List<ResearchObjectParam> objectParams = null;
    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    /**
     * Copied from the "type" extra. Only "Research" and "summary" change the title; any other
     * value leaves the title untouched.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research_invitation);
        init();
    }

    public void init() {
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        // Opened before the request goes out; each callback in getData closes it, so it never
        // outlives the first reply.
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
        researchInvitationAdapter = new ResearchInvitationAdapter(this, ResearchInvitationActivity.this);
        type = getIntent().getStringExtra("type");
        lv_research_invitation_list = (ListView) findViewById(R.id.lv_research_invitation_list);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);

        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setVisibility(View.GONE);
        if ("Research".equals(type)) {
            title.setText("调研邀请");
        }
        if ("summary".equals(type)) {
            title.setText("机构纪要");
        }
        // The adapter receives the type before it is attached to the list and before any data
        // arrives.
        researchInvitationAdapter.setType(type);
        lv_research_invitation_list.setAdapter(researchInvitationAdapter);

        getData();
    }

    public void getData() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/investigatorInvitation/index.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any parse failure is caught below, including a reply whose data object
                        // is missing (which makes getObjectParam throw). In that case the list
                        // keeps its previous rows and only the dialog closes, with no toast.
                        try {
                            Gson gson = new Gson();
                            ResearchContent researchContent = gson.fromJson(response, ResearchContent.class);
                            objectParams = researchContent.getData().getObjectParam();
                            researchInvitationAdapter.setmDatas(objectParams);
                            researchInvitationAdapter.notifyDataSetChanged();
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Only network errors reach here and show the timeout toast; malformed replies are
                // handled silently in onResponse.
                ToastUtil.showTwo(ResearchInvitationActivity.this, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                // Only the first page is ever requested, since this screen has no paging.
                params.put("currentPage", "1");
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity, the same object given to Utils.setTimeOutTag in getData.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            this.finish();
        }
    }
}
