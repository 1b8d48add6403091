package com.example.adapter.dataCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryDetailLeftAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Data rows are maps keyed by field name. getView reads "CODE", "SECURITYNAME", "SUBLEVEL" and
     * "TRANSFER_TYPE" with toString(), so a missing key throws.
     */
    private List<Map<String,Object>> mDataList = new ArrayList<>();
    /**
     * Holds the selected stock codes, with each code used as both key and value. It is kept in
     * step with isCheckMap.
     */
    private Map<String,String> mStockCodes = new HashMap<>();
    private Map<String, Boolean> isCheckMap = new HashMap<>();
    private boolean flag = false;

    private SharedPreferences sp;

    public IndustryDetailLeftAdapter(Context context) {
        this.mContext = context;
        sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        // At construction mDataList is still empty, so this call does nothing. Call it again after
        // setmDataList to apply select-all or clear-all to the real rows.
        configCheckMap(false);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<Map<String,Object>> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<Map<String,Object>> mDataList) {
        this.mDataList = mDataList;
    }

    public Map<String, Boolean> getCheckMap() {
        return isCheckMap;
    }

    public Map<String,String> getmStockCodes() {
        return mStockCodes;
    }

    public void setmStockCodes(Map<String,String> mStockCodes) {
        this.mStockCodes = mStockCodes;
    }

    /**
     * Sets every current row to bool and adds or removes its code in mStockCodes. Rows with the
     * same CODE share one entry.
     */
    public  void configCheckMap(boolean bool){
        for(int i=0;i<mDataList.size();i++){
            String stockCode = mDataList.get(i).get("CODE").toString();
            isCheckMap.put(stockCode, bool);
            if (bool){
                mStockCodes.put(stockCode, stockCode);
            }else {
                mStockCodes.remove(stockCode);
            }
        }
    }

    @Override
    public int getCount() {
        if (mDataList == null){
            return 0;
        }

        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        if (view == null){
            holderView = new HolderView();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_private_place_left,null);

            holderView.item_private_place_name = view.findViewById(R.id.item_private_place_name);
            holderView.item_private_place_code = view.findViewById(R.id.item_private_place_code);
            holderView.ll_private_place_left = view.findViewById(R.id.ll_private_place_left);
            holderView.bt_item_private_place_zouShiOrXieYi = view.findViewById(R.id.bt_item_private_place_zouShiOrXieYi);
            holderView.bt_item_private_place_fenCeng = view.findViewById(R.id.bt_item_private_place_fenCeng);
            holderView.cbCheck = view.findViewById(R.id.indutry_info_chbSelect);
            view.setTag(holderView);
        }else {
            holderView = (HolderView) view.getTag();
        }
        // 分层
        String fenceng = Utils.getString(mDataList.get(position).get("SUBLEVEL").toString(),"--");
        // Any present tier other than "创新层" is shown as the basic tier.
        if(!"--".equals(fenceng)){
            if("创新层".equals(fenceng)){
                holderView.bt_item_private_place_fenCeng.setText("创");
                holderView.bt_item_private_place_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                holderView.bt_item_private_place_fenCeng.setVisibility(View.VISIBLE);
            }else{
                holderView.bt_item_private_place_fenCeng.setText("基");
                holderView.bt_item_private_place_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                holderView.bt_item_private_place_fenCeng.setVisibility(View.VISIBLE);
            }
        } else {
            holderView.bt_item_private_place_fenCeng.setVisibility(View.GONE);
        }

        // 转让方式
        String zhuanrang = Utils.getString(mDataList.get(position).get("TRANSFER_TYPE").toString(),"--");
        // Any present transfer type other than "做市" is labelled "协议".
        if(!"--".equals(zhuanrang)){
            if("做市".equals(zhuanrang)){
                holderView.bt_item_private_place_zouShiOrXieYi.setText("做市");
            }else{
                holderView.bt_item_private_place_zouShiOrXieYi.setText("协议");
            }
            holderView.bt_item_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            holderView.bt_item_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
        }else{
            holderView.bt_item_private_place_zouShiOrXieYi.setVisibility(View.GONE);
        }


        holderView.item_private_place_name.setText(Utils.getString(mDataList.get(position).get("SECURITYNAME").toString(), "--"));
        holderView.item_private_place_code.setText(Utils.getString(mDataList.get(position).get("CODE").toString(), "--"));

        holderView.ll_private_place_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MarketDteailActivity.class);
                mContext.startActivity(intent);

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("MarketCode",mDataList.get(position).get("CODE").toString());
                editor.putString("MarketName",mDataList.get(position).get("SECURITYNAME").toString());
                editor.commit();
            }
        });

        final String code = Utils.getString(mDataList.get(position).get("CODE").toString(), "--");
        // The listener is replaced before setChecked below. Otherwise restoring a recycled row's
        // state would fire the previous row's listener and write this row's state under the wrong
        // code.
        holderView.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                isCheckMap.put(code, value);
                if (value){
                    mStockCodes.put(code, code);
                }else {
                    mStockCodes.remove(code);
                }
            }
        });

        if (!flag){
            holderView.cbCheck.setVisibility(View.GONE);
        }else {
            holderView.cbCheck.setVisibility(View.VISIBLE);
        }

        // A code seen for the first time starts unchecked. setChecked would throw if it got a null
        // Boolean.
        if(isCheckMap.get(code) == null){
            isCheckMap.put(code, false);
        }

        holderView.cbCheck.setChecked(isCheckMap.get(code));

        return view;
    }

    private class HolderView{
        private TextView item_private_place_name;
        private TextView item_private_place_code;
        private LinearLayout ll_private_place_left;
        private Button bt_item_private_place_zouShiOrXieYi;
        private Button bt_item_private_place_fenCeng;
        private CheckBox cbCheck;
    }
}
