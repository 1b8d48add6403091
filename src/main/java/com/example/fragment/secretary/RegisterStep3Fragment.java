/*
 * Third registration step: the user enters a code and a name, picks a letter photo from the
 * gallery, and tapping next checks the three in order before handing the photo, code and role to
 * ImageUpload.addSecretariesApply together with the jump listener. The layout, prompts and role
 * sit in protected fields, so a subclass constructor can replace them before onCreateView inflates
 * the layout. The chosen photo is held in mLetterFile from onActivityResult until the next tap.
 * The view is cached, so typed text survives when the fragment's view is re-created.
 */
package com.example.fragment.secretary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.util.ImageUpload;
import com.example.util.PhotoUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * 第三步（董秘）：关联挂牌公司（证券代码、公司名称、公函照片），
 * 通过ImageUpload提交secretaries/addSecretariesApply.html，成功后回调jump(3)；
 * 督导的第三步RegisterStep3BySuperFragment只换布局、提示和身份
 */
public class RegisterStep3Fragment extends Fragment implements View.OnClickListener {
    /**
     * Set by the hosting screen through setJumpNextInterface and passed on to the upload
     * unchanged, so it must be set before next is tapped.
     */
    private OnJumpChangeInterface mJumpNextInterface;

    public void setJumpNextInterface(OnJumpChangeInterface mJumpNextInterface) {
        this.mJumpNextInterface = mJumpNextInterface;
    }

    /**
     * Request code for the gallery pick; onActivityResult ignores results carrying any other code.
     * 0xb4 is 180, which fits within the support library's lower-16-bit limit on fragment request
     * codes.
     */
    private final static int CODE_LETTER_REQUEST = 0xb4;

    private View view;
    private RequestQueue requestQueue;
    private EditText mEt_secretary_register_step3_code;
    private EditText mEt_secretary_register_step3_name;
    private ImageView mIv_secretary_register_step3_letter;
    private TextView mTv_secretary_register_step3_next;
    // 公函图片
    private File mLetterFile;
    /** 布局，未填证券代码、公司名称、未选照片的提示，提交的身份(dm董秘) */
    protected int layoutId = R.layout.fragment_secretary_register_step3;
    /**
     * Entries 0, 1 and 2 are shown for the code, name and photo checks in that order, so a
     * replacement array must keep three entries in the same order.
     */
    protected String[] hints = {"请输入证券代码", "请输入公司名称", "公函照片未选择"};
    protected String oplevel = "dm";

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call and kept in the field, so entered text and the photo
        // preview survive view re-creation; the request queue and listeners are also set up only
        // on that first pass.
        if (view == null) {
            view = inflater.inflate(layoutId, null);
            requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
            initView();
        }
        // A cached view may still be attached to its old container, and a view that has a parent
        // cannot be added to another, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        mEt_secretary_register_step3_code = (EditText) view.findViewById(R.id.et_secretary_register_step3_code);
        mEt_secretary_register_step3_name = (EditText) view.findViewById(R.id.et_secretary_register_step3_name);
        mIv_secretary_register_step3_letter = (ImageView) view.findViewById(R.id.iv_secretary_register_step3_letter);
        mTv_secretary_register_step3_next = (TextView) view.findViewById(R.id.tv_secretary_register_step3_next);
        mIv_secretary_register_step3_letter.setOnClickListener(this);
        mTv_secretary_register_step3_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_secretary_register_step3_letter:
                PhotoUtils.openPic(this, CODE_LETTER_REQUEST);
                break;
            // 下一步
            case R.id.tv_secretary_register_step3_next:
                // The first failing check shows its prompt and stops; e.g. code filled but name
                // blank shows hints[1], and nothing is sent.
                String code = mEt_secretary_register_step3_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showTwo(getActivity(), hints[0], R.drawable.tishi);
                } else if (TextUtils.isEmpty(mEt_secretary_register_step3_name.getText().toString().trim())) {
                    ToastUtil.showTwo(getActivity(), hints[1], R.drawable.tishi);
                } else if (null == mLetterFile) {
                    ToastUtil.showTwo(getActivity(), hints[2], R.drawable.tishi);
                } else {
                    // Reached only when all three checks pass; the map handed to ImageUpload
                    // starts empty, and the letter file is passed separately.
                    ImageUpload imageUpload = new ImageUpload(getActivity(), new HashMap<String, File>(), requestQueue);
                    imageUpload.addSecretariesApply(mLetterFile, code, oplevel, mJumpNextInterface);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and unrelated request codes all leave mLetterFile
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || requestCode != CODE_LETTER_REQUEST) {
            return;
        }
        String path = PhotoUtils.getPath(getActivity(), data.getData());
        // If no path can be resolved, any previously chosen photo stays selected.
        if (!TextUtils.isEmpty(path)) {
            mLetterFile = new File(path);
            mIv_secretary_register_step3_letter.setImageBitmap(PhotoUtils.decodePreview(path, mIv_secretary_register_step3_letter));
        }
    }
}
