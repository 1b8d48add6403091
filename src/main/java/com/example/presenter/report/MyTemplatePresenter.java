/*
 * Keeps the user's list of saved reports in memory, loads it from the server and deletes entries
 * from it. getData replaces the contents of mList with one map per server row and hands that same
 * list object to the view. delete reads a row from mList and removes it once the server confirms.
 * Because the view receives mList itself, any change here also changes what the view holds.
 * onResume always rereads the session id from shared preferences and reloads, so the list is
 * rebuilt each time the screen returns.
 */
package com.example.presenter.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMyTemplateView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTemplatePresenter extends BasePresenter<IMyTemplateView> {

    /**
     * Rows keyed ID, CODE, TIME, STATE and NAME. getData, delete and the view all share this one
     * instance.
     */
    private List<Map<String, Object>> mList;

    public MyTemplatePresenter(IMyTemplateView iMyTemplateView, Context context, Activity activity) {
        super(iMyTemplateView, context, activity);
        mList = new ArrayList<>();
        setRequestQueue();
        initSharedPreferences();
    }

    public void onResume() {

        // The list reloads on every resume, whether or not the session id changed.
        jsessionid = sp.getString("jsessionid", "");
        getData();
    }

    public void getData() {
        mView.showDialog();
        String url = "https://www.report-service.example/enterpriseScore/getReportList.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject response1 = new JSONObject(response);
                    String state = response1.optString("state");
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        // getJSONObject and getJSONArray throw when gjbData or list is absent. The
                        // catch below then dismisses the dialog, and the old rows stay in mList
                        // because clear has not run yet.
                        JSONObject gjbData = response1.getJSONObject("gjbData");
                        JSONArray jsonArray = gjbData.getJSONArray("list");
                        // Clearing before filling stops rows from an earlier load from being
                        // duplicated. A reply with zero rows leaves mList empty and still
                        // refreshes the view.
                        mList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Map<String, Object> map = new HashMap<>();
                            // optString gives an empty string for a missing field, so every value
                            // stored here is non-null. For example, CID becomes ID and
                            // SECURITYCODE becomes CODE, which delete later sends.
                            map.put("ID", jsonObject.optString("CID"));
                            map.put("CODE", jsonObject.optString("SECURITYCODE"));
                            map.put("TIME", jsonObject.optString("CREATETIME"));
                            map.put("STATE", jsonObject.optString("STATE"));
                            map.put("NAME", jsonObject.optString("SECURITYNAME"));
                            mList.add(map);
                        }
                        mView.refreshAdapter(mList);

                    } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        mView.showToast(response1.optString("info"));
                    }
                    // The dialog is dismissed here and again in the catch, so both a normal reply
                    // and any exception while parsing close it.
                    mView.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * position is an index into mList. The row at that index is taken when delete is called, and
     * that same row is removed on success, even if the list was reloaded in between.
     */
    public void delete(final int position) {
        // mList.get throws IndexOutOfBoundsException for a position outside 0..size-1, before any
        // dialog is shown or request is made.
        final Map<String, Object> item = mList.get(position);
        mView.showDialog();
        String url = "https://www.report-service.example/enterpriseScore/deleteReport.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject response1 = new JSONObject(response);
                    String state = response1.optString("state");
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        // remove(Object) matches by HashMap equality, so after a reload the first
                        // row with the same five values is removed. If no row matches, mList is
                        // left as it is and the view is still refreshed.
                        mList.remove(item);
                        mView.refreshAdapter(mList);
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
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The row was taken from mList when delete was called.
                map.put("securitycode", item.get("CODE").toString());
                // The server is told which report to delete by its security code, not by the ID
                // field.
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
