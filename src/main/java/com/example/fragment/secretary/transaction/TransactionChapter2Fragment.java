/*
 * Shows and collects a second form section whose values are held in a string map from the fragment
 * arguments. onCreateView inflates the layout once; initView binds the widgets and registers this
 * fragment as listener for three radio groups and two clickable views. initDate then turns the
 * stored 1-based choices into radio positions, restores the text fields and, for read-only types,
 * hides everything but the stored choices. While editing, onCheckedChanged keeps gljy_type,
 * glfjyqt_type and sfpz_type current, and selectTime writes a picked date into a TextView.
 * submitParameters validates, writes all values back into the map and calls jump(1) on the
 * listener, which must be set through setOnJumpChangeInterface first.
 */
package com.example.fragment.secretary.transaction;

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

import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionChapter2Fragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private View view;
	private LinearLayout mLl_catalog_xgyj,mLl_content,mLl_catalog_chapter1_xgyj;
	private RadioGroup mRg_catalog_chapter1,mRg_catalog_chapter2_02,mRg_catalog_chapter2_pzqk;
	private EditText mEt_catalog_xgyj,mEt_catalog_chapter2_qsdd,mEt_catalog_chapter2_glfxm,mEt_catalog_chapter2_gxgs,mEt_catalog_chapter2_gybd,mEt_catalog_chapter2_reason,mEt_catalog_chapter2_syqk,mEt_catalog_chapter2_pzqk;
	private TextView mTv_catalog_xgyj_save,mTv_catalog_chapter1_xgyj,mTv_catalog_chapter2_qssj;
	private ImageView mIm_catalog_chapter2_qssj;
	private CheckBox mCb_catalog_chapter1;
	private Context mContext;
	/**
	 * Receives each date picked in selectTime; submitParameters reads the date from the TextView
	 * instead.
	 */
	private String time="";
	/**
	 * The three choice fields hold 0-based radio positions, while the map keeps the same choices
	 * 1-based; mType is the "type" argument.
	 */
	private int gljy_type = 0,glfjyqt_type = 0,sfpz_type = 0,mType;
	private Map<String, String> mapParams = new HashMap<>();
	private OnJumpChangeInterface mOnJumpChangeInterface;
	public void setOnJumpChangeInterface(OnJumpChangeInterface OnJumpChangeInterface){
		this.mOnJumpChangeInterface=OnJumpChangeInterface;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused, so typed values survive when the fragment is
		// recreated on screen.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter2, null);
			mContext = getActivity();
			initView();
			initDate();
		}
		// A view can belong to only one parent, so a cached view still attached elsewhere is
		// removed before being returned.
		ViewGroup parent = (ViewGroup) view.getParent(); 
		if (parent != null) {  
			parent.removeView(view);  
		}   
		return view;
	}
	/*找控件*/
	@SuppressWarnings("deprecation")
	private void initView(){
		mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
		mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
		mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
		
		mLl_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
		mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
		mTv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
		mTv_catalog_xgyj_save.setOnClickListener(this);

		mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
		mRg_catalog_chapter1 = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter1);
		mTv_catalog_chapter2_qssj = (TextView) view.findViewById(R.id.tv_catalog_chapter2_qssj);
		mIm_catalog_chapter2_qssj = (ImageView) view.findViewById(R.id.im_catalog_chapter2_qssj);
		mEt_catalog_chapter2_qsdd = (EditText) view.findViewById(R.id.et_catalog_chapter2_qsdd);
		mEt_catalog_chapter2_glfxm = (EditText) view.findViewById(R.id.et_catalog_chapter2_glfxm);
		mEt_catalog_chapter2_gybd = (EditText) view.findViewById(R.id.et_catalog_chapter2_gybd);
		
		mRg_catalog_chapter2_02 = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter2_02);
		mEt_catalog_chapter2_reason = (EditText) view.findViewById(R.id.et_catalog_chapter2_reason);
		mEt_catalog_chapter2_gxgs = (EditText) view.findViewById(R.id.et_catalog_chapter2_gxgs);
		mEt_catalog_chapter2_syqk = (EditText) view.findViewById(R.id.et_catalog_chapter2_syqk);
		
		mRg_catalog_chapter2_pzqk = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter2_pzqk);
		mEt_catalog_chapter2_pzqk = (EditText) view.findViewById(R.id.et_catalog_chapter2_pzqk);
		
		mIm_catalog_chapter2_qssj.setOnClickListener(this);
		mRg_catalog_chapter1.setOnCheckedChangeListener(this);
		mRg_catalog_chapter2_02.setOnCheckedChangeListener(this);
		mRg_catalog_chapter2_pzqk.setOnCheckedChangeListener(this);
	}
	
	
	private void initDate() {
		Bundle bundle = getArguments();
		mType = bundle.getInt("type");
		String mulus = bundle.getString("mulus");
		try {
			// An absent or empty "mulus" skips parsing, and a missing "MULU2" key yields an empty
			// string.
			if(!TextUtils.isEmpty(mulus)){
				JSONObject jsonObject = new JSONObject(mulus);
				mTv_catalog_chapter1_xgyj.setText(jsonObject.optString("MULU2"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mapParams = ((SerializableMap)bundle.getSerializable("mapParams")).getMap();
		// A blank "gljy_type" defaults to "1". For example, "3" gives index 2, which checks the
		// third button of the first group.
		String gljy_type_type = TextUtils.isEmpty(mapParams.get("gljy_type"))?"1":mapParams.get("gljy_type");
		gljy_type = Integer.parseInt(gljy_type_type)-1;
		mRg_catalog_chapter1.check(mRg_catalog_chapter1.getChildAt(gljy_type).getId());
		mTv_catalog_chapter2_qssj.setText(mapParams.get("gljyqs_dete"));
		mEt_catalog_chapter2_qsdd.setText(mapParams.get("gljyqs_dd"));
		mEt_catalog_chapter2_glfxm.setText(mapParams.get("glf_name"));
		mEt_catalog_chapter2_gybd.setText(mapParams.get("jybd"));
		mTv_catalog_chapter2_qssj.setText(mapParams.get("gljyqs_dete"));
		// The same default-and-subtract rule applies. Only when the result is 1 (stored "2") is
		// the explanation text restored, because only that choice carries an explanation.
		String glfjyqt_type_jg = TextUtils.isEmpty(mapParams.get("glfjyqt_type"))?"1":mapParams.get("glfjyqt_type");
		glfjyqt_type = Integer.parseInt(glfjyqt_type_jg)-1;
		if(glfjyqt_type ==1){
			mEt_catalog_chapter2_reason.setText(mapParams.get("glfjyqtsm"));
		}
		mEt_catalog_chapter2_gxgs.setText(mapParams.get("glfgxgs"));
		mEt_catalog_chapter2_syqk.setText(mapParams.get("bjhsyqk"));
		
		mRg_catalog_chapter2_02.check(mRg_catalog_chapter2_02.getChildAt(glfjyqt_type).getId());
		
		// A stored "2" gives index 1, which restores the approval note; "1" or blank gives index 0
		// and leaves the note empty.
		String sfpz_type_jg = TextUtils.isEmpty(mapParams.get("sfpz_type"))?"1":mapParams.get("sfpz_type");
		sfpz_type = Integer.parseInt(sfpz_type_jg)-1;
		mRg_catalog_chapter2_pzqk.check(mRg_catalog_chapter2_pzqk.getChildAt(sfpz_type).getId());
		if(sfpz_type ==1){
			mEt_catalog_chapter2_pzqk.setText(mapParams.get("sfpzsm"));
		}
		// For types 5, 6 and 7 the content container goes to Utils.getChildView, and type 5 also
		// shows the opinion box. In each of the three groups, buttons other than the stored choice
		// are hidden. An explanation field is hidden when its choice is index 0.
		if(mType == 5 || mType == 6 || mType == 7){
			Utils.getChildView(mLl_content);
			if(mType == 5){
				mLl_catalog_xgyj.setVisibility(View.VISIBLE);
			}
			for (int i1 = 0; i1 < mRg_catalog_chapter1.getChildCount(); i1++) {
				if(mRg_catalog_chapter1.getChildAt(i1).getId()!=mRg_catalog_chapter1.getChildAt(gljy_type).getId()){
					mRg_catalog_chapter1.getChildAt(i1).setVisibility(View.GONE);
				}
			}
			if(glfjyqt_type ==0){
				mEt_catalog_chapter2_reason.setVisibility(View.GONE);
			}
			for (int i2 = 0; i2 < mRg_catalog_chapter2_02.getChildCount(); i2++) {
				if(mRg_catalog_chapter2_02.getChildAt(i2).getId()!=mRg_catalog_chapter2_02.getChildAt(glfjyqt_type).getId()){
					mRg_catalog_chapter2_02.getChildAt(i2).setVisibility(View.GONE);
				}
			}
			
			if(sfpz_type ==0){
				mEt_catalog_chapter2_pzqk.setVisibility(View.GONE);
			}
			for (int i2 = 0; i2 < mRg_catalog_chapter2_pzqk.getChildCount(); i2++) {
				if(mRg_catalog_chapter2_pzqk.getChildAt(i2).getId()!=mRg_catalog_chapter2_pzqk.getChildAt(sfpz_type).getId()){
					mRg_catalog_chapter2_pzqk.getChildAt(i2).setVisibility(View.GONE);
				}
			}
			
		}else if(mType == 2){
			mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
		}
	}
	/*组装数据*/
	public Map submitParameters(){
		String reason = mEt_catalog_chapter2_reason.getText().toString();
		String pzqk = mEt_catalog_chapter2_pzqk.getText().toString();
		String xgyj = mEt_catalog_xgyj.getText().toString();
		// Types 0–2 require an explanation or approval note only when its group has index 1
		// checked. A failed check shows a toast and skips both the map update and jump(1).
		if(mType == 0 || mType == 1 || mType == 2){
			if(glfjyqt_type == 1&&TextUtils.isEmpty(reason) ){
				ToastUtil.show(mContext, "请输入关联方交易其他说明情况");
			}else if(sfpz_type == 1&&TextUtils.isEmpty(pzqk)){
				ToastUtil.show(mContext, "请输入需经有关部门批准的情况");
			}else {
				mapParams.put("gljy_type", gljy_type+1+"");
				mapParams.put("gljyqs_dete", mTv_catalog_chapter2_qssj.getText().toString());
				mapParams.put("gljyqs_dd", mEt_catalog_chapter2_qsdd.getText().toString());
				mapParams.put("glf_name", mEt_catalog_chapter2_glfxm.getText().toString());
				mapParams.put("jybd", mEt_catalog_chapter2_gybd.getText().toString());
				mapParams.put("glfjyqt_type", glfjyqt_type+1+"");
				// When the first choice is checked, an empty string is stored even if the field
				// still holds typed text.
				mapParams.put("glfjyqtsm", glfjyqt_type==0?"":reason);
				mapParams.put("glfgxgs", mEt_catalog_chapter2_gxgs.getText().toString());
				mapParams.put("bjhsyqk", mEt_catalog_chapter2_syqk.getText().toString());
				// gljy_type, glfjyqt_type and sfpz_type are stored with 1 added before
				// concatenation. For example, index 1 becomes "2", the form initDate parses back.
				mapParams.put("sfpz_type", sfpz_type+1+"");
				mapParams.put("sfpzsm", sfpz_type==0?"":pzqk);
				mOnJumpChangeInterface.jump(1);
			}
		}else if(mType == 5){
			// Type 5 cannot proceed while the label reads "保存" and the box has text; an empty box
			// is stored as "" under "jianYi2".
			if(mTv_catalog_xgyj_save.getText().equals("保存")&&!TextUtils.isEmpty(xgyj)){
				ToastUtil.show(getActivity(), "请确认保存修改意见");
			}else{
				mapParams.put("jianYi2", xgyj);
				mOnJumpChangeInterface.jump(1);
			}
		}else{
			mOnJumpChangeInterface.jump(1);
		}
		
		// Returned on every path, including failed checks, when it still holds the earlier values.
		return mapParams;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The calendar icon opens the picker, which writes into the date TextView that
		// submitParameters later reads.
		case R.id.im_catalog_chapter2_qssj:
			selectTime(mTv_catalog_chapter2_qssj);
			break;
		case R.id.tv_catalog_xgyj_save:
			if(mTv_catalog_xgyj_save.getText().toString().equals("保存")){
				mTv_catalog_xgyj_save.setText("修改");
			}else{
				mTv_catalog_xgyj_save.setText("保存");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The position of the checked button within its group is used, not checkedId, so each
		// field keeps the same 0-based index that initDate set.
		int indexOfChild = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
		switch (group.getId()) {
		case R.id.rg_catalog_chapter1:
			gljy_type=indexOfChild;
			break;
		case R.id.rg_catalog_chapter2_02:
			glfjyqt_type=indexOfChild;
			break;
		case R.id.rg_catalog_chapter2_pzqk:
			sfpz_type=indexOfChild;
			break;
		default:
			break;
		}
		
	}
	/**
	 * Opens a date-time picker limited to the range from 1990-01-01 12:30 to 2127-12-11 23:59 in
	 * "yyyy-MM-dd HH:mm" form. The handler stores the picked string in the time field and shows it
	 * in tv.
	 */
	private void selectTime(final TextView tv){
		CustomDatePicker customDatePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				TransactionChapter2Fragment.this.time=time;
				tv.setText(time);
			}
		}, "1990-01-01 12:30", "2127-12-11 23:59", "yyyy-MM-dd HH:mm");
		customDatePicker.showSpecificTime(true);
		customDatePicker.setIsLoop(true);
		// The current time is formatted in the same pattern the picker was given, so it can be
		// passed as the initial selection.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		customDatePicker.show(dateFormat.format(new Date()));
	}
}
