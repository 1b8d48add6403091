/*
 * Binds up to three IndexMarket records into rows of activity_index_new_market, showing name, code
 * with its first two characters dropped, broker number, new-add number and two badge buttons. The
 * list comes from setIndexMarkets and getCount caps it at three rows. Child views are found once
 * per inflated row and kept in a ViewHolder in the row's tag; rows have no click handling.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.entity.index.IndexMarket;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

public class IndexNewMarketAdapter extends BaseAdapter {

	/**
	 * Null until setIndexMarkets, in which case getCount returns zero; the caller's list is kept
	 * as is.
	 */
	private List<IndexMarket> indexMarkets = null;
	private Context context;
	private LayoutInflater mInflater;

	public IndexNewMarketAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<IndexMarket> getIndexMarkets() {
		return indexMarkets;
	}

	public void setIndexMarkets(List<IndexMarket> indexMarkets) {
		this.indexMarkets = indexMarkets;
	}

	@Override
	public int getCount() {
		if (indexMarkets == null) {
			return 0;
		} else if (indexMarkets.size() > 3) {
			return 3;
		}
		return indexMarkets.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows reuse the holder from their tag; each field is set again below so no data
		// from an earlier position stays on screen.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_index_new_market,
					null);
			holder.tv_index_new_market_name = (TextView) convertView
					.findViewById(R.id.tv_index_new_market_name);
			holder.tv_index_new_market_code = (TextView) convertView
					.findViewById(R.id.tv_index_new_market_code);
			holder.tv_index_new_market_zsnum = (TextView) convertView
					.findViewById(R.id.tv_index_new_market_zsnum);
			holder.tv_index_new_market_newnum = (TextView) convertView
					.findViewById(R.id.tv_index_new_market_newnum);
			holder.bt_index_new_market_zouShiOrXieYi = (Button) convertView
					.findViewById(R.id.bt_index_new_market_zouShiOrXieYi);
			holder.bt_index_new_market_fenCeng = (Button) convertView
					.findViewById(R.id.bt_index_new_market_fenCeng);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_index_new_market_name.setText(indexMarkets.get(position)
				.getStockName());
		// Shows the code from its third character on, so "AB430001" reads "430001".
		holder.tv_index_new_market_code.setText(indexMarkets.get(position)
				.getStockCode().substring(2));
		holder.tv_index_new_market_zsnum.setText(Utils.getString(indexMarkets
				.get(position).getBrokerNum(), "--"));
		// A missing new-add number falls back to "--", like the broker number above.
		holder.tv_index_new_market_newnum.setText(Utils.getString(indexMarkets
				.get(position).getNewAddNum(), "--"));
		// "创新层" shows "创" on chuangxin_button, other values but "--" show "基" on jichu_button, and
		// "--" hides it; visibility is set in each branch since the row may be reused.
		String fenceng = Utils.getString(indexMarkets.get(position)
				.getFenCengType(), "--");
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				holder.bt_index_new_market_fenCeng.setText("创");
				holder.bt_index_new_market_fenCeng
						.setBackgroundResource(R.drawable.chuangxin_button);
				holder.bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			} else {
				holder.bt_index_new_market_fenCeng.setText("基");
				holder.bt_index_new_market_fenCeng
						.setBackgroundResource(R.drawable.jichu_button);
				holder.bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			holder.bt_index_new_market_fenCeng.setVisibility(View.GONE);
		}
		// "true" reads "做市", other values but "--" read "协议", with one shared background; "--"
		// hides the badge.
		String xieyi = Utils.getString(indexMarkets.get(position)
				.getZouShiOrXieYi(), "--");
		if (!"--".equals(xieyi)) {
			if ("true".equals(xieyi)) {
				holder.bt_index_new_market_zouShiOrXieYi.setText("做市");
			} else {
				holder.bt_index_new_market_zouShiOrXieYi.setText("协议");
			}
			holder.bt_index_new_market_zouShiOrXieYi
					.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			holder.bt_index_new_market_zouShiOrXieYi
					.setVisibility(View.VISIBLE);
		} else {
			holder.bt_index_new_market_zouShiOrXieYi.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Keeps the lookups from inflation so rebinding a recycled row skips findViewById.
	 */
	static class ViewHolder {
		private TextView tv_index_new_market_name, tv_index_new_market_code,
				tv_index_new_market_newnum, tv_index_new_market_zsnum;
		private Button bt_index_new_market_zouShiOrXieYi, bt_index_new_market_fenCeng;

	}

}
