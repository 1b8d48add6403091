/*
 * Binds each Finance row of the left, fixed column of the non-public issuance list: security name
 * and code, a tier badge, a market-making or agreement badge, and a fund-use icon shown only when
 * the adapter's type is "search". Tapping the name area stores the code and name in the
 * "MarketCode" preferences and opens MarketDteailActivity. Tapping the icon opens a dialog with
 * the item's addPurexp text. setType has to be called before rows are bound, or the icon stays
 * hidden.
 */
package com.example.adapter.index.privatePlacement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.privatePlacement.Finance;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

/**
 * 非公开发行动态Adapter-左边
 */
public class PrivatePlacementIndexLeftAdapter extends MyBaseAdapter<Finance> {
	/**
	 * The Activity is kept apart from the Context given to the base class; it opens the
	 * preferences, starts the detail screen and hosts the dialog.
	 */
	private Activity context;
	private SharedPreferences sp;
	//区分是否在查询结果页面
	private String type;
	public PrivatePlacementIndexLeftAdapter(Activity activity,Context context) {
		super(context, R.layout.item_private_place_left);
		this.context=activity;
		// RaisingProportionLeftAdapter writes the same preferences file with the same keys, so
		// both lists hand the chosen security to the detail screen the same way.
		sp=this.context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void holdItem(ViewHolder holder, final Finance item, Context context, int position) {
		TextView item_private_place_name=holder.getView(R.id.item_private_place_name);
		TextView item_private_place_code=holder.getView(R.id.item_private_place_code);
		ImageButton item_private_place_yt=holder.getView(R.id.item_private_place_yt);
		LinearLayout ll_private_place_left=holder.getView(R.id.ll_private_place_left);
		Button bt_item_private_place_zouShiOrXieYi=holder.getView(R.id.bt_item_private_place_zouShiOrXieYi);
		Button bt_item_private_place_fenCeng=holder.getView(R.id.bt_item_private_place_fenCeng);

		item_private_place_name.setText(item.getSecurityName());
		item_private_place_code.setText(item.getSecurityCode());

		//设置层和做市协议
		String	type=Utils.getString(item.getType(),"--");
		// "--" marks a missing tier and hides the badge; "创新层" shows "创", and any other present
		// value shows "基".
		if (!"--".equals(type)) {
			if ("创新层".equals(type)) {
				bt_item_private_place_fenCeng.setText("创");
				bt_item_private_place_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				bt_item_private_place_fenCeng.setVisibility(View.VISIBLE);
			}else{
				bt_item_private_place_fenCeng.setText("基");
				bt_item_private_place_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				bt_item_private_place_fenCeng.setVisibility(View.VISIBLE);
			}
		}else{
			bt_item_private_place_fenCeng.setVisibility(View.GONE);
		}

	    String zouShiOrXieYi=Utils.getString(item.getZouShiOrXieYi(),"--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only the exact string "true" means market-making; any other present value, such as
			// "false", shows "协议".
			if ("true".equals(zouShiOrXieYi)) {
			bt_item_private_place_zouShiOrXieYi.setText("做市");
			}else{
			bt_item_private_place_zouShiOrXieYi.setText("协议");
			}
			bt_item_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_item_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
		}else{
		  bt_item_private_place_zouShiOrXieYi.setVisibility(View.GONE);
		}
		

		//判断是否属于查询结果，如果属于显示图标
		if ("search".equals(this.type)) {
			item_private_place_yt.setVisibility(View.VISIBLE);
			item_private_place_yt.setBackgroundResource(R.drawable.addpur_pose);
		}else{
			item_private_place_yt.setVisibility(View.GONE);
		}
		
		//市场代码
		ll_private_place_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PrivatePlacementIndexLeftAdapter.this.context, MarketDteailActivity.class);
				PrivatePlacementIndexLeftAdapter.this.context.startActivity(intent);
				// commit writes the code and name synchronously before this handler returns.
				SharedPreferences.Editor e=sp.edit();
				e.putString("MarketCode", item.getSecurityCode());
				e.putString("MarketName", item.getSecurityName());
				e.commit();
			}
		});
		
		//资金使用
		item_private_place_yt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.creatAlertDialog(PrivatePlacementIndexLeftAdapter.this.context, item.getAddPurexp(), "资金使用", "暂无详细");
			}
		});

	}

}
