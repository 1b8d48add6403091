/*
 * Runs a step-by-step announcement editor: a pager of fragments supplied by
 * TransactionDetailPresenter, whose last page is index 6. onCreate reads the start page, the mode
 * in type, id, detail JSON, mulus and time from the launching intent, gives the presenter the
 * detail and an id/publication_date map, and then builds the pager. The previous and next buttons
 * do not move the pager themselves. They store a direction in mStepFlag and ask the presenter to
 * collect the current page's parameters, and the page changes when the presenter calls jump, since
 * this activity registers itself as its OnJumpChangeInterface. For types 0 to 3, leaving from the
 * first page or with the back key first asks whether to save.
 */
package com.example.gujb_mobile.secretary.bulletin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.secretary.CatalogDetailAdapter;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.iview.secretary.ITransactionDetailView;
import com.example.listener.OnJumpChangeInterface;
import com.example.presenter.secretary.TransactionDetailPresenter;
import com.example.util.DialogUtil;
import com.example.view.NoScrollLazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailActivity extends BaseFragmentActivity implements ITransactionDetailView,View.OnClickListener,OnJumpChangeInterface {
    private Context mContext;
    private List<String> mStepName = new ArrayList<>();
    private TextView mTv_catalog_detail_last;
    private TextView mTv_catalog_detail_next;
    private NoScrollLazyViewPager mSupervision_catalog_detail_pager;
    private CatalogDetailAdapter mCatalogDetailAdapter;
    private SharedPreferences shp;
    private String mCOMPANY_name;
    /**
     * Button label prefix and suffix; the non-breaking spaces keep the arrows from being split
     * from the step name when the text wraps.
     */
    String mLast = "<<\u00A0 ";
    String mNext = "\u00A0 >>";
    /**
     * Starts as the intent's page index, then is re-read from the pager on every click.
     */
    private int pageNum=0;
    /**
     * Mode from the intent. Types 0 to 3 prompt to save on exit, and types 0 to 2 submit from the
     * last page. Type 5 opens the pass/reject dialog instead, and type 0 also discards the
     * incoming detail.
     */
    private int type = 1;
    private TextView title;
    private ImageButton ib_dongmq_fatie_back;
    private TextView action;
    private String id = "";
    private String detail = "";
    private String mulus = "";
    private AlertDialog myDialog;
    private AlertDialog successDialog;
    private String time = "";
    private String mMULU = "";
    private TransactionDetailPresenter mPresenter;
    private LodingActivity lodingActivity;
    // 0: 下一步, 1: 上一步, 2: 最后一页提交
    private int mStepFlag = 0;

    /**
     * Lets the presenter release what it holds once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the previous button on page 0: these types ask to save before leaving, and
        // any other type closes at once.
        if(type == 0||type==1||type==2||type==3){
            creatAlertDialogByBack("是否保存当前编辑的公告内容?");
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only after onCreate.
        mPresenter.initSharedPreferences();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_catalog_detail);
        mContext = this;
        // The activity is passed as both the view and the context, and it is registered as the
        // jump listener so the presenter can drive page changes.
        mPresenter = new TransactionDetailPresenter(this,mContext,this);
        mPresenter.setOnJumpChangeInterface(this);
        pageNum = getIntent().getIntExtra("pageNum", 0);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        detail = getIntent().getStringExtra("detail");
        mulus = getIntent().getStringExtra("mulus");
        // Type 0 starts from an empty detail, so the presenter never sees the incoming JSON.
        if (type == 0) {
            detail = "";
        }
        mPresenter.setDetail(detail);
        time = getIntent().getStringExtra("time");
        shp = getSharedPreferences("codename", Context.MODE_PRIVATE);
        mCOMPANY_name = shp.getString("mCOMPANY_name", "");
        // These parameters identify the record to the presenter: its id and its publication date.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("id", id);
        // With no time extra, the date is taken from the detail JSON. An empty detail (always the
        // case for type 0) makes the JSONObject constructor throw, and the exception is caught, so
        // time keeps the value read from the intent.
        if(TextUtils.isEmpty(time)){
            try {
                JSONObject jsonObject = new JSONObject(detail);
                time = jsonObject.optString("PUBLICATION_DATE");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mMap.put("publication_date", time);
        mPresenter.setMapParams(mMap);
        initView();
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Views must exist before initData, because setPageView writes into the title and both
     * buttons.
     */
    public void initView() {
        initTitle();
        mSupervision_catalog_detail_pager = (NoScrollLazyViewPager) findViewById(R.id.supervision_catalog_detail_pager);
        mTv_catalog_detail_last = (TextView) findViewById(R.id.tv_catalog_detail_last);
        mTv_catalog_detail_next = (TextView) findViewById(R.id.tv_catalog_detail_next);
        mTv_catalog_detail_last.setOnClickListener(this);
        mTv_catalog_detail_next.setOnClickListener(this);
    }

    /**
     * The pager adapter receives the presenter's fragment list, so that list has to be built
     * before this runs. The step names fetched here are what setPageView indexes into.
     */
    public void initData() throws JSONException {
        getBundleValues();
        mStepName = mPresenter.getmStepName();
        mCatalogDetailAdapter = new CatalogDetailAdapter(getSupportFragmentManager());
        mCatalogDetailAdapter.setFragmentList(mPresenter.getFragmentList());
        mSupervision_catalog_detail_pager.setAdapter(mCatalogDetailAdapter);
        // The page index, the title and the button labels are set together so they start in sync.
        mSupervision_catalog_detail_pager.setCurrentItem(pageNum);
        setPageView(pageNum);//跟着ViewPager的进度走
    }
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView)findViewById(R.id.title);
        action = (TextView)findViewById(R.id.action);
        // The toolbar action is unused on this screen, so it is hidden.
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
    }

    @Override
    public void showToast(String msg) {

    }
    /**
     * The loading view arrives through a callback, and it is kept so that dismissDialog can close
     * that same instance later.
     */
    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity mLodingActivity) {
                lodingActivity = mLodingActivity;

            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }
    /**
     * Packs the presenter's map parameters, the type, the company name from the "codename"
     * preferences and mulus into a new Bundle on each call.
     */
    @Override
    public Bundle getBundleValues() throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapParams", mPresenter.getMapParams());
        bundle.putInt("type", type);
        bundle.putString("mCOMPANY_name", mCOMPANY_name);
        bundle.putString("mulus", mulus);
        return bundle;
    }

    /**
     * The toolbar back button finishes straight away without the save prompt that onBackPressed
     * shows.
     */
    @Override
    public void onClick(View v) {
        pageNum = mSupervision_catalog_detail_pager.getCurrentItem();
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_catalog_detail_last:
                // On the first page, "previous" means leaving the editor, so it follows the
                // back-key rule.
                if (pageNum == 0) {
                    if (type == 0||type==1||type==2||type==3) {
                        creatAlertDialogByBack("是否保存当前编辑的公告内容?");
                    } else {
                        finish();
                    }
                } else {
                    // Direction 1 makes jump step back one page once the presenter has collected
                    // this page's parameters.
                    mStepFlag = 1;
                    mPresenter.getSubmitParameters(pageNum);
                }
                break;
            case R.id.tv_catalog_detail_next:
                // Page 6 is the last. Its parameters are collected with flag 2, so a later jump
                // does not move the pager. Submission then depends on type, and type 3 only
                // collects.
                if (pageNum == 6) {
                    mStepFlag = 2;
                    mPresenter.getSubmitParameters(pageNum);
                    // Passes false as the second argument, whereas the save-on-exit path passes
                    // true.
                    if (type ==0||type==1||type==2) {
                        mPresenter.submitTransaction(type,false);
                    }else if(type==5) {
                        creatAlertDialog("");
                    }
                } else {
                    // Direction 0: jump will advance to position + 1.
                    mStepFlag = 0;
                    mPresenter.getSubmitParameters(pageNum);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Names are offset by one: the title uses position + 1, "previous" uses position and "next"
     * uses position + 2. For example, position 2 shows name 3 as the title, "<<  " plus name 2,
     * and name 4 plus "  >>". So mStepName needs at least 9 entries to reach page 6.
     */
    private void setPageView(int position) {
        mSupervision_catalog_detail_pager.setCurrentItem(position);
        title.setText(mStepName.get(position+1));
        mTv_catalog_detail_last.setText(mLast + mStepName.get(position));
        // On the last page the next button submits rather than advances, so it gets no arrow.
        if (position == 6) {
            mTv_catalog_detail_next.setText(mStepName.get(position + 2));
        } else {
            mTv_catalog_detail_next.setText(mStepName.get(position + 2) + mNext);
        }
    }
    /**
     * Only request code 1 is forwarded to the presenter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (mPresenter != null) {
                    mPresenter.onRequestPermissions(permissions, grantResults);
                }
                break;
        }
    }
    /**
     * Save-before-leaving prompt. Confirming saves the page now on screen, and cancelling leaves
     * without saving.
     */
    private void creatAlertDialogByBack(String text){
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Touching outside the dialog does not close it, so the user has to choose one of the
        // buttons.
        myDialog.setCanceledOnTouchOutside(false);
        TextView confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        confirm.setText(text);
        View sure = myDialog.getWindow().findViewById(R.id.alert_sure);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            // 点击确定按钮，先取当前页参数再提交保存
            public void onClick(View v) {
                // The pager's current page is read at click time, so the page that was showing
                // when the dialog opened is not assumed.
                int page = mSupervision_catalog_detail_pager.getCurrentItem();
                mPresenter.getSubmitParameters(page);
                mPresenter.submitTransaction(type,true);
                myDialog.dismiss();
                myDialog = null;
            }
        });
        // Cancel closes the activity without collecting or submitting anything.
        View cancel = myDialog.getWindow().findViewById(R.id.alert_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            // 点击取消按钮
            public void onClick(View v) {
                finish();
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    /**
     * Result dialog with two button sets. Types 0 to 2 get preview and submit, and every other
     * type gets reject and pass. A close button and the back key both dismiss the dialog and
     * finish the activity.
     */
    @Override
    public void creatAlertDialog(final String url) {
        boolean isEdit = false;
        if (type ==0||type==1||type==2) {
            isEdit = true;
        }
        successDialog = new android.app.AlertDialog.Builder(mContext).create();
        successDialog.show();
        successDialog.getWindow().setContentView(R.layout.alert_dialog_catalog);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (successDialog.isShowing()) {
                        successDialog.dismiss();
                    }
                    // The back key finishes the activity as well as closing the dialog. Returning
                    // false leaves the key event unconsumed.
                    finish();
                }
                return false;
            }
        });
        final TextView ylView = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_yl);
        final TextView tjView = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_tj);
        final TextView dhView = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_dh);
        final TextView tgView = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_tg);
        if (isEdit) {
            ylView.setVisibility(View.VISIBLE);
            tjView.setVisibility(View.VISIBLE);
            dhView.setVisibility(View.GONE);
            tgView.setVisibility(View.GONE);
        }else{
            ylView.setVisibility(View.GONE);
            tjView.setVisibility(View.GONE);
            dhView.setVisibility(View.VISIBLE);
            tgView.setVisibility(View.VISIBLE);
        }
        ylView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                successDialog = null;
                Intent intent = new Intent(mContext, PlateWebviewActivity.class);
                // A preview opens only for a non-empty url. Otherwise the click just closes the
                // dialog.
                if (!TextUtils.isEmpty(url)) {
                    // The extension is the text after the last dot: "a/notice.pdf" gives "pdf". A
                    // url with no dot gives lastIndexOf -1, so the whole url is compared.
                    String substring = url.substring(url.lastIndexOf(".") + 1);
                    // Only document types from this list are sent to the web viewer page, with the
                    // url as its pdfURL parameter.
                    if ("doc".equals(substring) || "docx".equals(substring) || "txt".equals(substring) || "ppt".equals(substring) || "pptx".equals(substring) || "xls".equals(substring) || "xlsx".equals(substring) || "pdf".equals(substring)) {
                        intent.putExtra("url", "https://www.docs-host.example/dongcaiAPI/showPDF.html?pdfURL=" + url + "&title=公告预览");
                        intent.putExtra("type","BROKER");
                        intent.putExtra("title", "公告预览");
                        startActivity(intent);
                        Log.e("---BULLETIN---TAG---","url: https://www.docs-host.example/dongcaiAPI/showPDF.html?pdfURL=" + url + "&title=公告预览");
                        // The editor closes once the preview activity has started.
                        finish();
                    }
                }
            }
        });
        // The submit, pass and reject buttons leave the dialog open and hand the work to the
        // presenter.
        tjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.intelligenceGgTj();

            }
        });
        tgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.tongGuoGongGao();
            }
        });
        dhView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.daHuiGongGao();
            }
        });
        View back = successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                successDialog = null;
                finish();
            }
        });
    }

    /**
     * Called after the presenter has collected page parameters. Flag 1 moves back one page and
     * flag 0 moves forward one, and with flag 2 the page stays where it is.
     */
    @Override
    public void jump(int position) {
        if(mStepFlag == 1) {
            setPageView(position - 1);
        } else if(mStepFlag == 0) {
            setPageView(position + 1);
        }
    }
}
