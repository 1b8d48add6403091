/*
 * Drives a multi-step transaction announcement form: it builds seven chapter fragments once,
 * gathers their input, and posts the result to the secretary portal. mapParams is the shared
 * store. getMapParams seeds it from the detail JSON given to setDetail, getSubmitParameters merges
 * each chapter's values into it, and the request methods read it when Volley asks for POST
 * parameters. Each request method shows the view's dialog, posts with the session id, and handles
 * the reply the same way: state 100000 is success, 200027 sends the user to LoginActivity, and any
 * other state toasts the server's info text. The dialog is dismissed after each reply or network
 * error.
 */
package com.example.presenter.secretary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.SerializableMap;
import com.example.fragment.secretary.transaction.TransactionChapter1Fragment;
import com.example.fragment.secretary.transaction.TransactionChapter2Fragment;
import com.example.fragment.secretary.transaction.TransactionChapter3Fragment;
import com.example.fragment.secretary.transaction.TransactionChapter4Fragment;
import com.example.fragment.secretary.transaction.TransactionChapter5Fragment;
import com.example.fragment.secretary.transaction.TransactionChapter6Fragment;
import com.example.fragment.secretary.transaction.TransactionChapter7Fragment;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.AnnounceActivity;
import com.example.gujb_mobile.secretary.bulletin.CatalogUtil;
import com.example.iview.secretary.ITransactionDetailView;
import com.example.listener.OnJumpChangeInterface;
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

public class TransactionDetailPresenter extends BasePresenter<ITransactionDetailView> {
    private TransactionChapter1Fragment mChapter1Fragment;
    private TransactionChapter2Fragment mChapter2Fragment;
    private TransactionChapter3Fragment mChapter3Fragment;
    private TransactionChapter4Fragment mChapter4Fragment;
    private TransactionChapter5Fragment mChapter5Fragment;
    private TransactionChapter6Fragment mChapter6Fragment;
    private TransactionChapter7Fragment mChapter7Fragment;
    /**
     * Holds the chapter fragments in creation order, so position 0 is chapter 1 and position 6 is
     * chapter 7, matching the index getSubmitParameters takes.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mStepName = new ArrayList<>();
    private OnJumpChangeInterface mOnJumpChangeInterface;
    /**
     * Shared, mutable parameter store: written by getMapParams, getSubmitParameters,
     * submitTransaction and setMapParams, and read by every request's getParams, so its contents
     * at send time decide what the server receives.
     */
    Map<String, String> mapParams = new HashMap<>();
    /**
     * Raw JSON text of an existing announcement, parsed only by getMapParams; left empty, the form
     * keeps its default values.
     */
    private String detail = "";

    public TransactionDetailPresenter(ITransactionDetailView view, Context context, Activity activity) {
        super(view, context, activity);
        setRequestQueue();
    }

    /**
     * Replaces the whole store rather than merging, so values put in by earlier getMapParams or
     * getSubmitParameters calls are no longer in the map that later requests read.
     */
    public void setMapParams(Map<String, String> mapParams) {
        this.mapParams = mapParams;
    }

    /**
     * Posts the id and the seven jianYi values taken from mapParams; getMapParams resets those
     * seven to empty strings, so any real text must be put in after it runs.
     */
    public void intelligenceGgTj() {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.secretary-portal.example/secretaries/intelligenceGgTj.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success closes the hosting activity; nothing is sent back to the view.
                    if (jsonObject.optString("state").equals("100000")) {//100000 成功
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.finish();
                            }
                        }).start();
                    } else if ("200027".equals(jsonObject.optString("state"))) {//200027 未登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try so the dialog still closes when the reply is not valid JSON
                // and the parse exception is only printed.
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors and timeouts all end here and show the same time-out toast
                // whatever the cause.
                mView.dismissDialog();
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds a fresh map on each call instead of handing over mapParams, so only these
                // keys are sent and mapParams is left unchanged.
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                // A key missing from mapParams is put as null here rather than being left out.
                map.put("id", mapParams.get("id"));
                map.put("jianYi1", mapParams.get("jianYi1"));
                map.put("jianYi2", mapParams.get("jianYi2"));
                map.put("jianYi3", mapParams.get("jianYi3"));
                map.put("jianYi4", mapParams.get("jianYi4"));
                map.put("jianYi5", mapParams.get("jianYi5"));
                map.put("jianYi6", mapParams.get("jianYi6"));
                map.put("jianYi7", mapParams.get("jianYi7"));
                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * 通过公告
     */
    public void tongGuoGongGao() {
        // Sends only the session and id; any other form values in mapParams are not included.
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.secretary-portal.example/newZhiNengXinPi/tongGuoGongGao.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("state").equals("100000")) {//100000 成功
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.finish();
                            }
                        }).start();
                    } else if ("200027".equals(jsonObject.optString("state"))) {//200027 未登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.dismissDialog();
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("id", mapParams.get("id"));
                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * Same reply handling as tongGuoGongGao, but it posts the entire contents of mapParams.
     */
    public void daHuiGongGao() {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.secretary-portal.example/newZhiNengXinPi/daHuiGongGao.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("state").equals("100000")) {//100000 成功
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.finish();
                            }
                        }).start();
                    } else if ("200027".equals(jsonObject.optString("state"))) {//200027 未登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.dismissDialog();
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("id", mapParams.get("id"));
                // Runs after the three puts, so a mobileType, jsessionid or id already present in
                // mapParams replaces the value set just above; for example an id of "7" in
                // mapParams is what gets sent.
                map.putAll(mapParams);
                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * type picks the endpoint and status: 0 creates a new record, 1 updates with status "0", 2
     * updates with status "2", and any other value falls back to the create URL with no status
     * added. backFlag decides what a success does next.
     */
    public void submitTransaction(final int type, final boolean backFlag) {
        mView.showDialog();
        String BUCHONGGONGGAO = "https://www.secretary-portal.example/secretaries/intelligenceGg6.html";
        if(type == 0){
            BUCHONGGONGGAO = "https://www.secretary-portal.example/secretaries/intelligenceGg6.html";
        }else if(type == 1 || type == 2){
            BUCHONGGONGGAO = "https://www.secretary-portal.example/secretaries/updateIntelligenceGg6.html";
            if(type == 1){
                // The status is written into the shared map before the request is queued, so it
                // stays in mapParams for any later request that sends the whole map.
                mapParams.put("status","0");
            }else if(type == 2){
                mapParams.put("status","2");
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, BUCHONGGONGGAO, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("state").equals("100000")) {//100000 成功
                        // With backFlag set, a new record (type 0) opens AnnounceActivity with
                        // extra type 1 and an update closes this screen. Without it, the view gets
                        // an address built from the site root plus the reply's data field, for
                        // example data "a/b.pdf" gives the root followed by a/b.pdf.
                        if (backFlag) {
                            if (type == 0) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, AnnounceActivity.class);
                                intent.putExtra("type", 1);
                                mContext.startActivity(intent);
                            } else {
                                mActivity.finish();
                            }
                        } else {
                            mView.creatAlertDialog("https://www.secretary-portal.example/" + jsonObject.optString("data"));
                        }
                    } else if ("200027".equals(jsonObject.optString("state"))) {//200027 未登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the other request methods, this one also logs the Volley error before the
                // shared time-out toast.
                Log.e("---SECRETARY---TAG---", "VolleyError error: " + volleyError.toString());
                mView.dismissDialog();
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Puts the session values into the shared mapParams and returns that same map, so
                // they stay there after the request and the body holds everything collected so
                // far.
                mapParams.put("mobileType", "ad");
                mapParams.put("jsessionid", jsessionid);
                return mapParams;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * Must be set before the first getFragmentList call, because each fragment receives the
     * listener only when it is created.
     */
    public void setOnJumpChangeInterface(OnJumpChangeInterface onJumpChangeInterface) {
        this.mOnJumpChangeInterface = onJumpChangeInterface;
    }

    /**
     * Appends to the existing list each time it is called instead of building a new one. The order
     * is a leading back-to-catalog label, then each entry of CatalogUtil.mTransactions in order,
     * then a closing done label.
     */
    public List<String> getmStepName() {
        mStepName.add("返回目录");
        String[] mTransactions = CatalogUtil.mTransactions;
        for (int i = 0; i < mTransactions.length; i++) {
            mStepName.add(mTransactions[i]);
        }
        mStepName.add("完成");
        return mStepName;
    }


    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Creates each chapter fragment only while its field is null, so repeated calls return the
     * same list without adding duplicates. All seven share the one Bundle taken from the view.
     */
    public List<Fragment> getFragmentList() throws JSONException {

        Bundle bundleValues = mView.getBundleValues();

        if (mChapter1Fragment == null) {
            mChapter1Fragment = new TransactionChapter1Fragment();
            mChapter1Fragment.setArguments(bundleValues);
            mChapter1Fragment.setOnJumpChangeInterface(mOnJumpChangeInterface);
            mFragmentList.add(mChapter1Fragment);
        }
        if (mChapter2Fragment == null) {
            mChapter2Fragment = new TransactionChapter2Fragment();
            mChapter2Fragment.setArguments(bundleValues);
            mChapter2Fragment.setOnJumpChangeInterface(mOnJumpChangeInterface);
            mFragmentList.add(mChapter2Fragment);
        }
        if (mChapter3Fragment == null) {
            mChapter3Fragment = new TransactionChapter3Fragment();
            mChapter3Fragment.setArguments(bundleValues);
            mChapter3Fragment.setOnJumpChangeInterface(mOnJumpChangeInterface);
            mFragmentList.add(mChapter3Fragment);
        }
        if (mChapter4Fragment == null) {
            mChapter4Fragment = new TransactionChapter4Fragment();
            mChapter4Fragment.setArguments(bundleValues);
            mChapter4Fragment.setOnJumpChangeInterface(mOnJumpChangeInterface);
            mFragmentList.add(mChapter4Fragment);
        }
        if (mChapter5Fragment == null) {
            mChapter5Fragment = new TransactionChapter5Fragment();
            mChapter5Fragment.setArguments(bundleValues);
            mChapter5Fragment.setOnJumpChangeInterface(mOnJumpChangeInterface);
            mFragmentList.add(mChapter5Fragment);
        }
        if (mChapter6Fragment == null) {
            mChapter6Fragment = new TransactionChapter6Fragment();
            mChapter6Fragment.setArguments(bundleValues);
            mChapter6Fragment.setOnJumpChangeInterface(mOnJumpChangeInterface);
            mFragmentList.add(mChapter6Fragment);
        }
        if (mChapter7Fragment == null) {
            mChapter7Fragment = new TransactionChapter7Fragment();
            mChapter7Fragment.setArguments(bundleValues);
            mChapter7Fragment.setOnJumpChangeInterface(mOnJumpChangeInterface);
            mFragmentList.add(mChapter7Fragment);
        }
        return mFragmentList;
    }

    public void getSubmitParameters(int i) {
        if (i == 0) {
            // Reads from the chapter fields, so getFragmentList must have run first or these calls
            // fail on null. An i outside 0 to 6 matches no branch and changes nothing. Later
            // putAll calls replace keys that earlier chapters or getMapParams already set.
            mapParams.putAll(mChapter1Fragment.submitParameters());
        } else if (i == 1) {
            mapParams.putAll(mChapter2Fragment.submitParameters());
        } else if (i == 2) {
            mapParams.putAll(mChapter3Fragment.submitParameters());
        } else if (i == 3) {
            mapParams.putAll(mChapter4Fragment.submitParameters());
        } else if (i == 4) {
            mapParams.putAll(mChapter5Fragment.submitParameters());
        } else if (i == 5) {
            mapParams.putAll(mChapter6Fragment.submitParameters());
        } else if (i == 6) {
            mapParams.putAll(mChapter7Fragment.submitParameters());
        }
    }

    /**
     * Permission results go only to chapter 7, and only once it exists; the other chapters never
     * see them.
     */
    public void onRequestPermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mChapter7Fragment != null) {
            mChapter7Fragment.onRequestPermissions(permissions, grantResults);
        }
    }


    /**
     * @return 获取到的参数集合
     * @throws JSONException JSONException
     */
    public SerializableMap getMapParams() throws JSONException {
        // Every value starts at a default, with the type and choice fields at "1" and text fields
        // empty. With no detail set, these defaults are what go into mapParams.
        SerializableMap s = new SerializableMap();
        String title = "";        //公告题目

        String COMPANYNAME = "";
        String SHENGMING = "1";
        String SHENGMING_NAME = "";
        String SHENGMING_YY = "";

        String GLJY_TYPE = "1";
        String GLJYQS_DETE = "";
        String GLJYQS_DD = "";
        String GLF_NAME = "";
        String JYBD = "";
        String GLFJYQT_TYPE = "1";
        String GLFJYQTSM = "";
        String GLFGXGS = "";

        String BJHSYQK = "";
        String SFPZ_TYPE = "1";
        String SFPZSM = "";

        String GLGX = "";
        String QTSX_TYPE = "1";
        String QTSXSM = "";
        String JYXYZYNR = "";
        String DJZCHDJYJ = "";
        String JGCYYY = "1";
        String JGCYYYQT = "";
        String LYZYFX = "1";
        String LYZYFXQT = "";
        String BYXHZSYT = "";
        String JYDGSYX = "";
        String CCJEYY = "1";
        String CCJEYYQT = "";
        String BCWJML = "";
        String BCWJ_URL = "";
        String urls = "";
        String glfjbqks = "";
        if (!TextUtils.isEmpty(detail)) {
            // Invalid detail text throws a JSONException from here, out to the caller, before
            // mapParams is touched.
            JSONObject jsonObject = new JSONObject(detail);
            title = jsonObject.optString("TITLE");        //公告题目
            COMPANYNAME = jsonObject.optString("COMPANYNAME");    //公司名称
            // optString returns an empty string for an absent key, so when detail is set a missing
            // flag becomes "" rather than keeping its default of "1".
            SHENGMING = jsonObject.optString("SHENGMING");
            SHENGMING_NAME = jsonObject.optString("SHENGMING_NAME");
            SHENGMING_YY = jsonObject.optString("SHENGMING_YY");
            GLJY_TYPE = jsonObject.optString("GLJY_TYPE");        //是否为关联交易
            GLJYQS_DETE = jsonObject.optString("GLJYQS_DETE");    //交易签署日期
            GLJYQS_DD = jsonObject.optString("GLJYQS_DD");
            GLF_NAME = jsonObject.optString("GLF_NAME");    //关联方姓名
            JYBD = jsonObject.optString("JYBD");    //交易标的
            GLFJYQT_TYPE = jsonObject.optString("GLFJYQT_TYPE");
            GLFJYQTSM = jsonObject.optString("GLFJYQTSM");
            GLFGXGS = jsonObject.optString("GLFGXGS");    //关联方关系概述
            BJHSYQK = jsonObject.optString("BJHSYQK");
            SFPZ_TYPE = jsonObject.optString("SFPZ_TYPE");
            SFPZSM = jsonObject.optString("SFPZSM");
            GLGX = jsonObject.optString("GLGX");            //关联关系
            QTSX_TYPE = jsonObject.optString("QTSX_TYPE");
            QTSXSM = jsonObject.optString("QTSXSM");
            JYXYZYNR = jsonObject.optString("JYXYZYNR");
            DJZCHDJYJ = jsonObject.optString("DJZCHDJYJ");
            JGCYYY = jsonObject.optString("JGCYYY");
            JGCYYYQT = jsonObject.optString("JGCYYYQT");    //其他
            LYZYFX = jsonObject.optString("LYZYFX");
            LYZYFXQT = jsonObject.optString("LYZYFXQT");
            BYXHZSYT = jsonObject.optString("BYXHZSYT");
            JYDGSYX = jsonObject.optString("JYDGSYX");
            CCJEYY = jsonObject.optString("CCJEYY");
            CCJEYYQT = jsonObject.optString("CCJEYYQT");
            BCWJML = jsonObject.optString("BCWJML");        //补充文件目录
            urls = jsonObject.optString("urls");    //文件地址
            // When detail is set, urls must hold JSON array text; an empty or missing value makes
            // this constructor throw the JSONException out to the caller.
            JSONArray array = new JSONArray(urls);
            String s1 = "";
            if (array != null && array.length() > 0) {
                String temp;
                // Joins each non-empty URL with a comma after it. For example, entries "a", "",
                // "b" give "a,b," and the trim below turns that into "a,b".
                for (int i = 0; i < array.length(); i++) {
                    Map<String, String> maps = new HashMap<>();
                    temp = array.optJSONObject(i).optString("URL");
                    maps.put("url", temp);
                    if (!TextUtils.isEmpty(array.optJSONObject(i).optString("URL"))) {
                        s1 += array.optJSONObject(i).optString("URL") + ",";        //url ，分隔
                    }
                }
                // Drops the trailing comma. When no entry had a URL, s1 stays empty and BCWJ_URL
                // keeps its empty default.
                if (s1.length() > 0) {
                    BCWJ_URL = s1.substring(0, s1.length() - 1);
                }
            }
            // Lower-cased so the value is sent in one case whatever the JSON held.
            glfjbqks = jsonObject.optString("glfjbqks").toLowerCase();
        }
        // Keys are put in lower case while the JSON fields are upper case, so the form reads these
        // lower-case names and not the original ones.
        mapParams.put("title", title);        //公告题目
        mapParams.put("companyname", COMPANYNAME);   //公司名称
        mapParams.put("shengming", SHENGMING);
        mapParams.put("shengming_name", SHENGMING_NAME);
        mapParams.put("shengming_yy", SHENGMING_YY);

        mapParams.put("gljy_type", GLJY_TYPE);        //是否为关联交易
        mapParams.put("gljyqs_dete", GLJYQS_DETE);    //交易签署日期
        mapParams.put("gljyqs_dd", GLJYQS_DD);
        mapParams.put("glf_name", GLF_NAME);    //关联方姓名
        mapParams.put("jybd", JYBD);    //交易标的

        mapParams.put("glfjyqt_type", GLFJYQT_TYPE);
        mapParams.put("glfjyqtsm", GLFJYQTSM);
        mapParams.put("glfgxgs", GLFGXGS);    //关联方关系概述
        mapParams.put("bjhsyqk", BJHSYQK);

        mapParams.put("sfpz_type", SFPZ_TYPE);
        mapParams.put("sfpzsm", SFPZSM);
        mapParams.put("glgx", GLGX);            //关联关系

        mapParams.put("qtsx_type", QTSX_TYPE);
        mapParams.put("qtsxsm", QTSXSM);
        mapParams.put("jyxyzynr", JYXYZYNR);
        mapParams.put("djzchdjyj", DJZCHDJYJ);
        mapParams.put("jgcyyy", JGCYYY);
        mapParams.put("jgcyyyqt", JGCYYYQT);
        mapParams.put("lyzyfx", LYZYFX);
        mapParams.put("lyzyfxqt", LYZYFXQT);
        mapParams.put("byxhzsyt", BYXHZSYT);
        mapParams.put("jydgsyx", JYDGSYX);
        mapParams.put("ccjeyy", CCJEYY);
        mapParams.put("ccjeyyqt", CCJEYYQT);
        mapParams.put("bcwjml", BCWJML);        //补充文件目录
        mapParams.put("bcwj_url", BCWJ_URL);    //补充文件地址
        // Two keys carry file data: bcwj_url holds the joined plain URLs and bcwjurl the raw JSON
        // array text they came from.
        mapParams.put("bcwjurl", urls);    //补充文件地址
        mapParams.put("glfjbqks", glfjbqks);
        // Clears the seven jianYi keys that intelligenceGgTj later sends, so any text they held
        // before this call is lost.
        mapParams.put("jianYi1", "");
        mapParams.put("jianYi2", "");
        mapParams.put("jianYi3", "");
        mapParams.put("jianYi4", "");
        mapParams.put("jianYi5", "");
        mapParams.put("jianYi6", "");
        mapParams.put("jianYi7", "");

        // Wraps the shared map so it can be handed on as one serializable object; later changes to
        // mapParams can also reach this object, because the same map instance is passed in.
        s.setMap(mapParams);
        return s;

    }
}
