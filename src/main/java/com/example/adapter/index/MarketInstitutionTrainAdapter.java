/*
 * Binds one row per map item: the TITLE and INTRO text, plus an image loaded from the IMG field.
 */
package com.example.adapter.index;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 行情中心-培训Adapter
 */
public class MarketInstitutionTrainAdapter extends MyBaseAdapter<Map<String,Object>>{

    public MarketInstitutionTrainAdapter(Context context) {
        super(context, R.layout.fragment_market_institution_train_item);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> map, final Context context, int position) {
        TextView name  = (TextView) holder.getView(R.id.fragment_market_institution_train_title);
        TextView num  = (TextView) holder.getView(R.id.fragment_market_institution_train_content);
        ImageView fragment_market_institution_train_img  = (ImageView) holder.getView(R.id.fragment_market_institution_train_img);
        String names = Utils.getString(map.get("TITLE").toString(),"--");
        String IMG = Utils.getString(map.get("INTRO").toString(),"--");
        name.setText(names);
        // The view held in num shows INTRO, and the variable IMG holds that INTRO text, not an
        // image path.
        num.setText(IMG);

        // IMG is passed to Utils.getImg without the "--" handling the text fields get. The key
        // must therefore be present and non-null, since toString is called on it directly.
        Utils.getImg(context,map.get("IMG").toString(),fragment_market_institution_train_img,"tx");


    }
}
