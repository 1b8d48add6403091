/*
 * Loads a one-time list of notices for the party code passed as an intent extra and shows them in
 * a pull list with pulling turned off. initView hides the unused title action, horizontal list and
 * divider, then starts updateData, which runs getData on a worker thread. The Volley response
 * replaces mlist and signals mHandler, which fills the adapter or shows the empty-state text.
 * Tapping a row opens PlateWebviewActivity only when the notice's SOURCEURL ends in one of the
 * listed document extensions.
 */
package com.example.gujb_mobile.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.informationDisclosure.DisclosureAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 指引公告   风险提示子页面
 */
public class AnnouncementListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private PullToRefreshListView plv_information_disclosure;
    private TextView tv_information_disclosure;
    private DisclosureAdapter disclosureAdapter;
    private ImageButton ib_dongmq_fatie_back;
    private android.view.View view_information_disclosure;
    private HorizontalListView hlv_information_disclosure;
    private TextView title, action;
    private LodingActivity lodingActivity;
    private final int REFRESH_DEVICE = 0x10011;
    private final int REFRESH_NOMORE = 0x10013;
    /**
     * Stays null until the first successful response; each response replaces it with a new list.
     */
    private List<Map<String, Object>> mlist = null;
    private RequestQueue requestQueue;
    private String partyCode;
    private String showTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_disclosure);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // "title" and "partyCode" come from the launching intent; partyCode is sent unchanged as
        // the request's only filter.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        Intent intent = getIntent();
        showTitle = intent.getStringExtra("title");
        partyCode=intent.getStringExtra("partyCode");
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
        title.setText(showTitle);
        // The layout is shared with another screen, so the parts this list does not use are hidden
        // here.
        action.setVisibility(View.GONE);
        hlv_information_disclosure = (HorizontalListView) findViewById(R.id.hlv_information_disclosure);
        hlv_information_disclosure.setVisibility(View.GONE);
        view_information_disclosure = findViewById(R.id.view_information_disclosure);
        view_information_disclosure.setVisibility(View.GONE);
        plv_information_disclosure = (PullToRefreshListView) findViewById(R.id.plv_information_disclosure);
        tv_information_disclosure = (TextView) findViewById(R.id.tv_information_disclosure);
        plv_information_disclosure.setOnItemClickListener(this);
        disclosureAdapter = new DisclosureAdapter(this);
        disclosureAdapter.setType("broket");
        plv_information_disclosure.setAdapter(disclosureAdapter);
        // Pulling is disabled, so the list is loaded once when the screen opens and never paged or
        // refreshed.
        plv_information_disclosure.setMode(PullToRefreshBase.Mode.DISABLED);//初始化为不能刷新
        updateData();
    }

    /**
     * 开启子线程获取网络数据
     */
    public void updateData() {
        new Thread() {
            public void run() {
                getData();
            }
        }.start();

    }

    /**
     * 网络请求获取所有的数据
     */
    public void getData() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivityy) {
                lodingActivity = lodingActivityy;
            }
        });
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/jiGou/queryFengXianTS.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A fresh list per response means mlist holds only the rows of the latest
                    // reply.
                    mlist = new ArrayList<Map<String, Object>>();
                    JSONArray jsonArray = jsonObject.getJSONObject("gjbData").getJSONArray("list");
                    Map<String, Object> map;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        map = new HashMap<String, Object>();
                        // getString throws on a missing key, so one incomplete item sends the
                        // whole response to the catch block and nothing is shown.
                        map.put("NOTICETITLE", jsonObject1.getString("NOTICETITLE"));
                        map.put("NOTICEDATE", jsonObject1.getString("NOTICEDATE"));
                        map.put("SOURCEURL", jsonObject1.getString("SOURCEURL"));
                        mlist.add(map);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                } catch (Exception e) {
                    // A parse failure gives the same timeout toast as a network error and only
                    // closes the loading dialog.
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    ToastUtil.showTwo(AnnouncementListActivity.this,R.string.timeOut,R.drawable.tishi);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(AnnouncementListActivity.this,R.string.timeOut,R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                // Besides the fixed "mobileType", the party code is the only parameter, so each
                // screen shows one party's notices.
                params.put("partyCode", partyCode);
                return params;
            }
        };
        Utils.setTimeOutTag(postRequest, this);
        requestQueue.add(postRequest);

    }

    /**
     * Bound to the main thread at construction; both cases close the loading dialog, and only
     * REFRESH_DEVICE reads mlist.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE:
                    // An empty list shows the empty-state text and hides the pull list.
                    if (mlist.size() > 0) {
                        tv_information_disclosure.setVisibility(View.GONE);
                        plv_information_disclosure.setVisibility(View.VISIBLE);
                        disclosureAdapter.setmDatas(mlist);
                        disclosureAdapter.notifyDataSetChanged();
                    } else {
                        tv_information_disclosure.setVisibility(View.VISIBLE);
                        plv_information_disclosure.setVisibility(View.GONE);
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };
    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }

    // plv_information_disclosure 的 listview item的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // position-1 maps the tapped position back to an index into mlist.
        Intent intent = new Intent(this, PlateWebviewActivity.class);
        // 判断传上来的网址的文件类型
        String url = this.mlist.get(position - 1).get("SOURCEURL").toString().trim();
        // 判断传过来的数据中的url如果是其字符为空的话
        if (TextUtils.isEmpty(url)) {
            // Rows with a blank SOURCEURL ignore the tap.
            return;
        }
        // Takes the text after the last dot, for example "a/b/report.pdf" gives "pdf"; with no
        // dot, lastIndexOf is -1 and the whole URL is compared. The match is case-sensitive, so
        // "PDF" does not open.
        String extension = url.substring(url.lastIndexOf(".") + 1);
        if ("doc".equals(extension) || "docx".equals(extension) || "txt".equals(extension)
                || "ppt".equals(extension) || "pptx".equals(extension) || "xls".equals(extension)
                || "xlsx".equals(extension) || "pdf".equals(extension)) {
            // The document URL is appended as-is as the pdfURL query value of the viewer page
            // loaded by the web view.
            intent.putExtra("url", "https://www.portal.example/dongcaiAPI/showPDF.html?pdfURL=" + url);
            intent.putExtra("type", "InformationDisclosureActivity");
            // The notice title is passed as both the title and the content extras.
            intent.putExtra("title", this.mlist.get(position - 1).get("NOTICETITLE").toString());
            intent.putExtra("content", this.mlist.get(position - 1).get("NOTICETITLE").toString());
            startActivity(intent);
        }
    }


}
