/*
 * Shows a five-level buy and sell quote table for one market code. onCreateView inflates the
 * layout once and calls init, which binds the twenty text views, reads the code from shared
 * preferences and calls getData. getData sends a GET for a token and, only inside that response,
 * builds and queues a POST for the quote fields, whose params read the shared token and marketCode
 * fields. The POST response is parsed with Gson, and each record writes prices, volumes and colors
 * into the bound views. onDestroy hands the queue to Utils.cancelAllRequest, matching the
 * Utils.setTimeOutTag calls made on both requests.
 */
package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.detail.MarketDetailContent;
import com.example.entity.market.detail.MarketDetailRepDataStkData;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps its inflated view and request queue as fields, so later onCreateView calls reuse the first
 * layout and data load instead of inflating and fetching again.
 */
public class Fragment_WD extends Fragment {
    /**
     * Root of the inflated layout; non-null means init has already run for this fragment instance.
     */
    private View view;
    /**
     * Obtained in init through Utils.getRequestQueue; both requests from getData are added here,
     * and onDestroy passes it to Utils.cancelAllRequest.
     */
    private RequestQueue requestQueue;
    /**
     * Sell price views for levels one to five, filled from the WeiTuoMaiChuJia fields of the quote
     * response.
     */
    private TextView tv_fragment_wd_MaiChu1, tv_fragment_wd_MaiChu2, tv_fragment_wd_MaiChu3, tv_fragment_wd_MaiChu4, tv_fragment_wd_MaiChu5;
    /**
     * Sell volume views for the same five levels, filled from the WeiTuoMaiChuLiang fields.
     */
    private TextView tv_fragment_wd_MaiChuL1, tv_fragment_wd_MaiChuL2, tv_fragment_wd_MaiChuL3, tv_fragment_wd_MaiChuL4, tv_fragment_wd_MaiChuL5;
    /**
     * Buy price views for levels one to five, filled from the WeiTuoMaiRuJia fields.
     */
    private TextView tv_fragment_wd_MaiRu1, tv_fragment_wd_MaiRu2, tv_fragment_wd_MaiRu3, tv_fragment_wd_MaiRu4, tv_fragment_wd_MaiRu5;
    /**
     * Buy volume views for the same levels, filled from the WeiTuoMaiRuLiang fields.
     */
    private TextView tv_fragment_wd_MaiRuL1, tv_fragment_wd_MaiRuL2, tv_fragment_wd_MaiRuL3, tv_fragment_wd_MaiRuL4, tv_fragment_wd_MaiRuL5;
    /**
     * Read in init from shared preferences and sent as the obj parameter of the quote request; it
     * is the empty string when nothing was stored.
     */
    private String marketCode;
    /**
     * Starts empty and is replaced by the data field of the token response; the quote request is
     * only built after that assignment, so its params carry the fetched value.
     */
    private String token = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init happen only on the first call, so the findViewById lookups and the
        // network load run once per fragment instance, even when the view is requested again.
        if (view == null) {
            // Inflated with a null parent, so the layout is not attached here; the container adds
            // the returned view itself.
            view = inflater.inflate(R.layout.fragment_wd, null);
            init();
        }
        // A cached view can still belong to the container of an earlier view creation; a view may
        // have only one parent, so it is detached first and the framework can attach it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化
     */
    public void init() {
        // Must be set before getData runs, because both requests are added to this queue.
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        //卖出
        tv_fragment_wd_MaiChu5 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChu5);
        tv_fragment_wd_MaiChuL5 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChuL5);
        tv_fragment_wd_MaiChu4 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChu4);
        tv_fragment_wd_MaiChuL4 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChuL4);
        tv_fragment_wd_MaiChu3 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChu3);
        tv_fragment_wd_MaiChuL3 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChuL3);
        tv_fragment_wd_MaiChu2 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChu2);
        tv_fragment_wd_MaiChuL2 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChuL2);
        tv_fragment_wd_MaiChu1 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChu1);
        tv_fragment_wd_MaiChuL1 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiChuL1);
        //买入
        tv_fragment_wd_MaiRu5 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRu5);
        tv_fragment_wd_MaiRuL5 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRuL5);
        tv_fragment_wd_MaiRu4 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRu4);
        tv_fragment_wd_MaiRuL4 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRuL4);
        tv_fragment_wd_MaiRu3 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRu3);
        tv_fragment_wd_MaiRuL3 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRuL3);
        tv_fragment_wd_MaiRu2 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRu2);
        tv_fragment_wd_MaiRuL2 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRuL2);
        tv_fragment_wd_MaiRu1 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRu1);
        tv_fragment_wd_MaiRuL1 = (TextView) view.findViewById(R.id.tv_fragment_wd_MaiRuL1);
        //获取代码
        marketCode = getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", "");
        // Called last, after every text view is assigned, because the quote callback writes to all
        // of them.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the queue and the activity to Utils.cancelAllRequest; both requests were tagged
        // through Utils.setTimeOutTag with the same activity.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    /**
     * 获取数据
     */
    public void getData() {
        // First step: a GET whose JSON body holds the token in its data field. The error listener
        // is null, so a failed call delivers nothing and the views keep their layout text.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.quotes.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If the body is not JSON or has no data field, the exception jumps to the
                    // catch below and the quote request is never created or sent.
                    JSONObject obj = new JSONObject(response);
                    token = obj.getString("data");
                    //获取买卖信息
                    //创建请求类
                    StringRequest request = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Gson maps the body onto MarketDetailContent; if the data object
                                // or its list is missing, the call on the next line throws and the
                                // catch leaves every view unchanged.
                                MarketDetailContent marketDetailContent = new Gson().fromJson(response.toString(), MarketDetailContent.class);
                                MarketDetailRepDataStkData data;
                                List<MarketDetailRepDataStkData> repDataStkDataList = marketDetailContent.getData().getRepDataStkData();
                                // Every record writes to the same twenty views, so with several
                                // records the last one stays on screen; an empty list leaves all
                                // views as they were.
                                for (int i = 0; i < repDataStkDataList.size(); i++) {
                                    data = repDataStkDataList.get(i);
                                    // Each price is fetched with "--" passed to Utils.getString as
                                    // the fallback, and everything below treats the string "--" as
                                    // having no price.
                                    String MaiChu5 = Utils.getString(data.getWeiTuoMaiChuJia5(), "--");
                                    String MaiChu4 = Utils.getString(data.getWeiTuoMaiChuJia4(), "--");
                                    String MaiChu3 = Utils.getString(data.getWeiTuoMaiChuJia3(), "--");
                                    String MaiChu2 = Utils.getString(data.getWeiTuoMaiChuJia2(), "--");
                                    String MaiChu1 = Utils.getString(data.getWeiTuoMaiChuJia1(), "--");
                                    String MaiRu5 = Utils.getString(data.getWeiTuoMaiRuJia5(), "--");
                                    String MaiRu4 = Utils.getString(data.getWeiTuoMaiRuJia4(), "--");
                                    String MaiRu3 = Utils.getString(data.getWeiTuoMaiRuJia3(), "--");
                                    String MaiRu2 = Utils.getString(data.getWeiTuoMaiRuJia2(), "--");
                                    String MaiRu1 = Utils.getString(data.getWeiTuoMaiRuJia1(), "--");
                                    //卖出数据
                                    /**
                                     * 卖出价格
                                     */
                                    tv_fragment_wd_MaiChu1.setText(MaiChu1.equals("--") ? "--" : Utils.numberWithDouble(MaiChu1, "######0.00"));
                                    // Like level one above, any price other than "--" is shown
                                    // through Utils.numberWithDouble with the pattern ######0.00;
                                    // "--" is shown as is.
                                    tv_fragment_wd_MaiChu2.setText(MaiChu2.equals("--") ? "--" : Utils.numberWithDouble(MaiChu2, "######0.00"));
                                    tv_fragment_wd_MaiChu3.setText(MaiChu3.equals("--") ? "--" : Utils.numberWithDouble(MaiChu3, "######0.00"));
                                    tv_fragment_wd_MaiChu4.setText(MaiChu4.equals("--") ? "--" : Utils.numberWithDouble(MaiChu4, "######0.00"));
                                    tv_fragment_wd_MaiChu5.setText(MaiChu5.equals("--") ? "--" : Utils.numberWithDouble(MaiChu5, "######0.00"));
                                    // A volume equal to the exact string "0" is shown as "--" in
                                    // white; any other string, such as "0.0" or "00", takes the
                                    // else branch and is shown as a number.
                                    if("0".equals(data.getWeiTuoMaiChuLiang5())) {
                                        tv_fragment_wd_MaiChuL5.setText("--");
                                        tv_fragment_wd_MaiChuL5.setTextColor(Color.WHITE);
                                    } else {
                                        // The raw volume is divided by 100, turned back into a
                                        // string by concatenation and formatted with ######; for
                                        // example a raw "12345" becomes 123.45, passed on as
                                        // "123.45". Text that parseDouble rejects throws, and the
                                        // remaining views of this record are skipped.
                                        tv_fragment_wd_MaiChuL5.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiChuLiang5(), "0.00")) / 100) + "", "######"));
                                        // The color is set in both branches, so a later record
                                        // always replaces the color a previous record gave this
                                        // view.
                                        tv_fragment_wd_MaiChuL5.setTextColor(-2447101);
                                    }
                                    // Levels four to one follow the same zero test, division by
                                    // 100 and coloring as level five.
                                    if("0".equals(data.getWeiTuoMaiChuLiang4())) {
                                        tv_fragment_wd_MaiChuL4.setText("--");
                                        tv_fragment_wd_MaiChuL4.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiChuL4.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiChuLiang4(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiChuL4.setTextColor(-2447101);
                                    }
                                    if("0".equals(data.getWeiTuoMaiChuLiang3())) {
                                        tv_fragment_wd_MaiChuL3.setText("--");
                                        tv_fragment_wd_MaiChuL3.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiChuL3.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiChuLiang3(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiChuL3.setTextColor(-2447101);
                                    }
                                    if("0".equals(data.getWeiTuoMaiChuLiang2())) {
                                        tv_fragment_wd_MaiChuL2.setText("--");
                                        tv_fragment_wd_MaiChuL2.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiChuL2.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiChuLiang2(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiChuL2.setTextColor(-2447101);
                                    }
                                    if("0".equals(data.getWeiTuoMaiChuLiang1())) {
                                        tv_fragment_wd_MaiChuL1.setText("--");
                                        tv_fragment_wd_MaiChuL1.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiChuL1.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiChuLiang1(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiChuL1.setTextColor(-2447101);
                                    }
                                    // Price color: white when there is no price or the raw price
                                    // string equals ZuoShou exactly; otherwise both are formatted
                                    // to two decimals and compared as numbers, giving -6348740
                                    // when the price is greater and -11694294 when it is equal or
                                    // lower.
                                    if (MaiChu5.equals("--") || MaiChu5.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiChu5.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiChu5, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiChu5.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiChu5.setTextColor(-11694294);
                                    // The string test compares raw text, so a price "10.50"
                                    // against ZuoShou "10.5" falls through to the numeric test;
                                    // both parse as 10.5, which is not greater, so the view gets
                                    // -11694294 rather than white.
                                    if (MaiChu4.equals("--") || MaiChu4.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiChu4.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiChu4, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiChu4.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiChu4.setTextColor(-11694294);
                                    // Commas in the formatted text are replaced by dots before
                                    // Double.parseDouble, which only accepts a dot separator; a
                                    // formatted "12,35" is parsed as 12.35.
                                    if (MaiChu3.equals("--") || MaiChu3.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiChu3.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiChu3, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiChu3.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiChu3.setTextColor(-11694294);
                                    if (MaiChu2.equals("--") || MaiChu2.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiChu2.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiChu2, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiChu2.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiChu2.setTextColor(-11694294);
                                    if (MaiChu1.equals("--") || MaiChu1.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiChu1.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiChu1, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiChu1.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiChu1.setTextColor(-11694294);
                                    //买入数据
                                    /**
                                     * 买入价格
                                     */
                                    if (MaiRu5.equals("--") || MaiRu5.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiRu5.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiRu5, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiRu5.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiRu5.setTextColor(-11694294);
                                    // Buy prices use the same three-way coloring against ZuoShou
                                    // as sell prices; here the color is set before the text, which
                                    // has no effect because the two properties are independent.
                                    if (MaiRu4.equals("--") || MaiRu4.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiRu4.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiRu4, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiRu4.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiRu4.setTextColor(-11694294);
                                    if (MaiRu3.equals("--") || MaiRu3.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiRu3.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiRu3, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiRu3.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiRu3.setTextColor(-11694294);
                                    if (MaiRu2.equals("--") || MaiRu2.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiRu2.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiRu2, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiRu2.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiRu2.setTextColor(-11694294);
                                    if (MaiRu1.equals("--") || MaiRu1.equals(data.getZuoShou()))
                                        tv_fragment_wd_MaiRu1.setTextColor(Color.WHITE);
                                    else if (Double.parseDouble(Utils.numberWithDouble(MaiRu1, "######0.00").replace(',', '.')) > Double.parseDouble(Utils.numberWithDouble(data.getZuoShou(), "######0.00").replace(',', '.')))
                                        tv_fragment_wd_MaiRu1.setTextColor(-6348740);
                                    else
                                        tv_fragment_wd_MaiRu1.setTextColor(-11694294);
                                    // Buy price text follows the sell rule: "--" stays as is,
                                    // anything else is formatted with ######0.00.
                                    tv_fragment_wd_MaiRu5.setText(MaiRu5.equals("--") ? "--" : Utils.numberWithDouble(MaiRu5, "######0.00"));
                                    tv_fragment_wd_MaiRu4.setText(MaiRu4.equals("--") ? "--" : Utils.numberWithDouble(MaiRu4, "######0.00"));
                                    tv_fragment_wd_MaiRu3.setText(MaiRu3.equals("--") ? "--" : Utils.numberWithDouble(MaiRu3, "######0.00"));
                                    tv_fragment_wd_MaiRu2.setText(MaiRu2.equals("--") ? "--" : Utils.numberWithDouble(MaiRu2, "######0.00"));
                                    tv_fragment_wd_MaiRu1.setText(MaiRu1.equals("--") ? "--" : Utils.numberWithDouble(MaiRu1, "######0.00"));
                                    // Buy volumes follow the sell volume rule: the exact string
                                    // "0" shows a white "--", anything else is divided by 100,
                                    // formatted with ###### and colored -2447101.
                                    if("0".equals(data.getWeiTuoMaiRuLiang5())) {
                                        tv_fragment_wd_MaiRuL5.setText("--");
                                        tv_fragment_wd_MaiRuL5.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiRuL5.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiRuLiang5(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiRuL5.setTextColor(-2447101);
                                    }
                                    if("0".equals(data.getWeiTuoMaiRuLiang4())) {
                                        tv_fragment_wd_MaiRuL4.setText("--");
                                        tv_fragment_wd_MaiRuL4.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiRuL4.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiRuLiang4(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiRuL4.setTextColor(-2447101);
                                    }
                                    if("0".equals(data.getWeiTuoMaiRuLiang3())) {
                                        tv_fragment_wd_MaiRuL3.setText("--");
                                        tv_fragment_wd_MaiRuL3.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiRuL3.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiRuLiang3(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiRuL3.setTextColor(-2447101);
                                    }
                                    if("0".equals(data.getWeiTuoMaiRuLiang2())) {
                                        tv_fragment_wd_MaiRuL2.setText("--");
                                        tv_fragment_wd_MaiRuL2.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiRuL2.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiRuLiang2(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiRuL2.setTextColor(-2447101);
                                    }
                                    if("0".equals(data.getWeiTuoMaiRuLiang1())) {
                                        tv_fragment_wd_MaiRuL1.setText("--");
                                        tv_fragment_wd_MaiRuL1.setTextColor(Color.WHITE);
                                    } else {
                                        tv_fragment_wd_MaiRuL1.setText(Utils.numberWithDouble((Double.parseDouble(Utils.getString(data.getWeiTuoMaiRuLiang1(), "0.00")) / 100) + "", "######"));
                                        tv_fragment_wd_MaiRuL1.setTextColor(-2447101);
                                    }
                                }
                            } catch (Exception ex) {
                                // Any parse or format failure stops the loop, so the current
                                // record may be only partly written and later records are not
                                // applied; the views keep whatever was set before the throw.
                                ex.printStackTrace();
                            }
                        }
                    }, null) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley calls getParams when it builds the POST body, so token and
                            // marketCode are read at send time, after the token callback has
                            // assigned the token.
                            Map<String, String> map = new HashMap<String, String>();
                            // Asks for twenty-two comma-separated fields: five levels each of buy
                            // price, buy volume, sell price and sell volume, plus ZuoShou and
                            // ZhangFu.
                            map.put("field", "WeiTuoMaiRuJia1,WeiTuoMaiRuJia2,WeiTuoMaiRuJia3,WeiTuoMaiRuJia4,WeiTuoMaiRuJia5,WeiTuoMaiRuLiang1,WeiTuoMaiRuLiang2,WeiTuoMaiRuLiang3,WeiTuoMaiRuLiang4,WeiTuoMaiRuLiang5,WeiTuoMaiChuJia1,WeiTuoMaiChuJia2,WeiTuoMaiChuJia3,WeiTuoMaiChuJia4,WeiTuoMaiChuJia5,WeiTuoMaiChuLiang1,WeiTuoMaiChuLiang2,WeiTuoMaiChuLiang3,WeiTuoMaiChuLiang4,WeiTuoMaiChuLiang5,ZuoShou,ZhangFu");
                            // obj selects the instrument by the stored market code, which is empty
                            // when none was saved.
                            map.put("obj", marketCode);
                            // The token received in the first step, sent along so the quote
                            // service accepts the request.
                            map.put("token", token);
                            return map;
                        }
                    };
                    // Tagged through Utils with the activity, the same pairing onDestroy uses when
                    // it cancels requests.
                    Utils.setTimeOutTag(request, getActivity());
                    // Queued only from inside the token callback, so the quote request starts
                    // after the token response has been handled.
                    requestQueue.add(request);
                } catch (Exception ex) {
                    // Catches failures in reading the token or in building and queueing the quote
                    // request; both end the load with nothing shown.
                    ex.printStackTrace();
                }
            }
        }, null);
        // The token request gets the same Utils tagging as the quote request, so the cancel in
        // onDestroy is handed both.
        Utils.setTimeOutTag(stringRequest, getActivity());
        // getData returns right after queueing; the rest of the load runs in the two response
        // callbacks.
        requestQueue.add(stringRequest);
    }
}
