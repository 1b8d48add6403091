/*
 * Binds one watch-list row from an OptionalData item, then fills the two badges from the network.
 * Name, code, formatted price and coloured change percent are set at once. isChuang and isZuoShi
 * each queue a Volley POST keyed by the stock code, and their responses update the badge buttons
 * later. Each button is tagged with the code before its request, so a response that arrives after
 * the view was recycled for another stock is dropped. Tapping the row stores code and name in the
 * MarketCode preferences and opens MarketDteailActivity.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自选股
 *
 */
public class OptionalAdapter extends MyBaseAdapter<OptionalData> {
    /**
     * Shared with the detail screen: code and name are written here on tap.
     */
    private SharedPreferences spMarketCode;
    /**
     * Queue for both badge requests, obtained once in the constructor.
     */
    private RequestQueue requestQueue;

    public OptionalAdapter(Context context) {
        super(context, R.layout.fragment_optional_item);
        spMarketCode = context.getSharedPreferences("MarketCode",Context.MODE_PRIVATE);
        requestQueue = Utils.getRequestQueue(requestQueue,context);
    }

    @Override
    public void holdItem(ViewHolder helper, final OptionalData item, final Context context, int position) {
        LinearLayout zxg_layout = helper.getView(R.id.zixg_layout);
        TextView tv_fragment_control_item_name = helper.getView(R.id.tv_fragment_control_item_name);
        TextView tv_fragment_control_item_code = helper.getView(R.id.tv_fragment_control_item_code);
        TextView tv_fragment_control_item_zxj = helper.getView(R.id.tv_fragment_control_item_zxj);
        TextView tv_fragment_control_item_zf = helper.getView(R.id.tv_fragment_control_item_zf);
        Button bt_fragment_control_item_zx = helper.getView(R.id.bt_fragment_control_item_zouShiOrXieYi);
        Button bt_fragment_control_item_cx = helper.getView(R.id.bt_fragment_control_item_fenCeng);

        tv_fragment_control_item_name.setText(item.getStockName());
        tv_fragment_control_item_code.setText(item.getStockCode());
        // A missing price falls back to 0.00 before formatting, so a formatted 0.00 below marks a
        // row without a usable price.
        String zxjString = Utils.getDouble(Utils.getString(item.getZxjg(), "0.00"),"######0.00");
        tv_fragment_control_item_zxj.setText(zxjString);
        String zhangdiePayc = "";
        String zhangdieString ="";
        int color = Color.GRAY;
        // For a nonzero price, a negative change gets no added sign and one colour, while anything
        // else, including 0, gets + and another colour. jrzd must then be numeric, since
        // parseDouble throws otherwise. A zero price stays gray with no sign but still shows the
        // change.
        if(!"0.00".equals(zxjString))
        {
            if (Double.parseDouble(Utils.getString(item.getJrzd(), "0.00")) < 0) {
                zhangdiePayc = "";
                color = Color.parseColor("#257A24");
                zhangdieString = Utils.getString(item.getJrzd(), "0.00");
            } else {
                zhangdiePayc = "+";
                color = Color.parseColor("#9D2239");
                zhangdieString = Utils.getString(item.getJrzd(), "0.00");
            }
            tv_fragment_control_item_zf.setText(zhangdiePayc + Utils.getDouble(zhangdieString,"######0.00") + "%");
        }
        else
        {
            color = Color.GRAY;
            zhangdieString = Utils.getString(item.getJrzd(), "0.00");
            tv_fragment_control_item_zf.setText(zhangdiePayc + Utils.getDouble(zhangdieString,"######0.00") + "%");
        }
        // Both texts use the colour chosen above.
        tv_fragment_control_item_zxj.setTextColor(color);
        tv_fragment_control_item_zf.setTextColor(color);

        //是否创新层
        isChuang(bt_fragment_control_item_cx, item.getStockCode());

        //是否做市
        isZuoShi(bt_fragment_control_item_zx, item.getStockCode());

        // commit is synchronous, so the stored code and name are in place when the detail activity
        // starts.
        zxg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MarketDteailActivity.class);
                SharedPreferences.Editor edit = spMarketCode.edit();
                edit.putString("MarketCode", item.getStockCode());
                edit.putString("MarketName",item.getStockName());
                edit.commit();
                context.startActivity(intent);
            }
        });
    }

    //是否创新层
    public void isChuang(final Button fenCeng,final String code)
    {
        // Asks the server for the tier of code. A new request is queued on every bind, including
        // rebinds while scrolling.
        String url = "https://www.quotes.example/sy/stockLayer.html";
        // The tag, keyed by the button's own id, records which stock this button is waiting for; a
        // later bind overwrites it.
        fenCeng.setTag(R.id.bt_fragment_control_item_fenCeng, code);
        // Volley delivers this on the main thread, so the button can be changed directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Drops the reply if the button now belongs to a different stock. The JSON is
                    // parsed before this check, so a malformed reply lands in the catch either
                    // way.
                    if (!code.equals(fenCeng.getTag(R.id.bt_fragment_control_item_fenCeng))) {
                        return;
                    }
                    // A missing data key throws and is caught, leaving the button as it was. Empty
                    // data hides the badge; 创新层 shows 创, and any other value shows 基.
                    String data = jsonObject.getString("data");
                    if(!TextUtils.isEmpty(data))
                    {
                        if ("创新层".equals(data)) {
                            fenCeng.setText("创");
                            fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                            fenCeng.setVisibility(View.VISIBLE);
                        } else {
                            fenCeng.setText("基");
                            fenCeng.setBackgroundResource(R.drawable.jichu_button);
                            fenCeng.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        fenCeng.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so a failed request leaves the button with the text and
            // visibility from its previous binding.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Sent as the form fields account and mobileType.
                map.put("account", code);
                map.put("mobileType", "ad");
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }
    //是否做市
    public void isZuoShi(final Button zouShiOrXieYi,final String code)
    {
        // Asks whether code trades by market making, using the same tag check as isChuang.
        String url = "https://www.quotes.example/dongcaiAPI/zouShiOrXieYi.html";
        zouShiOrXieYi.setTag(R.id.bt_fragment_control_item_zouShiOrXieYi, code);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!code.equals(zouShiOrXieYi.getTag(R.id.bt_fragment_control_item_zouShiOrXieYi))) {
                        return;
                    }
                    // Expects data to be an object whose zouShiOrXieYi field reads as the text
                    // true for 做市; any other value shows 协议. A missing field throws and is caught.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String type = data.getString("zouShiOrXieYi");
                    if("true".equals(type))
                    {
                        zouShiOrXieYi.setText("做市");
                        zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                        zouShiOrXieYi.setVisibility(View.VISIBLE);
                    }
                    else {
                        zouShiOrXieYi.setText("协议");
                        zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                        zouShiOrXieYi.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // As in isChuang, failures change nothing.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String securityCode = null;
                // Codes containing SO anywhere lose their first two characters, so SO430001 is
                // sent as 430001; other codes are sent unchanged.
                if(code.indexOf("SO") != -1){
                    securityCode = code.substring(2);
                }else{
                    securityCode = code;
                }
                map.put("securityCode", securityCode);
                map.put("mobileType", "ad");
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }


}
