/*
 * Fills one row per stock returned by a stock-picking strategy with its name, code, latest price
 * and change percent, colouring price and change by the sign of the change. The colour is picked
 * first from Utils.checkDecimalsRk and is then overridden to gray whenever the change resolves to
 * "--", so that check has to stay last.
 */
package com.example.adapter.index;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.strategy.StrategyStockList;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 详情-选股器适配器
 */
public class StrategyAdapter extends MyBaseAdapter<StrategyStockList> {
	public StrategyAdapter(Context context) {
		super(context, R.layout.item_strategy_list);
	}

	@Override
	public void holdItem(ViewHolder holder, StrategyStockList strategyStockList,
						 Context context, int position) {
		TextView tv_celuo_list_item_name = (TextView) holder.getView(R.id.tv_celuo_list_item_name);// 公司名称
		TextView tv_celuo_list_item_code = (TextView) holder.getView(R.id.tv_celuo_list_item_code);// 股票代码
		TextView tv_celuo_list_item_zx = (TextView) holder.getView(R.id.tv_celuo_list_item_zx);// 最新价
		TextView tv_celuo_list_item_zf = (TextView) holder.getView(R.id.tv_celuo_list_item_zf);// 涨幅
		tv_celuo_list_item_name.setText(strategyStockList.getSTOCK_NAME());
		tv_celuo_list_item_code.setText(strategyStockList.getSTOCK_CODE());
		// Shows "--" when Utils.checkDecimals flags the price as "--"; otherwise shows the price
		// formatted by Utils.getDouble with a two-decimal pattern.
		tv_celuo_list_item_zx.setText(Utils.checkDecimals(strategyStockList.getZuiXinJia(), "cl")=="--"?"--":Utils.getDouble(strategyStockList.getZuiXinJia(),"######0.00"));//最新价


		// A positive rank colours both price and change red.
		if(Utils.checkDecimalsRk(strategyStockList.getZhangFu(), "rk")>0){
			tv_celuo_list_item_zf.setTextColor(0xFF9D2239);
			tv_celuo_list_item_zx.setTextColor(0xFF9D2239);
		}else{
			// Only the exact string "0" counts as unchanged, so "0.00" falls to green. A null
			// change falls to green here as well.
			if("0".equals(strategyStockList.getZhangFu())){
				//不涨不跌  颜色为#DDAA57
				tv_celuo_list_item_zf.setTextColor(Color.parseColor("#DDAA57"));
				tv_celuo_list_item_zx.setTextColor(Color.parseColor("#DDAA57"));
			}else{
				tv_celuo_list_item_zf.setTextColor(0xFF257A24);
				tv_celuo_list_item_zx.setTextColor(0xFF257A24);
			}
		}
		//当为null时,显示--
		if(Utils.checkDecimals(strategyStockList.getZhangFu(), "cl").equals("--")){
			tv_celuo_list_item_zf.setText(Utils.checkDecimals(strategyStockList.getZhangFu(), "cl"));
			//为"--"时,设置颜色为Gray
			tv_celuo_list_item_zf.setTextColor(Color.GRAY);
			tv_celuo_list_item_zx.setTextColor(Color.GRAY);
		}else{
			// Other changes are formatted to two decimals and get a percent sign, e.g. a formatted
			// 1.50 displays as "1.50%".
			tv_celuo_list_item_zf.setText(Utils.getDouble(strategyStockList.getZhangFu(),"######0.00")+"%");
		}
	}

}
