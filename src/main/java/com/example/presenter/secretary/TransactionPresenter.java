/*
 * Loads the secretariat transaction catalog into the shared mMaps list and, for a non-zero type,
 * asks the server for per-entry status before the view redraws. initData either refreshes at once
 * or sends a POST whose listener fills detail, mulus and each entry's SHOWPOINT value. Call setId
 * before initData with a non-zero type, because getParams reads id when Volley builds the request
 * body. Every outcome, whether success, a server-side state, a parse exception or a network error,
 * ends with refreshAdapter.
 */
package com.example.presenter.secretary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.bulletin.CatalogUtil;
import com.example.iview.secretary.ITransactionView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事务
 */
public class TransactionPresenter extends BasePresenter<ITransactionView> {
    //秘书处目录id
    private String id = "";

    /**
     * The server's "detail" object as JSON text; it stays "" until a response with state "100000"
     * is parsed.
     */
    private String detail = "";
    /**
     * JSON text of the MULU1 to MULU7 values from the last successful response, built by
     * Utils.mMapToJson.
     */
    private String mulus = "";

    public TransactionPresenter(ITransactionView view, Context context, Activity activity) {
        super(view, context, activity);
        setRequestQueue();

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public String getMulus() {
        return mulus;
    }

    /**
     * Type 0 shows the catalog as returned by CatalogUtil; any other value also queries the server
     * for status marks.
     */
    public void initData(int type) {
        mMaps = CatalogUtil.transactionList();
        if (type == 0) {
            mView.refreshAdapter();
        } else {
            getIntelligenceMbDetails6();
        }
    }


    private void getIntelligenceMbDetails6(){
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-host.example/secretaries/getIntelligenceMbDetails6.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("---DEMOAPP---TAG---", "onResponse: "+"getIntelligenceMbDetails6"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // State "100000" is success, "200027" opens the login screen, and any other
                    // state shows the server's info text.
                    if (jsonObject.optString("state").equals("100000")) {
                        jsonObject = jsonObject.optJSONObject("data");
                        detail = jsonObject.optJSONObject("detail").toString();
                        Map<String, Object> mapMulus = new HashMap<>();
                        // The loop runs i from 1 to 7, copying STATUSi into the SHOWPOINT of entry
                        // i-1 (STATUS1 goes to mMaps index 0) and collecting MULUi under its own
                        // key. mMaps therefore needs at least seven entries; otherwise get throws,
                        // the catch below handles it, and mulus is left unset.
                        for (int i = 1; i < 8; i++) {
                            String status = "STATUS" + i;
                            String mulu = "MULU" + i;
                            mapMulus.put(mulu, jsonObject.optString(mulu));
                            // optString returns "" for a missing key, so an absent status stores
                            // "" rather than null.
                            mMaps.get(i - 1).put("SHOWPOINT", "" + jsonObject.optString(status));
                        }
                        mulus = Utils.mMapToJson(mapMulus);

                    } else if("200027".equals(jsonObject.optString("state"))){//未登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intents = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intents);
                    }else{
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }

                } catch (Exception e) {
                    Log.e("---DEMOAPP---TAG---", "onResponse: "+"Exception"+e.toString());

                    e.printStackTrace();
                }
                // Placed after the try/catch, so the view redraws even when parsing failed,
                // showing whatever marks were already set.
                mView.refreshAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---DEMOAPP---TAG---", "VolleyError error: "+error.toString() );
                // Every Volley error, not only a timeout, shows the timeout message.
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
                mView.refreshAdapter();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> getMap = new HashMap<String, String>();
                getMap.put("mobileType", "ad");
                getMap.put("jsessionid", jsessionid);
                // Sends "" when setId was never called.
                getMap.put("id", "" + id);
                return getMap;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
