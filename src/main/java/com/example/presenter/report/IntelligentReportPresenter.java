/*
 * Loads a three-stage valuation report for one security and turns the server's JSON into the flat
 * structures the report view draws. getInitData posts the security code, prediction stage and
 * session id. On a success state it either hands off to judge2Valuation, when the caller's state
 * argument is "true", or fills yearValueList, reportData and mValuesMap and passes all three to
 * the view. The three containers are fields kept across calls and are cleared at the start of each
 * reply, so the view receives the same instances every time. onResume reloads only when the stored
 * session id has changed, and judge2Valuation forwards the server's boolean verdict for a code
 * through intentFlag.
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
import com.example.iview.report.IIntelligentReportView;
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

/**
 * Network and session state (requestQueue, sp, jsessionid, mView, mContext, mActivity) comes from
 * BasePresenter; the constructor calls its two setup methods before any method here can send a
 * request.
 */
public class IntelligentReportPresenter extends BasePresenter<IIntelligentReportView> {

    private List<Map<String, Object>> yearValueList; // 年度成长率
    /**
     * Report table rows in display order; each row is a list of cells and each cell is a map
     * holding its text under the key "content".
     */
    private List<List<Map<String, Object>>> reportData;
    /**
     * Flat lookup of the entyMap and info fields by their server key, all values stored as
     * strings; optString yields an empty string for a missing key.
     */
    private Map<String, Object> mValuesMap;

    public IntelligentReportPresenter(IIntelligentReportView intelligentReportVew, Context mContext, Activity mActivity) {
        super(intelligentReportVew,mContext,mActivity);
        yearValueList = new ArrayList<>();
        reportData = new ArrayList<>();
        mValuesMap = new HashMap<>();
        setRequestQueue();
        initSharedPreferences();
    }

    /**
     * The cached id is updated before the reload, so getParams sends the new session id; an
     * unchanged id means no request at all.
     */
    public void onResume(String securitycode, Map<String, String> mapValue, int mPredictionStage, String state){
        if(!jsessionid.equals(sp.getString("jsessionid", ""))){
            jsessionid = sp.getString("jsessionid", "");
            getInitData(securitycode, mapValue, mPredictionStage, state);
        }
    }

    /**
     * The dialog shown here is dismissed when onResponse runs to its end, on a JSONException and
     * on a network error.
     */
    public void getInitData(final String securitycode, final Map<String, String> mapValue, final int mPredictionStage, final String state) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.valuation-service.example/valuation/getThreeStage.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Clearing comes before parsing and before the state check, so a
                            // malformed, failed or not-logged-in reply also empties data the view
                            // was given earlier.
                            mValuesMap.clear();
                            yearValueList.clear();
                            reportData.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            String mState = jsonObject.optString("state");
                            // Server state "100000" is success and "200027" means not logged in;
                            // any other state shows the server's info message.
                            if (!TextUtils.isEmpty(mState) && mState.equals("100000")){
                                // When the caller passed state "true", the report body is ignored
                                // and the flow moves to judge2Valuation, whose result reaches the
                                // view through intentFlag instead of refreshAdapter.
                                if(state.equals("true")){
                                    judge2Valuation(securitycode);
                                }else{
                                    JSONObject gjbData = jsonObject.optJSONObject("gjbData");

                                    // Each yearValue entry becomes one map with investmentRate,
                                    // incomeRate and year kept as strings; a missing or empty
                                    // array leaves yearValueList empty.
                                    JSONArray yearValue = gjbData.optJSONArray("yearValue");
                                    if (yearValue != null && yearValue.length() > 0){
                                        for (int i = 0; i < yearValue.length(); i++){
                                            Map<String, Object> map = new HashMap<>();
                                            JSONObject yearValueJSONObject = yearValue.optJSONObject(i);
                                            map.put("investmentRate", yearValueJSONObject.optString("investmentRate"));
                                            map.put("incomeRate", yearValueJSONObject.optString("incomeRate"));
                                            map.put("year", yearValueJSONObject.optString("year"));
                                            yearValueList.add(map);
                                        }
                                    }

                                    JSONObject entyMap = gjbData.optJSONObject("entyMap");
                                    // The value map and the report table are only built when
                                    // entyMap is present; otherwise the view is still refreshed
                                    // with the year list and an empty table.
                                    if (entyMap != null && !TextUtils.isEmpty(entyMap.toString())){
                                        mValuesMap.put("wRate", entyMap.optString("wRate"));
                                        mValuesMap.put("oneYxslAvg", entyMap.optString("oneYxslAvg"));
                                        mValuesMap.put("equityCost", entyMap.optString("equityCost"));
                                        mValuesMap.put("minXL", entyMap.optString("minXL"));
                                        mValuesMap.put("totalshare", entyMap.optString("totalshare"));
                                        mValuesMap.put("CASHEQUIENDING", entyMap.optString("CASHEQUIENDING"));
                                        mValuesMap.put("equityEquity", entyMap.optString("equityEquity"));
                                        mValuesMap.put("SUMLASSET", entyMap.optString("SUMLASSET"));
                                        mValuesMap.put("gmyj", entyMap.optString("gmyj"));
                                        mValuesMap.put("yyzbAvg", entyMap.optString("yyzbAvg"));
                                        mValuesMap.put("weightedMean", entyMap.optString("weightedMean"));
                                        mValuesMap.put("companyCashSum", entyMap.optString("companyCashSum"));
                                        mValuesMap.put("yxfz", entyMap.optString("yxfz"));
                                        mValuesMap.put("zwqz", entyMap.optString("zwqz"));
                                        mValuesMap.put("SUMLLIAB", entyMap.optString("SUMLLIAB"));
                                        mValuesMap.put("TOTALOPERATEREVE", entyMap.optString("TOTALOPERATEREVE"));
                                        mValuesMap.put("equityWeight", entyMap.optString("equityWeight"));
                                        mValuesMap.put("scPremium", entyMap.optString("scPremium"));
                                        mValuesMap.put("zwcb", entyMap.optString("zwcb"));
                                        mValuesMap.put("content", entyMap.optString("content"));
                                        mValuesMap.put("enterpriseValue", entyMap.optString("enterpriseValue"));
                                        mValuesMap.put("yyzb", entyMap.optString("yyzb"));
                                        mValuesMap.put("minorityequity", entyMap.optString("minorityequity"));
                                        mValuesMap.put("tzZwcb", entyMap.optString("tzZwcb"));
                                        mValuesMap.put("companyCashSumYX", entyMap.optString("companyCashSumYX"));
                                        mValuesMap.put("companyFinalValue", entyMap.optString("companyFinalValue"));
                                        mValuesMap.put("equityRisk", entyMap.optString("equityRisk"));
                                        mValuesMap.put("xsqlrlAvg", entyMap.optString("xsqlrlAvg"));
                                        mValuesMap.put("valuePerShare", entyMap.optString("valuePerShare"));
                                        mValuesMap.put("y", entyMap.optString("y"));
                                        mValuesMap.put("yxslAvg", entyMap.optString("yxslAvg"));

                                        // Company name, security name and industry come from the
                                        // separate info object but go into the same map.
                                        JSONObject info = gjbData.optJSONObject("info");
                                        mValuesMap.put("COMPANYNAME", info.optString("COMPANYNAME"));
                                        mValuesMap.put("SECURITYNAME", info.optString("SECURITYNAME"));
                                        mValuesMap.put("INDUSTRY", info.optString("INDUSTRY"));

                                        // Nine values in this fixed order; each becomes the first
                                        // cell of one of the nine trailing rows built below, with
                                        // a missing value kept as an empty string.
                                        List<String> jianLi = new ArrayList<>();
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("companyCashSum"))?"":entyMap.optString("companyCashSum"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("companyFinalValue"))?"":entyMap.optString("companyFinalValue"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("enterpriseValue"))?"":entyMap.optString("enterpriseValue"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("CASHEQUIENDING"))?"":entyMap.optString("CASHEQUIENDING"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("yxfz"))?"":entyMap.optString("yxfz"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("minorityequity"))?"":entyMap.optString("minorityequity"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("equityEquity"))?"":entyMap.optString("equityEquity"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("totalshare"))?"":entyMap.optString("totalshare"));
                                        jianLi.add(TextUtils.isEmpty(entyMap.optString("valuePerShare"))?"":entyMap.optString("valuePerShare"));

                                        JSONArray resultList = gjbData.optJSONArray("resultList");
                                        // At least three rows are required; with one or two rows
                                        // no table rows are added at all, not even the nine
                                        // trailing ones.
                                        if (resultList != null && resultList.length() > 2){
                                            // Ends up as the width of the last resultList row and
                                            // sets the column count of the nine trailing rows.
                                            int x = 0;
                                            // getJSONArray throws JSONException when an element is
                                            // not an array, which aborts the parse and lands in
                                            // the catch below without refreshing the view.
                                            JSONArray jsonArray0 = resultList.getJSONArray(0);
                                            if (jsonArray0 != null && jsonArray0.length() > 0){
                                                List<Map<String, Object>> list = new ArrayList<>();
                                                for (int i = 0; i < jsonArray0.length(); i++){
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("content",jsonArray0.optString(i));
                                                    list.add(map);
                                                }
                                                reportData.add(list);

                                                // Companion row as wide as row 0, every cell
                                                // repeating xsqlrlAvg with a percent sign: xsqlrlAvg
                                                // "12.5" and 4 columns give four cells of "12.5%".
                                                List<Map<String, Object>> list1 = new ArrayList<>();
                                                for (int i = 0; i < jsonArray0.length(); i++){
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("content",(TextUtils.isEmpty(entyMap.optString("xsqlrlAvg"))?"":entyMap.optString("xsqlrlAvg"))+"%");
                                                    list1.add(map);
                                                }
                                                reportData.add(list1);

                                            }

                                            JSONArray jsonArray1 = resultList.getJSONArray(1);
                                            if (jsonArray1 != null && jsonArray1.length() > 0){
                                                List<Map<String, Object>> list = new ArrayList<>();
                                                for (int i = 0; i < jsonArray1.length(); i++){
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("content",jsonArray1.optString(i));
                                                    list.add(map);
                                                }
                                                reportData.add(list);

                                                // Same pattern for row 1, repeating oneYxslAvg
                                                // without a percent sign; resulting order is row 0,
                                                // its companion, row 1, its companion, then rows 2
                                                // onward.
                                                List<Map<String, Object>> list1 = new ArrayList<>();
                                                for (int i = 0; i < jsonArray1.length(); i++){
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("content",(TextUtils.isEmpty(entyMap.optString("oneYxslAvg"))?"":entyMap.optString("oneYxslAvg")));
                                                    list1.add(map);
                                                }
                                                reportData.add(list1);
                                            }
                                            //从第三个到最后一个
                                            for (int i = 2; i < resultList.length(); i++){
                                                JSONArray jsonArray2 = resultList.getJSONArray(i);
                                                // Overwritten on every pass, so only the final row's
                                                // width counts.
                                                x = jsonArray2.length();
                                                if (jsonArray2 != null && jsonArray2.length() > 0){
                                                    List<Map<String, Object>> list = new ArrayList<>();
                                                    for (int j = 0; j < jsonArray2.length(); j++){
                                                        Map<String, Object> map = new HashMap<>();
                                                        map.put("content",jsonArray2.optString(j));
                                                        list.add(map);
                                                    }
                                                    reportData.add(list);
                                                }
                                            }

                                            // Builds nine rows of x cells: the first cell holds
                                            // the matching jianLi value and the rest are blank,
                                            // except that row 0 ends with companyCashSumYX. With x
                                            // = 5, row 0 is [companyCashSum, "", "", "",
                                            // companyCashSumYX]; with x = 1 its single cell is
                                            // companyCashSumYX because that assignment comes
                                            // second; with x = 0 all nine rows are empty.
                                            for (int i = 0; i < jianLi.size(); i++){
                                                List<Map<String, Object>> list = new ArrayList<>();
                                                for (int j = 0; j < x; j++){
                                                    String con = "";
                                                    if(j==0){
                                                        con = jianLi.get(i);
                                                    }
                                                    if(i==0 && j==x-1){
                                                        con =  TextUtils.isEmpty(entyMap.optString("companyCashSumYX"))?"":entyMap.optString("companyCashSumYX");
                                                    }
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("content",con);
                                                    list.add(map);
                                                }
                                                reportData.add(list);
                                            }

                                        }
                                    }
                                    // Reached whenever the success branch parses without
                                    // exception, even when entyMap or resultList was missing, so
                                    // the view always gets the current contents of the three
                                    // containers.
                                    mView.refreshAdapter(yearValueList, reportData, mValuesMap);
                                }
                            }else if (!TextUtils.isEmpty(mState) && mState.equals("200027")){
                                // Not-logged-in reply shows a notice and opens the login screen;
                                // the dialog is still dismissed below.
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }else {
                                ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                            }
                            mView.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error shows the timeout text; the containers keep whatever they held.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                //关闭进度条
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("securitycode", securitycode);
                // predictionStage is sent as its decimal string.
                map.put("predictionStage", "" + mPredictionStage);
                map.put("jsessionid", jsessionid);

                String result = "";
                // Entries from mapValue are merged after the fixed keys, so a same-named key in
                // mapValue replaces mobileType, securitycode, predictionStage or jsessionid, and
                // result becomes "true" to mark that extra values were sent.
                if (mapValue != null && !TextUtils.isEmpty(mapValue.toString())){
                    map.putAll(mapValue);
                    result = "true";
                }

                // result and state are put last and so always win over same-named keys from
                // mapValue.
                map.put("result", result);
                map.put("state", state);

                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * Asks the server for a boolean verdict on one security code and hands it to the view together
     * with the code.
     */
    public void judge2Valuation(final String mSecurityCode) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.valuation-service.example/enterpriseScore/judge2Valuation.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("---REPORT---TAG---", "judge2Valuation " + response.toString());
                        // Starts as false so intentFlag is still called, with false, when the
                        // state is not success, the body is not valid JSON or gjbData has no state
                        // flag.
                        boolean mState = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseState = jsonObject.optString("state");
                            if(!TextUtils.isEmpty(responseState) && responseState.equals("100000")){
                                JSONObject mGjbDataObject = jsonObject.optJSONObject("gjbData");
                                mState = mGjbDataObject.optBoolean("state");
                            }else if (!TextUtils.isEmpty(responseState) && responseState.equals("200027")){
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.intentFlag(mState, mSecurityCode);
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A fixed message is appended to the timeout text; intentFlag is not called on a
                // network failure.
                mView.showToast(mContext.getResources().getString(R.string.timeOut)+"无法进行制作研报");
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("securitycode", mSecurityCode);
                // state is always sent as "true" here, together with the code and the current
                // session id.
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
