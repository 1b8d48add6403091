/*
 * Shows secretary groups, each row holding a group name and a non-scrolling grid of that group's
 * entries. holdItem gives the grid a new SecretariesItemAdapter over bean.getList(). It also sets
 * a click listener that opens SecretariseListActivity for the tapped entry.
 */
package com.example.adapter.index.hotCorporate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.secretaries.SecretariesClassification;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.hotCorporate.SecretariseListActivity;
import com.example.util.Utils;
import com.example.view.NoScrollGridView;

public class SecretariesAdapter extends MyBaseAdapter<SecretariesClassification> {

	public SecretariesAdapter(Context context) {
		super(context, R.layout.item_secretaries_list);
	}

	@Override
	public void holdItem(ViewHolder holder, final SecretariesClassification bean, final Context context, final int position) {
		TextView tv_secretaries_list = (TextView)holder.getView(R.id.tv_secretaries_list);
		NoScrollGridView gv_secretaries_list = (NoScrollGridView)holder.getView(R.id.gv_secretaries_list);
		View view_secretaries_list = holder.getView(R.id.view_secretaries_list);
		
		// The divider view is hidden for the first group only.
		if (position == 0) {
			view_secretaries_list.setVisibility(View.GONE);
		}
		
		tv_secretaries_list.setText(Utils.getString(bean.getName(), "--"));
		
		// A new grid adapter is built on every bind, so the grid always shows the list of the
		// group bound to this row.
		SecretariesItemAdapter adapter = new SecretariesItemAdapter(mContext);
		adapter.setmDatas(bean.getList());
		gv_secretaries_list.setAdapter(adapter);
		
		gv_secretaries_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, SecretariseListActivity.class);
				intent.putExtra("title", bean.getName());
				intent.putExtra("id", bean.getList().get(position).getID());
				context.startActivity(intent);
			}
		});
	}
}
