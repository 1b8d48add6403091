/*
 * Shows a private placement market overview table: rows are fetched by a POST request and filtered
 * through three drop-down menus for period, industry and region. Choosing a menu item runs
 * refreshScreen, which updates timeType, ind and area, clears the row list and calls getData
 * again; getData's response handler appends the parsed rows and refreshes MyAdapter. The header
 * and each row hold a horizontal scroll view. Touches on the header or the list are passed to the
 * header's scroller, and its scroll listeners move every row scroller to the same offset so the
 * columns stay aligned.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ExpandMenuView;
import com.example.view.MyHScrollView;
import com.example.view.SingleListFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私募数据---市场概况
 */
public class MarketOverviewActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_caiwb_back;//返回按钮
    private ImageButton ib_caiwb_suos;//搜索按钮
    private TextView tv_caiwb_title;//标题

    private ExpandMenuView emv_market_overview_time;//筛选条件选项
    private RelativeLayout mHead;//表头
    private ListView plv_market_overview;//listview
    private TextView tv_market_overview;//没数据时的显示项
    private List<String> dList;//地区集合
    /**
     * Rows from the latest response. After the first non-empty response this same list object is
     * handed to MyAdapter.setMap, so clearing it here also empties the adapter's data.
     */
    private List<Map<String,Object>> map = new ArrayList<>();//列表数据
    /**
     * Order matters: index 0, 1 and 2 match the entries in titles and childItemSizes and the
     * switch cases in refreshScreen.
     */
    private ArrayList<View> mViewArray;//筛选条件视图
    /**
     * Item count of each filter menu, in the same order as mViewArray. refreshScreen replaces
     * entry 2 when the region list grows or shrinks.
     */
    private ArrayList<Integer> childItemSizes;
    private RequestQueue requestQueue;//请求队列
    private MyAdapter myAdapter;

    /**
     * Request parameters sent by getParams. Each filter change resets the other values, so at most
     * one of ind and area is non-zero after any menu choice.
     */
    private String timeType="2";//1:周 2:月 3:年
    private String ind="0";//行业
    private String area="0";//地区
    private LodingActivity lodingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_overview);
        init();
    }

    public void init(){
        ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
        ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
        ib_caiwb_back.setOnClickListener(this);
        ib_caiwb_suos.setVisibility(View.GONE);

        tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
        tv_caiwb_title.setText("市场概况");

        emv_market_overview_time = (ExpandMenuView) findViewById(R.id.emv_market_overview_time);
        mHead= (RelativeLayout) findViewById(R.id.item_market_overview_head);
        plv_market_overview = (ListView) findViewById(R.id.plv_market_overview);
        tv_market_overview = (TextView) findViewById(R.id.tv_market_overview);

        //表头
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setBackgroundColor(Color.parseColor("#292929"));
        // The same kind of listener is attached to both the header and the list, so a horizontal
        // drag on either one moves the header scroller, which then drives the row scrollers.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        plv_market_overview.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        ArrayList<String> titles = new ArrayList<>();
        titles.add("日期");
        titles.add("行业");
        titles.add("地区");

        List<String> l1 = new ArrayList<>();
        l1.add("周");
        l1.add("月");
        l1.add("年");

        List<String> l2 = new ArrayList<>();
        l2.add("整体情况");
        l2.add("行业对比");

        dList = new ArrayList<>();
        dList.add("全国情况");
        dList.add("各省对比");

        //---筛选条件
        final SingleListFilterView sortFilterView = new SingleListFilterView(this, l1, "日期");
        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String value, int position) {
                refreshScreen(sortFilterView, value, -1, position);
            }
        });
        final SingleListFilterView hFilterView = new SingleListFilterView(this, l2, "行业");
        hFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String value, int position) {
                refreshScreen(hFilterView, value, -1, position);
            }
        });
        final SingleListFilterView dFilterView = new SingleListFilterView(this, dList, "地区");
        dFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String value, int position) {
                refreshScreen(dFilterView, value, -1, position);
            }
        });

        mViewArray = new ArrayList<View>();
        mViewArray.add(sortFilterView);
        mViewArray.add(hFilterView);
        mViewArray.add(dFilterView);

        childItemSizes = new ArrayList<>();
        childItemSizes.add(l1.size());
        childItemSizes.add(l2.size());
        childItemSizes.add(dList.size());

        //将条件项和其对应的内容视图view传入控件
        emv_market_overview_time.setValue(titles, mViewArray, childItemSizes);
        // requestQueue is still null at this point, so whatever Utils.getRequestQueue returns
        // becomes the queue used by getData and onDestroy.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        myAdapter = new MyAdapter(this,R.layout.item_market_overview);
        plv_market_overview.setAdapter(myAdapter);
        // The first load uses the defaults: month (timeType "2"), ind "0" and area "0".
        getData();
    }

    /**
     * 获取列表项的数据
     */
    public void getData(){
        //加载动画
        lodingActivity = DialogUtil.showDoalgo(MarketOverviewActivity.this, 0, 0);
        // Sends the filters as POST form fields. The listener runs on the main thread and appends
        // rows to map without clearing it first, so each caller must clear map before calling.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.market-data.example/dongcaiAPI/financeShiChangGK.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // getJSONObject, getJSONArray and each getString below throw if a key is
                    // missing, which jumps to the catch block. There the dialog is dismissed and
                    // the rows added so far stay in map without a notify call.
                    JSONObject gjbData=object.getJSONObject("gjbData");
                    JSONArray jsonArray = gjbData.getJSONArray("mapList");
                    // An empty mapList hides the list and shows the no-data text. Old rows were
                    // already cleared from the adapter when the filter changed.
                    if (jsonArray.length() != 0) {
                        tv_market_overview.setVisibility(View.GONE);
                        plv_market_overview.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Map<String,Object> maps = new HashMap<>();
                            maps.put("TIME",json.getString("TIME"));
                            maps.put("COUNT",json.getString("COUNT"));
                            maps.put("SUMFINANCE",json.getString("SUMFINANCE"));
                            maps.put("DZSYL",json.getString("DZSYL"));
                            maps.put("INDSORT",json.getString("INDSORT"));
                            maps.put("AREA",json.getString("AREA"));
                            maps.put("YUJIRONGZIE",json.getString("YUJIRONGZIE"));
                            maps.put("YUJIDZCS",json.getString("YUJIDZCS"));
                            map.add(maps);
                        }
                        // setMap is only reached when rows arrived. Until then the adapter keeps
                        // its own empty list.
                        myAdapter.setMap(map);
                        myAdapter.notifyDataSetChanged();
                    }else {
                        tv_market_overview.setVisibility(View.VISIBLE);
                        plv_market_overview.setVisibility(View.GONE);
                    }
                DialogUtil.dismissDialog(lodingActivity);
                } catch (Exception e) {
                    DialogUtil.dismissDialog(lodingActivity);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog(lodingActivity);
                // Any Volley failure, not only a timeout, shows the timeout message. The list
                // keeps whatever state refreshScreen left it in.
                ToastUtil.showTwo(MarketOverviewActivity.this,R.string.timeOut,R.drawable.tishi);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError{
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType","ad");
                params.put("timeType",timeType);//1:周 2:月 3:年
                params.put("ind",ind);//行业
                params.put("area",area);//地区
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);//超时时间
        requestQueue.add(request);
    }

    /**
     * 刷新筛选条件
     *
     * @param view        触发选择的筛选视图
     * @param value       选中项的文字
     * @param topPosition 未使用
     * @param position    选中的Item的 position
     */
    private void refreshScreen(View view, String value, int topPosition, int position) {
        // Closes the open menu first. The menu title is then replaced only when the view is one of
        // the three in mViewArray.
        emv_market_overview_time.closeView();
        int itemPosition=getPositon(view);
        if (itemPosition>=0)
            emv_market_overview_time.setTitle(value, itemPosition);
        switch (itemPosition){
            case 0://日期
                // Maps the list position to the server code. For example, position 2 ("年") becomes
                // timeType "3". Any other position leaves timeType unchanged.
                if (position==0)
                    timeType="1";//周
                if (position==1)
                    timeType="2";//月
                if (position==2)
                    timeType="3";//年
                ind="0";//行业
                area="0";//地区
                map.clear();
                myAdapter.notifyDataSetChanged();
                getData();
                break;
            case 1://行业
                // Choosing "行业对比" (position 1) removes "各省对比" so the region menu offers only
                // "全国情况". Choosing "整体情况" (position 0) puts it back. The size checks keep repeated
                // choices from removing or adding twice.
                if (position==1&&dList.size()==2){
                    dList.remove(1);
                    // The stored count for menu 2 is replaced to match dList's new size. The list
                    // given to ExpandMenuView is not passed to it again here.
                    childItemSizes.remove(2);
                    childItemSizes.add(2,dList.size());
                }else if (position==0&&dList.size()==1){
                    dList.add(1,"各省对比");
                    childItemSizes.remove(2);
                    childItemSizes.add(2,dList.size());
                }
                area="0";//地区
                // The industry code is just the menu position: "0" for overall and "1" for
                // comparison. timeType is kept from the last date choice.
                ind=position+"";//行业
                map.clear();
                myAdapter.notifyDataSetChanged();
                getData();
                break;
            case 2://地区
                // The region code is the menu position. When dList holds one entry, only "0" can
                // be chosen.
                area=position+"";//地区
                ind="0";//行业
                map.clear();
                myAdapter.notifyDataSetChanged();
                getData();
                break;
        }
    }

    /**
     * Finds a filter view by reference identity, not equals, and returns -1 for any view not in
     * mViewArray. In that case the switch in refreshScreen matches no case and nothing reloads.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    public class MyAdapter extends BaseAdapter {

        private int id_row_layout;
        private LayoutInflater mInflater;
        /**
         * Starts as a private empty list so getCount works before the first response. setMap then
         * replaces it with the activity's list.
         */
        private List<Map<String, Object>> map = new ArrayList<>();
        private String type;
        public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
        public MyAdapter(Context context,int id_row_layout){
            this.id_row_layout = id_row_layout;
            mInflater = LayoutInflater.from(context);
        }
        public void setMap(List<Map<String, Object>> map) {
            this.map = map;
        }
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            // Both branches return map.size(), so an empty list gives 0 rows.
            if (map.size() == 0) {
                return 0;
            } else {
                return map.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return map.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null){
                // A newly inflated row registers its scroll view with the header's scroller. From
                // then on, header scrolling moves this row to the same horizontal offset.
                synchronized(MarketOverviewActivity.this) {
                    view = mInflater.inflate(id_row_layout, null);
                holder = new ViewHolder();
                holder.scrollView = (MyHScrollView) view.findViewById(R.id.item_market_overview_mv);

                holder.txt1 = (TextView) view.findViewById(R.id.item_market_overview_tv1);
                holder.txt2 = (TextView) view.findViewById(R.id.item_market_overview_tv2);
                holder.txt3 = (TextView) view.findViewById(R.id.item_market_overview_tv3);
                holder.txt4 = (TextView) view.findViewById(R.id.item_market_overview_tv4);
                holder.txt5 = (TextView) view.findViewById(R.id.item_market_overview_tv5);
                holder.txt6 = (TextView) view.findViewById(R.id.item_market_overview_tv6);
                holder.txt7 = (TextView) view.findViewById(R.id.item_market_overview_tv7);
                holder.txt8 = (TextView) view.findViewById(R.id.item_market_overview_tv8);

                holder.rl_market_more_item = (RelativeLayout) view.findViewById(R.id.item_market_overview_rl);
                holder.linearLayout1=(LinearLayout) view.findViewById(R.id.item_market_overview_ll);
                MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.item_market_overview_mv);
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp((MyHScrollView) holder.scrollView));
                view.setTag(holder);
                // Keeps each holder created for an inflated row, so the list grows by one for
                // every row view built.
                mHolderList.add(holder);
                }
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Colours and sizes are reset on every call because a recycled view may carry txt8's
            // 12dip size from an earlier row.
            holder.txt1.setTextColor(Color.BLACK);
            holder.txt2.setTextColor(Color.BLACK);
            holder.txt3.setTextColor(Color.BLACK);
            holder.txt4.setTextColor(Color.BLACK);
            holder.txt5.setTextColor(Color.BLACK);
            holder.txt6.setTextColor(Color.BLACK);
            holder.txt7.setTextColor(Color.BLACK);
            holder.txt8.setTextColor(Color.BLACK);
            holder.txt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            holder.txt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            holder.txt3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            holder.txt4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            holder.txt5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            holder.txt6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            holder.txt7.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            holder.txt8.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            String unit="";
            // The unit suffix comes from the current timeType, not from the request that fetched
            // the row. A TIME of "--" gets no suffix.
            if (!"--".equals(map.get(position).get("TIME").toString())){
                if("1".equals(timeType)){
                    unit="周";
                }else if("2".equals(timeType)){
                    unit="月";
                }else if("3".equals(timeType)){
                    unit="年";
                }
            }
            holder.txt1.setText(map.get(position).get("TIME").toString()+unit);
            holder.txt2.setText(map.get(position).get("INDSORT").toString());
            holder.txt3.setText(map.get(position).get("AREA").toString());
            holder.txt4.setText(map.get(position).get("COUNT").toString());
            holder.txt7.setText(map.get(position).get("YUJIDZCS").toString());
            // Utils.getString is called with "--" as its fallback, and the "--" check below skips
            // parsing for that value.
            String businessForPrivatePLacement=Utils.getString(map.get(position).get("YUJIRONGZIE").toString(),"--");
            //预计融资额：超过8位按亿显示，否则按万显示
            if(!"--".equals(businessForPrivatePLacement)){
                double businessForPrivatePLacement1= Double.parseDouble(businessForPrivatePLacement);
                // The threshold counts characters, including any decimal point or sign. For
                // example, "1234567890" (10 chars) gives 1234567890/100000000 = 12.3456789 before
                // the ######0.00 pattern and shows in 亿. "50000000" (8 chars) gives 5000.0 and
                // shows in 万 at 12dip.
                if (businessForPrivatePLacement.length()>8){
                    String businessForPrivatePLacement2= Utils.getDouble((businessForPrivatePLacement1/100000000)+"","######0.00");
                    holder.txt8.setText( businessForPrivatePLacement2+ "亿");
                    holder.txt8.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                }else {
                    String businessForPrivatePLacement2= Utils.getDouble((businessForPrivatePLacement1/10000)+"","######0.00");
                    holder.txt8.setText(businessForPrivatePLacement2+"万");
                    holder.txt8.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                }
            }else {
                holder.txt8.setText(businessForPrivatePLacement);
                holder.txt8.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            }

            //融资总额换算成亿并保留两位小数
            String SUMFINANCE=map.get(position).get("SUMFINANCE").toString();
            double SUMFINANCE1= Double.parseDouble(SUMFINANCE);
            String SUMFINANCE2 = Utils.getDouble((SUMFINANCE1/100000000)+"","######0.00");
            holder.txt5.setText(SUMFINANCE2 + "亿");
            // Uses "0.00" as the fallback to Utils.getString. That exact string is shown without
            // formatting, and any other value goes through the ######0.00 pattern.
            String DZSYL=Utils.getString(map.get(position).get("DZSYL").toString(),"0.00");
            holder.txt6.setText(DZSYL.equals("0.00")?"0.00":Utils.getDouble(DZSYL,"######0.00"));
            return view;
        }

        /**
         * Holds one row's scroller. The header calls onScrollChanged with its new offset, and the
         * row follows with smoothScrollTo to the same x and y.
         */
        protected class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollView) {
                mScrollViewArg = scrollView;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }

        }

        class ViewHolder {
            HorizontalScrollView scrollView = null;
            RelativeLayout rl_market_more_item;
            LinearLayout linearLayout1;
            TextView txt1;
            TextView txt2;
            TextView txt3;
            TextView txt4;
            TextView txt5;
            TextView txt6;
            TextView txt7;
            TextView txt8;
        }
    }

    /**
     * Passes every touch on the header or list to the header's HorizontalScrollView. Exceptions
     * from that call are printed and ignored.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.item_market_overview_mv);
            try {
                headSrcrollView.onTouchEvent(arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the event unconsumed, so the list still scrolls vertically
            // and handles its own clicks.
            return false;
        }
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //返回按钮
            case R.id.ib_caiwb_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the queue and this activity to Utils.cancelAllRequest, the counterpart of the
        // Utils.setTimeOutTag call made when each request was queued.
        Utils.cancelAllRequest(requestQueue,this);//取消请求
    }

}
