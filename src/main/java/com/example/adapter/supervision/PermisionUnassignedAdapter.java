/*
 * Lists securities with a per-row control for assigning a responsible person. An empty ADMIN value
 * or the literal "分配管理员" makes the control a clickable button that reports its row position
 * through ItemClickEvent.change. Any other ADMIN text is shown verbatim as a disabled label.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class PermisionUnassignedAdapter extends MyBaseAdapter<Map<String,Object>>{
    /**
     * Must be set through setItemClickEvent before an assignable row is tapped, because the click
     * handler calls it directly.
     */
    private ItemClickEvent mItemClickEvent;

    public void setItemClickEvent(ItemClickEvent mItemClickEvent){
        this.mItemClickEvent = mItemClickEvent;
    }

    public interface ItemClickEvent{
        void change(int posistion);
    }

    public PermisionUnassignedAdapter(Context context) {
        super(context, R.layout.item_supervision_permision_unassigne);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String,Object> data, final Context context,final int position) {
        TextView name = (TextView) holder.getView(R.id.tv_supervision_permision_unassigne_name);
        TextView optional = (TextView) holder.getView(R.id.tv_supervision_permision_unassigne_optional);

        // toString throws if SECURITYSNAME or ADMIN is absent from the map.
        name.setText(data.get("SECURITYSNAME").toString());

        // For example ADMIN "" and ADMIN "分配管理员" both give the clickable button, while any other
        // text becomes the label.
        String state = data.get("ADMIN").toString();

        /**
         * 若返回数据为中文文字说明已申请，状态与被申请股票一样
         */
        if(TextUtils.isEmpty(state) || state.equals("分配管理员")){
            optional.setClickable(true);
            optional.setTextColor(context.getResources().getColor(R.color.black2));
            optional.setText("分配负责人");
            optional.setBackground(context.getResources().getDrawable(R.drawable.shape_auditing_bg));

            // Captures the position bound at this time, and change receives that index.
            optional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickEvent.change(position);
                }
            });
        }else {
            // Clickable state, colour and background are all reset here so a recycled view does
            // not keep the button styling.
            optional.setClickable(false);
            optional.setTextColor(context.getResources().getColor(R.color.title_color));
            optional.setBackground(null);
            optional.setText(state);
        }
    }
}
