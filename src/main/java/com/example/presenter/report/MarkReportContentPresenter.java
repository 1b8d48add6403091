/*
 * Loads or saves the editable fundamentals of one report through a single POST endpoint and hands
 * the result to the view. getData with a null map fetches the stored text fields and passes them
 * to the view with a false flag. With a non-null map it sends those fields along, then signals
 * success with an empty map and a true flag. onResume repeats the request only when the session id
 * in shared preferences differs from the one held. Both methods rely on the constructor having set
 * up the request queue and preferences first.
 */
package com.example.presenter.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportContentView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑标记股的报告基本面
 */

public class MarkReportContentPresenter extends BasePresenter<IMarkReportContentView> {

    public MarkReportContentPresenter(IMarkReportContentView iMarkReportContentView, Context context, Activity activity) {
        super(iMarkReportContentView, context, activity);
        // The queue and the preferences must exist before onResume or getData runs, since both
        // read sp and add to requestQueue.
        setRequestQueue();
        initSharedPreferences();
    }

    public void onResume(final String key, final Map<String, String> map) {
        Log.e("---MOBILE---TAG---", "onResume");
        // reload only when the stored session has changed
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            // The new id is stored before the request is built, so getParams, which Volley calls
            // when it sends the request, posts the updated session.
            jsessionid = sp.getString("jsessionid", "");
            getData(key, map);
        }
    }

    public void getData(final String key, final Map<String, String> map) {

        // Each listener branch below dismisses this dialog, including the JSONException case and
        // the network-error case.
        mView.showDialog();
        String url = "https://www.report-service.example/enterpriseScore/updateReport.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---MOBILE---TAG---", "updateReport: " + response.toString());
                    JSONObject response1 = new JSONObject(response);
                    String state = response1.optString("state");
                    // State 100000 means success, 200027 sends the user to the login screen, and
                    // any other state shows the server's info text.
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {

                        boolean isHaveData = true;

                        Map<String, Object> dataMap = new HashMap<>();
                        // A non-null map means the fields were just submitted, so nothing is
                        // parsed and the view gets an empty dataMap with isHaveData true.
                        if (map != null) {
                            isHaveData = true;
                        } else {
                            isHaveData = false;
                            JSONObject gjbData = response1.optJSONObject("gjbData");
                            JSONObject jsonObject1 = gjbData.optJSONObject("map");
                            String companyprofile = "";
                            String investmenthighlights="";
                            String industryanalysis="";
                            String futureprospects="";
                            String businessanalysis="";
                            String securityname="";
                            // optInt yields 0 when size is absent, so dataMap always carries a
                            // numeric size in this branch.
                            int size = gjbData.optInt("size");
                            if (jsonObject1 != null && !TextUtils.isEmpty(jsonObject1.toString())) {
                                companyprofile = jsonObject1.optString("COMPANYPROFILE");
                                investmenthighlights = jsonObject1.optString("INVESTMENTHIGHLIGHTS");
                                industryanalysis = jsonObject1.optString("INDUSTRYANALYSIS");
                                futureprospects = jsonObject1.optString("FUTUREPROSPECTS");
                                businessanalysis = jsonObject1.optString("BUSINESSANALYSIS");
                                securityname = jsonObject1.optString("SECURITYNAME");
                            }

                            dataMap.put("size", size);
                            // Each text field is stored as a non-null string, so the view can read
                            // all six keys without null checks; a key missing from gjbData.map
                            // gives an empty string.
                            dataMap.put("COMPANYPROFILE", TextUtils.isEmpty(companyprofile) ? "" : companyprofile);
                            dataMap.put("INVESTMENTHIGHLIGHTS", TextUtils.isEmpty(investmenthighlights) ? "" : investmenthighlights);
                            dataMap.put("INDUSTRYANALYSIS", TextUtils.isEmpty(industryanalysis) ? "" : industryanalysis);
                            dataMap.put("FUTUREPROSPECTS", TextUtils.isEmpty(futureprospects) ? "" : futureprospects);
                            dataMap.put("BUSINESSANALYSIS", TextUtils.isEmpty(businessanalysis) ? "" : businessanalysis);
                            dataMap.put("SECURITYNAME", TextUtils.isEmpty(securityname) ? "" : securityname);

                        }

                        mView.refreshAdapter(dataMap, isHaveData);
                        // The map is emptied right after the call, so the view must read or copy
                        // its entries inside refreshAdapter rather than keep the reference.
                        dataMap.clear();
                    } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        mView.showToast(response1.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the JSONException catch too, so a reply that cannot be parsed
                // still closes the dialog.
                mView.dismissDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure, not only a timeout, shows the time-out message.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("jsessionid", jsessionid);
                p.put("securitycode", key);
                p.put("mobileType", "ad");
                if (map != null) {
                    // Entries from map are added last, so a key such as securitycode in map
                    // replaces the value set above.
                    p.putAll(map);
                }
                // Only a copy is logged, which keeps the session id out of the log while the
                // request still sends it.
                Map<String, String> logged = new HashMap<>(p);
                logged.remove("jsessionid");
                Log.e("---MOBILE---TAG---", "getParams: "+logged.toString());
                return p;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
