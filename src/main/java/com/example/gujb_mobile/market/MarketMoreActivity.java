/*
 * Shows a ranked list of up to 50 market entries fetched by one Volley POST, with a header row
 * whose horizontal scrolling every list row follows. onCreate reads the marketMoreTitle and
 * marketMoreType extras, sets the title and calls getSanbData with a sort key and direction. The
 * response is stripped of escaped quotes, parsed by Gson into MarketMoreContent, handed to
 * MyAdapter and shown. Touches on the header or the list are forwarded to the header's horizontal
 * scroll view, and each row's scroll view subscribes to that header so rows scroll with it.
 * Tapping a row saves its code and name in the "MarketCode" preferences and opens
 * MarketDteailActivity.
 */
package com.example.gujb_mobile.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.MarketMoreContent;
import com.example.entity.market.MarketMoreData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.MyHScrollView;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个listView，其中listView实现横向自由滑动
 */
public class MarketMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained through Utils in onCreate; requests added to it are cancelled for this activity in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Header row; its horizontalScrollView1 drives the horizontal offset of every list row.
     */
    private RelativeLayout mHead;
    private ListView mListView1;
    private MyAdapter myAdapter;
    private TextView title;
    private TextView action;

    /**
     * Preferences file "MarketCode", written when a row is tapped so the detail screen can read
     * the selection.
     */
    private SharedPreferences sp ;

    private ImageButton ib_dongmq_fatie_back;

    private LodingActivity lodingActivity;

    private String marketMoreType;

    private String marketMoreTitle;

    /**
     * Board path picked from marketMoreType in getSanbData, then URL-encoded and appended to the
     * request URL.
     */
    private String block;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_market_more);

        requestQueue = Utils.getRequestQueue(requestQueue, this);

        mHead = (RelativeLayout) findViewById(R.id.head);

        sp = getSharedPreferences("MarketCode", MODE_PRIVATE);

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);

        ib_dongmq_fatie_back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);

        action = (TextView) findViewById(R.id.action);

        action.setVisibility(View.GONE);

        // The header is made focusable and clickable so it receives touch events for the
        // forwarding listener below.
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setBackgroundColor(Color.parseColor("#292929"));
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        mListView1 = (ListView) findViewById(R.id.listView1);
        // The list gets the same forwarding listener, so a horizontal swipe on any row also moves
        // the header.
        mListView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        myAdapter = new MyAdapter(this, R.layout.item_market_more);

        Intent intent = getIntent();

        marketMoreTitle = intent.getStringExtra("marketMoreTitle");

        marketMoreType =  intent.getStringExtra("marketMoreType");

        // The loading dialog is shown before the request; the success, parse-failure and
        // network-error paths each dismiss it.
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);

        // Both extras must be non-empty, and only the three titles below start a request.
        if (!TextUtils.isEmpty(marketMoreTitle) && !TextUtils.isEmpty(marketMoreType)) {

            if("ZhangFu".equals(marketMoreTitle)){

                title.setText("涨幅榜");

                getSanbData("ZhangFu", "true",marketMoreType);

            }

            if("DieFu".equals(marketMoreTitle)){

                title.setText("跌幅榜");

                // The falling list reuses sort key ZhangFu with desc "false", i.e. the same field
                // in ascending order.
                getSanbData("ZhangFu", "false",marketMoreType);

            }

            if("ChengJiaoE".equals(marketMoreTitle)){

                title.setText("成交额榜");

                getSanbData("ChengJiaoE", "true",marketMoreType);

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued for this activity, pairing with Utils.setTimeOutTag in
        // getSanbData, so no callback runs against a destroyed screen.
        Utils.cancelAllRequest(requestQueue, this);
    }

    /**
     * Maps type to a board path, encodes it and posts the query; orderby and desc are captured by
     * getParams. Example: type "zuos" gives the path 股票\新三板\做市, whose backslashes and Chinese
     * characters are percent-encoded as UTF-8 before use.
     */
    public void getSanbData(String orderby, String desc,String type) {

        try {
            if ("sanb".equals(type)) {
                block = "股票\\新三板";
            }
            if ("zuos".equals(type)) {
                block = "股票\\新三板\\做市";
            }
            if ("xiey".equals(type)) {
                block = "股票\\新三板\\协议";
            }
            if ("jic".equals(type)) {
                block = "股票\\新三板\\基础层";
            }
            if ("chuangx".equals(type)) {
                block = "股票\\新三板\\创新层";
            }

            // Encoding is required because the path holds backslashes and non-ASCII text that
            // cannot go raw into the query string.
            block = URLEncoder.encode(block, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {

        }

        // The encoded board path is sent as the gql query parameter; the other options travel in
        // the POST body.
        String url ="https://www.market-data.example/dzhStockDetails/stockDateails.html?gql=block="+block;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Removes every backslash-quote pair before parsing; for example \"abc\"
                    // becomes abc.
                    String b = response.replace("\\\"", "");
                    Gson gson = new Gson();
                    MarketMoreContent moreContent = gson.fromJson(b.toString(),MarketMoreContent.class);
                    List<MarketMoreData> list = moreContent.getData();
                    // setList does not notify the adapter, so the adapter is attached again here
                    // to make the list redraw with the new rows.
                    myAdapter.setList(list);
                    mListView1.setAdapter(myAdapter);

                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Error e) {
                    DialogUtil.dismissDialog(lodingActivity);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                // Any Volley error is reported with the timeOut string.
                ToastUtil.showTwo(MarketMoreActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            // Form parameters of the POST body: field names the columns the adapter reads, and
            // start 1 with count 50 caps the list at 50 rows.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("field", "ZuiXinJia,ZhangFu,ZhangDie,ZuoShou,ChengJiaoLiang,ChengJiaoE,"
                        + "ZuiGaoJia,ZuiDiJia,ZhongWenJianCheng");
                params.put("orderby", orderby);
                params.put("desc", desc);
                params.put("mobileType", "ad");
                params.put("start", "1");
                params.put("count", "50");
                return params;
            }
        };

        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    // 将触摸事件转给表头的横向滚动视图
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        /**
         * Forwards every touch to the header's scroll view and returns false, so the touched view
         * still handles the event itself, for example vertical list scrolling.
         */
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // Looked up on each touch rather than cached.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
            try {
                headSrcrollView.onTouchEvent(arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

    }

    /**
     * One instance per inflated row; it moves that row's scroll view to the header's new offset
     * whenever the header scrolls.
     */
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollView) {
            mScrollViewArg = scrollView;
        }

        public void onScrollChanged(int l, int t, int oldl, int oldt) {

            // smoothScrollTo animates the row to the header's position instead of jumping.
            mScrollViewArg.smoothScrollTo(l, t);

        }
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<MarketMoreData> list;
        private int id_row_layout;
        /**
         * Collects every holder created, one per inflated row view.
         */
        public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

        public MyAdapter(Context context, int rowLayout) {
            id_row_layout = rowLayout;
            mInflater = LayoutInflater.from(context);
        }

        public void setList(List<MarketMoreData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Needs setList first; onResponse sets the list before attaching the adapter.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Only newly inflated rows register with the header, so the header gains one listener
            // per inflated view, and recycled views keep theirs.
            if (convertView == null) {

                synchronized (MarketMoreActivity.this) {

                    convertView = mInflater.inflate(id_row_layout, null);

                    holder = new ViewHolder();

                    MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);

                    holder.scrollView = scrollView1;

                    holder.txt1 = (TextView) convertView.findViewById(R.id.textView1);

                    holder.txt11 =  (TextView) convertView.findViewById(R.id.textView11);

                    holder.txt2 = (TextView) convertView.findViewById(R.id.textView2);

                    holder.txt3 = (TextView) convertView.findViewById(R.id.textView3);

                    holder.txt4 = (TextView) convertView.findViewById(R.id.textView4);

                    holder.txt5 = (TextView) convertView.findViewById(R.id.textView5);

                    holder.txt6 = (TextView) convertView.findViewById(R.id.textView6);

                    holder.txt7 = (TextView) convertView.findViewById(R.id.textView7);

                    holder.txt8 = (TextView) convertView.findViewById(R.id.textView8);

                    holder.txt9 = (TextView) convertView.findViewById(R.id.textView9);

                    holder.rl_market_more_item = (RelativeLayout) convertView.findViewById(R.id.rl_market_more_item);

                    holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);

                    MyHScrollView headScrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1);

                    headScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));

                    convertView.setTag(holder);

                    mHolderList.add(holder);
                }
            } else {
                // A recycled view reuses its holder and its existing header subscription.
                holder = (ViewHolder) convertView.getTag();
            }

            // Text style and colours are set on every bind, because a recycled view keeps whatever
            // it last showed.
            holder.txt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.txt1.setTextColor(Color.BLACK);

            // Colours follow the list type; in the ChengJiaoE branch txt9 takes a different colour
            // from txt8.
            if ("ZhangFu".equals(marketMoreTitle)) {
                holder.txt2.setTextColor(0xff9F203C);
                holder.txt3.setTextColor(0xff9F203C);
                holder.txt4.setTextColor(0xff9F203C);
                holder.txt5.setTextColor(0xff888888);
                holder.txt6.setTextColor(0xffE99755);
                holder.txt7.setTextColor(0xffE99755);
                holder.txt8.setTextColor(0xff9F203C);
                holder.txt9.setTextColor(0xff9F203C);
            }

            if ("DieFu".equals(marketMoreTitle)){
                holder.txt2.setTextColor(0xff4D8F2A);
                holder.txt3.setTextColor(0xff4D8F2A);
                holder.txt4.setTextColor(0xff4D8F2A);
                holder.txt5.setTextColor(0xff888888);
                holder.txt6.setTextColor(0xffE99755);
                holder.txt7.setTextColor(0xffE99755);
                holder.txt8.setTextColor(0xff4D8F2A);
                holder.txt9.setTextColor(0xff4D8F2A);
            }

            if ("ChengJiaoE".equals(marketMoreTitle)){
                holder.txt2.setTextColor(0xff000000);
                holder.txt3.setTextColor(0xff000000);
                holder.txt4.setTextColor(0xff000000);
                holder.txt5.setTextColor(0xff888888);
                holder.txt6.setTextColor(0xffE99755);
                holder.txt7.setTextColor(0xffE99755);
                holder.txt8.setTextColor(0xff000000);
                holder.txt9.setTextColor(0xff4D8F2A);
            }
            holder.txt1.setText(list.get(position).getZhongWenJianCheng());
            // Drops the first two characters of the code for display, e.g. "AB123456" shows as
            // "123456"; the full code is what gets saved on tap.
            holder.txt11.setText(list.get(position).getObj().substring(2));

            // Each numeric field falls back to "0.00" through Utils.getString and is formatted by
            // Utils.getDouble with the two-decimal pattern.
            holder.txt2.setText(Utils.getDouble(Utils.getString(list.get(position).getZuiXinJia(), "0.00"), "######0.00"));

            holder.txt3.setText(Utils.getDouble(Utils.getString(list.get(position).getZhangFu(), "0.00"), "######0.00"));

            holder.txt4.setText(Utils.getDouble(Utils.getString(list.get(position).getZhangDie(), "0.00"), "######0.00"));

            holder.txt5.setText(Utils.getDouble(Utils.getString(list.get(position).getZuoShou(), "0.00"), "######0.00"));

            // ChengJiaoLiang is parsed as a double and divided by 100 before formatting with a
            // pattern that has no decimals; e.g. "12345" becomes 123.45 before formatting.
            holder.txt6.setText(Utils.getDouble(Double.parseDouble(Utils.getString(list.get(position).getChengJiaoLiang(), "0.00")) / 100 + "", "######"));

            // ChengJiaoE goes through Utils.integerChangeString1 instead of the plain decimal
            // formatting.
            holder.txt7.setText(Utils.integerChangeString1(Utils.getString(list.get(position).getChengJiaoE(), "0.00"), "######"));

            holder.txt8.setText(Utils.getDouble(Utils.getString(list.get(position).getZuiGaoJia(), "0.00"), "######0.00"));

            holder.txt9.setText(Utils.getDouble(Utils.getString(list.get(position).getZuiDiJia(), "0.00"), "######0.00"));

            // A new listener is set on every bind so a recycled row captures its current position
            // rather than the one it was inflated for.
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MarketMoreActivity.this, MarketDteailActivity.class);

                    startActivity(intent);

                    // The editor commit runs inside this click handler, right after startActivity
                    // is called.
                    SharedPreferences.Editor editor = sp.edit();

                    editor.putString("MarketCode", list.get(position).getObj());

                    editor.putString("MarketName", list.get(position).getZhongWenJianCheng());

                    editor.commit();

                }
            });

            return convertView;
        }

        /**
         * Caches the row's views so binding a recycled row skips findViewById.
         */
        class ViewHolder {

            HorizontalScrollView scrollView;

            TextView txt1;

            TextView txt2;

            TextView txt3;

            TextView txt4;

            TextView txt5;

            TextView txt6;

            TextView txt7;

            TextView txt8;

            TextView txt9;

            TextView txt11;

            RelativeLayout rl_market_more_item;

            LinearLayout linearLayout1;

        }
    }

    /**
     * Only the back button is handled; it closes this screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ib_dongmq_fatie_back:

                finish();

                break;

            default:
                break;

        }

    }

}
