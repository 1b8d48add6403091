/*
 * Binds an index-page quote row from an IndexQuoted item, with an optional row limit taken from
 * the constructor. getCount caps the list at count unless count is 0. holdItem sets the layer and
 * zouShiOrXieYi badges and the name, code, industry and main broker. When the limit is non-zero,
 * tapping the row's index_quoted_tof10 area opens PlateWebviewActivity with an F10 page for the
 * stock.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexQuoted;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;

/**
 * 主页 报价
 */
public class QuotedQuotedAdapter extends MyBaseAdapter<IndexQuoted> {

	/**
	 * Row limit; 0 shows every item and also leaves the F10 click unset.
	 */
	private int count;

	public QuotedQuotedAdapter(Context context, int count) {
		super(context, R.layout.activity_index_quoted);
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
	public void holdItem(ViewHolder holder, final IndexQuoted item, Context context, int position) {
		TextView tv_index_quoted_name = holder.getView(R.id.tv_index_quoted_name);
		TextView tv_index_quoted_code = holder.getView(R.id.tv_index_quoted_code);
		TextView tv_index_quoted_zq = holder.getView(R.id.tv_index_quoted_zq);
		TextView tv_index_quoted_hy = holder.getView( R.id.tv_index_quoted_hy);
		Button bt_index_quoted_zouShiOrXieYi = holder.getView(R.id.bt_index_quoted_zouShiOrXieYi);
		Button bt_index_quoted_fenCeng = holder.getView(R.id.bt_index_quoted_fenCeng);
		LinearLayout index_quoted_tof10 = holder.getView(R.id.index_quoted_tof10);
		// 分层
		String fenceng = Utils.getString(item.getFenCengType(),"--");
		// A "--" layer type hides the badge, "创新层" shows "创", and anything else shows "基".
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				bt_index_quoted_fenCeng.setText("创");
				bt_index_quoted_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			}else {
				bt_index_quoted_fenCeng.setText("基");
				bt_index_quoted_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			}
		}else {
			bt_index_quoted_fenCeng.setVisibility(View.GONE);
		}
		// 做市 协议
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(),"--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				bt_index_quoted_zouShiOrXieYi.setText("做市");
			}else {
				bt_index_quoted_zouShiOrXieYi.setText("协议");
			}
			bt_index_quoted_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_index_quoted_zouShiOrXieYi.setVisibility(View.VISIBLE);
		}else {
			bt_index_quoted_zouShiOrXieYi.setVisibility(View.GONE);
		}
		// 股票简称
		tv_index_quoted_name.setText(item.getStockName());
		// 股票代码
		tv_index_quoted_code.setText(item.getStockCode().substring(2));
		// 所属行业
		tv_index_quoted_hy.setText(item.getIndustry());
		// 主办券商
		tv_index_quoted_zq.setText(item.getMainBroker());

		// The listener is attached only for limited lists and reads the final item captured at
		// bind time, so each tap uses the stock from that row's latest bind.
		if(count != 0) {
			index_quoted_tof10.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = item.getStockCode();
					Intent intent = new Intent(mContext, PlateWebviewActivity.class);
					// A code containing "SO" loses its first two characters before it is appended
					// as the code parameter; any other code is appended whole. mContext, not the
					// context parameter, starts the activity.
					intent.putExtra("url", "https://www.stockinfo.example/mobileStock/mobileIntro.html?code=" + ((url.indexOf("SO") != -1) ? url.substring(2) : url));
					intent.putExtra("type", "StockForecastFragment");
					intent.putExtra("title", "F10");
					mContext.startActivity(intent);
				}
			});
		}
	}
}
