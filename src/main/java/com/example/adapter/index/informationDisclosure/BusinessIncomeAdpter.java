/*
 * Shows a fixed array of labels as toggleable cells and remembers which ones are selected. getView
 * sizes each cell to a third of the screen width less a margin and colours it from its isCheckMap
 * entry. chiceState flips one cell, redraws the list, and returns the selected positions 0 to 4 as
 * a comma-separated letter code.
 */
package com.example.adapter.index.informationDisclosure;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.HashMap;
import java.util.Map;

public class BusinessIncomeAdpter extends BaseAdapter {

    private String[] profitIncome;
    private Context context;
    private Activity activity;


    public BusinessIncomeAdpter(String[] profitIncome, Context context,Activity activity) {
        this.profitIncome = profitIncome;
        // Every position starts unselected, keyed by its index as a string. isCheckMap is declared
        // below, but field initializers run before the constructor body, so the map already exists
        // here.
        for (int i = 0; i < profitIncome.length; i++)
            isCheckMap.put(i + "", false);
        this.context = context;
        this.activity = activity;
    }

    private Map<String, Boolean> isCheckMap = new HashMap<>();
    static class GetView {
        TextView tv_item;
    }

    @Override
    public int getCount() {
        return profitIncome.length;
    }

    @Override
    public Object getItem(int i) {
        return profitIncome[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GetView getView = null;
        // A fresh row caches its TextView in a GetView tag; a recycled row reads the cached one
        // back instead of calling findViewById again.
        if (null == view) {
            getView = new GetView();
            view = LayoutInflater.from(context).inflate(R.layout.item_net_profit, null);
            getView.tv_item = (TextView) view.findViewById(R.id.tv_net_profit);
            view.setTag(getView);
        } else {
            getView = (GetView) view.getTag();
        }
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 1080-pixel display and a 60-pixel margin dimension give (1080 - 60) / 3 =
        // 340 pixels per cell.
        getView.tv_item.getLayoutParams().width = (int)((width - context.getResources().getDimension(R.dimen.netprofit_margin_size))/3f);
        //设置条目的内容
        getView.tv_item.setText(profitIncome[i]);
        // Selected cells get the "yes" shape with white text, and all others the "no" shape with
        // black text.
        if (isCheckMap.get(i + ""))
        {
            getView.tv_item.setBackgroundResource(R.drawable.shape_net_profit_yes);
            getView.tv_item.setTextColor(0xffffffff);
        }else {
            getView.tv_item.setBackgroundResource(R.drawable.shape_net_profit_no);
            getView.tv_item.setTextColor(0xff000000);
        }
        return view;
    }

    /**
     * 改变选中状态
     */
    public String chiceState(int i){
        String str = "";
        // i must be a position the constructor put in the map. notifyDataSetChanged makes the list
        // redraw the flipped colours.
        isCheckMap.put(i + "", !isCheckMap.get(i + ""));
        notifyDataSetChanged();
        // Positions 0 to 4 map to letters a to e in HashMap iteration order, and positions above 4
        // add nothing.
        for (Map.Entry<String, Boolean> lv : isCheckMap.entrySet())
        {
            if ("true".equals(lv.getValue().toString()))
            {
                if ("0".equals(lv.getKey()))
                {
                    str += "a,";
                }
                if ("1".equals(lv.getKey()))
                {
                    str += "b,";
                }
                if ("2".equals(lv.getKey()))
                {
                    str += "c,";
                }
                if ("3".equals(lv.getKey()))
                {
                    str += "d,";
                }
                if ("4".equals(lv.getKey()))
                {
                    str += "e,";
                }
            }
        }
        // The trailing comma is dropped, so selecting positions 0 and 2 gives "a,c", while no
        // selection leaves "".
        if (str.length()>= 2)
            str = str.substring(0,str.length()-1);
        return str;
    }
}
