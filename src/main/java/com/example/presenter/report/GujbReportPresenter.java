/*
 * Loads report data for a security and toggles whether it is in the user's optional list, through
 * three Volley POST requests. The constructor prepares the queue and reads the session id and
 * username from preferences. initData builds the web view URL and fetches data; onResume fetches
 * again only when the stored session id has changed. Each request shows a dialog first and hides
 * it in its success and error listeners. A state of "100000" means success, "200027" opens
 * LoginActivity, and any other state shows the response's "info" text.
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
import com.example.iview.report.IGujbReportView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GujbReportPresenter extends BasePresenter<IGujbReportView> {
    /**
     * Passed to initWebView only after a data response with state "100000", so a failed fetch
     * leaves the web view unloaded.
     */
    private String urlPath = "";
    private boolean getFlag = false;
    /**
     * Falls back to "当前登录用户" when no username is stored, and is read again on every onResume.
     */
    private String mUsername;

    public GujbReportPresenter(IGujbReportView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        // Order matters: getData adds to requestQueue, and sp must be set by initSharedPreferences
        // before the getString below.
        setRequestQueue();
        initSharedPreferences();
        mUsername = sp.getString("username","当前登录用户");
    }

    public void initData(String secCode, String practicalUrl) {
        urlPath = practicalUrl + "&jsessionid=" + jsessionid;
        getData(secCode);
    }

    public void onResume(boolean hasNet, String seccode, String practicalUrl) {
        mUsername = sp.getString("username","当前登录用户");
        // A session id changed in preferences, for example after a new login, triggers a rebuilt
        // URL and a new fetch; an unchanged id sends nothing.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            urlPath = practicalUrl + "&jsessionid=" + jsessionid;
            getData(seccode);
        }
    }

    /**
     * Posts securitycode, jsessionid and mobileType "ad". Volley calls getParams when it builds
     * the body, so jsessionid is read then, not when getData is called.
     */
    private void getData(final String seccode) {
        mView.showDialog();
        StringRequest mStringRequest_getData = new StringRequest(Request.Method.POST, "https://www.app.example/enterpriseScore/reportTool.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response);
                            String state = mJSONObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                // Runs before the JSON is parsed, so the web view loads even if a
                                // missing "gjbData" or "dMap" aborts the parsing below.
                                mView.initWebView(urlPath);
                                String marketCount = "";
                                String erji = "";
                                String yiji = "";
                                String subLevel = "";
                                String jzc = "";
                                String jlr = "";
                                String zrl = "";
                                String sy = "";
                                String close = "";
                                String zzc = "";
                                String total_rate = "";
                                // Kept only if parsing fails before optInt overwrites it.
                                int optional = -1;
                                Map<String, Object> data = new HashMap<String, Object>();
                                JSONObject jsonObjectData = mJSONObject
                                        .getJSONObject("gjbData");
                                // getJSONObject throws a JSONException for a missing key, so a
                                // response without "gjbData" or "dMap" stops parsing here.
                                // That exception is caught by the JSONException handler.
                                JSONObject jsonObjectMessage = jsonObjectData
                                        .getJSONObject("dMap");
                                // optJSONObject returns null when "infoMap" is absent, so the four
                                // area fields then stay empty strings.
                                JSONObject jsonObjectAreaInfo = jsonObjectData
                                        .optJSONObject("infoMap");
                                jzc = jsonObjectMessage.optString("jzc");
                                jlr = jsonObjectMessage.optString("jlr");
                                zrl = jsonObjectMessage.optString("zrl");
                                sy = jsonObjectMessage.optString("sy");
                                close = jsonObjectMessage.optString("close");
                                zzc = jsonObjectMessage.optString("zzc");
                                // TOTAL_RATE and isOptional come from gjbData itself, not from
                                // dMap.
                                total_rate = jsonObjectData.optString("TOTAL_RATE");
                                // optInt gives 0 when the key is missing or not a number.
                                optional = jsonObjectData.optInt("isOptional");
                                if (jsonObjectAreaInfo != null && !TextUtils.isEmpty(jsonObjectAreaInfo.toString())) {
                                    subLevel = jsonObjectAreaInfo.optString("SUBLEVEL");
                                    marketCount = jsonObjectAreaInfo.optString("MARKETCOUNT");
                                    yiji = jsonObjectAreaInfo.optString("YIJI");
                                    erji = jsonObjectAreaInfo.optString("ERJI");
                                }
                                // optString already gives "" for a missing key, so every value
                                // stored here is non-null text.
                                data.put("jzc", TextUtils.isEmpty(jzc) ? "" : jzc);
                                data.put("jlr", TextUtils.isEmpty(jlr) ? "" : jlr);
                                data.put("zrl", TextUtils.isEmpty(zrl) ? "" : zrl);
                                data.put("sy", TextUtils.isEmpty(sy) ? "" : sy);
                                data.put("close", TextUtils.isEmpty(close) ? "" : close);
                                data.put("zzc", TextUtils.isEmpty(zzc) ? "" : zzc);
                                data.put("TOTAL_RATE", TextUtils.isEmpty(total_rate) ? "" : total_rate);
                                // Both 0 and a missing key end up as -1, while 1 stays 1, so the
                                // view cannot tell 0 from absent.
                                data.put("isOptional", optional == 0 ? -1 : optional);
                                data.put("SUBLEVEL", TextUtils.isEmpty(subLevel) ? "" : subLevel);
                                data.put("MARKETCOUNT", TextUtils.isEmpty(marketCount) ? "" : marketCount);
                                data.put("YIJI", TextUtils.isEmpty(yiji) ? "" : yiji);
                                data.put("ERJI", TextUtils.isEmpty(erji) ? "" : erji);
                                data.put("username",mUsername);
                                if (null != mView && null != data) {
                                    mView.refreshAdapter(data);
                                    // The map is emptied right after the call, so the view must
                                    // copy the values during refreshAdapter; a kept reference
                                    // would see an empty map.
                                    data.clear();
                                }
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // The dialog is still dismissed afterwards, after the login screen
                                // has been started.
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent mIntent = new Intent(mContext,
                                        LoginActivity.class);
                                mContext.startActivity(mIntent);
                            } else {
                                mView.showToast(mJSONObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A malformed body shows no message; the dialog is still dismissed
                            // because the dismiss call sits outside the try.
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, not only a timeout, shows the timeOut string.
                        mView.showToast(
                                mContext.getResources().getString(
                                        R.string.timeOut));
                        mView.dismissDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("securitycode", seccode);
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        // Receives mActivity, the same object onDestroy passes to Utils.cancelAllRequest.
        Utils.setTimeOutTag(mStringRequest_getData, mActivity);
        requestQueue.add(mStringRequest_getData);
    }

    /**
     * Adds the security to the optional list; on success only the view's label changes through
     * changeTextZX(true), and the report data is not fetched again.
     */
    public void add(final String seccode) {
        mView.showDialog();
        StringRequest mStringRequest_add = new StringRequest(
                Request.Method.POST,
                "https://www.app.example/sy/addOptional.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response);
                            String state = mJSONObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                mView.changeTextZX(true);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent mIntent = new Intent(mContext,
                                        LoginActivity.class);
                                mContext.startActivity(mIntent);
                            } else {
                                mView.showToast(mJSONObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mView.showToast(
                                mContext.getResources().getString(
                                        R.string.timeOut));
                        mView.dismissDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // This endpoint takes the security under "code", while the data request uses
                // "securitycode".
                map.put("code", seccode);
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(mStringRequest_add, mActivity);
        requestQueue.add(mStringRequest_add);
    }

    /**
     * Mirrors add against the delete endpoint, and on success calls changeTextZX(false).
     */
    public void delete(final String seccode) {
        mView.showDialog();
        StringRequest mStringRequest_delete = new StringRequest(
                Request.Method.POST,
                "https://www.app.example/sy/deleteOptional.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response);
                            String state = mJSONObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                mView.changeTextZX(false);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent mIntent = new Intent(mContext,
                                        LoginActivity.class);
                                // As in getData, the login screen opens but the pending action is
                                // not retried after login.
                                mContext.startActivity(mIntent);
                            } else {
                                mView.showToast(mJSONObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mView.showToast(
                                mContext.getResources().getString(
                                        R.string.timeOut));
                        mView.dismissDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", seccode);
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(mStringRequest_delete, mActivity);
        requestQueue.add(mStringRequest_delete);
    }
}
