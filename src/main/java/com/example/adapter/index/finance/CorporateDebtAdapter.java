/*
 * Fills one row of a list whose items are string-keyed maps: each of thirteen TextViews in
 * item_corporate_detail gets the value of one fixed map key. The constructor fixes the row layout,
 * and MyBaseAdapter calls holdItem for each row with that row's map, so this adapter keeps no
 * state of its own. Views and keys pair one to one, so adding a field means adding both a view
 * lookup and a matching setText line.
 */
package com.example.adapter.index.finance;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class CorporateDebtAdapter extends MyBaseAdapter<Map<String, Object>>{

	public CorporateDebtAdapter(Context context) {
		super(context, R.layout.item_corporate_detail);
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> bean, final Context context, final int position) {
		TextView tv_corporate_name = (TextView)holder.getView(R.id.tv_corporate_name);
		TextView tv_corporate_type = (TextView)holder.getView(R.id.tv_corporate_type);
		TextView tv_corporate_fxtime = (TextView)holder.getView(R.id.tv_corporate_fxtime);
		TextView tv_corporate_fxgm = (TextView)holder.getView(R.id.tv_corporate_fxgm);
		TextView tv_corporate_mz = (TextView)holder.getView(R.id.tv_corporate_mz);
		TextView tv_corporate_year = (TextView)holder.getView(R.id.tv_corporate_year);
		TextView tv_corporate_lr = (TextView)holder.getView(R.id.tv_corporate_lr);
		TextView tv_corporate_dl = (TextView)holder.getView(R.id.tv_corporate_dl);
		TextView tv_corporate_fxfs = (TextView)holder.getView(R.id.tv_corporate_fxfs);
		TextView tv_corporate_fxpl = (TextView)holder.getView(R.id.tv_corporate_fxpl);
		TextView tv_corporate_qxtime = (TextView)holder.getView(R.id.tv_corporate_qxtime);
		TextView tv_corporate_dqtime = (TextView)holder.getView(R.id.tv_corporate_dqtime);
		TextView tv_corporate_cxs = (TextView)holder.getView(R.id.tv_corporate_cxs);
		
		// Map lookups are exact and case-sensitive. An absent key makes get return null, and that
		// null goes to Utils.getString with "-" as the fallback text. Because the map holds Object
		// values, turning each value into text is left to Utils.getString.
		tv_corporate_name.setText(Utils.getString(bean.get("QIZHAINAME"), "-"));
		tv_corporate_type.setText(Utils.getString(bean.get("QIZHAITYPE"), "-"));
		tv_corporate_fxtime.setText(Utils.getString(bean.get("FXDATA"), "-"));
		tv_corporate_fxgm.setText(Utils.getString(bean.get("FXGUIMO"), "-"));
		tv_corporate_mz.setText(Utils.getString(bean.get("MIANZHI"), "-"));
		tv_corporate_year.setText(Utils.getString(bean.get("QIXIAN"), "-"));
		tv_corporate_lr.setText(Utils.getString(bean.get("LILV"), "-"));
		tv_corporate_dl.setText(Utils.getString(bean.get("JIXIFANGSHI"), "-"));
		tv_corporate_fxfs.setText(Utils.getString(bean.get("FUXIFANGSHI"), "-"));
		tv_corporate_fxpl.setText(Utils.getString(bean.get("FUXIPINGLV"), "-"));
		tv_corporate_qxtime.setText(Utils.getString(bean.get("QIXIRIQI"), "-"));
		tv_corporate_dqtime.setText(Utils.getString(bean.get("DAOQIRIQI"), "-"));
		tv_corporate_cxs.setText(Utils.getString(bean.get("ZHUCHENGXIAOSHANG"), "-"));
	}
}
