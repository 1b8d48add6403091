/*
 * Keeps the state shared by presenters bound to a view: the view, context, activity, a Volley
 * request queue, a session id from SharedPreferences and a list of maps. requestQueue and sp start
 * null, so subclasses must call setRequestQueue and initSharedPreferences before sending requests
 * or reading preferences. onDestroy releases the view and the list and cancels requests through
 * Utils.
 */
package com.example.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.example.iview.IBaseView;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasePresenter<T extends IBaseView> {
    public Context mContext;
    public T mView;
    //请求队列
    public RequestQueue requestQueue;
    public Activity mActivity;
    /**
     * Stays empty until initSharedPreferences copies the stored value in.
     */
    public String jsessionid = "";
    public SharedPreferences sp;
    public List<Map<String, Object>> mMaps = new ArrayList<Map<String, Object>>();


    public BasePresenter(T mView, Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mView = mView;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void setRequestQueue() {
        // 初始化请求队例
        requestQueue = Utils.getRequestQueue(requestQueue, mContext);
    }

    public List<Map<String, Object>> getMaps() {
        return mMaps;
    }

    //获取SharedPreferences
    public void initSharedPreferences() {
        // The preferences file and the key are both named jsessionid, and a missing key gives an
        // empty string.
        sp = mContext.getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }

    /**
     * After this, getMaps returns null and mView is null.
     */
    public void onDestroy() {
        if (null != mView) {
            mView = null;
        }
        if (null != mMaps) {
            mMaps.clear();
            mMaps = null;
        }
        if (null != requestQueue)
            Utils.cancelAllRequest(requestQueue, mActivity);
    }

}
