/*
 * Binds announcement records, given as string-keyed maps, to list rows. Each row's status code
 * decides which status label, icon and action panel are visible. Six tappable views forward the
 * row position to an AdapterClickInterface that must be set through setAdapterClickInterface
 * before any tap. Because rows are recycled, each status branch sets visibility explicitly rather
 * than relying on the view's earlier state.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class AnnounceAdapter extends MyBaseAdapter<Map<String, Object>> {
	private AdapterClickInterface mAdapterClickInterface;
	private int functionId = 0;
	public AnnounceAdapter(Context context) {
		super(context, R.layout.item_secretary_announce);
	}

	public void setFunctionId(int functionId){
		this.functionId = functionId;
	}
	
	public void setAdapterClickInterface(
			AdapterClickInterface mAdapterClickInterface) {
		this.mAdapterClickInterface = mAdapterClickInterface;
	}
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> model,
			Context context, final int position) {
		TextView tv_item_secretary_newannounce_id = holder
				.getView(R.id.tv_item_secretary_newannounce_id);
		
		TextView tv_item_secretary_newannounce_title = holder
				.getView(R.id.tv_item_secretary_newannounce_title);
		TextView tv_item_secretary_newannounce_num = holder
				.getView(R.id.tv_item_secretary_newannounce_num);
		TextView tv_item_secretary_newannounce_yxgyj = holder
				.getView(R.id.tv_item_secretary_newannounce_yxgyj);
		TextView tv_item_secretary_newannounce_fbrq = holder
				.getView(R.id.tv_item_secretary_newannounce_fbrq);
		TextView tv_item_secretary_newannounce_time = holder
				.getView(R.id.tv_item_secretary_newannounce_time);
		TextView tv_item_secretary_newannounce_tj = holder
				.getView(R.id.tv_item_secretary_newannounce_tj);
		TextView tv_item_secretary_newannounce_ckfj = holder
				.getView(R.id.tv_item_secretary_newannounce_ckfj);
		TextView tv_item_secretary_newannounce_bj = holder
				.getView(R.id.tv_item_secretary_newannounce_bj);
		TextView tv_item_secretary_newannounce_xz = holder
				.getView(R.id.tv_item_secretary_newannounce_xz);
		TextView tv_item_secretary_newannounce_sc = holder
				.getView(R.id.tv_item_secretary_newannounce_sc);
		ImageView iv_item_secretary_newannounce_have = holder
				.getView(R.id.iv_item_secretary_newannounce_have);
		ImageView iv_item_secretary_newannounce_delete = holder
				.getView(R.id.iv_item_secretary_newannounce_delete);
		LinearLayout ll_item_secretary_newannounce_optional = holder.getView(R.id.ll_item_secretary_newannounce_optional);
		LinearLayout ll_item_secretary_newannounce_optionaldzz = holder.getView(R.id.ll_item_secretary_newannounce_optionaldzz);
		// Shows a 1-based row number; position 0 displays "1".
		tv_item_secretary_newannounce_id.setText((position+1)+"");
		// Requires non-null "id", "type", "creation_time", "publication_date" and "status"
		// entries, since each is converted with toString.
		tv_item_secretary_newannounce_num.setText("公告编号：" + model.get("id").toString());
		tv_item_secretary_newannounce_title.setText(model.get("type").toString());
		tv_item_secretary_newannounce_time.setText(model.get("creation_time").toString());
		tv_item_secretary_newannounce_fbrq.setText("发布日期：" + model.get("publication_date").toString());
		// 状态 1：待券商反馈意见 2：有修改意见 3：已提交盖章文件 4：待盖章
		tv_item_secretary_newannounce_yxgyj.setVisibility(View.VISIBLE);
		// Status is compared as its toString text, so an Integer 2 and a String "2" both match the
		// same branch. The unconditional VISIBLE just above restores the label that status 0 hides
		// (INVISIBLE keeps its space), so a recycled row does not stay hidden.
		if(model.get("status").toString().equals("0")){
			iv_item_secretary_newannounce_have.setVisibility(View.INVISIBLE);
			tv_item_secretary_newannounce_yxgyj.setVisibility(View.INVISIBLE);
			tv_item_secretary_newannounce_yxgyj.setBackgroundResource(R.color.black_bg);
			ll_item_secretary_newannounce_optionaldzz.setVisibility(View.GONE);
		}else if(model.get("status").toString().equals("1")){
			iv_item_secretary_newannounce_have.setVisibility(View.INVISIBLE);
			tv_item_secretary_newannounce_yxgyj.setText("待券商反馈意见");
			tv_item_secretary_newannounce_yxgyj.setBackgroundResource(R.color.main_999999);
			ll_item_secretary_newannounce_optionaldzz.setVisibility(View.GONE);
			ll_item_secretary_newannounce_optional.setVisibility(View.GONE);
		}else if(model.get("status").toString().equals("2")){
			// Status 2 is one of two states that show the icon; it also reveals the optional panel
			// and hides the other panel.
			iv_item_secretary_newannounce_have.setVisibility(View.VISIBLE);
			tv_item_secretary_newannounce_yxgyj.setText("有修改意见");
			tv_item_secretary_newannounce_yxgyj.setBackgroundResource(R.color.black_bg);
			ll_item_secretary_newannounce_optionaldzz.setVisibility(View.GONE);
			ll_item_secretary_newannounce_optional.setVisibility(View.VISIBLE);
		}else if(model.get("status").toString().equals("3")){
			iv_item_secretary_newannounce_have.setVisibility(View.INVISIBLE);
			tv_item_secretary_newannounce_yxgyj.setText("已提交盖章文件");
			tv_item_secretary_newannounce_yxgyj.setBackgroundResource(R.color.main_999999);
			ll_item_secretary_newannounce_optionaldzz.setVisibility(View.GONE);
			ll_item_secretary_newannounce_optional.setVisibility(View.GONE);
		}else if(model.get("status").toString().equals("4")){
			// Status 4 shows the icon and the second action panel while hiding the first.
			iv_item_secretary_newannounce_have.setVisibility(View.VISIBLE);
			tv_item_secretary_newannounce_yxgyj.setText("待盖章");
			tv_item_secretary_newannounce_yxgyj.setBackgroundResource(R.color.black_bg);
			ll_item_secretary_newannounce_optionaldzz.setVisibility(View.VISIBLE);
			ll_item_secretary_newannounce_optional.setVisibility(View.GONE);
		}else {
			ll_item_secretary_newannounce_optionaldzz.setVisibility(View.GONE);
			ll_item_secretary_newannounce_optional.setVisibility(View.GONE);
		}
		// Every listener captures the final position, so the callback gets the index of the row as
		// it was bound.
		tv_item_secretary_newannounce_tj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapterClickInterface.upload(position);
			}
		});
		tv_item_secretary_newannounce_ckfj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapterClickInterface.look(position);
			}
		});
		tv_item_secretary_newannounce_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapterClickInterface.edit(position);
			}
		});
		tv_item_secretary_newannounce_xz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapterClickInterface.download(position);
			}
		});
		tv_item_secretary_newannounce_sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapterClickInterface.submit(position);
			}
		});
		iv_item_secretary_newannounce_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapterClickInterface.detele(position);
			}
		});
	}

	/**
	 * Each method receives the tapped row's list position.
	 */
	public interface AdapterClickInterface {
		void upload(int id);
		void look(int id);
		void edit(int id);
		void download(int id);
		void submit(int id);
		void detele(int id);
	}
}
