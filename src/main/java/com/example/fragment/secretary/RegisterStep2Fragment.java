/*
 * Collects a real-name check: the user types a name and ID number and picks three gallery photos,
 * one per ImageView. Each pick returns through onActivityResult, which resolves the path, stores
 * the File in imageMap under that slot's key and shows a preview. The next button checks the
 * inputs in a fixed order. Once all five are present, it hands the map, the shared request queue
 * and mJumpNextInterface to ImageUpload.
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
import java.util.Map;

/**
 * 第二步：实名认证（真实姓名、身份证号、身份证正反面及手持照），
 * 通过ImageUpload提交secretaries/realNameAuthentication.html，成功后回调jump(2)
 */
public class RegisterStep2Fragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to ImageUpload as is, so it is null there if the host never called the setter.
     */
    private OnJumpChangeInterface mJumpNextInterface;

    public void setJumpNextInterface(OnJumpChangeInterface mJumpNextInterface) {
        this.mJumpNextInterface = mJumpNextInterface;
    }

    // 相册请求码：身份证正面、反面、手持照
    private final static int CODE_FRONT_REQUEST = 0xb1;
    /**
     * Each code differs from the others so onActivityResult can map a returned picture to its
     * slot.
     */
    private final static int CODE_BACK_REQUEST = 0xb2;
    private final static int CODE_HOLD_REQUEST = 0xb3;

    private View view;
    private RequestQueue requestQueue;
    private EditText mEt_secretary_register_step2_name;
    private EditText mEt_secretary_register_step2_id;
    private ImageView mIv_secretary_register_step2_front;
    private ImageView mIv_secretary_register_step2_back;
    private ImageView mIv_secretary_register_step2_hold;
    private TextView mTv_secretary_register_step2_next;
    // 选中的三张图片，键为ImageUpload读取的名字
    private Map<String, File> imageMap = new HashMap<String, File>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same requestQueue that every ImageUpload from this screen was given.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when onCreateView runs again on the same instance,
        // so typed text and chosen images survive.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_secretary_register_step2, null);
            requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
            initView();
        }
        // A reused view may still be attached to its old container; detaching it first avoids the
        // exception Android throws when a view that has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        mEt_secretary_register_step2_name = (EditText) view.findViewById(R.id.et_secretary_register_step2_name);
        mEt_secretary_register_step2_id = (EditText) view.findViewById(R.id.et_secretary_register_step2_id);
        mIv_secretary_register_step2_front = (ImageView) view.findViewById(R.id.iv_secretary_register_step2_front);
        mIv_secretary_register_step2_back = (ImageView) view.findViewById(R.id.iv_secretary_register_step2_back);
        mIv_secretary_register_step2_hold = (ImageView) view.findViewById(R.id.iv_secretary_register_step2_hold);
        mTv_secretary_register_step2_next = (TextView) view.findViewById(R.id.tv_secretary_register_step2_next);

        mIv_secretary_register_step2_front.setOnClickListener(this);
        mIv_secretary_register_step2_back.setOnClickListener(this);
        mIv_secretary_register_step2_hold.setOnClickListener(this);
        mTv_secretary_register_step2_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_secretary_register_step2_front:
                PhotoUtils.openPic(this, CODE_FRONT_REQUEST);
                break;
            case R.id.iv_secretary_register_step2_back:
                PhotoUtils.openPic(this, CODE_BACK_REQUEST);
                break;
            case R.id.iv_secretary_register_step2_hold:
                PhotoUtils.openPic(this, CODE_HOLD_REQUEST);
                break;
            // 下一步
            case R.id.tv_secretary_register_step2_next:
                // Trimmed, so input of only spaces counts as empty.
                String name = mEt_secretary_register_step2_name.getText().toString().trim();
                String id = mEt_secretary_register_step2_id.getText().toString().trim();
                // Checks stop at the first gap, so each tap shows one toast; for example, a filled
                // name with an empty ID shows the ID message even if no photo was chosen.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showTwo(getActivity(), "请输入真实姓名", R.drawable.tishi);
                } else if (TextUtils.isEmpty(id)) {
                    ToastUtil.showTwo(getActivity(), "请输入身份证号", R.drawable.tishi);
                } else if (null == imageMap.get("idCardFront")) {
                    ToastUtil.showTwo(getActivity(), "身份证正面照未选择", R.drawable.tishi);
                } else if (null == imageMap.get("idCardback")) {
                    ToastUtil.showTwo(getActivity(), "身份证反面照未选择", R.drawable.tishi);
                } else if (null == imageMap.get("selfPotrait")) {
                    ToastUtil.showTwo(getActivity(), "手持身份证照未选择", R.drawable.tishi);
                } else {
                    // A new ImageUpload is created on each tap, sharing this fragment's
                    // requestQueue.
                    ImageUpload imageUpload = new ImageUpload(getActivity(), imageMap, requestQueue);
                    imageUpload.realNameAuthentication(id, name, "", mJumpNextInterface);
                }
                break;
            default:
                break;
        }
    }

    // 相册返回：记下图片文件并显示
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the slot and its current image unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = PhotoUtils.getPath(getActivity(), data.getData());
        // An empty or null path returns early without touching the map.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        ImageView imageView;
        // The request code chooses the map key and the ImageView together. A later pick for the
        // same slot replaces the earlier file, so choosing the front twice keeps only the second.
        if (requestCode == CODE_FRONT_REQUEST) {
            imageMap.put("idCardFront", file);
            imageView = mIv_secretary_register_step2_front;
        } else if (requestCode == CODE_BACK_REQUEST) {
            imageMap.put("idCardback", file);
            imageView = mIv_secretary_register_step2_back;
        } else if (requestCode == CODE_HOLD_REQUEST) {
            imageMap.put("selfPotrait", file);
            imageView = mIv_secretary_register_step2_hold;
        } else {
            return;
        }
        // The preview is decoded from the path with the target ImageView passed in, while the File
        // stored in the map is what gets uploaded.
        imageView.setImageBitmap(PhotoUtils.decodePreview(path, imageView));
    }
}
