/*
 * Draws a daily price chart for the market code saved in shared preferences. Each onCreateView
 * inflates a fresh view, reads the code, opens a loading dialog and posts one request. The
 * response callback walks a fixed chain of nested JSON arrays, turns each row into an OHLCEntity
 * and stores it in the ohlc list. It then signals mHandler, which sorts the list and hands it to
 * the chart. Any failure only closes the dialog.
 */
package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.rk.OHLCEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.KChartsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_RK extends Fragment {

    private View view;
    private KChartsView mMyChartsView;
    private RequestQueue requestQueue;
    private String marketCode;
    private final int REFRESH_RESULT = 0x00010012; // 走势图
    private final int REFRESH_NOMORE = 0x00010013; // 没有数据
    private LodingActivity lodingActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No view is cached here, so every call rebuilds the chart view, rereads the code and
        // fetches again.
        view = inflater.inflate(R.layout.fragment_rk, null);
        SharedPreferences sp = getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        marketCode = sp.getString("MarketCode", "");
        mMyChartsView = (KChartsView) view.findViewById(R.id.my_charts_view);
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());

        // mHandler dismisses this dialog on both messages, and every response path sends one of
        // them.
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        getData();

        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
    }
    public void getData() {
        StringRequest stringRequest = new StringRequest(Method.POST, "https://www.quotes.example/quickreport/getK.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The reply must hold data, then JsonTbl, then an array whose first
                            // element is an array; any missing step throws and ends on the no-data
                            // path.
                            JSONArray jarray = json.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data").getJSONArray(0);
                            // Inside it the first element's "data" array, its first row and that
                            // row's second entry hold the object with the chart rows.
                            JSONObject jobj = jarray.getJSONObject(0).getJSONArray("data").getJSONArray(0).getJSONObject(1);
                            JSONArray dataArray = jobj.getJSONArray("data");
                            // Rows parsed before a later row throws stay in the list, but the
                            // handler then gets REFRESH_NOMORE, so the chart keeps its previous
                            // data.
                            ohlc.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONArray array = dataArray.getJSONArray(i);
                                // Row index 0 must be an integer time stamp, since getInt throws
                                // otherwise; it becomes a "yyyy-MM-dd" date string.
                                String date = Utils.TimeStamp2Date("" + array.getInt(0), "yyyy-MM-dd");
                                // Indices 1 to 4 and 6 are the first five constructor arguments,
                                // and index 5 divided by 100 is the sixth; optDouble yields NaN
                                // for a missing or non-numeric entry instead of throwing.
                                OHLCEntity entity = new OHLCEntity(Utils.checkDecimalsRk(array.optDouble(1), "rk"),
                                        Utils.checkDecimalsRk(array.optDouble(2), "rk"),
                                        Utils.checkDecimalsRk(array.optDouble(3), "rk"),
                                        Utils.checkDecimalsRk(array.optDouble(4), "rk"),
                                        Utils.checkDecimalsRk(array.optDouble(6), "rk"),
                                        (Utils.checkDecimalsRk(array.optDouble(5),"rk")/100.0),
                                        date);
                                // Rows are appended to the list, which is cleared before each
                                // response's rows are added.
                                ohlc.add(entity);
                            }
                            // Even an empty data array ends here with REFRESH_RESULT; the handler
                            // then leaves the chart unchanged.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // replace removes every "SO" in the code, so "SO830001" is sent as "830001"; type
                // is always "0".
                Map<String, String> map = new HashMap<String, String>();
                // 添加post参数
                map.put("mobileType", "ad");
                // 取到marketCode里面的值
                map.put("obj", marketCode.replace("SO", ""));
                map.put("type", "0");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);
    }
    /**
     * Shared by the response callback and the handler; Volley delivers responses on the main
     * thread by default, where this Handler also runs.
     */
    List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    // An empty list skips the chart update but still falls through to close the
                    // dialog.
                    if (ohlc.size() > 0) {
                        // The rows are put into OHLCEntity's natural order before the chart gets
                        // them, so the order of the server's rows does not matter.
                        Collections.sort(ohlc);
                        mMyChartsView.setOHLCData(ohlc);
                        mMyChartsView.invalidate();
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE: // 没有数据
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };
}
