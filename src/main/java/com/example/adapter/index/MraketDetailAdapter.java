/*
 * Binds one stock row per ZuossDetailData, showing name, code, amount and cost. On each bind it
 * sends two POST requests through a shared Volley queue to fill a tier button and a trading-mode
 * button. Each button is tagged with its stock code before its request goes out, and the response
 * handler checks that tag, so a row recycled for another stock ignores late replies. Tapping a row
 * stores the stock code and name in the "MarketCode" preferences and opens MarketDteailActivity.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.entity.zuoss.ZuossDetailData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MraketDetailAdapter extends MyBaseAdapter<ZuossDetailData> {
    /**
     * Obtained once in the constructor through Utils.getRequestQueue and shared by every request
     * the rows send.
     */
    private RequestQueue requestQueue;
    /**
     * The "MarketCode" preferences file, where a tapped row's code and name are written.
     */
    private SharedPreferences sp;
    public MraketDetailAdapter(Context context) {
        super(context, R.layout.activity_zuoss_detail_list_item);
        sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        requestQueue = Utils.getRequestQueue(requestQueue,context);
    }

    @Override
    public void holdItem(ViewHolder holder, final ZuossDetailData item, final Context context, int position) {
        TextView tv_stockName = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_name);
        TextView tv_stockAmount = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_zuosshu);
        TextView tv_stockCost = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_zuossp);
        TextView tv_stockCode = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_code);
        LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_zuoss_list_item);
        Button bt_zuoss_detail = (Button) holder.getView(R.id.bt_zuoss_detail_listdown_item_zouShiOrXieYi);
        Button bt_fenceng = (Button) holder.getView(R.id.bt_zuoss_detail_listdown_item_fenCeng);


        tv_stockName.setText(item.getStockName());
        // The first two characters of the code are dropped for display, so "AB123456" shows as
        // "123456". A code shorter than two characters throws.
        tv_stockCode.setText(item.getStockCode().substring(2));
        // Only the exact string "0.00" counts as zero and shows "-". Any other value, even "0", is
        // passed to Utils.getDouble with the "######" pattern and suffixed with 万股.
        tv_stockAmount.setText(item.getInitAmount().equals("0.00") ? "-"  :
                Utils.getDouble(item.getInitAmount(), "######") + "万股");

        // Cost shows "--" rather than "-" for "0.00", and otherwise uses the "######0.00" pattern.
        tv_stockCost.setText(item.getInitCost().equals("0.00") ? "--" :
                Utils.getDouble(item.getInitCost(), "######0.00"));

        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MarketDteailActivity.class);
                context.startActivity(intent);
                // The code and name are written with commit, which saves synchronously, after
                // startActivity has already been called in the same click.
                SharedPreferences.Editor edit = MraketDetailAdapter.this.sp.edit();
                edit.putString("MarketCode",item.getStockCode());
                edit.putString("MarketName",item.getStockName());
                edit.commit();
            }
        });

        // Both lookups run on every bind, so scrolling a row back into view sends new requests.
        isChuang(bt_fenceng,item.getStockCode());
        isZuoShi(bt_zuoss_detail,item.getStockCode());
    }

    /**
     * Posts account and mobileType for the stock, then sets the tier button from the reply's
     * "data" string.
     */
    public void isChuang(final Button bt_fenceng, final String stockCode) {
        // The tag key is the button's own id. The response compares against this tag to detect
        // that the row has been reused.
        bt_fenceng.setTag(R.id.bt_zuoss_detail_listdown_item_fenCeng, stockCode);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market-info.example/sy/stockLayer.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A response arriving after the row is recycled for another stock is ignored.
                if (!stockCode.equals(bt_fenceng.getTag(R.id.bt_zuoss_detail_listdown_item_fenCeng))) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)){
                        // "创新层" shows "创" on the chuangxin background, and any other non-empty
                        // value shows "基" on the jichu background. An empty value hides the
                        // button.
                        if ("创新层".equals(data)) {
                            bt_fenceng.setText("创");
                            bt_fenceng.setBackgroundResource(R.drawable.chuangxin_button);
                            bt_fenceng.setVisibility(View.VISIBLE);

                        }else{
                            bt_fenceng.setText("基");
                            bt_fenceng.setBackgroundResource(R.drawable.jichu_button);
                            bt_fenceng.setVisibility(View.VISIBLE);

                        }

                    }else{
                        bt_fenceng.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // A malformed reply or a missing "data" key only prints the stack trace and
                    // leaves the button as it was.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Network errors are ignored, so the button keeps whatever text and visibility it
            // already had, possibly from the stock previously bound to this row.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("account", stockCode);
                map.put("mobileType", "ad");
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }
    /**
     * Posts the security code, then labels the button 做市 or 协议 from the reply's data.zouShiOrXieYi
     * value.
     */
    public void isZuoShi(final Button bt_zuoss_detail, final String stockCode1) {
        bt_zuoss_detail.setTag(R.id.bt_zuoss_detail_listdown_item_zouShiOrXieYi, stockCode1);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market-info.example/dongcaiAPI/zouShiOrXieYi.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!stockCode1.equals(bt_zuoss_detail.getTag(R.id.bt_zuoss_detail_listdown_item_zouShiOrXieYi))) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String zouShiOrXieYi = data.getString("zouShiOrXieYi");

                    // Only the string "true" gives 做市. Any other value, including "false", gives
                    // 协议, and both cases use the same background.
                    if ("true".equals(zouShiOrXieYi)){
                        bt_zuoss_detail.setText("做市");
                        bt_zuoss_detail.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                        bt_zuoss_detail.setVisibility(View.VISIBLE);

                    }else{
                        bt_zuoss_detail.setText("协议");
                        bt_zuoss_detail.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                        bt_zuoss_detail.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The first two characters are stripped whenever "SO" appears anywhere in the
                // code, not only at the start. So "SO123456" is sent as "123456", while "AB123456"
                // is sent unchanged.
                String stockCode = stockCode1.indexOf("SO") != -1 ? stockCode1.substring(2) : stockCode1;
                map.put("securityCode",stockCode);
                map.put("mobileType","ad");
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }
}
