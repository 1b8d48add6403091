/*
 * Binds the left column of the list sorted by raised funds relative to total assets, where each
 * row is a Map keyed by field names instead of a Finance object. It repeats
 * PrivatePlacementIndexLeftAdapter's tier and market-making badges and its click handling, but has
 * no search icon or type switch. Tapping a row stores SECURITYCODE and SECURITYNAME under
 * "MarketCode" and "MarketName" and opens MarketDteailActivity.
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.Map;

/**
 *	非公开发行按募资占总资产比例排序Adapter-左边
 */
public class RaisingProportionLeftAdapter extends MyBaseAdapter<Map<String, Object>> {
	
	private SharedPreferences sp;  //存储市场代码

	public RaisingProportionLeftAdapter(Context context) {
		super(context, R.layout.item_private_place_left);		
		sp=context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE); //Shared文件名定义为MarketCode
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> map,final Context context, int position) {
		TextView item_private_place_name=holder.getView(R.id.item_private_place_name);  //市场名称
		TextView item_private_place_code=holder.getView(R.id.item_private_place_code); //市场代码
		LinearLayout ll_private_place_left=holder.getView(R.id.ll_private_place_left);  //首页->市场名称和代码
		
		//设置分层、做市、协议
		Button bt_item_private_place_zouShiOrXieYi=holder.getView(R.id.bt_item_private_place_zouShiOrXieYi);
		Button bt_item_private_place_fenCeng=holder.getView(R.id.bt_item_private_place_fenCeng);

		// Every key read from the map must hold a non-null value, because toString is called on it
		// before any fallback to "--" can apply.
		String	type=Utils.getString(map.get("FenCengType").toString(),"--");
		if (!"--".equals(type)) {
			// "创新层" gives the "创" badge, any other present tier gives "基", and "--" hides the
			// badge.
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

		String zouShiOrXieYi=Utils.getString(map.get("zouShiOrXieYi").toString(),"--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only "true" means market-making; both labels use the same background.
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

		//把左侧市场代码 和名称显示出来
		item_private_place_name.setText(map.get("SECURITYNAME").toString());  
		item_private_place_code.setText(map.get("SECURITYCODE").toString());
		
		//市场代码存储
		ll_private_place_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the Context passed to holdItem, whereas the Finance-based left adapter
				// keeps an Activity for this.
				Intent intent=new Intent(context, MarketDteailActivity.class);
				context.startActivity(intent);
				SharedPreferences.Editor e=sp.edit();  //声明sp变量的修改方法
				e.putString("MarketCode", map.get("SECURITYCODE").toString());
				e.putString("MarketName", map.get("SECURITYNAME").toString());
				// commit stores both values synchronously within the click handler.
				e.commit();  //完成Shared修改
			}
		});
	}

}
