/*
 * Shows three ranking lists for one market board segment (rise, drop and turnover) as an accordion
 * in which at most one list is open. onCreateView keeps a single inflated view across recreations
 * and calls init, which binds the widgets, opens the rise list and fetches its rows. onClick
 * toggles a section through flag7/flag8/flag9, collapses the other two, and for a newly opened
 * section calls getSanbData with an orderby/desc pair. The response listener uses that same pair
 * to choose which adapter and ListView receive the parsed rows, and the loading dialog shown
 * before each fetch is dismissed on every path.
 */
package com.example.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.DropAdapter;
import com.example.adapter.market.RoseAdapter;
import com.example.adapter.market.TurnoverAdapter;
import com.example.entity.market.MarketContent;
import com.example.entity.market.MarketData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketMoreActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//创新层
public class MarketInnovateFragment extends Fragment implements View.OnClickListener{
    /**
     * Fresh adapter instances are created each time init runs; only the response listener fills
     * them, through setmDatas.
     */
    private RoseAdapter zhangfAdapter;
    private DropAdapter diefAdapter;
    private TurnoverAdapter cjeAdapter;
    private View view;
    private RequestQueue requestQueue;
    private ListView lv_market_xiey_zf,lv_market_xiey_df,lv_market_xiey_cje;
    private Button bt_market_xiey_cjemore,bt_market_xiey_zfmore,bt_market_xiey_dfmore;
    private LodingActivity lodingActivity;
    /**
     * flag7, flag8 and flag9 track whether the rise, drop and turnover lists are open. Each header
     * click clears the other two, so at most one stays true. flag7 starts true to match init,
     * which opens the rise list.
     */
    private boolean flag7=true,flag8=false,flag9=false;//控制listview的显示隐藏
    private View ll_market_xiey_zf,ll_market_xiey_df,ll_market_xiey_cje,rl_market_xiey;
    private ImageView iv_market_xiey_img1,iv_market_xiey_img2,iv_market_xiey_img3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept in the field, so coming back to this fragment reuses
        // the same widget tree.
        if(view==null){
            view=inflater.inflate(R.layout.activity_market_xiey,null);
        }
        // A retained view may still be attached to its previous container. It must be detached
        // first, because Android refuses to add a View that already has a parent.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        // init runs on every onCreateView, even with a reused view. Listeners, adapters and the
        // first fetch are therefore set up again each time.
        init();
        return view;
    }
    public void init(){
        // The current field is passed in and the result is stored back. This is the queue that
        // getSanbData adds to and that onDestroy cancels.
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        zhangfAdapter= new RoseAdapter(getActivity());
        diefAdapter= new DropAdapter(getActivity());
        cjeAdapter= new TurnoverAdapter(getActivity());
        lv_market_xiey_zf=(ListView) view.findViewById(R.id.lv_market_xiey_zf);
        lv_market_xiey_df=(ListView) view.findViewById(R.id.lv_market_xiey_df);
        lv_market_xiey_cje=(ListView) view.findViewById(R.id.lv_market_xiey_cje);
        ll_market_xiey_zf=view.findViewById(R.id.ll_market_xiey_zf) ;
        ll_market_xiey_df=view.findViewById(R.id.ll_market_xiey_df) ;
        ll_market_xiey_cje=view.findViewById(R.id.ll_market_xiey_cje) ;
        rl_market_xiey=view.findViewById(R.id.rl_market_xiey);
        rl_market_xiey.setVisibility(View.GONE);
        bt_market_xiey_cjemore=(Button) view.findViewById(R.id.bt_market_xiey_cjemore);
        bt_market_xiey_zfmore=(Button) view.findViewById(R.id.bt_market_xiey_zfmore);
        bt_market_xiey_dfmore=(Button) view.findViewById(R.id.bt_market_xiey_dfmore);
        iv_market_xiey_img1=(ImageView) view.findViewById(R.id.iv_market_xiey_img1);
        iv_market_xiey_img2=(ImageView) view.findViewById(R.id.iv_market_xiey_img2);
        iv_market_xiey_img3=(ImageView) view.findViewById(R.id.iv_market_xiey_img3);
        ll_market_xiey_zf.setOnClickListener(this);
        ll_market_xiey_df.setOnClickListener(this);
        ll_market_xiey_cje.setOnClickListener(this);
        bt_market_xiey_cjemore.setOnClickListener(this);
        bt_market_xiey_zfmore.setOnClickListener(this);
        bt_market_xiey_dfmore.setOnClickListener(this);
        // The dialog is shown before the connectivity check so both branches have something to
        // close. The offline branch dismisses it at once; the online branch leaves it for the
        // response or error listener.
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        if (Utils.isNetworkAvailable(getActivity())) {
            // The pair ("ZhangFu","true") is the one the listener routes to the rise list, so this
            // first load fills lv_market_xiey_zf, matching flag7 starting true.
            getSanbData("ZhangFu","true");
        } else {
            DialogUtil.dismissDialog(lodingActivity);
            ToastUtil.show(getActivity(), R.string.timeOutone);
        }
        lv_market_xiey_zf.smoothScrollToPosition(0);
        lv_market_xiey_df.smoothScrollToPosition(0);
        lv_market_xiey_cje.smoothScrollToPosition(0);
        lv_market_xiey_zf.setVisibility(View.VISIBLE);
        iv_market_xiey_img1.setBackgroundResource(R.drawable.up);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still in flight are cancelled, so their listeners do not run after the fragment
        // is destroyed.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    /**
     * Header clicks open or close a section; the three "more" buttons open MarketMoreActivity. Any
     * exception is printed and swallowed, so a failing click leaves the screen as it was instead
     * of crashing.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_market_xiey_zf:
                    // Opening a section always starts a new fetch, so its rows are reloaded on
                    // every open. Closing a section only hides the list and sends no request.
                    if(!flag7){
                        lv_market_xiey_zf.setVisibility(View.VISIBLE);
                        iv_market_xiey_img1.setBackgroundResource(R.drawable.up);
                        flag7=true;
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        if (Utils.isNetworkAvailable(getActivity())) {
                            getSanbData("ZhangFu","true");
                        } else {
                            DialogUtil.dismissDialog(lodingActivity);
                            ToastUtil.show(getActivity(), R.string.timeOutone);
                        }
                    }else{
                        lv_market_xiey_zf.setVisibility(View.GONE);
                        iv_market_xiey_img1.setBackgroundResource(R.drawable.down);
                        flag7=false;
                    }
                    // Whether this section was opened or closed, the other two are hidden, their
                    // arrows reset and their flags cleared. This keeps the one-open rule.
                    flag8=false;
                    flag9=false;
                    lv_market_xiey_df.setVisibility(View.GONE);
                    iv_market_xiey_img2.setBackgroundResource(R.drawable.down);
                    lv_market_xiey_cje.setVisibility(View.GONE);
                    iv_market_xiey_img3.setBackgroundResource(R.drawable.down);
                    break;
                case R.id.ll_market_xiey_df:
                    if(!flag8){
                        lv_market_xiey_df.setVisibility(View.VISIBLE);
                        iv_market_xiey_img2.setBackgroundResource(R.drawable.up);
                        flag8=true;
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // The drop list reuses the ZhangFu field with desc "false" instead of
                            // a separate field. The listener maps this pair to diefAdapter.
                            getSanbData("ZhangFu","false");
                        } else {
                            DialogUtil.dismissDialog(lodingActivity);
                            ToastUtil.show(getActivity(), R.string.timeOutone);
                        }
                    }else{
                        lv_market_xiey_df.setVisibility(View.GONE);
                        iv_market_xiey_img2.setBackgroundResource(R.drawable.down);
                        flag8=false;
                    }
                    flag7=false;
                    flag9=false;
                    lv_market_xiey_zf.setVisibility(View.GONE);
                    iv_market_xiey_img1.setBackgroundResource(R.drawable.down);
                    lv_market_xiey_cje.setVisibility(View.GONE);
                    iv_market_xiey_img3.setBackgroundResource(R.drawable.down);
                    break;
                case R.id.ll_market_xiey_cje:
                    if (!flag9) {
                        lv_market_xiey_cje.setVisibility(View.VISIBLE);
                        iv_market_xiey_img3.setBackgroundResource(R.drawable.up);
                        flag9 = true;
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // Turnover is ordered by ChengJiaoE with desc "true"; the listener
                            // maps this pair to cjeAdapter.
                            getSanbData("ChengJiaoE","true");
                        } else {
                            DialogUtil.dismissDialog(lodingActivity);
                            ToastUtil.show(getActivity(), R.string.timeOutone);
                        }
                    } else {
                        lv_market_xiey_cje.setVisibility(View.GONE);
                        iv_market_xiey_img3.setBackgroundResource(R.drawable.down);
                        flag9 = false;
                    }
                    flag7=false;
                    flag8=false;
                    lv_market_xiey_zf.setVisibility(View.GONE);
                    iv_market_xiey_img1.setBackgroundResource(R.drawable.down);
                    lv_market_xiey_df.setVisibility(View.GONE);
                    iv_market_xiey_img2.setBackgroundResource(R.drawable.down);
                    break;
                case R.id.bt_market_xiey_cjemore:
                    // Every "more" intent carries the type "chuangx" and a title key. The drop
                    // button sends "DieFu" here, unlike the in-page fetch, which uses ZhangFu with
                    // desc "false".
                    Intent i1 = new Intent(getActivity(), MarketMoreActivity.class);
                    i1.putExtra("marketMoreTitle", "ChengJiaoE");
                    i1.putExtra("marketMoreType", "chuangx");
                    startActivity(i1);
                    break;
                case R.id.bt_market_xiey_zfmore:
                    Intent i2 = new Intent(getActivity(), MarketMoreActivity.class);
                    i2.putExtra("marketMoreTitle", "ZhangFu");
                    i2.putExtra("marketMoreType", "chuangx");
                    startActivity(i2);
                    break;
                case R.id.bt_market_xiey_dfmore:
                    Intent i3 = new Intent(getActivity(), MarketMoreActivity.class);
                    i3.putExtra("marketMoreTitle", "DieFu");
                    i3.putExtra("marketMoreType", "chuangx");
                    startActivity(i3);
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 获取创新层排行数据
     */
    public void getSanbData(final String orderby, final String desc) {
        String url;
        // The block path is URL-encoded as UTF-8 because it goes into the query string. If
        // encoding throws, the raw string is used unchanged.
        String block = "股票\\新三板\\创新层";
        try {
            block = URLEncoder.encode(block, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e) {
        }
        // Only the block goes in the URL. Sorting and paging travel in the POST form body built by
        // getParams.
        url = "https://www.market-data.example/dzhStockDetails/stockDateails.html?gql="
                + "block=" + block;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Every backslash-quote pair is removed before parsing. For example,
                            // the text a\"b becomes ab.
                            response = response.replace("\\\"", "");
                            Gson gson = new Gson();
                            // The body is parsed as a MarketContent wrapper, and its data list
                            // becomes the rows for the chosen adapter.
                            List<MarketData> list = gson.fromJson(
                                    response.toString(), MarketContent.class).getData();
                            // The three checks are independent. Any other orderby/desc pair
                            // updates no list, but the dialog is still dismissed below.
                            if ("ZhangFu".equals(orderby)&&"true".equals(desc)) {
                                zhangfAdapter.setmDatas(list);
                                lv_market_xiey_zf.setAdapter(zhangfAdapter);
                            }
                            if ("ZhangFu".equals(orderby)&&"false".equals(desc)) {
                                diefAdapter.setmDatas(list);
                                lv_market_xiey_df.setAdapter(diefAdapter);
                            }
                            if ("ChengJiaoE".equals(orderby)&&"true".equals(desc)) {
                                cjeAdapter.setmDatas(list);
                                lv_market_xiey_cje.setAdapter(cjeAdapter);
                            }
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }catch (Error e) {
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley failure the dialog is closed and a timeout message is shown; the
                // lists keep whatever they held before.
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
                map.put("orderby", orderby);
                map.put("desc", desc);
                map.put("mobileType", "ad");
                // Asks for a page that starts at position 1 and holds 10 rows, so each list shows
                // at most the first ten entries returned.
                map.put("start", "1");
                map.put("count", "10");
                return map;
            }
        };
        // The request is configured through Utils and then added to the shared queue from init,
        // which is the one onDestroy cancels.
        Utils.setTimeOutTag(request,getActivity());
        requestQueue.add(request);
    }
}
