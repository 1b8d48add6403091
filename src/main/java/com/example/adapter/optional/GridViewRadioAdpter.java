/*
 * Single-choice grid adapter over a string array. The item at selectorPosition is drawn with the
 * "yes" shape and white text, and every other item with the "no" shape and black text. chiceState
 * moves the selection and redraws. Each cell is one third of the screen width after subtracting
 * netprofit_margin_size, and cells are reused through a GetView holder stored as the view tag.
 */
package com.example.adapter.optional;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gujb_mobile.R;

public class GridViewRadioAdpter extends BaseAdapter {
    private String[] profitIncome;
    private Context context;
    /**
     * Starts at 0, so the first item is drawn selected until chiceState is called.
     */
    private int selectorPosition;
    private Activity activity;
    public GridViewRadioAdpter(String[] profitIncome,Context context,Activity activity){
        this.profitIncome = profitIncome;
        this.context = context;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return profitIncome.length;
    }

    @Override
    public Object getItem(int position) {
        return profitIncome[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetView getView;
        // The holder is created and tagged only for new views; recycled views read it back from
        // the tag.
        if(convertView==null){
            getView = new GetView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_profit, null);
            getView.tv_item = (TextView) convertView.findViewById(R.id.tv_net_profit);
            convertView.setTag(getView);
        }else{
            getView = (GetView) convertView.getTag();
        }
        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度值
        // getDimension returns pixels, e.g. a 1080 px screen with a 60 px margin gives (1080 − 60)
        // / 3 = 340 px per cell.
        getView.tv_item.getLayoutParams().width = (int)((width - context.getResources().getDimension(R.dimen.netprofit_margin_size)) / 3);//每个item占位宽度

        getView.tv_item.setText(profitIncome[position]);
        if(selectorPosition==position){
            //选中item样式
            getView.tv_item.setBackgroundResource(R.drawable.shape_net_profit_yes);
            getView.tv_item.setTextColor(Color.WHITE);
        }else{
            //未选中item样式
            getView.tv_item.setBackgroundResource(R.drawable.shape_net_profit_no);
            getView.tv_item.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    static class GetView{
        TextView tv_item;
    }
    /**
     * Any int is accepted and returned unchanged; a value outside the array highlights no item.
     */
    public int chiceState(int position){
        this.selectorPosition = position;
        notifyDataSetChanged();
        return position;
    }

}
