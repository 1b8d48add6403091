/*
 * Lists the user's saved reports, whose rows carry CODE and NAME, and manages a delete mode.
 * MyTemplatePresenter supplies the rows through refreshAdapter. A row tap opens GujbReportActivity
 * for that entry. The title action toggles deleteFlag on the adapter. The adapter reports delete
 * taps through delete(int), which asks for confirmation in a custom dialog before calling the
 * presenter's delete. The add button opens MarkReportCodeActivity.
 */
package com.example.gujb_mobile.index.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.index.report.MyTemplateAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMyTemplateView;
import com.example.presenter.report.MyTemplatePresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTemplateActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener , IMyTemplateView, MyTemplateAdapter.OnItemClickEvent{

    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private LodingActivity lodingActivity;
    private TextView action;
    private ListView lv_my_template;
    private MyTemplateAdapter myTemplateAdapter;
    private MyTemplatePresenter mMyTemplatePresenter;
    private RelativeLayout mLl_my_template;
    private TextView mTv_my_template_add;
    /**
     * Replaced only when refreshAdapter receives a non-empty list. onItemClick indexes into it by
     * list position, so it must match the adapter's data.
     */
    private List<Map<String, Object>> mList = new ArrayList<>();
    /**
     * False is normal browsing and true is delete mode. It is toggled by the title action and
     * pushed to the adapter each time.
     */
    private boolean deleteFlag =false;
    private AlertDialog mMyDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMyTemplatePresenter!=null){
            mMyTemplatePresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMyTemplatePresenter!=null){
            mMyTemplatePresenter.onResume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_template);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));
        // Built before initView so that the presenter exists before any view can trigger it.
        mMyTemplatePresenter = new MyTemplatePresenter(this,this,this);
        initView();
    }

    private void initView() {
        myTemplateAdapter = new MyTemplateAdapter(this);
        // Registers this activity for the adapter's callbacks, which is how a row's delete request
        // reaches delete(int).
        myTemplateAdapter.setOnItemClickEvent(this);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        title_bar.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.VISIBLE);
        action.setText("删除");
        title.setText("我的研报");
        action.setOnClickListener(this);
        lv_my_template = (ListView) findViewById(R.id.lv_my_template);
        lv_my_template.setAdapter(myTemplateAdapter);
        lv_my_template.setOnItemClickListener(this);
        mLl_my_template = (RelativeLayout) findViewById(R.id.ll_my_template);
        mTv_my_template_add = (TextView) findViewById(R.id.tv_my_template_add);
        mTv_my_template_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                // Example: while false, a tap sets it true and relabels the action "完成". The next
                // tap sets it false and restores "删除". Either way the adapter is told and redrawn.
                if(deleteFlag){
                    deleteFlag = false;
                    action.setText("删除");
                }else{
                    deleteFlag = true;
                    action.setText("完成");
                }

                myTemplateAdapter.setDeleteFlag(deleteFlag);
                myTemplateAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_my_template_add:
                Intent mIntent = new Intent();
                mIntent.setClass(MyTemplateActivity.this, MarkReportCodeActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(this,GujbReportActivity.class);
        // Reads CODE and NAME from the tapped position through toString. Both keys must be present
        // in each row map.
        String code = mList.get(position).get("CODE").toString();
        String name = mList.get(position).get("NAME").toString();
        mIntent.putExtra("MarketCode",code);
        mIntent.putExtra("MarketName",name);
        startActivity(mIntent);

    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshAdapter(List<Map<String, Object>> list) {
        // A non-empty list becomes both mList and the adapter's data. An empty list only swaps to
        // the empty layout, leaving mList and the adapter with their previous contents.
        if(list.size() > 0){
            this.mList = list;
            myTemplateAdapter.setmDatas(list);
            myTemplateAdapter.notifyDataSetChanged();
            mLl_my_template.setVisibility(View.GONE);
            lv_my_template.setVisibility(View.VISIBLE);
        }else{
            mLl_my_template.setVisibility(View.VISIBLE);
            lv_my_template.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(MyTemplateActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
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
        ToastUtil.showTwo(MyTemplateActivity.this, text, R.drawable.tishi);
    }

    @Override
    public void delete(int position) {
        // Only opens a confirmation dialog. The presenter deletes nothing unless the confirm
        // button is pressed.
        creatAlertDialog(position);

    }

    /**
     * 自定义对话框
     */
    private void creatAlertDialog(final int position) {
        // show() comes before setContentView because AlertDialog installs its own content when
        // shown, which would replace a layout set earlier. The custom views are then looked up on
        // the window.
        mMyDialog = new AlertDialog.Builder(MyTemplateActivity.this).create();
        mMyDialog.show();
        mMyDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Touching outside does not close the dialog, so only the confirm or cancel view ends it.
        mMyDialog.setCanceledOnTouchOutside(false);

        TextView confrim = (TextView) mMyDialog.getWindow().findViewById(
                R.id.alert_confirm);
        confrim.setText("是否要删除当前我的研报?");
        View sure = mMyDialog.getWindow().findViewById(
                R.id.alert_sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured from the delete call and handed unchanged to the presenter,
                // then the dialog closes.
                mMyTemplatePresenter.delete(position);
                mMyDialog.dismiss();

            }
        });
        View cancel = mMyDialog.getWindow().findViewById(
                R.id.alert_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
    }

}
