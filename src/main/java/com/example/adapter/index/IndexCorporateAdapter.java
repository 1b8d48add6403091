/*
 * Shows up to three followed stocks as rows of name, code, layer and price/change, reading
 * IndexCompay entries set through setIndexCompays. getView inflates activity_index_corporate only
 * for a new row and caches its four TextViews in a ViewHolder stored as the view's tag.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.entity.index.IndexCompay;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

/**
 * 首页-公司快照中，当前关注股票
 */
public class IndexCorporateAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<IndexCompay> indexCompays = null;
	private Context context = null;
	/**
	 * 存放控件
	 * 
	 */
	static class ViewHolder {
		private TextView tv_index_corporate_name;
		private TextView tv_index_corporate_code;
		private TextView tv_index_corporate_fc;
		private TextView tv_index_corporate_zf;
	}

	public IndexCorporateAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public List<IndexCompay> getIndexCompays() {
		return indexCompays;
	}

	public void setIndexCompays(List<IndexCompay> indexCompays) {
		this.indexCompays = indexCompays;
	}

	@Override
	public int getCount() {
		if (indexCompays == null) {
			return 0;
		}
		// Caps the list at three rows, so a list of five still shows only the first three.
		if (indexCompays.size() > 3) {
			return 3;
		} else {
			return indexCompays.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entity, so callers get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row is inflated and tagged with its holder; a recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_index_corporate, null);
			holder.tv_index_corporate_name = (TextView) view.findViewById(R.id.tv_index_corporate_name);
			holder.tv_index_corporate_code = (TextView) view.findViewById(R.id.tv_index_corporate_code);
            holder.tv_index_corporate_fc = (TextView) view.findViewById(R.id.tv_index_corporate_fc);
            holder.tv_index_corporate_zf = (TextView) view.findViewById(R.id.tv_index_corporate_zf);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_index_corporate_name.setText(indexCompays.get(position)
                .getCompayName());
		holder.tv_index_corporate_code.setText(indexCompays.get(position)
                .getCompayCode());
		//实际操作
		
		holder.tv_index_corporate_fc.setText(Utils.getString(indexCompays.get(position).getLayer(),"--"));

		// Price and rise fall back to 0.00 and are joined as price/rise%, so 12.30 and 1.5 give
		// 12.30/1.5%.
		String newPrice = Utils.getString(indexCompays.get(position).getNewPrice(), "0.00");
		String rose = Utils.getString(indexCompays.get(position).getRose(), "0.00");
        holder.tv_index_corporate_zf.setText(newPrice+"/"+rose+"%");
		return view;
	}
}
