/*
 * Builds the sixth-chapter page of the same catalog form. Two text fields and one radio group are
 * filled from the "mapParams" argument map. The integer "type" argument decides whether the page
 * stays editable, is locked with unchosen options hidden, or shows extra panels. The radio choice
 * is kept as a zero-based child index in ccjeyy by onCheckedChanged, and submitParameters
 * validates, writes the values back as strings, calls jump(5) on the listener and returns the map.
 */
package com.example.fragment.secretary.transaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录交易第六章Fragment
 */
public class TransactionChapter6Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Cached so inflation, lookups and data filling happen only on the first onCreateView call.
     */
    private View view;

    /* 下拉框 */
    private LinearLayout mLl_catalog_xgyj;
    private TextView mTv_catalog_xgyj_save;    //"保存"or"修改"
    private EditText mEt_catalog_xgyj;
    private LinearLayout mLl_catalog_chapter1_xgyj;
    private CheckBox mCb_catalog_chapter1;
    private TextView mTv_catalog_chapter1_xgyj; //需要修改标题

    private LinearLayout mLl_content;

    private OnJumpChangeInterface mOnJumpChangeInterface;
    /**
     * Needed before submitParameters, which calls jump on this listener whenever validation
     * passes.
     */
    public void setOnJumpChangeInterface(OnJumpChangeInterface onJumpChangeInterface) {
        this.mOnJumpChangeInterface = onJumpChangeInterface;
    }

    /**
     * Modes 0 to 2 edit and validate, modes 5 to 7 show data read-only, and mode 5 also submits
     * the suggestion text.
     */
    private int mType;
    private Map<String, String> mapParams = new HashMap<>();

    private EditText mEt_catalog_chapter6_yt;
    private EditText mEt_catalog_chapter6_yx;

    private RadioGroup mRg_catalog_chapter6_yy; //超出金额原因的RadioGroup
    private EditText mEt_catalog_chapter6_qtyy; //超出金额原因的EditText


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view){
            view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter6, null);
            initView();
            initDate();
        }

        // A view still attached to an old container cannot be added to a new one, so it is
        // detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }


        return view;
    }

    private void initView() {
        /* 下拉列表 */
        mLl_catalog_xgyj =  (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
        mLl_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        mTv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        mTv_catalog_xgyj_save.setOnClickListener(this);


        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mEt_catalog_chapter6_yt = (EditText) view.findViewById(R.id.et_catalog_chapter6_yt);
        mEt_catalog_chapter6_yx = (EditText) view.findViewById(R.id.et_catalog_chapter6_yx);
        mRg_catalog_chapter6_yy = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter6_yy);
        mEt_catalog_chapter6_qtyy = (EditText) view.findViewById(R.id.et_catalog_chapter6_qtyy);

        // Registered before initDate calls check, so that call already updates ccjeyy through
        // onCheckedChanged.
        mRg_catalog_chapter6_yy.setOnCheckedChangeListener(this);
    }

    private void initDate() {
        Bundle bundle = getArguments();
        // Only the "MULU6" entry of the JSON is used as the title; an empty string skips parsing
        // and bad JSON is only logged.
        String mulu = bundle.getString("mulus");
        try {
            if (!TextUtils.isEmpty(mulu)) {
                JSONObject json = new JSONObject(mulu) ;
                mTv_catalog_chapter1_xgyj.setText(json.optString("MULU6"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mType = bundle.getInt("type");

        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("mapParams");
        // The arguments must carry a SerializableMap under "mapParams".
        mapParams = serializableMap.getMap();


        //回显查询的数据
        ccjeyy = Integer.parseInt(TextUtils.isEmpty(mapParams.get("ccjeyy"))?"1":mapParams.get("ccjeyy"))-1;
        // One-based stored value to zero-based child: empty reads as "1" and gives index 0, while
        // "3" gives index 2. The value must lie between 1 and the child count.
        mRg_catalog_chapter6_yy.check(mRg_catalog_chapter6_yy.getChildAt(ccjeyy).getId());

        mEt_catalog_chapter6_yt.setText(mapParams.get("byxhzsyt"));
        mEt_catalog_chapter6_yx.setText(mapParams.get("jydgsyx"));
        // The free-text reason is restored only for index 1.
        if (ccjeyy == 1) {
            mEt_catalog_chapter6_qtyy.setText(mapParams.get("ccjeyyqt"));
        }

        //合同详情进入
        if (mType == 5 || mType == 6 || mType == 7) {
            //子视图设置不可编辑
            Utils.getChildView(mLl_content);

            if (mType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }

            //判断EditText是否显示
            if (ccjeyy == 0) {
                // The free-text field is hidden only when the first option was stored.
                mEt_catalog_chapter6_qtyy.setVisibility(View.GONE);
            }

            // Keeps only the chosen child visible by comparing ids with the child at ccjeyy.
            for (int i=0;i<mRg_catalog_chapter6_yy.getChildCount();i++) {
                if (mRg_catalog_chapter6_yy.getChildAt(i).getId() != mRg_catalog_chapter6_yy.getChildAt(ccjeyy).getId()) {
                    mRg_catalog_chapter6_yy.getChildAt(i).setVisibility(View.GONE);
                }
            }

        } else if (mType == 2){
            mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 描述：提交"录入"and"修改"--参数集合
     */
    public Map submitParameters() {
        String yy = mEt_catalog_chapter6_qtyy.getText().toString();
        String jianyi6  =  mEt_catalog_xgyj.getText().toString();

        if (mType == 0 || mType == 1 || mType == 2) {
            // When validation fails, a toast is shown and nothing is written or jumped.
            if (ccjeyy == 1 && TextUtils.isEmpty(yy)) {
                ToastUtil.show(getActivity(), "\u8bf7\u8f93\u5165\u8d85\u51fa\u7684\u7d2f\u8ba1\u91d1\u989d\u53ca\u8d85\u51fa\u9884\u8ba1\u91d1\u989d\u7684\u539f\u56e0");
            } else {
                mapParams.put("byxhzsyt",mEt_catalog_chapter6_yt.getText().toString());
                mapParams.put("jydgsyx",mEt_catalog_chapter6_yx.getText().toString());
                // Saved one-based, so index 0 becomes "1"; the free text is blanked when index 0
                // is chosen.
                mapParams.put("ccjeyy",ccjeyy +1 + "");
                mapParams.put("ccjeyyqt", ccjeyy == 0 ? "" :yy);
                mOnJumpChangeInterface.jump(5);
            }
        } else if (mType == 5) {
            // While the toggle shows the tested label, non-empty suggestion text is refused until
            // onClick switches the label; otherwise it is stored under "jianYi6".
            if (mTv_catalog_xgyj_save.getText().equals("\u4fdd\u5b58") && !TextUtils.isEmpty(jianyi6)) {
                ToastUtil.show(getActivity() , "\u8bf7\u786e\u8ba4\u4fdd\u5b58\u4fee\u6539\u610f\u89c1");
            } else {
                mapParams.put("jianYi6",jianyi6);
                mOnJumpChangeInterface.jump(5);
            }
        } else {
            // Other modes only jump and leave mapParams untouched.
            mOnJumpChangeInterface.jump(5);
        }

        // The map is returned whether or not the checks passed.
        return mapParams;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_catalog_xgyj_save: // 下拉框修改意见
                // The label set here is what submitParameters tests in mode 5.
                if (mTv_catalog_xgyj_save.getText().toString().equals("\u4fdd\u5b58")) {
                    mTv_catalog_xgyj_save.setText("\u4fee\u6539");
                } else {
                    mTv_catalog_xgyj_save.setText("\u4fdd\u5b58");
                }

                break;
            default:
                break;
        }
    }



    /**
     * Zero-based index of the checked child, written by onCheckedChanged and read by initDate and
     * submitParameters.
     */
    private int ccjeyy = 0;
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int i = 0;
        // Reads from the group parameter, because this fragment listens to a single radio group.
        int cyyyRadioButtonId = group.getCheckedRadioButtonId();//获取选中RadioButton的id
        View cyyyRadioButton = group.findViewById(cyyyRadioButtonId);
        i = group.indexOfChild(cyyyRadioButton);//用indexOfChild（）方法获取选中项索引
        ccjeyy = i;
    }

}
