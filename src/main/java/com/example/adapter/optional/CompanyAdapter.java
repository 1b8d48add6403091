/*
 * Checkbox list adapter over rows held as maps keyed STOCK_NAME, STOCK_CODE, FenCengType and
 * zouShiOrXieYi. Selection lives in two maps that the checkbox listener and configCheckMap keep in
 * step: isCheckMap from code to checked state, and mStockCodes holding "stockCode"+code → code for
 * checked rows only. Callers replace the rows with setmDataList, use configCheckMap to select or
 * clear all, and read the chosen codes from getmStockCodes. getView inflates a new view on every
 * call.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> mDataList;
    /**
     * Holds only checked codes, each under the key "stockCode" followed by the code.
     */
    private Map<String, String> mStockCodes;
    /**
     * Entries are only put, never removed, so a code dropped from the list keeps its last state.
     */
    private Map<String, Boolean> isCheckMap;

    public List<Map<String, Object>> getmDataList() {
        return mDataList;
    }

    /**
     * Swaps the list reference without clearing either map or calling notifyDataSetChanged. Any
     * code already in isCheckMap keeps its state in the new list.
     */
    public void setmDataList(List<Map<String, Object>> mDataList) {
        this.mDataList = mDataList;
    }

    public CompanyAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<Map<String, Object>>();
        this.mStockCodes = new HashMap<String, String>();
        this.isCheckMap = new HashMap<String, Boolean>();
        // Runs over the empty list created just above, so nothing is changed.
        configCheckMap(false);
    }

    public Map<String, Boolean> getCheckMap() {
        return isCheckMap;
    }

    public Map<String, String> getmStockCodes() {
        return mStockCodes;
    }

    public void setmStockCodes(Map<String, String> mStockCodes) {
        this.mStockCodes = mStockCodes;
    }

    /**
     * Every map in the list must contain STOCK_CODE, because toString is called on it. Example:
     * codes A and B with true gives isCheckMap {A=true, B=true} and mStockCodes {stockCodeA=A,
     * stockCodeB=B}. Nothing is refreshed, so the caller must redraw the list.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < mDataList.size(); i++) {
            String stockCode = mDataList.get(i).get("STOCK_CODE").toString();
            isCheckMap.put(stockCode, bool);
            if (bool) {
                mStockCodes.put("stockCode" + stockCode, stockCode);
            } else {
                mStockCodes.remove("stockCode" + stockCode);
            }


        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so the listener and checked
        // state are set up fresh on every call.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.item_optional_company, null);

        final TextView name = (TextView) convertView
                .findViewById(R.id.item_optional_company_name);
        final TextView code = (TextView) convertView
                .findViewById(R.id.item_optional_company_code);
        final CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.item_optional_company_checkBox);
        Button zouShiOrXieYi = (Button) convertView.findViewById(R.id.item_optional_company_zouShiOrXieYi) ;
        Button fenCeng = (Button) convertView.findViewById(R.id.item_optional_company_fenCeng) ;

        // All four keys must be present, since toString is called on each value before the "--"
        // fallback.
        name.setText(Utils.getString(mDataList.get(position).get("STOCK_NAME").toString(), "--"));
        final String Acode = Utils.getString(mDataList.get(position).get("STOCK_CODE").toString(), "--") ;
        code.setText(Acode);
        // "--" hides the badge, "创新层" shows "创", and any other value shows "基".
        String FenCengType = Utils.getString(mDataList.get(position).get("FenCengType").toString(), "--") ;
        if (!"--".equals(FenCengType)) {
            if ("创新层".equals(FenCengType)) {
                fenCeng.setText("创");
                fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                fenCeng.setVisibility(View.VISIBLE);
            } else {
                fenCeng.setText("基");
                fenCeng.setBackgroundResource(R.drawable.jichu_button);
                fenCeng.setVisibility(View.VISIBLE);
            }
        } else {
            fenCeng.setVisibility(View.GONE);
        }
        // "true" shows "做市", any other value except "--" shows "协议", and "--" hides the button.
        String zouShiOrXieYitype = Utils.getString(mDataList.get(position).get("zouShiOrXieYi").toString(), "--") ;
        if (!"--".equals(zouShiOrXieYitype)) {
            if ("true".equals(zouShiOrXieYitype)) {
                zouShiOrXieYi.setText("做市");
            } else {
                zouShiOrXieYi.setText("协议");
            }
            zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            zouShiOrXieYi.setVisibility(View.VISIBLE);
        } else {
            zouShiOrXieYi.setVisibility(View.GONE);
        }
        // The listener is attached before setChecked below, so if that call changes the box it
        // writes the same stored value back into both maps.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isCheckMap.put(Acode, isChecked);
                if(isChecked){
                    mStockCodes.put("stockCode"+Acode,Acode);
                }else{
                    mStockCodes.remove("stockCode"+Acode) ;
                }
            }
        });

        checkBox.setVisibility(View.VISIBLE);
        // Unseen codes default to false, so setChecked never unboxes a null.
        if (isCheckMap.get(Acode) == null) {
            isCheckMap.put(Acode, false);
        }
        checkBox.setChecked(isCheckMap.get(Acode));
        return convertView;
    }

}
