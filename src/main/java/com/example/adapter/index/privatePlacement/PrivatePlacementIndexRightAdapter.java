/*
 * Binds the right-hand columns for each Finance row: the announcement date, total financing and
 * shares issued in units of ten thousand, issue price, pre-suspension price, a financing-to-assets
 * percentage, the peissuea and renGouBi values to two decimals, the exseNumbse count and a
 * progress label built from two approval codes. When type is "search", it also shows issuePrice
 * divided by tafactor as a percentage. It also shows a detail button that opens
 * FixedObjectActivity with the row's financePlanCode. "--" stands for a missing value, except in
 * the share and price columns, which fall back to "0.00".
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.privatePlacement.Finance;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.privatePlacement.FixedObjectActivity;
import com.example.util.Utils;

/**
 * 非公开动态Adapter-右边
 */
public class PrivatePlacementIndexRightAdapter extends MyBaseAdapter<Finance> {
    //区分是否在查询结果页面
    private String type;

    public PrivatePlacementIndexRightAdapter(Context context) {
        super(context, R.layout.item_private_place);
        // mInflater is not declared here, so it is the field inherited from MyBaseAdapter, set
        // again from the same context.
        mInflater = LayoutInflater.from(context);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public void holdItem(ViewHolder holder, final Finance item, final Context context, int position) {
        TextView item_private_place_tv2 = holder.getView(R.id.item_private_place_tv2);//	最新公布日期
        TextView item_private_place_tv3 = holder.getView(R.id.item_private_place_tv3);//融资总额(万元)
        TextView item_private_place_tv4 = holder.getView(R.id.item_private_place_tv4);//	发行股份(万)
        TextView item_private_place_tv5 = holder.getView(R.id.item_private_place_tv5);//	发行价格(元/股)
        TextView item_private_place_tv6 = holder.getView(R.id.item_private_place_tv6);//	停牌前价格(元/股)
        TextView item_private_place_tv7 = holder.getView(R.id.item_private_place_tv7);//	占净资产比例
        TextView item_private_place_fqj = holder.getView(R.id.item_private_place_fqj);//	将发行价与复权因子做除处理
        TextView item_private_place_syl = holder.getView(R.id.item_private_place_syl);//	参考净利润(Peissue.a)
        TextView item_private_place_rgb = holder.getView(R.id.item_private_place_rgb);//	认购比
        TextView item_private_place_zrs = holder.getView(R.id.item_private_place_zrs);//执行人数
        TextView item_private_place_jd = holder.getView(R.id.item_private_place_jd);//最新进度
        ImageButton item_private_place_mx = holder.getView(R.id.item_private_place_mx);//明细

        // In search mode the extra fqj column and the detail button are shown; in any other mode
        // both are GONE, so the listener attached below cannot be reached.
        if ("search".equals(this.type)) {
            item_private_place_fqj.setVisibility(View.VISIBLE);
            String s1 = Utils.getString(item.getTafactor(), "--");//复权因子
            String s2 = Utils.getString(item.getIssuePrice(),"--");//发行价格
            if (!"--".equals(s1) && !"--".equals(s2)) {
                // Example: issuePrice "10" and tafactor "8" give 10 / 8 * 100 = 125.0, shown as
                // "125.00%".
                String d = (Utils.stringToDouble(s2)) / (Utils.stringToDouble(s1)) * 100 + "";
                item_private_place_fqj.setText(Utils.getDouble(d, "######0.00") + ("%"));
            } else {
                item_private_place_fqj.setText("--");
            }
            item_private_place_mx.setVisibility(View.VISIBLE);
        } else {
            item_private_place_fqj.setVisibility(View.GONE);
            item_private_place_mx.setVisibility(View.GONE);
        }


        //定向增发对象
        item_private_place_mx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the screen with the Context passed to holdItem, not a stored Activity.
                Intent intent = new Intent(context, FixedObjectActivity.class);
                intent.putExtra("financePlanCode", item.getFinancePlanCode());
                context.startActivity(intent);
            }
        });

        String sylStr = Utils.getString(item.getPeissuea(), "--");//参考
        // Only present values go through the ######0.00 pattern; "--" is shown as is.
        item_private_place_syl.setText((!"--".equals(sylStr)) ? Utils.getDouble(sylStr, "######0.00") : sylStr);

        //认购比
        String r = Utils.getString(item.getRenGouBi(), "--");
        item_private_place_rgb.setText((!"--".equals(r)) ? Utils.getDouble(r, "######0.00") : r);

        //执行人数
        item_private_place_zrs.setText(Utils.getString(item.getExseNumbse(), "--"));


        //进度//'001',"董事会 "'002',"股东大会 "'003',"证监会 '004',"发改委 '005',"国资委 '006',"中国人民银行 '007',"银监会 '008',"中国银行间市场交易商协会"
        // '009',"发审委 '011',"并购重组委 '012',"商务部 '-',"-
        String bt = Utils.getString(item.getApproveProcess(), "--");
        // Maps the approval stage code to the name of the approving body; any code outside the
        // listed set, including "010" and "--", yields "-".
        String json1 = "001".equals(bt) ? "董事会" : "002".equals(bt) ? "股东大会" : "003".equals(bt) ? "证监会" : "004".equals(bt) ? "发改委" : "005".equals(bt) ? "国资委" : "006".equals(bt) ? "中国人民银行" : "007".equals(bt) ? "银监会" : "008".equals(bt) ? "中国银行间市场交易商协会" : "009".equals(bt) ? "发审委" : "011".equals(bt) ? "并购重组委" : "012".equals(bt) ? "商务部" : "-";
        //'001',"批准 '002',"修改 '003',"否决 '004',"中止 '005',"暂缓 '006',"恢复 '007',"终止 '008',"无法表决 '-',"-
        String bt2 = Utils.getString(item.getApproveResult(), "--");
        // The result code is mapped the same way and appended to the stage, so "003" and "001"
        // give "证监会批准", and two missing codes give "--".
        String json2 = "001".equals(bt2) ? "批准" : "002".equalsIgnoreCase(bt2) ? "修改" : "003".equalsIgnoreCase(bt2) ? "否决" : "004".equalsIgnoreCase(bt2) ? "中止" : "005".equalsIgnoreCase(bt2) ? "暂缓" : "006".equalsIgnoreCase(bt2) ? "恢复" : "007".equalsIgnoreCase(bt2) ? "终止" : "008".equalsIgnoreCase(bt2) ? "无法表决" : "-";
        item_private_place_jd.setText(json1 + json2);

        //最新公布日期
        String str = Utils.getString(item.getUpdateDate(), "--");
        // Keeps the first ten characters, the date part; a present value must have at least ten
        // characters.
        item_private_place_tv2.setText(str.equals("--") ? "--" : str.substring(0, 10));

        //融资总额（转化为万）
        String s1 = Utils.getString(item.getSumFina(), "--");
        // Example: sumFina "1234567" gives 123.4567, shown as "123.46万"; a present value must
        // parse as a double.
        item_private_place_tv3.setText(s1.equals("--") ? "--" : Utils.getDouble((Double.parseDouble(s1) / 10000) + "", "######0.00") + "万");

        //发行股份（转化为万）
        String s2 = Utils.getString(item.getShareIssued(), "0.00");
        // A missing share count falls back to "0.00" instead of "--" and is shown without the 万
        // suffix.
        item_private_place_tv4.setText(s2.equals("0.00") ? "0.00" : Utils.getDouble((Double.parseDouble(s2) / 10000) + "", "######0.00") + "万");

        // 发行价格
        item_private_place_tv5.setText(Utils.getString(item.getIssuePrice(), "0.00"));

        //停牌前收盘
        item_private_place_tv6.setText(Utils.getString(item.getNewPrice(), "0.00"));

        //占净资产获比例：ZongZiChan---->总资产
        String s3 = Utils.getString(item.getZongZiChan(), "--");
        // s1 here is still the sumFina string read above, so the percentage needs both sumFina and
        // zongZiChan. Example: 5000000 / 20000000 * 100 = 25.0, shown as "25.00%".
        if (!"--".equals(s1) && !"--".equals(s3)) {
            String d = (Utils.stringToDouble(item.getSumFina())) / (Utils.stringToDouble(item.getZongZiChan())) * 100 + "";
            item_private_place_tv7.setText(Utils.getDouble(d, "######0.00") + ("%"));
        } else {
            item_private_place_tv7.setText("--");
        }
    }

}
