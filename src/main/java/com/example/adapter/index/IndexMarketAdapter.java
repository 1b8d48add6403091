/*
 * Binds up to three IndexCovert records into rows of activity_index_market, showing name, code,
 * broker number, latest price with change, and two badge buttons. The caller supplies the list
 * through setIndexCoverts, and getCount caps the row count at three. Each new row's child views
 * are looked up once and kept in a ViewHolder stored in the row's tag. Tapping a row's
 * ll_index_market_tof10 area opens PlateWebviewActivity for that row's stock, found through the
 * position kept in that area's tag.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.index.IndexCovert;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;

import java.util.List;

public class IndexMarketAdapter extends BaseAdapter {

	/**
	 * Null until setIndexCoverts is called, and getCount reports zero rows while it stays null;
	 * the adapter keeps the caller's list itself, not a copy.
	 */
	private List<IndexCovert> indexCoverts = null;
	private Context context;
	private LayoutInflater mInflater;

	public IndexMarketAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<IndexCovert> getIndexCoverts() {
		return indexCoverts;
	}

	public void setIndexCoverts(List<IndexCovert> indexCoverts) {
		this.indexCoverts = indexCoverts;
	}

	@Override
	public int getCount() {
		if (indexCoverts == null) {
			return 0;
		} else if (indexCoverts.size() > 3) {
			return 3;
		}
		return indexCoverts.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row brings its holder in its tag, so the lookups run only for freshly
		// inflated rows; every field is set again below because a recycled row still shows the
		// previous position's data.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_index_market,
					null);
			holder.tv_index_market_name = (TextView) convertView
					.findViewById(R.id.tv_index_market_name);
			holder.tv_index_market_code = (TextView) convertView
					.findViewById(R.id.tv_index_market_code);
			holder.tv_index_market_xjandzf = (TextView) convertView
					.findViewById(R.id.tv_index_market_xjandzf);
			holder.tv_index_market_zsnum = (TextView) convertView
					.findViewById(R.id.tv_index_market_zsnum);
			holder.bt_index_market_zouShiOrXieYi = (Button) convertView
					.findViewById(R.id.bt_index_market_zouShiOrXieYi);
			holder.bt_index_market_fenCeng = (Button) convertView
					.findViewById(R.id.bt_index_market_fenCeng);
			holder.ll_index_market_tof10 = (LinearLayout) convertView
					.findViewById(R.id.ll_index_market_tof10);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_index_market_name.setText(indexCoverts.get(position)
				.getStockName());
		// Drops the first two characters of the code, for example "AB123456" shows as "123456".
		holder.tv_index_market_code.setText(indexCoverts.get(position)
				.getStockCode().substring(2));
		holder.tv_index_market_zsnum.setText(Utils.getString(indexCoverts
				.get(position).getBrokerNum(), "--"));
		String zuixinjia = "";
		String zhangfu = "";
		// A "--" result marks a missing price, which is kept as "--"; any other value goes through
		// Utils.getDouble with the pattern "######0.00".
		if (Utils.getString(indexCoverts.get(position).getZuiXinJia(), "--")
				.equals("--")) {
			zuixinjia = "--";
		} else {
			zuixinjia = Utils.getDouble(indexCoverts.get(position)
					.getZuiXinJia(), "######0.00");
		}
		// Change uses "0.00" as its fallback, so a row with neither price nor change reads
		// "--/0.00%".
		if (Utils.getString(indexCoverts.get(position).getZhangFu(), "0.00")
				.equals("0.00")) {
			zhangfu = "0.00";
		} else {
			zhangfu =  Utils.getDouble(indexCoverts.get(position)
					.getZhangFu(), "######0.00");
		}
		holder.tv_index_market_xjandzf.setText(zuixinjia
				+ "/" + zhangfu + "%");
		
		// "创新层" gives a "创" badge on chuangxin_button, any other value but "--" gives "基" on
		// jichu_button, and "--" hides the badge; every branch sets visibility because a recycled
		// row may have hidden it.
		String fenceng = Utils.getString(indexCoverts.get(position)
				.getFenCengType(), "--");
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				holder.bt_index_market_fenCeng.setText("创");
				holder.bt_index_market_fenCeng
						.setBackgroundResource(R.drawable.chuangxin_button);
				holder.bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			} else {
				holder.bt_index_market_fenCeng.setText("基");
				holder.bt_index_market_fenCeng
						.setBackgroundResource(R.drawable.jichu_button);
				holder.bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			holder.bt_index_market_fenCeng.setVisibility(View.GONE);
		}
		// "true" labels the badge "做市", any other value but "--" labels it "协议", both on the same
		// background; "--" hides it.
		String xieyi = Utils.getString(indexCoverts.get(position)
				.getZouShiOrXieYi(), "--");
		if (!"--".equals(xieyi)) {
			if ("true".equals(xieyi)) {
				holder.bt_index_market_zouShiOrXieYi.setText("做市");
			} else {
				holder.bt_index_market_zouShiOrXieYi.setText("协议");
			}
			holder.bt_index_market_zouShiOrXieYi
					.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			holder.bt_index_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			holder.bt_index_market_zouShiOrXieYi.setVisibility(View.GONE);
		}
		// The tag is rewritten on every bind so a recycled row points at its new position, not the
		// one it was first built for.
		holder.ll_index_market_tof10.setTag(position);
		holder.ll_index_market_tof10.setOnClickListener(clickListener);

		return convertView;
	}

	/**
	 * One listener serves every row; it reads indexCoverts at click time, so it uses whatever list
	 * is set then.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int positon = (Integer) v.getTag();
			String code = indexCoverts.get(positon).getStockCode();
			Intent intent = new Intent(context, PlateWebviewActivity.class);
			// A code containing "SO" anywhere loses its first two characters, for example
			// "SO830000" becomes "830000"; other codes go into the fixed page address unchanged.
			intent.putExtra("url","https://www.stockinfo.example/mobileStock/mobileIntro.html?code=" + 
			(code.indexOf("SO")!=-1?code.substring(2):code));
			intent.putExtra("type", "StockForecastFragment");
			intent.putExtra("title", "F10");
			context.startActivity(intent);
		}
	};

	/**
	 * Holds the child views found when a row is inflated, so rebinding skips the lookups.
	 */
	static class ViewHolder {
		private TextView tv_index_market_name, tv_index_market_code,
				tv_index_market_xjandzf, tv_index_market_zsnum;
		private Button bt_index_market_zouShiOrXieYi, bt_index_market_fenCeng;
		private LinearLayout ll_index_market_tof10;

	}

}
