/*
 * Binds the right columns of the same sorted list from a Map row. It shows the HJMZZZCB, DGDRGBL,
 * FXQSYL and LGDZRS values to two decimals, with "0.00" for a missing value.
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 非公开发行按募资占总资产比例排序Adapter-右边
 */
public class RaisingProportionRightAdapter extends MyBaseAdapter<Map<String, Object>> {


  private String type;


  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public RaisingProportionRightAdapter(Context context) {
    super(context, R.layout.item_raising_proportion);
  }

  @Override
  public void holdItem(ViewHolder holder, Map<String, Object> map, Context context, int position) {

    TextView hjmzzzcb = holder.getView(R.id.item_raising_proportion_tv2);//	占净资产比例
    TextView dgdrgbl = holder.getView(R.id.item_raising_proportion_tv3);//	定增成功率
    TextView fxqsyl = holder.getView(R.id.item_raising_proportion_tv4);//次新股筹资上折率
    TextView lgdzrs = holder.getView(R.id.item_raising_proportion_tv5);//立即定增人数


    // Each key must hold a non-null value, since toString runs first. A present value such as
    // "12.3456" becomes "12.35", and the "0.00" fallback passes through the same pattern
    // unchanged.
    hjmzzzcb.setText(Utils.getDouble(Utils.getString(map.get("HJMZZZCB").toString(),"0.00"),"######0.00"));
    dgdrgbl.setText(Utils.getDouble(Utils.getString(map.get("DGDRGBL").toString(),"0.00"),"######0.00"));
    fxqsyl.setText(Utils.getDouble(Utils.getString(map.get("FXQSYL").toString(),"0.00"),"######0.00"));
    lgdzrs.setText(Utils.getDouble(Utils.getString(map.get("LGDZRS").toString(),"0.00"),"######0.00"));
  }


}
