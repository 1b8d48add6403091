/*
 * Binds up to three IndexDirectional records into rows of activity_index_setby, showing name, code
 * with its first two characters dropped, project advance, issue price and two badge buttons. The
 * list comes from setDirectionals and getCount caps it at three rows. Child views are found once
 * per inflated row and kept in a ViewHolder in the row's tag.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.entity.index.IndexDirectional;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

public class IndexSetByAdapter extends BaseAdapter {

	/**
	 * Null until setDirectionals; getCount then reports no rows, and the caller's list is kept
	 * without copying.
	 */
	private List<IndexDirectional> directionals = null;
	private Context context;
	private LayoutInflater mInflater;

	public IndexSetByAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<IndexDirectional> getDirectionals() {
		return directionals;
	}

	public void setDirectionals(List<IndexDirectional> directionals) {
		this.directionals = directionals;
	}

	@Override
	public int getCount() {
		if (directionals == null) {
			return 0;
		} else if (directionals.size() > 3) {
			return 3;
		}
		return directionals.size();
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

		// Recycled rows take the holder from their tag; all fields are set again below so no stale
		// values remain.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.activity_index_setby, null);
			holder.tv_index_setby_name = (TextView) convertView
					.findViewById(R.id.tv_index_setby_name);
			holder.tv_index_setby_code = (TextView) convertView
					.findViewById(R.id.tv_index_setby_code);
			holder.tv_index_setby_jd = (TextView) convertView
					.findViewById(R.id.tv_index_setby_jd);
			holder.tv_index_setby_jg = (TextView) convertView
					.findViewById(R.id.tv_index_setby_jg);
			holder.bt_index_setby_zouShiOrXieYi = (Button) convertView
					.findViewById(R.id.bt_index_setby_zouShiOrXieYi);
			holder.bt_index_setby_fenCeng = (Button) convertView
					.findViewById(R.id.bt_index_setby_fenCeng);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_index_setby_name.setText(directionals.get(position)
				.getStockName());
		// Shows the code from its third character, so "AB870001" becomes "870001".
		holder.tv_index_setby_code.setText(directionals.get(position)
				.getStockCode().substring(2));
		// Project advance and issue price each show "--" when Utils.getString gives that fallback.
		holder.tv_index_setby_jd.setText(Utils.getString(directionals.get(position)
				.getProjectAdvance(), "--"));
		holder.tv_index_setby_jg.setText(Utils.getString(directionals.get(position)
				.getIssuePrice(), "--"));
		// "创新层" gives "创" on chuangxin_button, any other value but "--" gives "基" on jichu_button,
		// and "--" hides the badge; visibility is set in every branch for reused rows.
		String fenceng = Utils.getString(directionals.get(position)
				.getFenCengType(), "--");
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				holder.bt_index_setby_fenCeng.setText("创");
				holder.bt_index_setby_fenCeng
						.setBackgroundResource(R.drawable.chuangxin_button);
				holder.bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			} else {
				holder.bt_index_setby_fenCeng.setText("基");
				holder.bt_index_setby_fenCeng
						.setBackgroundResource(R.drawable.jichu_button);
				holder.bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			holder.bt_index_setby_fenCeng.setVisibility(View.GONE);
		}
		// "true" shows "做市", other values but "--" show "协议" on the same background; "--" hides
		// the badge.
		String xieyi = Utils.getString(directionals.get(position)
				.getZouShiOrXieYi(), "--");
		if (!"--".equals(xieyi)) {
			if ("true".equals(xieyi)) {
				holder.bt_index_setby_zouShiOrXieYi.setText("做市");
			} else {
				holder.bt_index_setby_zouShiOrXieYi.setText("协议");
			}
			holder.bt_index_setby_zouShiOrXieYi
					.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			holder.bt_index_setby_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			holder.bt_index_setby_zouShiOrXieYi.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Keeps child views found at inflation so rebinding skips findViewById.
	 */
	static class ViewHolder {
		private TextView tv_index_setby_name, tv_index_setby_code,
				tv_index_setby_jg, tv_index_setby_jd;
		private Button bt_index_setby_zouShiOrXieYi, bt_index_setby_fenCeng;

	}

}
