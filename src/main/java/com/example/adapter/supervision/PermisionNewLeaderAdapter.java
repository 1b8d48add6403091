/*
 * Binds one map per row into a leader-picker item showing an avatar, a name and an action control.
 * A Status of 1 marks the current leader: the control becomes a flat, non-clickable label. Every
 * other row restores the control's original button look and reports taps through
 * ItemClickEvent.change with the row position. The original look is saved on the view itself, so
 * recycled rows can switch back and forth between the two styles.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.Map;

/**
 * 申请时更改负责人列表Adapter
 */
public class PermisionNewLeaderAdapter extends MyBaseAdapter<Map<String,Object>>{
    /**
     * Receives taps on selectable rows. The click handlers call it without a null check, so
     * setItemClickEvent must run before the list can be tapped.
     */
    private ItemClickEvent mItemClickEvent;

    public void setItemClickEvent(ItemClickEvent mItemClickEvent){
        this.mItemClickEvent = mItemClickEvent;
    }

    public interface ItemClickEvent{
        void change(int position);
    }

    public PermisionNewLeaderAdapter(Context context) {
        super(context, R.layout.item_supervision_permision_leader);
    }

    @Override
    public void holdItem(ViewHolder holder, final Map<String,Object> item, final Context context,final int position) {
        RoundImageView img = (RoundImageView) holder.getView(R.id.iv_supervision_permision_leader_img);
        TextView name = (TextView) holder.getView(R.id.tv_supervision_permision_leader_name);
        TextView optional = (TextView) holder.getView(R.id.tv_supervision_permision_leader_optional);

        optional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickEvent.change(position);
            }
        });

        // Rows are recycled, so the layout's original background, text and text colours are
        // captured once, on the view's first bind. They are stored as a tag keyed by the control's
        // own id, and later binds read them back.
        Object[] defaults = (Object[]) optional.getTag(R.id.tv_supervision_permision_leader_optional);
        if (defaults == null) {
            defaults = new Object[]{optional.getBackground(), optional.getText(), optional.getTextColors()};
            optional.setTag(R.id.tv_supervision_permision_leader_optional, defaults);
        }

        // Status is parsed from its string form, so a missing key or a non-numeric value throws.
        // For example "1" takes this branch, while "0" or "2" take the else branch.
        if(Integer.parseInt(item.get("Status").toString()) == 1){
            optional.setBackground(null);
            optional.setText("当前负责人");
            optional.setTextColor(context.getResources().getColor(R.color.title_color));
            optional.setClickable(false);
        }else {
            // Restores the snapshot taken on first bind, which undoes label styling left on a
            // recycled view by a current-leader row.
            optional.setBackground((Drawable) defaults[0]);
            optional.setText((CharSequence) defaults[1]);
            optional.setTextColor((ColorStateList) defaults[2]);
            optional.setClickable(true);
        }

        name.setText(item.get("REAL_NAME").toString());
        Utils.getImg(context, item.get("imagePath").toString(), img,"dp");

        // Status is read again at tap time, so a tap on the current leader's row never reaches
        // change.
        optional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(item.get("Status").toString()) != 1){
                    mItemClickEvent.change(position);
                }
            }
        });
    }
}
