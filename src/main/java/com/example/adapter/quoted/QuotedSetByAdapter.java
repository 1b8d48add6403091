/*
 * Binds a directional-issue row from an IndexDirectional item with the layer and zouShiOrXieYi
 * badges, the name, the code without its first two characters, the project progress and the issue
 * price. The constructor's count limits how many rows getCount reports, as in the other index-page
 * adapters.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexDirectional;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 主页 定向
 */
public class QuotedSetByAdapter extends MyBaseAdapter<IndexDirectional> {

	/**
	 * Maximum rows reported; 0 removes the limit.
	 */
	private int count;

	public QuotedSetByAdapter(Context context,int count) {
		super(context, R.layout.activity_index_setby);
		this.count = count;
	}

	public int getCount() {
		if(getmDatas() == null){
			return 0;
		}else if(count == 0 || getmDatas().size() <= count){
			return getmDatas().size();
		}else {
			return count;
		}
	}

	@Override
	public void holdItem(ViewHolder holder, IndexDirectional item, Context context,int position) {
		TextView tv_index_setby_name = holder.getView(R.id.tv_index_setby_name);
		TextView tv_index_setby_code = holder.getView(R.id.tv_index_setby_code);
		// jd receives the project advance and jg the issue price, both set as raw strings without
		// a fallback.
		TextView tv_index_setby_jd = holder.getView(R.id.tv_index_setby_jd);
		TextView tv_index_setby_jg = holder.getView(R.id.tv_index_setby_jg);
		Button bt_index_setby_zouShiOrXieYi = holder.getView(R.id.bt_index_setby_zouShiOrXieYi);
		Button bt_index_setby_fenCeng = holder.getView(R.id.bt_index_setby_fenCeng);
		// 分层
		String fenceng = Utils.getString(item.getFenCengType(),"--");
		// A "--" layer type hides the badge; "创新层" shows "创" and other values "基", with VISIBLE
		// set again because rows are reused.
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				bt_index_setby_fenCeng.setText("创");
				bt_index_setby_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			}else {
				bt_index_setby_fenCeng.setText("基");
				bt_index_setby_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			}
		}else {
			bt_index_setby_fenCeng.setVisibility(View.GONE);
		}
		// 做市 协议
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(),"--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only "true" shows "做市"; other values except "--" show "协议".
			if ("true".equals(zouShiOrXieYi)) {
				bt_index_setby_zouShiOrXieYi.setText("做市");
			}else {
				bt_index_setby_zouShiOrXieYi.setText("协议");
			}
			bt_index_setby_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_index_setby_zouShiOrXieYi.setVisibility(View.VISIBLE);
		}else {
			bt_index_setby_zouShiOrXieYi.setVisibility(View.GONE);
		}

		// 股票简称
		tv_index_setby_name.setText(item.getStockName());
		// 股票代码
		tv_index_setby_code.setText(item.getStockCode().substring(2));
		// 进度
		tv_index_setby_jd.setText(item.getProjectAdvance());
		// 发行价格
		tv_index_setby_jg.setText(item.getIssuePrice());
	}
}
