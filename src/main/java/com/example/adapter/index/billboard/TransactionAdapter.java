/*
 * Binds one trading summary row per map. The name comes from PARAMCHNAME, and volume and turnover
 * are divided by 10000. Those two and TVJJ and TURNRATE are each shown to two decimals with
 * Utils.getDouble, or left as "--".
 */
package com.example.adapter.index.billboard;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

//点击交易适配器
public class TransactionAdapter extends MyBaseAdapter<Map<String, Object>> {
	public TransactionAdapter(Context context) {
		super(context, R.layout.item_transaction);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> bean,
			Context context, int position) {
		TextView tvName = holder.getView(R.id.tv_transaction_name);
		TextView tvCjl = holder.getView(R.id.tv_transaction_cjl);
		TextView tvCje = holder.getView(R.id.tv_transaction_cje);
		TextView tvHsl = holder.getView(R.id.tv_transaction_hsl);
		TextView tvJj = holder.getView(R.id.tv_transaction_jj);
		
		tvName.setText(Utils.getString(bean.get("PARAMCHNAME").toString(), "--"));
		String strCjl = Utils.getString(bean.get("TVOL").toString(), "--");
		// Volume is scaled to units of ten thousand with no unit suffix, so a TVOL of "250000"
		// shows as 25.00; a non-numeric value makes parseDouble throw.
		tvCjl.setText(strCjl.equals("--") ? "--" : Utils.getDouble(Double.parseDouble(strCjl) / (10000*1.0) +"", "######0.00"));
		String strCje = Utils.getString(bean.get("TVAL").toString(), "--");
		tvCje.setText(strCje.equals("--") ? "--" :  Utils.getDouble(Double.parseDouble(strCje) / (10000*1.0) + "", "######0.00"));
		String strJj = Utils.getString(bean.get("TVJJ").toString(), "--");
		tvJj.setText(strJj.equals("--") ? "--" :  Utils.getDouble(strJj+"", "######0.00"));
		String strHsl = Utils.getString(bean.get("TURNRATE").toString(), "--");
		// The rate is shown without a "%" sign, unlike the day-quotation columns.
		tvHsl.setText(strHsl.equals("--") ? "--" :  Utils.getDouble(strHsl+ "", "######0.00"));
	}
}
