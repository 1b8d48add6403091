/*
 * Shows and edits one chapter of a catalog form: two title fields stored together as "a,b", a
 * radio choice, and a name and reason row that appears only for the second choice. initDate reads
 * the type, company name and a JSON detail string from the fragment arguments and fills the views.
 * It then either locks everything (types 5, 6, 7) or sets an initial edit state through
 * setViewEnable. Each field group has a toggle button, and the button's label ("确认" while editing,
 * "修改" while locked) is the only record of that group's state. parametersSubmit reads those labels
 * to refuse submission while a group is still open, and reports the outcome in mFlag.
 */
package com.example.fragment.secretary.director;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles every button click and radio change, dispatching on the view id.
 */
public class DirectorChapter1Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View view;
    private RadioGroup rg_catalog_chapter1;
    private EditText et_catalog_chapter1_01,et_catalog_chapter1_02,et_catalog_chapter1_name,et_catalog_chapter1_reason;
    private TextView tv_catalog_chapter1_cancel,tv_catalog_chapter1_sure,tv_catalog_chapter1_cancel2,tv_catalog_chapter1_save,tv_catalog_chapter1_company;
    private LinearLayout ll_catalog_chapter1_reason,ll_catalog_chapter1_xgyj;
    private TextView tv_catalog_chapter1_xgyj;
    private CheckBox cb_catalog_chapter1;
    private RequestQueue requestQueue;
    private LodingActivity lodingActivity;
    private final int REFRESH_RESULT = 0x10012;
    private final int REFRESH_NOMORE = 0x10013;
    /**
     * Both message codes do the same thing: they dismiss the loading dialog held by
     * lodingActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the Volley requests still queued for this activity, so no response arrives after
        // the fragment is gone.
        Utils.cancelAllRequest(requestQueue,getActivity());
    }

    private LinearLayout mLl_catalog_xgyj,mLl_chapter_operate,mLl_chapter_operate2,mLl_content;
    private EditText mEt_catalog_xgyj;
    private TextView mTv_catalog_xgyj_save;

    /** 标题修改意见   */
    private boolean mShowUpdate = false;
    /**
     * Must be called before the first onCreateView, because initView reads mShowUpdate only once,
     * when the view is first inflated.
     */
    public void setmShowUpdate(boolean existSave) {
        this.mShowUpdate = existSave;
    }

    /**
     * Mode set from the arguments: 0 starts with both groups editable, 1 and 2 start locked, and
     * 5, 6 and 7 are read-only.
     */
    private int mType;
    /**
     * Outcome of the last parametersSubmit call; when it is false, that call returned an empty map
     * and showed a toast.
     */
    public boolean mFlag;
    private String mCOMPANY_name;
    private String detail = "";//初始化为空
    private String jie_ci = "";
    private String shengming = "";
    private String name_yy = "";
    /**
     * Zero-based index of the selected radio button; the submitted "shengming" value is this index
     * plus one.
     */
    private int mCheckId = 0;
    /**
     * mName, mYy, mJie and mCi hold the values loaded from detail; the cancel buttons restore
     * these, not the last confirmed input.
     */
    private String mName = "";
    private String mYy = "";
    private String mJie = "";
    private String mCi = "";
    /** 标题是否初次显示   */
    private boolean mIsFrist = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses the same widgets and
        // keeps its state without running initView again.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_catalog_director_chapter1,null);
            requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
            initView();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        mLl_chapter_operate2 = (LinearLayout) view.findViewById(R.id.ll_chapter_operate2);
        mLl_chapter_operate = (LinearLayout) view.findViewById(R.id.ll_chapter_operate);
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);

        ll_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        cb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        tv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        ll_catalog_chapter1_reason = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_reason);
        tv_catalog_chapter1_company = (TextView) view.findViewById(R.id.tv_catalog_chapter1_company);
        tv_catalog_chapter1_cancel = (TextView) view.findViewById(R.id.tv_catalog_chapter1_cancel);
        tv_catalog_chapter1_sure = (TextView) view.findViewById(R.id.tv_catalog_chapter1_sure);
        et_catalog_chapter1_01 = (EditText) view.findViewById(R.id.et_catalog_chapter1_01);
        et_catalog_chapter1_02 = (EditText) view.findViewById(R.id.et_catalog_chapter1_02);
        rg_catalog_chapter1 = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter1);
        et_catalog_chapter1_name = (EditText) view.findViewById(R.id.et_catalog_chapter1_name);
        et_catalog_chapter1_reason = (EditText) view.findViewById(R.id.et_catalog_chapter1_reason);
        tv_catalog_chapter1_cancel2 = (TextView) view.findViewById(R.id.tv_catalog_chapter1_cancel2);
        tv_catalog_chapter1_save = (TextView) view.findViewById(R.id.tv_catalog_chapter1_save);
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);

        mTv_catalog_xgyj_save.setOnClickListener(this);
        tv_catalog_chapter1_cancel2.setOnClickListener(this);
        tv_catalog_chapter1_save.setOnClickListener(this);
        tv_catalog_chapter1_cancel.setOnClickListener(this);
        tv_catalog_chapter1_sure.setOnClickListener(this);
        rg_catalog_chapter1.setOnCheckedChangeListener(this);
        // This only shows the modification-comment row; its text is filled in initDate for type 2.
        if(mShowUpdate){
            ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
        }
        initDate();
    }


    private void initDate() {
        // Requires arguments to be set before the view is created; "detail" may be empty, in which
        // case the fields stay blank.
        Bundle arguments = getArguments();
        mType = arguments.getInt("type");// Fragment类型
        mCOMPANY_name = arguments.getString("mCOMPANY_name");// 公司名称
        detail = arguments.getString("detail");//更新信息
        String mMULU = arguments.getString("mMULU");//修改意见
        // The modification comments are shown only for type 2, and only when they are non-empty.
        if (this.mType == 2 && !TextUtils.isEmpty(mMULU) && !"".equals(mMULU)) {
            ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
            tv_catalog_chapter1_xgyj.setText(mMULU);
        }
        tv_catalog_chapter1_company.setText(mCOMPANY_name);

        if (!TextUtils.isEmpty(detail)) {
            JSONObject object = null;
            try {
                object = new JSONObject(detail);

                // This is a local that shadows the field. optString returns "" for a missing key,
                // so a missing SHENGMING falls back to "1", which is the first radio button.
                String shengming = object.optString("SHENGMING");
                if (shengming==null || "".equals(object.optString("SHENGMING"))){
                    shengming = "1";
                }
                // Example: a SHENGMING of "2" gives mCheckId 1, which selects the second button
                // and shows the name and reason row.
                mCheckId = Integer.parseInt(shengming) - 1;
                jie_ci = object.optString("JIE_CI");
                if (mType != 0) {
                    // Outside type 0, the company name comes from detail and replaces the one
                    // passed in the arguments.
                    mCOMPANY_name = object.optString("COMPANYNAME");
                    tv_catalog_chapter1_company.setText(mCOMPANY_name);
                }
                name_yy = object.optString("NAME_YY");
                // NAME_YY is parsed only for choice index 1 and must itself be a JSON object
                // string with "name" and "yy" keys.
                if (mCheckId == 1) {
                    if (!TextUtils.isEmpty(name_yy)&&!"null".equals(name_yy)) {
                        JSONObject jsonObject = new JSONObject(name_yy);

                        mName = jsonObject.optString("name");
                        mYy = jsonObject.optString("yy");
                    }
                }
                if (!TextUtils.isEmpty(jie_ci)) {
                    // The text is split at the first comma; for example, "3,5" gives mJie "3" and
                    // mCi "5".
                    mJie = jie_ci.substring(0,jie_ci.indexOf(","));
                    mCi = jie_ci.substring(jie_ci.indexOf(",")+1,jie_ci.length());
                    et_catalog_chapter1_01.setText(""+mJie);
                    et_catalog_chapter1_02.setText(""+mCi);
                }
            } catch (JSONException e) {
                Log.e("---GUJINBAO---TAG---",getActivity().getLocalClassName() + "onResponse: JSONException" + e.toString());
                e.printStackTrace();
            }
            // The flag must be set before check(), because a selection change here runs
            // onCheckedChanged, which would otherwise unlock the name and reason fields for types
            // 1 and 2.
            mIsFrist = mType == 1 || mType == 2;
            rg_catalog_chapter1.check(rg_catalog_chapter1.getChildAt(mCheckId).getId());
            et_catalog_chapter1_name.setText(""+mName);
            et_catalog_chapter1_reason.setText(""+mYy);
        }

        // type为5、6、7时都不能修改任何信息，只显示选中的选项
        if (mType == 5 || mType == 6 || mType == 7) {
            if (mType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            // Walks the whole content tree and makes every leaf view non-clickable, with EditTexts
            // also disabled.
            getChildView(mLl_content);
            mLl_chapter_operate.setVisibility(View.GONE);
            mLl_chapter_operate2.setVisibility(View.GONE);
            // Hides every radio button except the stored choice, so read-only modes show only the
            // selected option.
            for(int i=0;i<rg_catalog_chapter1.getChildCount();i++){
                if(!(rg_catalog_chapter1.getChildAt(i).getId()==rg_catalog_chapter1.getChildAt(mCheckId).getId())){
                    rg_catalog_chapter1.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }


        // For types 5 to 7 neither branch of setViewEnable matches, so the toggle labels keep
        // their layout defaults.
        setViewEnable(mType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_catalog_chapter1_cancel:
                // Restores the loaded title values; the fields stay editable because the button
                // state is unchanged.
                et_catalog_chapter1_01.setText(""+mJie);
                et_catalog_chapter1_02.setText(""+mCi);
                break;
            case R.id.tv_catalog_chapter1_sure:
                // The label doubles as the state flag: "修改" means locked, so a click unlocks the
                // group. Any other label locks it again without checking the input.
                if(tv_catalog_chapter1_sure.getText().toString().equals("修改")){
                    setViewStatus(1,0);
                }else {
                    setViewStatus(2,0);
                }
                break;
            case R.id.tv_catalog_chapter1_save:
                if(tv_catalog_chapter1_save.getText().toString().equals("修改")){
                    setViewStatus(0,1);
                }else {
                    // Locking the name and reason group requires both fields to be non-empty;
                    // unlocking it needs no check.
                    if (TextUtils.isEmpty(et_catalog_chapter1_name.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入董事姓名!");
                    } else if (TextUtils.isEmpty(et_catalog_chapter1_reason.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入原因!");
                    } else {
                        setViewStatus(0,2);
                    }
                }
                break;

            case R.id.tv_catalog_chapter1_cancel2:
                et_catalog_chapter1_name.setText(""+mName);
                et_catalog_chapter1_reason.setText(""+mYy);
                break;
            //修改意见
            case R.id.tv_catalog_xgyj_save:
                // This only flips the label; parametersSubmit treats "保存" as unsaved.
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")){
                    mTv_catalog_xgyj_save.setText("修改");
                }else{
                    mTv_catalog_xgyj_save.setText("保存");
                }
                break;
        }
    }

    /**
     * 根据类型设置初始的编辑状态
     */
    private void setViewEnable(int type) {
        // Type 0 opens both groups for editing. Types 1 and 2 lock both, and clear mIsFrist so
        // that later radio changes unlock the name fields.
        if (type == 0) {
            setViewStatus(1,1);
        } else if (type == 1 || type == 2) {
            mIsFrist = false;
            setViewStatus(2,2);
        }
    }
    /**
     * type1 controls the title group and type2 controls the name and reason group: 1 makes a group
     * editable, 2 locks it, and any other value (0) leaves it untouched.
     */
    private void setViewStatus(int type1,int type2){
        if(type1==1){
            tv_catalog_chapter1_sure.setText("确认");
            tv_catalog_chapter1_cancel.setVisibility(View.VISIBLE);
            et_catalog_chapter1_01.setEnabled(true);
            et_catalog_chapter1_02.setEnabled(true);
            et_catalog_chapter1_01.setBackgroundResource(R.drawable.shape_auditing_bg2);
            et_catalog_chapter1_02.setBackgroundResource(R.drawable.shape_auditing_bg2);
        }else if (type1 ==2){
            tv_catalog_chapter1_sure.setText("修改");
            tv_catalog_chapter1_cancel.setVisibility(View.INVISIBLE);
            et_catalog_chapter1_01.setEnabled(false);
            et_catalog_chapter1_02.setEnabled(false);
            et_catalog_chapter1_01.setBackground(null);
            et_catalog_chapter1_02.setBackground(null);
        }

        if(type2==1){
            tv_catalog_chapter1_save.setText("确认");
            tv_catalog_chapter1_cancel2.setVisibility(View.VISIBLE);
            et_catalog_chapter1_name.setEnabled(true);
            et_catalog_chapter1_reason.setEnabled(true);
            et_catalog_chapter1_name.setBackgroundResource(R.drawable.shape_auditing_bg2);
            et_catalog_chapter1_reason.setBackgroundResource(R.drawable.shape_auditing_bg2);
        }else if (type2 ==2){
            tv_catalog_chapter1_save.setText("修改");
            tv_catalog_chapter1_cancel2.setVisibility(View.INVISIBLE);
            et_catalog_chapter1_name.setEnabled(false);
            et_catalog_chapter1_reason.setEnabled(false);
            et_catalog_chapter1_name.setBackground(null);
            et_catalog_chapter1_reason.setBackground(null);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index is recomputed from the group rather than taken from checkedId; index 1 is the
        // only choice that shows the reason row.
        int mCheckId_new = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
        mCheckId = mCheckId_new;
        //初次显示时不切换董事姓名和原因的编辑状态

        if (mCheckId==1) {
            ll_catalog_chapter1_reason.setVisibility(View.VISIBLE);
            // mIsFrist suppresses only the first change after initDate sets it and is then
            // cleared. Every later switch to index 1 unlocks the name and reason fields.
            if (!mIsFrist) {
                setViewStatus(0,1);
            }
        }else{
            ll_catalog_chapter1_reason.setVisibility(View.GONE);
        }
        mIsFrist = false;
    }

    // 提交参数
    public Map parametersSubmit() {
        Map<String, String> mParameters = new HashMap<>();
        // In read-only modes only the modification comment is submitted, under "jianYi1".
        if (mType == 5 || mType == 6 || mType == 7) {
            // Submission is blocked only when the comment is still in edit state and non-empty; an
            // empty comment is sent as "".
            if (mTv_catalog_xgyj_save.getText().equals("保存") && !"".equals(mEt_catalog_xgyj.getText().toString())) {
                ToastUtil.show(getActivity(),"请确认保存修改意见");
                mFlag = false;
            }else{
                mFlag = true;
                mParameters.put("jianYi1", mEt_catalog_xgyj.getText().toString()+"");
            }
        } else {
            // A title group still labelled "确认" is being edited. The name and reason group is
            // checked only when choice index 1 is selected.
            if (tv_catalog_chapter1_sure.getText().toString().equals("确认")){
                mFlag = false;
                ToastUtil.show(getActivity(), "请确认保存标题!");
            } else if (mCheckId ==1 && tv_catalog_chapter1_save.getText().toString().equals("确认")) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请确认保存董事姓名和原因!");
            } else {
                mFlag = true;
                // Example: title fields "3" and "5" with index 1 give jie_ci "3,5" and shengming
                // "2".
                jie_ci = et_catalog_chapter1_01.getText().toString() + "," + et_catalog_chapter1_02.getText().toString();
                shengming = "" + (mCheckId+1);
                // JSONObject.quote escapes quotes and backslashes, so any typed name or reason
                // still yields valid JSON; name_yy is sent for every choice, not only index 1.
                name_yy = "{\"name\":"+JSONObject.quote(et_catalog_chapter1_name.getText().toString())
                        +",\"yy\":"+JSONObject.quote(et_catalog_chapter1_reason.getText().toString())+"}";
                mParameters.put("jie_ci", ""+jie_ci);
                mParameters.put("shengming", ""+shengming);
                mParameters.put("name_yy", ""+name_yy);
            }
        }
        return mParameters;
    }

    /**
     * FUNCTION : 获取当前ViewGroup的所有子View
     */
    private void getChildView(ViewGroup view) {
        // Depth-first recursion: only non-group views reach setEnable, while nested groups are
        // descended into.
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = view.getChildAt(i);
            if (v instanceof ViewGroup) {
                getChildView((ViewGroup) v);
            } else {
                setEnable(v);
            }
        }
    }

    private void setEnable(View v) {
        // The checks are independent, so one view can match several; an EditText is both disabled
        // and made non-clickable, since it is also a TextView.
        if (v instanceof EditText) {
            ((EditText) v).setEnabled(false);
        }
        if (v instanceof TextView) {
            ((TextView) v).setClickable(false);
        }
        if (v instanceof RadioGroup) {
            ((RadioGroup) v).setClickable(false);
        }
        if (v instanceof RelativeLayout) {
            ((RelativeLayout) v).setClickable(false);
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setClickable(false);
        }
        if (v instanceof Button) {
            ((Button) v).setClickable(false);
        }
        if (v instanceof ImageButton) {
            ((ImageButton) v).setClickable(false);
        }
    }

}
