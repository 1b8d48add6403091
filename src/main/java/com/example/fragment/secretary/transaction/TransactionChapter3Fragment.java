/*
 * Shows and collects the related-party chapter of a transaction catalog: a list of related
 * parties, the relationship text, and a choice between two disclosure options with optional free
 * text. onCreateView builds the view once, and initData fills it from the fragment arguments,
 * handing the party list to TransactionChapter3Presenter; refreshAdapter and submitParameters read
 * the list back through getMaps. The integer mode from the arguments decides whether the page is
 * editable or read-only. Button labels double as state: onClick and submitParameters compare the
 * labels of the save button and the two list buttons to pick the next step. submitParameters
 * writes the page back into mapParams and calls jump(2) on the listener set through
 * setOnJumpChangeInterface.
 */
package com.example.fragment.secretary.transaction;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.adapter.secretary.TransactionChapter3Adapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.ITransactionChapter3View;
import com.example.listener.OnJumpChangeInterface;
import com.example.presenter.secretary.transaction.TransactionChapter3Presenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上市公司交易目录-关联法及关连方
 */
public class TransactionChapter3Fragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ITransactionChapter3View, TransactionChapter3Adapter.ItemClickEvent {
    private View view;
    private Context mContext;
    /**
     * Receives jump(2) from submitParameters, which dereferences it without a check, so it must be
     * set before that method runs.
     */
    private OnJumpChangeInterface mOnJumpChangeInterface;
    public void setOnJumpChangeInterface(OnJumpChangeInterface onJumpChangeInterface) {
        mOnJumpChangeInterface = onJumpChangeInterface;
    }

    private ImageView mIm_catalog_chapter3_detele,mIm_catalog_chapter3_adddetele;//列表删除标识
    private EditText mEt_catalog_xgyj;//关联方法及关联方修改意见
    private LinearLayout mLl_catalog_xgyj, mLl_catalog_chapter1_xgyj;//修改意见布局
    private ListViewForScrollView mLv_catalog_chapter3_glfjbqk;//关联方及关连交易概述列表
    private EditText mEt_catalog_chapter3_glgx,mEt_catalog_chapter3_name,mEt_catalog_chapter3_address
            ,mEt_catalog_chapter3_type,mEt_catalog_chapter3_legal,mEt_catalog_chapter3_qtqk;//关联关系,关联方名称,住所,企业类型,法定代表人，其他情况
    private LinearLayout mLl_chapter_operate,ll_catalog_chapter3_add;
    private RadioGroup mRg_catalog_chapter3_qtsx;//关联关系中包含信息披露事项
    private LinearLayout mLl_content;//文本视染布局
    private TextView mTv_catalog_xgyj_save, mTv_catalog_chapter1_xgyj,mTv_catalog_chapter3_operate1,mTv_catalog_chapter3_operate2;//保存，修改意见
    private CheckBox mCb_catalog_chapter1;//是否包含信息事项
    private TransactionChapter3Presenter mTransactionChapter3Presenter;
    private TransactionChapter3Adapter mTransactionChapter3Adapter;
    private AlertDialog myDialog;
    private View mView01,mView_delete,mView_adddelete;
    /**
     * Page mode from the arguments: 5, 6 and 7 make the page read-only, and 5 also shows the
     * modification-opinion box. 0, 1 and 2 allow editing, and 2 also shows the
     * mLl_catalog_chapter1_xgyj row.
     */
    private int  mType;
    /**
     * True while the list is in delete mode; refreshAdapter passes it to the adapter each time it
     * runs.
     */
    private boolean mDeteleFlg=false;
    /**
     * Chapter parameters. initData replaces this map with the one from the arguments, and
     * submitParameters updates and returns it.
     */
    private Map<String, String> mapParams = new HashMap<String, String>();
    /**
     * Zero-based index of the checked disclosure radio button. It is stored in mapParams as index
     * plus one, so index 1 (the second button, "other") is stored as "2".
     */
    private int qtsx_type=0;//其他事项

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so fields and typed text survive when the
        // fragment's view is recreated. A JSONException from initData is only printed, and the
        // rest of initialization is left undone.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter3, null);
            mContext = getActivity();
            mTransactionChapter3Presenter = new TransactionChapter3Presenter(this, mContext, getActivity());
            initView();
            try {
                initData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A cached view may still be attached to the previous container. Detaching it avoids the
        // exception Android throws when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化 view
     */
    public void initView() {
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);

        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
        //修改意见
        mLl_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        mTv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        mTv_catalog_xgyj_save.setOnClickListener(this);
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        //列表删除新增标识
        ll_catalog_chapter3_add = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter3_add);
        mIm_catalog_chapter3_detele = (ImageView) view.findViewById(R.id.im_catalog_chapter3_detele);
        mIm_catalog_chapter3_adddetele = (ImageView) view.findViewById(R.id.im_catalog_chapter3_adddetele);
        mEt_catalog_chapter3_name = (EditText) view.findViewById(R.id.et_catalog_chapter3_name);
        mEt_catalog_chapter3_address = (EditText) view.findViewById(R.id.et_catalog_chapter3_address);
        mEt_catalog_chapter3_type = (EditText) view.findViewById(R.id.et_catalog_chapter3_type);
        mEt_catalog_chapter3_legal = (EditText) view.findViewById(R.id.et_catalog_chapter3_legal);
        mView01 = view.findViewById(R.id.view01);
        mView_delete = view.findViewById(R.id.view_delete);
        mView_adddelete= view.findViewById(R.id.view_adddelete);
        mLv_catalog_chapter3_glfjbqk = (ListViewForScrollView) view.findViewById(R.id.lv_catalog_chapter3_glfjbqk);
        mTv_catalog_chapter3_operate1 = (TextView) view.findViewById(R.id.tv_catalog_chapter3_operate1);
        mTv_catalog_chapter3_operate2 = (TextView) view.findViewById(R.id.tv_catalog_chapter3_operate2);
        mEt_catalog_chapter3_glgx = (EditText)view.findViewById(R.id.et_catalog_chapter3_glgx);
        mRg_catalog_chapter3_qtsx = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter3_qtsx);
        mEt_catalog_chapter3_qtqk = (EditText) view.findViewById(R.id.et_catalog_chapter3_qtqk);
        mLl_chapter_operate = (LinearLayout) view.findViewById(R.id.ll_chapter_operate);



        // Both list buttons share onClick, which dispatches on their current labels; the
        // add-cancel icon and the radio group also report to this fragment.
        mTv_catalog_chapter3_operate1.setOnClickListener(this);
        mTv_catalog_chapter3_operate2.setOnClickListener(this);
        mIm_catalog_chapter3_adddetele.setOnClickListener(this);
        mRg_catalog_chapter3_qtsx.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化 data
     */
    public void initData() throws JSONException {
        // Expects "mulus" (optional JSON text), "type", and a SerializableMap under "mapParams";
        // the map is used without a null check.
        Bundle bundle = getArguments();
        String mulus = bundle.getString("mulus");
        // 获取章节的目录名称
        if (!TextUtils.isEmpty(mulus)) {
            try {
                JSONObject jsonObject = new JSONObject(mulus);
                // optString returns an empty string when MULU3 is absent, so the title is blanked
                // instead of failing.
                mTv_catalog_chapter1_xgyj.setText(jsonObject.optString("MULU3"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mType = bundle.getInt("type");
        mTransactionChapter3Adapter = new TransactionChapter3Adapter(mContext);
        mTransactionChapter3Adapter.setItemClickEvent(this);
        mLv_catalog_chapter3_glfjbqk.setAdapter(mTransactionChapter3Adapter);
        SerializableMap mapParamsSlmap = (SerializableMap) bundle.getSerializable("mapParams");
        mapParams = mapParamsSlmap.getMap();
        /**
         * 关联方基本情况json数组
         */
        String glfjbqks = mapParams.get("glfjbqks");
        //将JSON的String 转成一个JsonArray对象
        JSONArray glmJsonArray = new JSONArray(glfjbqks);

        // Each element is copied into a fresh map of the four party fields, and optString turns
        // missing keys into empty strings. The presenter gets the list only if the array is
        // non-empty. Text that is not a JSON array throws JSONException out of initData.
        if(glmJsonArray!=null&&glmJsonArray.length()>0) {
            List<Map<String, Object>> offlist = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < glmJsonArray.length(); i++) {
                JSONObject jsonObject = glmJsonArray.optJSONObject(i);
                Map<String, Object> glfjbqk = new HashMap<String, Object>();//关联方基本情况json
                glfjbqk.put("glf_name", jsonObject.optString("glf_name"));//关联方名称
                glfjbqk.put("zs", jsonObject.optString("zs"));//住所
                glfjbqk.put("qy_type", jsonObject.optString("qy_type"));//企业类型
                glfjbqk.put("fddb", jsonObject.optString("fddb"));//法定代表人
                offlist.add(glfjbqk);
            }
            mTransactionChapter3Presenter.setDatas(offlist);
        }
        /**
         * 关联关系
         */
        mEt_catalog_chapter3_glgx.setText(mapParams.get("glgx"));
        /**
         * 关联关系中包含信息披露事项
         */
        String qtsxtype = TextUtils.isEmpty(mapParams.get("qtsx_type")) ? "1" : mapParams.get("qtsx_type");
        // A missing qtsx_type defaults to "1", and subtracting one gives a child index: "2"
        // becomes 1 and checks the second radio button. check() also fires onCheckedChanged, which
        // sets qtsx_type to the same index.
        qtsx_type=Integer.parseInt(qtsxtype)-1;
        mRg_catalog_chapter3_qtsx.check(mRg_catalog_chapter3_qtsx.getChildAt(qtsx_type).getId());
        // Free text is loaded only for index 1, which matches submitParameters, since it saves
        // qtsxsm only for that choice.
        if (qtsx_type ==1) {//选择其他
            mEt_catalog_chapter3_qtqk.setText(mapParams.get("qtsxsm"));
        }
        if (mType == 5 || mType == 6 || mType == 7) {

            // 转换成view集合
            Utils.getChildView(mLl_content);
            // 修改
            if (mType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            // With the first option chosen, the free-text box has nothing to show, so it is
            // hidden.
            if(qtsx_type==0){
                mEt_catalog_chapter3_qtqk.setVisibility(View.GONE);
            }
            //只显示选中的事项
            for (int i=0;i<mRg_catalog_chapter3_qtsx.getChildCount();i++){
                // Compares view ids to hide every radio button except the checked one, so only the
                // saved choice is displayed.
                if(mRg_catalog_chapter3_qtsx.getChildAt(i).getId()!=mRg_catalog_chapter3_qtsx.getChildAt(qtsx_type).getId()){
                    mRg_catalog_chapter3_qtsx.getChildAt(i).setVisibility(View.GONE);
                }
            }
            //非编辑状态
            mLl_chapter_operate.setVisibility(View.GONE);
        } else {// 录入
            if (mType == 2) {
                mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
            }
        }
        // Runs after setDatas has handed over any loaded parties.
        mTransactionChapter3Presenter.initData();
    }

    /**
     * 提交本章参数并跳转
     */
    public Map submitParameters() {
        // Editable modes save only when no new-party panel is open and, for the second disclosure
        // option, free text is present; otherwise the user is prompted and no jump happens. The
        // map is returned in every case, whether or not it was updated.
        String qtqk=mEt_catalog_chapter3_qtqk.getText().toString();
        String xgyj = mEt_catalog_xgyj.getText().toString();
        if (mType == 0 || mType == 1 || mType == 2) {
            //判断新增列表是否收缩起来
            if(ll_catalog_chapter3_add.getVisibility()==View.VISIBLE){
                // The dialog's buttons close the panel and call submitParameters again, so saving
                // restarts from the top.
                creatAlertDialog("是否保存当前新增的关联方基本情况?");
            }else if(qtsx_type==1&&TextUtils.isEmpty(qtqk)){
                ToastUtil.show(getActivity(), "请输入其他事项!");
            }
            else{
                // The presenter's list is serialized back to JSON text, keeping the key in the
                // form initData parses.
                mapParams.put("glfjbqks", Utils.mListToJson(mTransactionChapter3Presenter.getMaps()));
                mapParams.put("glgx", mEt_catalog_chapter3_glgx.getText().toString());
                // Converts back to the stored 1-based form, so index 0 becomes "1". For that
                // option, qtsxsm is emptied on the next line.
                mapParams.put("qtsx_type", qtsx_type+1+"");
                mapParams.put("qtsxsm",qtsx_type==0?"":qtqk);
                mOnJumpChangeInterface.jump(2);
            }
        } else if (mType == 5) {
            // 修改
            if (mTv_catalog_xgyj_save.getText().equals("保存")
                    && !TextUtils.isEmpty(xgyj)) {
                // A typed opinion whose button still reads 保存 has not been confirmed with the
                // toggle in onClick, so the jump is held back.
                ToastUtil.show(getActivity(), "请确认保存修改意见");
            } else {
                // jianYi3 holds this chapter's opinion. Modes 6 and 7 fall to the last branch and
                // jump without writing anything.
                mapParams.put("jianYi3", xgyj);
                mOnJumpChangeInterface.jump(2);
            }
        } else {
            mOnJumpChangeInterface.jump(2);
        }

        return mapParams;
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showToast(String showStr) {
    }

    /**
     *刷新列表
     */
    @Override
    public void refreshAdapter() {
        // Rebinds the adapter to the presenter's current list and delete flag; onClick calls this
        // whenever mDeteleFlg changes.
        mTransactionChapter3Adapter.setmDatas(mTransactionChapter3Presenter.getMaps());
        mTransactionChapter3Adapter.setDeteleFlg(mDeteleFlg);
        mTransactionChapter3Adapter.notifyDataSetChanged();
    }
    // 删除关联方基本情况
    @Override
    public void detele(int position) {
        // Adapter callback for a row's delete action; forwards the row position to the presenter.
        mTransactionChapter3Presenter.detele(position);
    }

    //radioGroup选择
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the checked button's position among the group's children. The child order must
        // match the 1-based values kept in mapParams.
        View rb = group.findViewById(group.getCheckedRadioButtonId());
        qtsx_type =group.indexOfChild(rb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_catalog_xgyj_save:
                // 修改意见保存与修改文本切换操作
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")) {
                    mTv_catalog_xgyj_save.setText("修改");
                } else {
                    mTv_catalog_xgyj_save.setText("保存");
                }
                break;
            case R.id.tv_catalog_chapter3_operate1://编辑
                // Only the 删除 label enters delete mode. It sets the flag, shows the delete icons
                // and dividers, hides this button, and relabels the second button 取消.
                if(mTv_catalog_chapter3_operate1.getText().toString().equals("删除")){
                    mDeteleFlg = true;
                    refreshAdapter();
                    mIm_catalog_chapter3_detele.setVisibility(View.VISIBLE);
                    mIm_catalog_chapter3_adddetele.setVisibility(View.VISIBLE);
                    mView_delete.setVisibility(View.VISIBLE);
                    mView_adddelete.setVisibility(View.VISIBLE);
                    mTv_catalog_chapter3_operate1.setVisibility(View.INVISIBLE);
                    mTv_catalog_chapter3_operate2.setText("取消");
                }
                break;
            case R.id.tv_catalog_chapter3_operate2:
                // The second button cycles by label: 取消 leaves delete mode and returns to 新增; 新增
                // opens the entry panel and becomes 完成; 完成 adds the entered party and returns to
                // 新增.
                if(mTv_catalog_chapter3_operate2.getText().toString().equals("取消")) {
                    mDeteleFlg = false;
                    refreshAdapter();
                    mIm_catalog_chapter3_adddetele.setVisibility(View.GONE);
                    mIm_catalog_chapter3_detele.setVisibility(View.GONE);
                    mView_delete.setVisibility(View.GONE);
                    mView_adddelete.setVisibility(View.GONE);
                    mTv_catalog_chapter3_operate1.setVisibility(View.VISIBLE);
                    mTv_catalog_chapter3_operate2.setText("新增");
                }else if(mTv_catalog_chapter3_operate2.getText().toString().equals("新增")){
                    ll_catalog_chapter3_add.setVisibility(View.VISIBLE);
                    mView01.setVisibility(View.VISIBLE);
                    mTv_catalog_chapter3_operate2.setText("完成");
                }else if(mTv_catalog_chapter3_operate2.getText().toString().equals("完成")){
                    // The four fields are added as typed; empty values are not rejected.
                    Map<String,Object> map=new HashMap<>();
                    map.put("glf_name",mEt_catalog_chapter3_name.getText().toString());//关联方名称
                    map.put("zs",mEt_catalog_chapter3_address.getText().toString());//住所
                    map.put("qy_type",mEt_catalog_chapter3_type.getText().toString());//企业类型
                    map.put("fddb",mEt_catalog_chapter3_legal.getText().toString());//法定代表人
                    mTransactionChapter3Presenter.add(map);
                    mTv_catalog_chapter3_operate2.setText("新增");
                    deleteAdd();
                }
                break;

            case R.id.im_catalog_chapter3_adddetele:// 新增列表中取消
                // Discards the entry panel without adding anything; the second button's label is
                // left as it is.
                deleteAdd();
                break;
        }
    }

    //删除新增
    private void deleteAdd(){
        // Clears the entry fields and hides the panel; the hidden panel is what lets
        // submitParameters pass its open-panel check.
        mEt_catalog_chapter3_name.setText("");
        mEt_catalog_chapter3_address.setText("");
        mEt_catalog_chapter3_type.setText("");
        mEt_catalog_chapter3_legal.setText("");
        ll_catalog_chapter3_add.setVisibility(View.GONE);
        mView01.setVisibility(View.GONE);
    }
    //提示对话框
    private void creatAlertDialog(String gjc) {
        // A new dialog is built on each call and kept in myDialog so the button handlers can
        // dismiss it.
        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.show();
        // 注意此处要放在show之后 否则会报异常
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Touches outside the dialog do not close it.
        myDialog.setCanceledOnTouchOutside(false);
        TextView conform = (TextView) myDialog.getWindow().findViewById(
                R.id.alert_confirm);
        conform.setText(gjc);
        myDialog.getWindow().findViewById(R.id.alert_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm: adds the open entry as a new party, closes the panel, and
                        // retries submitParameters, which can now get past the panel check.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("glf_name",mEt_catalog_chapter3_name.getText().toString());//关联方名称
                        map.put("zs",mEt_catalog_chapter3_address.getText().toString());//住所
                        map.put("qy_type",mEt_catalog_chapter3_type.getText().toString());//企业类型
                        map.put("fddb",mEt_catalog_chapter3_legal.getText().toString());//法定代表人
                        mTransactionChapter3Presenter.add(map);
                        mTv_catalog_chapter3_operate2.setText("新增");
                        deleteAdd();
                        submitParameters();
                        myDialog.dismiss();
                        myDialog = null;
                    }
                });
        myDialog.getWindow().findViewById(R.id.alert_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel: drops the entry but still retries submitParameters, so the
                        // chapter is saved without the new party.
                        deleteAdd();
                        mTv_catalog_chapter3_operate2.setText("新增");
                        submitParameters();
                        myDialog.dismiss();
                        myDialog = null;
                    }
                });
    }

}
