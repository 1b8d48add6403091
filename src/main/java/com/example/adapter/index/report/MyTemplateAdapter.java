/*
 * Binds template records, maps holding NAME and TIME, into list rows. Each row is numbered from 1
 * and its time is shortened to whole seconds. A delete icon appears only while deleteFlag is true.
 * Taps on that icon go by row position to the OnItemClickEvent listener, which must be set before
 * any icon is tapped. setDeleteFlag only stores the flag, so the change reaches rows only when
 * they are bound again.
 */
package com.example.adapter.index.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class MyTemplateAdapter extends MyBaseAdapter<Map<String, Object>>{
    //为ture时删除文件按钮才显示
    private boolean deleteFlag = false;
    public MyTemplateAdapter(Activity context) {
        super(context, R.layout.item_report_my_template);
    }

    @Override
    public void holdItem(ViewHolder viewHolder, Map<String, Object> data, Context context, final int position) {
        ImageView delete = viewHolder.getView(R.id.iv_item_report_my_template_delete);
        TextView tv_id = viewHolder.getView(R.id.tv_item_report_my_template_id);
        TextView tv_name = viewHolder.getView(R.id.tv_item_report_my_template_name);
        TextView tv_time = viewHolder.getView(R.id.tv_item_report_my_template_time);

        if(this.deleteFlag){
            delete.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so switching edit mode does not shift the id, name
            // and time columns.
            delete.setVisibility(View.INVISIBLE);
        }
        // Row numbers are 1-based: position 0 shows "1".
        tv_id.setText(""+(position+1));
        tv_name.setText(data.get("NAME").toString());
        String time = data.get("TIME").toString();
        String fact_time=time;
        if(time!=null) {
            // 去掉时间中的小数秒部分
            if (time.length() > 17 && time.indexOf(".") >= 0) {
                fact_time = time.substring(0, time.indexOf("."));
            }
        }
        tv_time.setText(fact_time);
        //删除模板
        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is the final parameter captured when the row was bound, so the listener
                // receives the index of the row the icon belongs to.
                mOnItemClickEvent.delete(position);
            }
        });
    }
    private OnItemClickEvent mOnItemClickEvent;
    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent){
        this.mOnItemClickEvent = onItemClickEvent;
    }
    public interface OnItemClickEvent{
        void delete(int position);
    }

    //进入或退出编辑
    public void setDeleteFlag(boolean deleteFlag){
        this.deleteFlag = deleteFlag;
    }
}
