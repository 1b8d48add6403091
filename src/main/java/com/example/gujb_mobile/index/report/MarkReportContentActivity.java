/*
 * Loads five editable report sections for one security, lets the user save them, and leads to a
 * valuation screen. A MarkReportContentPresenter does the loading and saving. onCreate builds the
 * presenter before initTitle and initView, and initView ends by asking the presenter for data with
 * the intent's code and a null map. Results come back through refreshAdapter: with flag false it
 * fills the fields, and with flag true it follows a save. The save button passes the edited texts
 * in mMap, with "insert" set to "true". mSECURITYNAME is set only by a load, and both valuation
 * buttons depend on it.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportContentView;
import com.example.presenter.report.MarkReportContentPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class MarkReportContentActivity extends BaseActivity implements View.OnClickListener, IMarkReportContentView {

    private ImageButton ib_lyyan_back;
    private TextView title;
    private TextView action;
    private LodingActivity lodingActivity;
    private EditText mTv_report_mark_jj;
    private EditText mTv_report_mark_ld;
    private EditText mTv_report_mark_hyfx;
    private EditText mTv_report_mark_wlzw;
    private EditText mTv_report_mark_jyfx;
    private TextView mTv_report_mark_gz;
    private TextView mTv_report_mark_yb;
    private TextView mTv_report_mark_qgz;
    private MarkReportContentPresenter mPresenter;
    /**
     * Market code from the launching intent. It is passed with every presenter call and forwarded
     * as "MarketCode" to the next screens.
     */
    private String code = "";
    private LinearLayout mLl_report_mark_gz;
    /**
     * Reused on every save. The same six keys are overwritten each time, so the map always holds
     * the current field texts plus the "insert" marker.
     */
    private Map<String,String> mMap = new HashMap<>();
    /**
     * Stays empty until refreshAdapter's load branch sets it. While it is empty, both valuation
     * clicks show an alert instead of navigating.
     */
    private String mSECURITYNAME = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mPresenter!=null){
            // Passes the same arguments as the first load in initView: the current code and a null
            // map.
            mPresenter.onResume(code,null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_mark_content);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));
        // Must be built before initView runs, because initView ends with a presenter call.
        mPresenter = new MarkReportContentPresenter(this,this,this);
        initTitle();
        initView();
    }

    private void initView() {
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        code = getIntent().getStringExtra("code");

        mTv_report_mark_jj = (EditText) findViewById(R.id.tv_report_mark_jj);
        mTv_report_mark_ld = (EditText) findViewById(R.id.tv_report_mark_ld);
        mTv_report_mark_hyfx = (EditText) findViewById(R.id.tv_report_mark_hyfx);
        mTv_report_mark_wlzw = (EditText) findViewById(R.id.tv_report_mark_wlzw);
        mTv_report_mark_jyfx = (EditText) findViewById(R.id.tv_report_mark_jyfx);
        mTv_report_mark_gz = (TextView) findViewById(R.id.tv_report_mark_gz);
        mTv_report_mark_yb = (TextView) findViewById(R.id.tv_report_mark_yb);
        mTv_report_mark_qgz = (TextView) findViewById(R.id.tv_report_mark_qgz);
        mLl_report_mark_gz = (LinearLayout) findViewById(R.id.ll_report_mark_gz);
        mTv_report_mark_gz.setOnClickListener(this);
        mTv_report_mark_yb.setOnClickListener(this);
        mTv_report_mark_qgz.setOnClickListener(this);
        // Initial request with a null map. The save branch in onClick instead passes the filled
        // mMap.
        mPresenter.getData(code,null);

    }

    private void initTitle() {
        ib_lyyan_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        title_bar.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
        title.setText("我的研报");
        action.setVisibility(View.GONE);
        ib_lyyan_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Created for every click but used only by the two valuation branches.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            // This case and tv_report_mark_qgz behave the same. refreshAdapter shows only one of
            // them at a time, chosen by the loaded "size".
            case R.id.tv_report_mark_gz:

                //估值算法
                if(TextUtils.isEmpty(mSECURITYNAME)){
                    Utils.creatAlertDialog(MarkReportContentActivity.this, "该股票内容获取失败，请重新获取再估值");
                }else{
                    mIntent.setClass(MarkReportContentActivity.this, IntelligentReportActivity.class);
                    mIntent.putExtra("MarketCode",code);
                    mIntent.putExtra("MarketName",mSECURITYNAME);
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_report_mark_qgz:

                //估值算法
                if(TextUtils.isEmpty(mSECURITYNAME)){
                    Utils.creatAlertDialog(MarkReportContentActivity.this, "该股票内容获取失败，请重新获取再估值");
                }else{
                    mIntent.setClass(MarkReportContentActivity.this, IntelligentReportActivity.class);
                    mIntent.putExtra("MarketCode",code);
                    mIntent.putExtra("MarketName",mSECURITYNAME);
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_report_mark_yb:
                // Collects the five edited sections under the keys the load returns and adds
                // "insert"="true". The presenter's answer comes back through refreshAdapter.
                String mJj = mTv_report_mark_jj.getText().toString();
                String mLd = mTv_report_mark_ld.getText().toString();
                String mHyfx = mTv_report_mark_hyfx.getText().toString();
                String mWlzw = mTv_report_mark_wlzw.getText().toString();
                String mJyfx = mTv_report_mark_jyfx.getText().toString();
                mMap.put("COMPANYPROFILE",mJj);
                mMap.put("INVESTMENTHIGHLIGHTS",mLd);
                mMap.put("INDUSTRYANALYSIS",mHyfx);
                mMap.put("FUTUREPROSPECTS",mWlzw);
                mMap.put("BUSINESSANALYSIS",mJyfx);
                mMap.put("insert","true");
                mPresenter.getData(code,mMap);
                break;

            default:
                break;
        }
    }


    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(MarkReportContentActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity loding) {
                lodingActivity = loding;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showTwo(MarkReportContentActivity.this, text, R.drawable.tishi);
    }

    @Override
    public void refreshAdapter(Map<String, Object> map, boolean flag) {
        // A true flag means a save has completed. A false flag means map holds loaded content.
        if(flag){
            //保存成功
            GujbReportActivity.exitActivity();
            Intent mIntent = new Intent();
            mIntent.setClass(MarkReportContentActivity.this, GujbReportActivity.class);
            mIntent.putExtra("MarketCode",code);
            mIntent.putExtra("MarketName",mSECURITYNAME);
            startActivity(mIntent);

        }else{
            // The loaded map is expected to carry all five section keys plus "size" and
            // "SECURITYNAME". Each value is shown through toString.
            mTv_report_mark_jj.setText(map.get("COMPANYPROFILE").toString());
            mTv_report_mark_ld.setText(map.get("INVESTMENTHIGHLIGHTS").toString());
            mTv_report_mark_hyfx.setText(map.get("INDUSTRYANALYSIS").toString());
            mTv_report_mark_wlzw.setText(map.get("FUTUREPROSPECTS").toString());
            mTv_report_mark_jyfx.setText(map.get("BUSINESSANALYSIS").toString());
            // Example: "size" = "3" parses to 3, so the ll_report_mark_gz row is shown and
            // tv_report_mark_qgz is hidden. With "0" the reverse happens.
            int size=Integer.parseInt(map.get("size").toString());
            mSECURITYNAME = map.get("SECURITYNAME").toString();
            if(size>0){
                mLl_report_mark_gz.setVisibility(View.VISIBLE);
                mTv_report_mark_qgz.setVisibility(View.GONE);
            }else{
                mLl_report_mark_gz.setVisibility(View.GONE);
                mTv_report_mark_qgz.setVisibility(View.VISIBLE);
            }
        }

    }
}
