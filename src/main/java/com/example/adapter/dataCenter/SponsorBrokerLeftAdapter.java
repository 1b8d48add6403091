/*
 * Fills the fixed left column of a sponsor-broker securities table: row number, name, code and an
 * optional tier badge for each KaiyuanSecurities item. The constructor opens the private
 * "MarketCode" SharedPreferences file. A row tap writes the stock's code and name there and opens
 * MarketDteailActivity with an Intent that carries no extras.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dataCenter.KaiyuanSecurities;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

public class SponsorBrokerLeftAdapter extends MyBaseAdapter<KaiyuanSecurities> {
	private SharedPreferences sp ;
	public SponsorBrokerLeftAdapter(Context context) {
		super(context, R.layout.item_sponsor_broker_left);
		sp =context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@Override
	public void holdItem(ViewHolder holder, final KaiyuanSecurities data,
			final Context context, int position) {
		TextView name =(TextView) holder.getView(R.id.item_sponsor_broker_left_name);
		TextView code =(TextView) holder.getView(R.id.item_sponsor_broker_left_code);
		LinearLayout ll =(LinearLayout) holder.getView(R.id.ll_sponsor_broker_left);
		Button nameButton=(Button) holder.getView(R.id.item_sponsor_broker_left_chuang);
		TextView num =(TextView) holder.getView(R.id.tv_sponsor_broker_left_num);
		// Integer addition runs first, so position 0 is numbered "1".
		num.setText(position+1+"");
		String level = Utils.getString(data.getSUBLEVEL(), "--");
		 // 基础层 gets the 基 badge and 创新层 gets the 创 badge. "--" and any other level hide the
		 // button. Each branch sets visibility explicitly, so a badge from one item is not left on
		 // views bound again to another.
		 if(!"--".equals(level)){
			 if("基础层".equals(level)){
					nameButton.setText("基");
					nameButton.setBackgroundResource(R.drawable.jichu_button);
					nameButton.setVisibility(View.VISIBLE);
				 }else if("创新层".equals(level)){
					nameButton.setText("创");
					nameButton.setBackgroundResource(R.drawable.chuangxin_button);
					nameButton.setVisibility(View.VISIBLE);
				 }else{
					nameButton.setVisibility(View.GONE);
				 }
		 }else{
			nameButton.setVisibility(View.GONE);
		 }
	
		name.setText(Utils.getString(data.getSTOCK_NAME(), "--")) ;
		code.setText(Utils.getString(data.getSTOCK_CODE(), "--"));
		// data and context are final, so the listener keeps the item bound at this position.
		ll.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(context,MarketDteailActivity.class);
				context.startActivity(intent);
				// Writes "MarketCode" and "MarketName", replacing any earlier selection. commit
				// stores them synchronously.
				SharedPreferences.Editor editor =sp.edit();
				editor.putString("MarketCode", data.getSTOCK_CODE());
				editor.putString("MarketName", data.getSTOCK_NAME());
				editor.commit();
			}
		});
	}
}
