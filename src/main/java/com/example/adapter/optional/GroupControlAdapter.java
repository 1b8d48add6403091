/*
 * Lists groups by OPTIONAL_NAME, each row with an update icon and a delete icon. The adapter does
 * no work on a tap; it passes the clicked view and the row position to a buttonOnClickListener
 * that the host sets with setmButtonOnClickListener. The host decides what editing or deleting
 * means.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * @Description: 分组管理适配器
 */
public class GroupControlAdapter extends MyBaseAdapter<TypeContent.TypeList> {
    private RequestQueue requestQueue;
    /**
     * Must be set before any icon is tapped, since both handlers call it without a null check.
     */
    private buttonOnClickListener mButtonOnClickListener;

    public void setmButtonOnClickListener(buttonOnClickListener mButtonOnClickListener) {
        this.mButtonOnClickListener = mButtonOnClickListener;
    }

    public GroupControlAdapter(Context context) {
        super(context, R.layout.item_group);
        requestQueue = Utils.getRequestQueue(requestQueue, context);
    }


    @Override
    public void holdItem(ViewHolder holder, final TypeContent.TypeList typeList, final Context context, final int position) {
        TextView names = (TextView) holder.getView(R.id.item_group_name);
        ImageView update = (ImageView) holder.getView(R.id.item_group_update);
        ImageView delete = (ImageView) holder.getView(R.id.item_group_delete);
        names.setText(typeList.getOPTIONAL_NAME());
        // position is captured final, so each handler reports the position this row was bound at.
        // Update goes to itemOnClickListener and delete goes to deleteOnClickListener.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonOnClickListener.itemOnClickListener(v, position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonOnClickListener.deleteOnClickListener(v, position);
            }
        });


    }



    /**
     * The host implements both callbacks and gets the tapped view and the row's position.
     */
    public interface buttonOnClickListener {
        public void deleteOnClickListener(View v, int position);

        public void itemOnClickListener(View v, int position);
    }
}
