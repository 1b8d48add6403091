/*
 * Binds one row of a detail list from a map of string keys, filling eleven TextViews in the
 * item_agency_cost_right layout. MyBaseAdapter supplies the holder and calls holdItem for each
 * position. Each value is read by a fixed upper-case key and passed through Utils.getString with a
 * placeholder. It is then shown as-is, divided by 10000 with the 万 suffix, formatted to two
 * decimals, or mapped from a code to a label.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class AgencyCostDetailRightAdapter extends MyBaseAdapter<Map<String, Object>> {
    private LayoutInflater mInflater;
    private Context context;
    public AgencyCostDetailRightAdapter(Context context) {
        // The row layout is handed to MyBaseAdapter, and every id read in holdItem must exist in
        // that layout.
        super(context, R.layout.item_agency_cost_right); //在item中更改布局
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> item,
            Context context, int position) {
        //在这里绑定item
        TextView item_agency_cost_right_time = (TextView) holder.getView(R.id.item_agency_cost_right_time);
        TextView item_agency_cost_right_mczj = (TextView) holder.getView(R.id.item_agency_cost_right_mczj);
        TextView item_agency_cost_right_fxgs = (TextView) holder.getView(R.id.item_agency_cost_right_fxgs);
        TextView item_agency_cost_right_fxj = (TextView) holder.getView(R.id.item_agency_cost_right_fxj);
        TextView item_agency_cost_right_zxj = (TextView) holder.getView(R.id.item_agency_cost_right_zxj);
        TextView item_agency_cost_right_zcb = (TextView) holder.getView(R.id.item_agency_cost_right_zcb);
        TextView item_agency_cost_right_syl = (TextView) holder.getView(R.id.item_agency_cost_right_syl);
        TextView item_agency_cost_right_rgb = (TextView) holder.getView(R.id.item_agency_cost_right_rgb);
        TextView item_agency_cost_right_zrs = (TextView) holder.getView(R.id.item_agency_cost_right_zrs);
        TextView item_agency_cost_right_jd = (TextView) holder.getView(R.id.item_agency_cost_right_jd);
        TextView item_agency_cost_right_dznum = (TextView) holder.getView(R.id.item_agency_cost_right_dznum);

        // Only the first 10 characters of UPDATEDATE are shown; when the value comes back as the
        // '--' placeholder, the substring is skipped.
        String updateDate = Utils.getString(item.get("UPDATEDATE").toString(),"--");
        item_agency_cost_right_time.setText(updateDate.equals("--") ? "--" :  updateDate.substring(0, 10));

        String sumFina = Utils.getString(item.get("SUMFINA").toString(),"--");
        // Divides by 10000 before formatting with the pattern ######0.00 and appends 万, so SUMFINA
        // 1234567 becomes 123.4567 before formatting.
        item_agency_cost_right_mczj.setText(sumFina.equals("--") ? "--" : Utils.getDouble(""+Double.parseDouble(sumFina)/10000, "######0.00") +"万");
        String ShareIssued = Utils.getString(item.get("SHAREISSUED").toString(), "0.00");
        // Uses 0.00 rather than -- as the placeholder, so a value that is literally 0.00 is also
        // shown without the 万 suffix.
        item_agency_cost_right_fxgs.setText(ShareIssued.equals("0.00") ? "0.00" : Utils.getDouble(""+Double.parseDouble(ShareIssued)/10000, "######0.00") +"万");
        item_agency_cost_right_zxj.setText(Utils.getString(item.get("NEWPRICE").toString(), "0.00"));
        item_agency_cost_right_fxj.setText(Utils.getString(item.get("ISSUEPRICE").toString(), "0.00"));

        //审核进度
        String approveProcess = Utils.getString(item.get("APPROVEPROCESS").toString(),"--");
        // Codes 001 to 009, 011 and 012 map to approval body labels; 010 and any other value,
        // including the placeholder, become '-'.
        approveProcess = "001".equals(approveProcess) ? "董事会" :
            "002".equals(approveProcess) ? "股东大会" : 
            "003".equals(approveProcess) ? "证监会" : 
            "004".equals(approveProcess) ? "发改委" : 
            "005".equals(approveProcess) ? "国资委" : 
            "006".equals(approveProcess) ? "中国人民银行" : 
            "007".equals(approveProcess) ? "银监会" : 
            "008".equals(approveProcess) ? "中国银行间市场交易商协会" : 
            "009".equals(approveProcess) ? "发审委" : 
            "011".equals(approveProcess) ? "并购重组委" : 
            "012".equals(approveProcess) ? "商务部" : "-";
            
        String approveResult = Utils.getString(item.get("APPROVERESULT").toString(),"--");
        // Only the first code uses equals and the rest use equalsIgnoreCase, which gives the same
        // result for digit strings; unknown codes give '-'.
        approveResult = "001".equals(approveResult) ? "批准" : 
            "002".equalsIgnoreCase(approveResult) ? "修改" : 
            "003".equalsIgnoreCase(approveResult) ? "否决" : 
            "004".equalsIgnoreCase(approveResult) ? "中止" : 
            "005".equalsIgnoreCase(approveResult) ? "暂缓" : 
            "006".equalsIgnoreCase(approveResult) ? "恢复" : 
            "007".equalsIgnoreCase(approveResult) ? "终止" :
            "008".equalsIgnoreCase(approveResult) ? "无法表决" : "-";
        // The body label and result label are joined with no separator, so 001 and 001 give 董事会批准,
        // and two unknown codes give --.
        item_agency_cost_right_jd.setText(approveProcess + approveResult);

        String peIssueA = Utils.getString(item.get("PEISSUEA").toString(),"--");
        item_agency_cost_right_syl.setText("--".equals(peIssueA) ? peIssueA : Utils.getDouble(peIssueA,"######0.00"));

        String sumAsset = Utils.getString(item.get("SUMASSET").toString(),"--");
        // Shows SUMFINA as a percentage of SUMASSET: 50 and 200 give 50 / 200 * 100 = 25, shown as
        // 25.00%. If either value is the '--' placeholder, the cell shows --.
        String totalAsset =  !"--".equals(sumFina) && !"--".equals(sumAsset) ? Utils.getDouble(""+(Utils.stringToDouble(sumFina)/Utils.stringToDouble(sumAsset))*100.00, "######0.00")+"%" : "--";
        item_agency_cost_right_zcb.setText(totalAsset);
        
        String renGouBi = Utils.getString(item.get("RENGOUBI").toString(),"--");
        item_agency_cost_right_rgb.setText("--".equals(renGouBi) ? renGouBi : Utils.getDouble(renGouBi,"######0.00"));

        // EXSENUMBSE and DZNUM are shown without any formatting.
        item_agency_cost_right_zrs.setText(Utils.getString(item.get("EXSENUMBSE").toString(),"--"));
        item_agency_cost_right_dznum.setText(Utils.getString(item.get("DZNUM").toString(),"--"));
    }
}
