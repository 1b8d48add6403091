/*
 * Shows one chapter's saved file directory and a grid of uploaded images, and lets the user add
 * images by camera or gallery, crop them and upload the cropped file through the presenter. The
 * launch arguments supply a type, a chapter JSON and a parameter map. The type decides which
 * controls are shown and what submitParameters writes back. The grid adapter and the fragment
 * share the mImageDatas list. The presenter must exist before initData runs, because initData ends
 * with refreshAdapter, which reads the presenter's maps. The picture flow runs openCamera or
 * openPic, then onActivityResult, then crop, then upload.
 */
package com.example.fragment.secretary.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.supervision.GridImageAdapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.iview.IImageView;
import com.example.iview.secretary.ITransactionChapter7View;
import com.example.listener.OnJumpChangeInterface;
import com.example.presenter.secretary.transaction.TransactionChapter7Presenter;
import com.example.util.PhotoUtils;
import com.example.util.PopupWindowsImage;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传
 */
public class TransactionChapter7Fragment extends Fragment implements View.OnClickListener, IImageView,ITransactionChapter7View, GridImageAdapter.ItemOnClickListener {

    /**
     * Root view inflated once and kept, so later onCreateView calls reuse it instead of building
     * it again.
     */
    private View view;
    private LinearLayout mLl_catalog_chapter1_xgyj;
    private LinearLayout mLl_catalog_xgyj;
    private TextView mTv_catalog_chapter1_xgyj;
    private CheckBox mCb_catalog_chapter1;
    private TextView mTv_catalog_xgyj_save;
    private EditText mEt_catalog_xgyj;
    private LinearLayout mLl_content;
    private LinearLayout mLl_chapter_operate;
    private Button mBtn_catalog_chapter7_update;
    private TextView mTv_catalog_chapter7_path;
    private ScrollGridView mRv_catalog_chapter7_menu;
    private EditText mEt_catalog_chapter7_catalog;

    private Activity mActivity;
    private Context mContext;
    private GridImageAdapter mManagerGridAdapter;
    /**
     * Read from the "type" argument; 5, 6 and 7 show the content read-only, while 0, 1 and 2 let
     * submitParameters write the directory and image list.
     */
    private int mType;

    private PopupWindowsImage mPopupWindows;
    // 拍照和图片选择
    private final static int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * Request codes that onActivityResult uses to tell gallery, camera and crop results apart, so
     * the three values must differ.
     */
    private final static int CODE_GALLERY_REQUEST = 0xa0;
    private final static int CODE_RESULT_REQUEST = 0xa2;

    // 相机拍照file文件
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    // 裁剪图片file文件
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Set in openCamera and read again when the camera result arrives, so it must outlive that
     * call.
     */
    private Uri imageUri;
    /**
     * Set when a gallery or camera result arrives and read when the crop result arrives.
     */
    private Uri cropImageUri;
    /**
     * Each entry holds one image under the key "url"; the same list instance is handed to the grid
     * adapter.
     */
    private List<Map<String, Object>> mImageDatas = new ArrayList<>();
    private TransactionChapter7Presenter mTransactionChapter7Presenter;

    /**
     * Replaced in initData by the map passed in the arguments; submitParameters writes into that
     * map and returns it.
     */
    private Map<String, String> mapParams = new HashMap<>();

    private OnJumpChangeInterface mOnJumpChangeInterface;

    /**
     * Must be set before submitParameters is called, since each branch that moves on calls jump(6)
     * on it.
     */
    public void setOnJumpChangeInterface(OnJumpChangeInterface onJumpChangeInterface) {
        mOnJumpChangeInterface = onJumpChangeInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTransactionChapter7Presenter != null){
            mTransactionChapter7Presenter.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter7, null);
            mActivity = getActivity();
            mContext = getContext();
            // Created before initView and initData because refreshAdapter, called at the end of
            // initData, reads from it.
            mTransactionChapter7Presenter = new TransactionChapter7Presenter(this,mContext,mActivity);
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void initView() {
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);

        mLl_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        mTv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);

        mTv_catalog_xgyj_save.setOnClickListener(this);


        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mEt_catalog_chapter7_catalog = (EditText) view.findViewById(R.id.et_catalog_chapter7_catalog);
        mLl_chapter_operate = (LinearLayout) view.findViewById(R.id.ll_chapter_operate);
        mBtn_catalog_chapter7_update = (Button) view.findViewById(R.id.btn_catalog_chapter7_update);
        mTv_catalog_chapter7_path = (TextView) view.findViewById(R.id.tv_catalog_chapter7_path);
        mRv_catalog_chapter7_menu = (ScrollGridView) view.findViewById(R.id.rv_catalog_chapter7_menu);

        mBtn_catalog_chapter7_update.setOnClickListener(this);

        // The adapter receives the fragment's own list, so deletes and additions show after
        // notifyDataSetChanged.
        mManagerGridAdapter = new GridImageAdapter(this.getActivity(), mImageDatas);
        mManagerGridAdapter.setmItemOnClickListener(this);
        mRv_catalog_chapter7_menu.setAdapter(mManagerGridAdapter);
    }

    public void initData(){
        // Requires arguments holding "mapParams" as a SerializableMap; a missing "type" reads as
        // 0, which is treated as editable.
        Bundle mBundle = getArguments();
        String mulus = mBundle.getString("mulus");
        try {
            if (!TextUtils.isEmpty(mulus)) {
                JSONObject jsonObject = new JSONObject(mulus);
                // A malformed chapter JSON only leaves the label empty and does not stop the rest
                // of setup.
                mTv_catalog_chapter1_xgyj.setText(jsonObject.optString("MULU7"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mType = mBundle.getInt("type");

        // Types 5 to 7 hide the upload row, and only type 5 also shows the opinion input; type 2
        // instead shows the chapter opinion row.
        if (mType == 5 || mType == 6 || mType == 7) {
            Utils.getChildView(mLl_content);
            if (mType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            mLl_chapter_operate.setVisibility(View.GONE);
        }else if (mType == 2){
            mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
        }

        mapParams = ((SerializableMap) mBundle.getSerializable("mapParams")).getMap();

        String bcwjml = mapParams.get("bcwjml");
        if (!TextUtils.isEmpty(bcwjml)){
            // Only a non-empty saved directory is pre-filled, so the field keeps its layout
            // default otherwise.
            mEt_catalog_chapter7_catalog.setText(bcwjml);
        }

        try {
            // A missing or empty "bcwjurl" gives an empty array; a malformed one lands in the catch
            // block, leaving the list empty.
            // Entries whose URL is empty are skipped, so every kept map has a non-empty "url".
            JSONArray jsonArray = TextUtils.isEmpty(mapParams.get("bcwjurl")) ? new JSONArray() : new JSONArray(mapParams.get("bcwjurl"));
            if (jsonArray != null && jsonArray.length() > 0){
                for (int i=0;i<jsonArray.length();i++){
                    Map<String,Object> map = new HashMap<>();
                    map.put("url",jsonArray.optJSONObject(i).optString("URL"));
                    if (!TextUtils.isEmpty(jsonArray.optJSONObject(i).optString("URL"))) {
                        mImageDatas.add(map);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        refreshAdapter();
    }

    /**
     * Returns mapParams in every branch, but it changes the map and moves on only when its
     * branch's checks pass.
     */
    public Map submitParameters(){
        String bcwjurl = "";
        String jianYi = mEt_catalog_xgyj.getText().toString();
        if (mType == 0 || mType == 1 || mType == 2) {
            if (mImageDatas != null && mImageDatas.size() > 0){
                String imgs = "";
                for (int i=0;i<mImageDatas.size();i++){
                    // Builds a comma list and then drops the last comma; for example, URLs "a" and
                    // "b" give "a,b," and then "a,b". An empty list leaves the value as "".
                    imgs += mImageDatas.get(i).get("url").toString() + ",";
                }
                bcwjurl = imgs.substring(0,imgs.length() -1);
            }
            mapParams.put("bcwjml",mEt_catalog_chapter7_catalog.getText().toString());
            mapParams.put("bcwj_url",bcwjurl);
            mOnJumpChangeInterface.jump(6);
        } else if (mType == 5) {
            // In type 5, an opinion that is typed while the button still reads "保存" blocks the
            // move with a toast, and the opinion is not stored.
            if (mTv_catalog_xgyj_save.getText().equals("保存") && !TextUtils.isEmpty(jianYi)){
                ToastUtil.show(getActivity(),"请确认保存修改意见");
            }else {
                mapParams.put("jianYi7", jianYi);
                mOnJumpChangeInterface.jump(6);
            }
        }else {
            mOnJumpChangeInterface.jump(6);
        }
        return mapParams;
    }

    @Override
    public void refreshAdapter() {
        // Appends whatever the presenter returns without clearing the list first.
        mImageDatas.addAll(mTransactionChapter7Presenter.getMaps());
        mManagerGridAdapter.setmDatas(mImageDatas);
        mManagerGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void delete(int position) {
        // The position comes from the adapter's click, so it indexes the same shared list.
        mImageDatas.remove(position);
        mManagerGridAdapter.setmDatas(mImageDatas);
        mManagerGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_catalog_chapter7_update:// 上传图片
                mPopupWindows = new PopupWindowsImage(this, getActivity(), mBtn_catalog_chapter7_update, getActivity());
                mPopupWindows.showPopupWindows();
                break;
            case R.id.tv_catalog_xgyj_save:
                // Toggles the label between "保存" and "修改"; submitParameters checks this label to
                // know whether the opinion was confirmed.
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")){
                    mTv_catalog_xgyj_save.setText("修改");
                }else {
                    mTv_catalog_xgyj_save.setText("保存");
                }
                break;
        }
    }

    /**
     * 打开相机
     */
    @Override
    public void openCamera() {
        // 获取uri 不同版本 获取到的Uri类型不同，需要版本适配
        imageUri = Uri.fromFile(fileUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(getActivity(), PhotoUtils.getPackageName() + ".fileprovider", fileUri);
        }
        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
    }

    /**
     * 打开相册
     */
    @Override
    public void openPic() {
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }

    /**
     * 权限被拒绝时 操作的方法
     */
    @Override
    public void showToastFail() {
        ToastUtil.show(getActivity(), R.string.permission_denied);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so the stored Uris keep their earlier values.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {

            // 相册返回
            case CODE_GALLERY_REQUEST:
                cropImageUri = Uri.fromFile(fileCropUri);
                // The gallery gives a content Uri; it is turned into a file path so it can be
                // wrapped again for the cropper.
                Uri newUri = Uri.parse(PhotoUtils.getPath(getActivity(), data.getData()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                    newUri = FileProvider.getUriForFile(getActivity(), PhotoUtils.getPackageName() + ".fileprovider", new File(newUri.getPath()));
                }
                // Crops to a 1:1 ratio with 480 by 480 output, written to the shared crop file.
                PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                break;

            // 拍照返回
            case CODE_CAMERA_REQUEST:
                cropImageUri = Uri.fromFile(fileCropUri);
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                break;

            // 裁剪返回
            case CODE_RESULT_REQUEST:
                PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());

                mTv_catalog_chapter7_path.setText(cropImageUri.getPath());

                // Uploads only if the crop file is actually on disk.
                if (fileCropUri.exists()){
                    mTransactionChapter7Presenter.uploadImg(fileCropUri);
                }
                break;
        }
    }

    /**
     * Permission results are forwarded only once a popup has been opened from the upload button;
     * before that they are dropped.
     */
    public void onRequestPermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPopupWindows != null) {
            mPopupWindows.onRequestPermissions(grantResults, permissions);
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {

    }
}
