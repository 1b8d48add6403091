/*
 * Binds a selectable stock row from an IndexCovert item and keeps the selection outside the views,
 * so it survives row reuse. isCheckMap records the checked state per code, and mStockCodes holds
 * the chosen codes under "stockCode"+code keys. The checkbox listener and configCheckMap are the
 * two writers, and both update the two maps together. Every code used here is the stock code with
 * its first two characters removed.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexCovert;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class QuotedMarketAdapter extends MyBaseAdapter<IndexCovert> {

	/**
	 * Maps keys to codes, e.g. "AB123456" becomes code "123456" and is stored as "stockCode123456"
	 * mapped to "123456"; callers read it through getmStockCodes.
	 */
	private Map<String, String> mStockCodes = new HashMap<String, String>();
	private Map<String,Boolean> isCheckMap = new HashMap<String,Boolean>();

	public QuotedMarketAdapter(Context context) {
		super(context, R.layout.activity_index_market);
	}

	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}

	/**
	 * Replacing this map leaves isCheckMap unchanged, so the checkbox states are not rebuilt from
	 * the new map.
	 */
	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}

	/**
	 * 设置全选与全不选
	 * @param isChecked
	 */
	public void configCheckMap(boolean isChecked) {
		// Walks every item in getmDatas, not only those on screen, and writes both maps. It does
		// not redraw rows, so checkboxes show the change only once the list is rebound.
		for (int i = 0; i < getmDatas().size(); i++) {
			String code = getmDatas().get(i).getStockCode().substring(2);
			isCheckMap.put(code, isChecked);
			if(isChecked){
				mStockCodes.put("stockCode"+code, code);
			}else{
				mStockCodes.remove("stockCode"+code);
			}
		}
	}
	
	@Override
	public void holdItem(ViewHolder holder, IndexCovert item, Context context, int position) {
		TextView tv_index_market_name = holder.getView(R.id.tv_index_market_name);
		TextView tv_index_market_code = holder.getView(R.id.tv_index_market_code);
		TextView tv_index_market_xjandzf = holder.getView(R.id.tv_index_market_xjandzf);
		TextView tv_index_market_zsnum = holder.getView(R.id.tv_index_market_zsnum);
		TextView bt_index_market_zouShiOrXieYi = holder.getView(R.id.bt_index_market_zouShiOrXieYi);
		TextView bt_index_market_fenCeng = holder.getView(R.id.bt_index_market_fenCeng);
		CheckBox chbSelect = holder.getView(R.id.index_market_item_chbSelect);
		// 股票简称
		tv_index_market_name.setText(item.getStockName());
		// 股票代码
		tv_index_market_code.setText(item.getStockCode().substring(2));
		// 挂牌证券商数量
		tv_index_market_zsnum.setText(item.getBrokerNum());

		// For the latest price, a "--" result stays "--"; otherwise the raw item value is
		// formatted by Utils.getDouble with ######0.00. The change value follows the same path
		// with "0.00" as the fallback, so an item with neither value shows "--/0.00%".
		String zuiXinJia = Utils.getString(item.getZuiXinJia(), "--");

		if(zuiXinJia.equals("--")){
			zuiXinJia = "--";
		} else{
			zuiXinJia = Utils.getDouble(item.getZuiXinJia(), "######0.00");
		}

		String zhangFu = Utils.getString(item.getZhangFu(), "0.00");

		if(zhangFu.equals("0.00")){
			zhangFu = "0.00";
		} else{
			zhangFu = Utils.getDouble(item.getZhangFu(), "######0.00");
		}

		tv_index_market_xjandzf.setText(zuiXinJia+"/"+zhangFu+"%");
		// 分层
		String fenceng = Utils.getString(item.getFenCengType(),"--");
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				bt_index_market_fenCeng.setText("创");
				bt_index_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			}else {
				bt_index_market_fenCeng.setText("基");
				bt_index_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			}
		}else {
			bt_index_market_fenCeng.setVisibility(View.GONE);
		}
		// 做市 协议
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(),"--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				bt_index_market_zouShiOrXieYi.setText("做市");
			}else {
				bt_index_market_zouShiOrXieYi.setText("协议");
			}
			bt_index_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_index_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		}else {
			bt_index_market_zouShiOrXieYi.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind and captures this row's code, so a recycled
		// checkbox reports changes for the item now shown. Because it is set before setChecked
		// below, any state change that call causes writes this same code back into both maps.
		final String code = item.getStockCode().substring(2);
		//选择按钮监听
		chbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				isCheckMap.put(code, isChecked);
				if(isChecked){
					mStockCodes.put("stockCode"+code, code);
				}else{
					mStockCodes.remove("stockCode"+code);
				}
			}
		});

		chbSelect.setVisibility(View.VISIBLE);
		// A code seen for the first time defaults to unchecked; this keeps the unboxing on the
		// following line from meeting a missing entry.
		if(isCheckMap.get(code) == null){
			isCheckMap.put(code, false);
		}
		
		boolean isChecked = isCheckMap.get(code);
		chbSelect.setChecked(isChecked);
	}
}
