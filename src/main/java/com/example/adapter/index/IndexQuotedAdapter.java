/*
 * Binds up to three IndexQuoted records into rows of activity_index_quoted, showing name, code
 * with its first two characters dropped, industry, main broker and two badge buttons.
 * setIndexQuoteds sets the list and getCount caps it at three rows. A ViewHolder kept in each
 * row's tag saves the child views found when the row is inflated.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.entity.index.IndexQuoted;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

public class IndexQuotedAdapter extends BaseAdapter {

	/**
	 * Stays null until setIndexQuoteds, and getCount returns zero while it does; the caller's list
	 * reference is kept.
	 */
	private List<IndexQuoted> indexQuoteds = null;
	private Context context;
	private LayoutInflater mInflater;

	public IndexQuotedAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setIndexQuoteds(List<IndexQuoted> indexQuoteds) {
		this.indexQuoteds = indexQuoteds;
	}

	@Override
	public int getCount() {

		if (indexQuoteds == null) {
			return 0;
		} else if (indexQuoteds.size() > 3) {
			return 3;
		}
		return indexQuoteds.size();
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

		// Only newly inflated rows look up their children; recycled rows take the holder from
		// their tag, and every field is rebound below.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_index_quoted,
					null);
			holder.tv_index_quoted_name = (TextView) convertView
					.findViewById(R.id.tv_index_quoted_name);
			holder.tv_index_quoted_code = (TextView) convertView
					.findViewById(R.id.tv_index_quoted_code);
			holder.tv_index_quoted_zq = (TextView) convertView
					.findViewById(R.id.tv_index_quoted_zq);
			holder.tv_index_quoted_hy = (TextView) convertView
					.findViewById(R.id.tv_index_quoted_hy);
			holder.bt_index_quoted_zouShiOrXieYi = (Button) convertView
					.findViewById(R.id.bt_index_quoted_zouShiOrXieYi);
			holder.bt_index_quoted_fenCeng = (Button) convertView
					.findViewById(R.id.bt_index_quoted_fenCeng);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_index_quoted_name.setText(indexQuoteds.get(position)
				.getStockName());
		// Drops the first two characters, for example "AB831000" shows as "831000".
		holder.tv_index_quoted_code.setText(indexQuoteds.get(position)
				.getStockCode().substring(2));
		// Industry and main broker each fall back to "--" when Utils.getString gives that value.
		holder.tv_index_quoted_hy.setText(Utils.getString(indexQuoteds.get(position)
				.getIndustry(), "--"));
		holder.tv_index_quoted_zq.setText(Utils.getString(indexQuoteds.get(position)
				.getMainBroker(), "--"));
		// "创新层" shows "创" on chuangxin_button, other values but "--" show "基" on jichu_button, and
		// "--" hides the badge; each branch sets visibility for reused rows.
		String fenceng = Utils.getString(indexQuoteds.get(position)
				.getFenCengType(), "--");
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				holder.bt_index_quoted_fenCeng.setText("创");
				holder.bt_index_quoted_fenCeng
						.setBackgroundResource(R.drawable.chuangxin_button);
				holder.bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			} else {
				holder.bt_index_quoted_fenCeng.setText("基");
				holder.bt_index_quoted_fenCeng
						.setBackgroundResource(R.drawable.jichu_button);
				holder.bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			holder.bt_index_quoted_fenCeng.setVisibility(View.GONE);
		}
		// "true" gives "做市", other values but "--" give "协议", both on xieyi_zuoshi_button; "--"
		// hides the badge.
		String xieyi = Utils.getString(indexQuoteds.get(position)
				.getZouShiOrXieYi(), "--");
		if (!"--".equals(xieyi)) {
			if ("true".equals(xieyi)) {
				holder.bt_index_quoted_zouShiOrXieYi.setText("做市");
			} else {
				holder.bt_index_quoted_zouShiOrXieYi.setText("协议");
			}
			holder.bt_index_quoted_zouShiOrXieYi
					.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			holder.bt_index_quoted_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			holder.bt_index_quoted_zouShiOrXieYi.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds child views found at inflation so a recycled row is rebound without new lookups.
	 */
	static class ViewHolder {
		private TextView tv_index_quoted_name, tv_index_quoted_code,
				tv_index_quoted_zq, tv_index_quoted_hy;
		private Button bt_index_quoted_zouShiOrXieYi, bt_index_quoted_fenCeng;

	}

}
