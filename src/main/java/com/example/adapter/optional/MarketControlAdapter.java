/*
 * Checkbox list adapter over rows held as maps keyed ZhongWenJianCheng and code. Selection is
 * tracked in two maps kept in step by the checkbox listener and configCheckMap: isCheckMap from
 * code to checked state, and mStockCodes holding "stockCode"+code → code for checked rows only.
 * Callers swap the rows with setmDataList, select or clear all with configCheckMap, and read the
 * chosen codes from getmStockCodes. A new row view is inflated on every getView call.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketControlAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> mDataList;
    /**
     * Only checked codes appear, each under "stockCode" followed by the code.
     */
    private Map<String, String> mStockCodes;
    /**
     * Values are overwritten but never removed, so states for codes no longer listed remain.
     */
    private Map<String, Boolean> isCheckMap;

    public List<Map<String, Object>> getmDataList() {
        return mDataList;
    }

    /**
     * Replaces the list without resetting either map or notifying, so codes already in isCheckMap
     * keep their state.
     */
    public void setmDataList(List<Map<String, Object>> mDataList) {
        this.mDataList = mDataList;
    }

    public MarketControlAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<Map<String, Object>>();
        this.mStockCodes = new HashMap<String, String>();
        this.isCheckMap = new HashMap<String, Boolean>();
        // Runs over the empty list just created, so it has no effect.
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
     * Each row map must contain "code", because toString is called on it. Example: codes X and Y
     * with false gives isCheckMap {X=false, Y=false} and removes stockCodeX and stockCodeY from
     * mStockCodes. The caller must refresh the view.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < mDataList.size(); i++) {
            String stockCode = mDataList.get(i).get("code").toString();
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
        // convertView is not reused, so each call builds a fresh row with a new listener.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.item_market_control, null);

        final TextView name = (TextView) convertView
                .findViewById(R.id.item_market_control_name);
        final TextView code = (TextView) convertView
                .findViewById(R.id.item_market_control_code);
        final CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.item_market_control_checkBox);

        // Both keys must be present, since toString is called on them with no fallback.
        name.setText(mDataList.get(position).get("ZhongWenJianCheng").toString());
        code.setText(mDataList.get(position).get("code").toString());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The code is looked up through mDataList.get(position) when the box changes, not
                // captured at bind time, so the change is recorded for whatever row holds that
                // position in the current list.
                isCheckMap.put(mDataList.get(position).get("code").toString(), isChecked);
                if (isChecked) {
                    mStockCodes.put("stockCode" + mDataList.get(position).get("code").toString(),
                            mDataList.get(position).get("code").toString());
                } else {
                    mStockCodes.remove("stockCode" + mDataList.get(position).get("code").toString());
                }
            }
        });

        checkBox.setVisibility(View.VISIBLE);
        // Codes seen for the first time are stored as false, so the unboxing in setChecked below
        // never meets null.
        if (isCheckMap.get(mDataList.get(position).get("code").toString()) == null) {
            isCheckMap.put(mDataList.get(position).get("code").toString(), false);
        }
        // The listener is already attached, so if this call changes the box it writes the same
        // stored value back into both maps.
        checkBox.setChecked(isCheckMap.get(mDataList.get(position).get("code").toString()));
        return convertView;
    }

}
