/*
 * Looks up a security's display name from a code and asks the valuation service for a boolean
 * verdict on that code. getBrokerByCode chains two requests: it first fetches a token, then posts
 * the code and token to a search endpoint and passes the first matching name to the view.
 * judge2Valuation posts the code with the session id and forwards the server's boolean to the view
 * through getState. onResume only refreshes the cached session id from shared preferences and
 * starts no request.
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
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportCodeView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkReportCodePresenter extends BasePresenter<IMarkReportCodeView> {

    public MarkReportCodePresenter(IMarkReportCodeView intelligentReportVew, Context context, Activity activity) {
        super(intelligentReportVew, context, activity);
        setRequestQueue();
        initSharedPreferences();
    }

    /**
     * Only the cached id changes here, so a new session takes effect with the next request sent.
     */
    public void onResume(){
        if(!jsessionid.equals(sp.getString("jsessionid", ""))){
            jsessionid = sp.getString("jsessionid", "");
        }
    }

    /**
     * No progress dialog is shown for this lookup, and failures after the token step are silent.
     */
    public void getBrokerByCode(final String mCode) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.valuation-service.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when the data key is missing, so the second request is then
                    // never sent and the view gets nothing.
                    final String token = jsonObject.getString("data");
                    // Built inside the first callback because it needs the token from that reply.
                    StringRequest request2 = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Errors and RuntimeExceptions, such as JSON syntax issues from
                                // Gson or a null from getData(), are caught here and dropped.
                                MarketSouContent bean = new Gson().fromJson(response.toString(), MarketSouContent.class);
                                List<MarketSouRepDataJianPanBaoShuChu> mData = bean.getData().getRepDataJianPanBaoShuChu();
                                // Stays empty when any level of the nested result is missing or
                                // empty, so the view is then given an empty name rather than
                                // nothing.
                                String mName = "";
                                if (mData != null && mData.size() > 0) {
                                    List<MarketSouJieGuo> mJieGuo = mData.get(0).getJieGuo();
                                    if (mJieGuo != null && mJieGuo.size() > 0) {
                                        List<MarketSouShuJu> mShuJu = mJieGuo.get(0).getShuJu();
                                        if (mShuJu != null && mShuJu.size() > 0) {
                                            mName = mShuJu.get(0).getMingCheng();
                                        }
                                    }
                                }
                                mView.refreshAdapter(mName);
                            } catch (RuntimeException e) {
                            } catch (Error error) {
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Form fields for the search: the fetched token and the code as input,
                            // with count, type and market fixed.
                            Map<String, String> map = new HashMap<>();
                            map.put("count", "1");
                            map.put("type", "0");
                            map.put("market", "SO");
                            map.put("token", token);
                            map.put("input", mCode);
                            return map;
                        }
                    };
                    Utils.setTimeOutTag(request2, mActivity);
                    requestQueue.add(request2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failure of the token request is reported to the user.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
            }
        });
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * getState is called only on a success state; other states open the login screen or show the
     * server's info message, and the dialog is dismissed after every reply, parsed or not.
     */
    public void judge2Valuation(final String securitycode) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.valuation-service.example/enterpriseScore/judge2Valuation.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseState = jsonObject.optString("state");
                            if(!TextUtils.isEmpty(responseState) && responseState.equals("100000")){
                                JSONObject mGjbDataObject = jsonObject.optJSONObject("gjbData");
                                // optBoolean gives false when gjbData has no state flag.
                                boolean state4 = mGjbDataObject.optBoolean("state");
                                mView.getState(state4, securitycode);
                            }else if (!TextUtils.isEmpty(responseState) && responseState.equals("200027")){
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }else{
                                ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("securitycode", securitycode);
                map.put("state", "true");
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
