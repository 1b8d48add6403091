/*
 * Drives the private-placement notice list from DingxzfData entries. setmDatas stores the list and
 * then sorts it in place with sortClass, so rows bind in sorted order. Each bind fills the text
 * columns at once and wires a tap that opens PrivatePlacementDetailActivity with the full stock
 * code. It then fires two Volley POST requests through one shared RequestQueue, one for the tier
 * badge and one for the trading-mode badge. Each badge starts hidden and appears only when its
 * reply comes back.
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dindxzf.DingxzfData;
import com.example.entity.sortClass;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementDetailActivity;
import com.example.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定密 主公告首页
 */
public class PrivatePlacementAdapter extends MyBaseAdapter<DingxzfData> {
    /**
     * One queue for the whole adapter, obtained in the constructor and used by both request
     * methods. Every bound row adds two requests to it.
     */
    private RequestQueue requestQueue;

    public PrivatePlacementAdapter(Context context) {
        super(context, R.layout.item_private_placement);
        requestQueue = Utils.getRequestQueue(requestQueue, context);
    }

    @Override
    public void setmDatas(List<DingxzfData> mDatas) {
        super.setmDatas(mDatas);
        /**
         * 按股票代码从大到小排列
         */
        try {
            // The list is sorted once here, before any row is bound from it. Any failure is
            // logged and the list is kept as given.
            sortClass cmp = new sortClass();
            // The sort runs after super.setmDatas, so it acts on whatever getmDatas now returns,
            // and the comparator sortClass decides the order.
            Collections.sort(getmDatas(), cmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void holdItem(ViewHolder holder, final DingxzfData itemT, final Context context, int position) {

        TextView tv_dingxzf_item_name = (TextView) holder
                .getView(R.id.tv_dingxzf_listdown_item_name);
        TextView tv_dingxzf_item_code = (TextView) holder
                .getView(R.id.tv_dingxzf_listdown_item_code);
        TextView tv_dingxzf_item_ggr = (TextView) holder
                .getView(R.id.tv_dingxzf_listdown_item_ggr);
        TextView tv_dingxzf_item_gm = (TextView) holder
                .getView(R.id.tv_dingxzf_listdown_item_gm);
        TextView tv_dingxzf_item_jg = (TextView) holder
                .getView(R.id.tv_dingxzf_listdown_item_zfj);
        TextView tv_dingxzf_item_jd = (TextView) holder
                .getView(R.id.tv_dingxzf_listdown_item_jd);

        Button bt_dingxzf_zouShiOrXieYi = (Button) holder
                .getView(R.id.bt_dingxzf_listdown_item_zouShiOrXieYi);
        Button bt_dingxzf_fenCeng = (Button) holder
                .getView(R.id.bt_dingxzf_listdown_item_fenCeng);
        LinearLayout layout = (LinearLayout) holder
                .getView(R.id.ll_dingxzf_listdown_item);

        tv_dingxzf_item_name.setText(itemT.getStockName());
        // The first two characters of the code are dropped for display only; the intent and both
        // requests still use the full code. A code shorter than two characters makes substring
        // throw.
        tv_dingxzf_item_code.setText(itemT.getStockCode().substring(2));
        String ggr = itemT.getNoticeDate();
        // Each optional field is shown as received unless Utils.getString returns the "--"
        // default, in which case "--" is shown.
        tv_dingxzf_item_ggr.setText(Utils.getString(ggr, "--")
                .equals("--") ? "--" : ggr);
        String gm = itemT.getIssueScale();
        // The danwei_wanyuan string resource is appended as the unit, but only when the scale is
        // not "--".
        tv_dingxzf_item_gm.setText(Utils.getString(gm, "--")
                .equals("--") ? "--" : (gm + context.getString(R.string.danwei_wanyuan)));
        String zfj = itemT.getIssuePrice();
        tv_dingxzf_item_jg.setText(Utils.getString(zfj, "--")
                .equals("--") ? "--" : zfj);
        String jd = itemT.getProjectAdvance();
        tv_dingxzf_item_jd.setText(Utils.getString(jd, "--").equals("--") ? "--"
                : jd);

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        PrivatePlacementDetailActivity.class);
                // The detail screen receives the full, unstripped stock code under dingxzfId.
                intent.putExtra("dingxzfId", itemT.getStockCode());
                context.startActivity(intent);
            }
        });

        // Each bind starts two network requests, and they update these buttons when they return.
        // A response is applied only while the button is still bound to the same stock.
        bt_dingxzf_fenCeng.setVisibility(View.GONE);
        bt_dingxzf_fenCeng.setTag(itemT.getStockCode());
        bt_dingxzf_zouShiOrXieYi.setVisibility(View.GONE);
        bt_dingxzf_zouShiOrXieYi.setTag(itemT.getStockCode());
        // The tags must be set before these calls, because each reply compares the code it
        // captured with the button's current tag.
        isChuang(bt_dingxzf_fenCeng, itemT.getStockCode());
        isZuoShi(bt_dingxzf_zouShiOrXieYi, itemT.getStockCode());

    }

    /**
     * 是否是创新层
     */
    public void isChuang(final Button fenCeng, final String code) {
        // Posts the full code as account along with mobileType, then reads a plain string from the
        // data field of the JSON reply.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stockhub.example/sy/stockLayer.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Example: a button bound to code A is reused for code B before A's reply arrives.
                // The tag now reads B, so A's reply returns here without touching the button.
                if (!code.equals(fenCeng.getTag())) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String string = object.getString("data");
                    // An empty data string hides the badge. 创新层 shows 创, and any other non-empty
                    // tier shows 基.
                    if (!TextUtils.isEmpty(string)) {
                        if ("创新层".equals(string)) {
                            fenCeng.setText("创");
                            fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                            fenCeng.setVisibility(View.VISIBLE);
                        } else {
                            fenCeng.setText("基");
                            fenCeng.setBackgroundResource(R.drawable.jichu_button);
                            fenCeng.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 无分层信息时不显示
                        fenCeng.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A reply that is not JSON or lacks data leaves the button as the bind left
                    // it, which is hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network errors are ignored, so after a failure the badge stays hidden from the bind.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("account", code);
                hashMap.put("mobileType","ad");                   //表明是android 方式
                return hashMap;

            }
        };
        requestQueue.add(request);
    }

    /**
     * 是否是做市或协议
     */
    public void isZuoShi(final Button zouShiOrXieYi, final String code) {
        // Posts securityCode and mobileType, then expects data to be an object holding a
        // zouShiOrXieYi value.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stockhub.example/dongcaiAPI/zouShiOrXieYi.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!code.equals(zouShiOrXieYi.getTag())) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject object1 = object.getJSONObject("data");
                    String string = object1.getString("zouShiOrXieYi");
                    // Only the text "true" means 做市. Any other value, including "false", shows 协议,
                    // and both cases share one background.
                    if ("true".equals(string)) {
                        // 做市
                        zouShiOrXieYi.setText("做市");
                        zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                        zouShiOrXieYi.setVisibility(View.VISIBLE);
                    } else {
                        // 协议
                        zouShiOrXieYi.setText("协议");
                        zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                        zouShiOrXieYi.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A missing data object or key lands here and leaves the button hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // If the code contains SO anywhere, its first two characters are removed:
                // "SO123456" is sent as "123456". A code without SO is sent unchanged.
                hashMap.put("securityCode", code.indexOf("SO") != -1 ? code.substring(2) : code);
                hashMap.put("mobileType", "ad");                  //安卓请求
                return hashMap;

            }
        };
        // Both request methods only enqueue and return. Volley calls the listeners later, so the
        // result of one bind can arrive after later binds have run.
        requestQueue.add(request);
    }
}
