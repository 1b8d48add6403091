/*
 * Lists financial-indicator strategies as tiles with an icon, a name and a summary; a tap opens
 * StrategyListActivity for that strategy. The filter options shared by every tile (region,
 * transfer type, sponsoring broker) live in one cwzbGjbData object. The screen sets it, and it is
 * read only at tap time, so the value set most recently is the one sent.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.cl.cwzb.cwzbGjbData;
import com.example.entity.index.cl.cwzb.cwzbStrategyInfo;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.StrategyListActivity;
import com.example.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

/**
 * 策略-财务指标
 */
public class StrategyFinancialAdapter extends MyBaseAdapter<cwzbStrategyInfo> {
	/**
	 * Starts as an empty instance so that a tap before setCwzbGjbData still has an object to read
	 * from.
	 */
	private cwzbGjbData cwzbGjbData=new cwzbGjbData();

	public StrategyFinancialAdapter(Context context) {
		super(context, R.layout.item_strategy);
	}

	public void setCwzbGjbData(cwzbGjbData cwzbGjbData) {
		this.cwzbGjbData = cwzbGjbData;
	}

	@Override
	public void holdItem(ViewHolder holder, final cwzbStrategyInfo cl_cwzb,
						 final Context context, int position) {
		RoundImageView iv_celuo_cwzb_img = (RoundImageView) holder.getView(R.id.iv_celuo_cwzb_img);// icon
		TextView tv_celuo_cwzb_content = (TextView) holder.getView(R.id.tv_celuo_cwzb_content);// 简介
		TextView tv_celuo_cwzb_title = (TextView)holder.getView(R.id.tv_celuo_cwzb_title);// 策略名称
		RelativeLayout rl_celuo_cwzb = (RelativeLayout)holder.getView(R.id.rl_celuo_cwzb);
		//加载icon
		String IMG_SRC = "https://www.app-host.example/"+cl_cwzb.getIMG_SRC();//icon
		// The icon path is relative to the site host. Picasso shows the yuan drawable while
		// loading and the index drawable if loading fails.
		Picasso.with(context).load(IMG_SRC).placeholder(R.drawable.yuan).error(R.drawable.index).into(iv_celuo_cwzb_img);
		//简介
		tv_celuo_cwzb_content.setText(cl_cwzb.getCONTENT());
		//标题
		tv_celuo_cwzb_title.setText(cl_cwzb.getSTRATEGY_NAME());

		//点击事件,跳转到选股器详情界面
		rl_celuo_cwzb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, StrategyListActivity.class);
				intent.putExtra("strategyId", cl_cwzb.getSTRATEGY_ID());
				intent.putExtra("bzTitle", cl_cwzb.getSTRATEGY_NAME());
				intent.putExtra("bzContent", cl_cwzb.getCONTENT());
				// The three lists are cast to Serializable to fit in the Intent, so their runtime
				// types must implement it or the tap throws ClassCastException.
				intent.putExtra("Region", (Serializable)cwzbGjbData.getRegion());
				intent.putExtra("TransferType",(Serializable)cwzbGjbData.getTransfer_type());
				intent.putExtra("SponsoredBroker",(Serializable)cwzbGjbData.getSponsored_broker());
				context.startActivity(intent);
			}
		});
	}

}
