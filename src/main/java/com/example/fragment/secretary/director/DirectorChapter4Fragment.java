/*
 * Shows one chapter of a catalog form about a lawyer's witness, the firm type, the lawyer and firm
 * names, an opinion, a file list and a grid of uploaded images, and builds the map that is
 * submitted for it. onCreateView inflates the layout once, and initView wires the listeners before
 * initDate fills the fields from the "detail" JSON argument and picks editable, locked or
 * view-only mode from the "type" argument. The radio listeners keep lsjzqkId and ls_typeId in step
 * with the selection; cancel, confirm and parametersSubmit read those fields. Images go from the
 * popup's camera or gallery through onActivityResult to a square crop, then to uploadImg, whose
 * response adds a URL to mImageDatas.
 */
package com.example.fragment.secretary.director;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.example.adapter.supervision.GridImageAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.listener.PermissionListener;
import com.example.util.DialogUtil;
import com.example.util.MultipartRequest;
import com.example.util.PhotoUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ScrollGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectorChapter4Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, GridImageAdapter.ItemOnClickListener {
    private View view;
    public boolean mFlag;
    /**
     * Which child of this group is checked becomes lsjzqkId: index 1 means yes and shows the
     * lawyer block.
     */
    private RadioGroup mRgCatalogChapter4Lsjzqk;//律师见证
    /**
     * Which child of this group is checked becomes ls_typeId: index 1 makes the lawyer name
     * required.
     */
    private RadioGroup mRgCatalogChapter4Myls;//名义律所
    private ScrollGridView mRv_catalog_chapter4_menu;
    /**
     * Toggles between "保存" and "修改". parametersSubmit blocks submission while it reads "保存" and
     * the opinion text is not empty.
     */
    private TextView mTv_catalog_xgyj_save;//修改意见保存
    private EditText mEt_catalog_xgyj;//修改意见框
    private LinearLayout mLl_chapter_operate1;
    private LinearLayout mLl_catalog_xgyj;//修改意见框
    private EditText mEtCatalogChapter4Catalog;//文件目录
    private EditText mEtCatalogChapter4Lsmc;//律师名称
    private EditText mEtCatalogChapter4Yj;//意见
    private EditText mEt_catalog_chapter4_lvmc;//律所名称
    private Button mBtnCatalogChapter4Update;//上传
    private TextView mTvCatalogChapter4Path;//图片路径
    private TextView mTvCatalogChapter4Cancel;//取消
    private TextView mTvCatalogChapter4Sure;//确认
    private LinearLayout mLlCatalogChapter4Yls;
    /**
     * Mode taken from the "type" argument. 0 starts editable, 1 and 2 start locked, and 5, 6 and 7
     * are view-only. Only mode 2 shows the stored revision opinion, and only mode 5 shows the
     * opinion input.
     */
    private int mMType;
    private CheckBox cb_catalog_chapter1;
    private LinearLayout mLl_chapter_operate;
    private LinearLayout mLl_content;
    private TextView tv_catalog_chapter1_xgyj;
    private LinearLayout ll_catalog_chapter1_xgyj;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tracked for this queue, so an upload response cannot reach this
        // fragment after it is destroyed.
        Utils.cancelAllRequest(requestQueue,getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker, camera or crop returns without RESULT_OK and leaves everything
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Converts the picked content into a file path through PhotoUtils, so the crop
                    // step can be given a file.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(getActivity(), intent.getData()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(getActivity(),
                                PhotoUtils.getPackageName() + ".fileprovider", new File(newUri.getPath()));
                    }
                    // Crops to a 1:1 aspect at 480x480 and writes the result into fileCropUri. The
                    // crop reports back under CODE_RESULT_REQUEST.
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_CAMERA_REQUEST:
                cropImageUri = Uri.fromFile(fileCropUri);
                    // imageUri was set by openCamera before the camera started, and the photo it
                    // points at is the crop source.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // The upload reads fileCropUri directly, and the shown path comes from the
                    // same cropped file.
                    uploadImg();
                    PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                    String path = cropImageUri.getPath();
                    mTvCatalogChapter4Path.setText(path);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取fragment的布局
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_director_chapter4,
                    null);
            requestQueue= Utils.getRequestQueue(requestQueue,getActivity());
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view can still be attached to its previous container, and returning it while
        // attached would throw IllegalStateException.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    private void initView() {
        mLl_chapter_operate = (LinearLayout) view.findViewById(R.id.ll_chapter_operate);
        mLl_chapter_operate1 = (LinearLayout) view.findViewById(R.id.ll_chapter_operate1);
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
        ll_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        cb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        tv_catalog_chapter1_xgyj = (TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        mRgCatalogChapter4Lsjzqk = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter4_lsjzqk);
        mRgCatalogChapter4Myls = (RadioGroup) view.findViewById(R.id.rg_catalog_chapter4_myls);
        mEtCatalogChapter4Catalog = (EditText) view.findViewById(R.id.et_catalog_chapter4_catalog);
        mEtCatalogChapter4Lsmc = (EditText) view.findViewById(R.id.et_catalog_chapter4_lsmc);
        mEtCatalogChapter4Yj = (EditText) view.findViewById(R.id.et_catalog_chapter4_yj);
        mEt_catalog_chapter4_lvmc = (EditText) view.findViewById(R.id.et_catalog_chapter4_lvmc);
        mBtnCatalogChapter4Update = (Button) view.findViewById(R.id.btn_catalog_chapter4_update);
        mTvCatalogChapter4Path = (TextView) view.findViewById(R.id.tv_catalog_chapter4_path);
        mTvCatalogChapter4Cancel = (TextView) view.findViewById(R.id.tv_catalog_chapter4_cancel);
        mTvCatalogChapter4Sure = (TextView) view.findViewById(R.id.tv_catalog_chapter4_sure);
        mLlCatalogChapter4Yls = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter4_yls);
        mRv_catalog_chapter4_menu = (ScrollGridView) view.findViewById(R.id.rv_catalog_chapter4_menu);
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mTv_catalog_xgyj_save.setOnClickListener(this);
        mBtnCatalogChapter4Update.setOnClickListener(this);
        mTvCatalogChapter4Cancel.setOnClickListener(this);
        mTvCatalogChapter4Sure.setOnClickListener(this);
        mRgCatalogChapter4Lsjzqk.setOnCheckedChangeListener(this);
        mRgCatalogChapter4Myls.setOnCheckedChangeListener(this);
        // The adapter is built around the same mImageDatas list that initDate, delete and
        // uploadImg change later.
        mManagerGridAdapter = new GridImageAdapter(getActivity(), mImageDatas);
        mManagerGridAdapter.setmItemOnClickListener(this);
        mRv_catalog_chapter4_menu.setAdapter(mManagerGridAdapter);
        // Must run after every view lookup and listener above, because initDate checks radio
        // buttons and those checks fire onCheckedChanged.
        initDate();
    }

    private void initDate() {
        Bundle arguments = getArguments();
        // getArguments() must be non-null. Missing "detail" or "mMULU" keys give null, which the
        // TextUtils checks treat as empty, and a missing "type" gives 0 (editable).
        String detail = arguments.getString("detail");
        mMType = arguments.getInt("type");
        String mulu = arguments.getString("mMULU");//修改意见
        if (mMType==2){  //显示修改意见 mMType=2
            if ((!TextUtils.isEmpty(mulu))&&(!"".equals(mulu))){
                ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
                tv_catalog_chapter1_xgyj.setText(mulu);
            }
        }
        setViewEnable(mMType);
        if (!TextUtils.isEmpty(detail)) {
            try {
                JSONObject jsonObject = new JSONObject(detail);
                // An absent or empty LSJZQK becomes "0". The value is used as a child index of the
                // witness group, so "1" selects the second radio button.
                lsjzqkId = Integer.parseInt((jsonObject.optString("LSJZQK") != null && !"".equals(jsonObject.optString("LSJZQK"))) ? jsonObject.optString("LSJZQK") :"0" );
                lssws = jsonObject.optString("LSSWS");
                mEt_catalog_chapter4_lvmc.setText("" + lssws);
                // LS_TYPE is parsed the same way. When it is 1, LS_NAME is loaded as well. With
                // any other type the lawyer name field keeps its default and ls_name stays "".
                ls_typeId = Integer.parseInt((jsonObject.optString("LS_TYPE")!=null && !"".equals(jsonObject.optString("LS_TYPE"))) ? jsonObject.optString("LS_TYPE") : "0");
                if (ls_typeId == 1) {
                    ls_name = jsonObject.optString("LS_NAME");
                    mEtCatalogChapter4Lsmc.setText("" + ls_name);
                }
                // Checking by index fires onCheckedChanged, which writes the same index back into
                // ls_typeId.
                mRgCatalogChapter4Myls.check(mRgCatalogChapter4Myls.getChildAt(ls_typeId).getId());
                jlxyj = jsonObject.optString("JLXYJ");
                mEtCatalogChapter4Yj.setText("" + jlxyj);
                bcwjml = jsonObject.optString("BCWJML");
                mEtCatalogChapter4Catalog.setText("" + bcwjml);
                JSONArray jsonArray = jsonObject.optJSONArray("urls");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("url", jsonArray.optJSONObject(i).optString("URL"));
                        // Entries whose URL is empty are skipped, so the grid and the later
                        // comma-joined bcwj_url hold only real URLs.
                        if (!TextUtils.isEmpty(jsonArray.optJSONObject(i).optString("URL"))) {
                            mImageDatas.add(map);
                        }
                    }
                    mManagerGridAdapter.setmDatas(mImageDatas);
                    mManagerGridAdapter.notifyDataSetChanged();
                }
                // Checked last. The listener call it fires shows or hides the lawyer block to
                // match the loaded witness value.
                mRgCatalogChapter4Lsjzqk.check(mRgCatalogChapter4Lsjzqk.getChildAt(lsjzqkId).getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // View-only modes lock the whole content tree and hide the action rows. Each radio group
        // keeps visible only the child at the loaded index. For example, lsjzqkId 1 hides every
        // witness button except the second.
        if (mMType == 5 || mMType == 6 || mMType == 7) { //只查看内容，不能修改 mMType=5,6,7
            if (mMType==5){

                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            // Sets the adapter's edit flag, whose effect lives in GridImageAdapter.
            mManagerGridAdapter.setEdit(true);
            mManagerGridAdapter.notifyDataSetChanged();
            mLl_chapter_operate1.setVisibility(View.GONE);
            getChildView(mLl_content);
            mLl_chapter_operate.setVisibility(View.GONE);
            for (int i=0;i<mRgCatalogChapter4Lsjzqk.getChildCount();i++){
              if (i!=lsjzqkId){
                  mRgCatalogChapter4Lsjzqk.getChildAt(i).setVisibility(View.GONE);
              }
            }
            for (int i=0;i<mRgCatalogChapter4Myls.getChildCount();i++){
                if (i!=ls_typeId){
                    mRgCatalogChapter4Myls.getChildAt(i).setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_catalog_chapter4_update:
                // The popup shows itself from its constructor, so creating it is enough to open
                // the camera and gallery choices.
                PopupWindows popupWindows = new PopupWindows(getActivity(), mTvCatalogChapter4Path);
                popupWindows.setOutsideTouchable(true);
                break;

            case R.id.tv_catalog_chapter4_cancel:
                // Cancel restores the firm type, firm name, lawyer name and opinion from the
                // fields loaded by initDate or last captured by parametersSubmit. Any unconfirmed
                // edits are discarded.
                mRgCatalogChapter4Myls.check(mRgCatalogChapter4Myls.getChildAt(ls_typeId).getId());//律所
                mEt_catalog_chapter4_lvmc.setText("" + lssws); //律所名称
                mEtCatalogChapter4Lsmc.setText("" + ls_name); //律师名称
                mEtCatalogChapter4Yj.setText("" + jlxyj);//律师意见
                break;
            case R.id.tv_catalog_chapter4_sure:
                // The button label carries the state. "修改" means locked, so a press unlocks. Any
                // other label means editing, so a press validates and locks.
                if (mTvCatalogChapter4Sure.getText().toString().equals("修改")) {
                    setViewStatus(1);
                } else {
                    // The lawyer name is required only when the second firm-type option is
                    // checked. An empty name shows a toast and keeps the form editable.
                    if (ls_typeId==1){  //需要填写律师名称
                        if (TextUtils.isEmpty(mEtCatalogChapter4Lsmc.getText().toString())) {
                            ToastUtil.show(getActivity(), "请输入律师名称");
                        }else{
                            setViewStatus(2);
                        }
                    }else{
                        setViewStatus(2);
                    }
                }
                break;
            case R.id.tv_catalog_xgyj_save:  //修改意见保存按钮
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")) {
                    mTv_catalog_xgyj_save.setText("修改");
                } else {
                    mTv_catalog_xgyj_save.setText("保存");
                }
                break;
        }
    }

    /**
     * Maps the mode onto setViewStatus. Modes other than 0, 1 and 2 leave the layout's default
     * state here, and initDate handles view-only modes separately.
     */
    private void setViewEnable(int mMType) {
        if (mMType == 0) {
            setViewStatus(1);
        } else if (mMType == 1 || mMType == 2) {
            setViewStatus(2);
        }
    }


    /**
     * 设置第四章内容状态
     *
     * @param type 1 可编辑状态 2
     *             不可编辑状态
     */
    private void setViewStatus(int type) {
        // Type 1 unlocks the three text fields and the firm radio buttons, shows cancel, and
        // labels the button "确认". Type 2 reverses all of this, clears the field backgrounds and
        // labels it "修改". parametersSubmit relies on the "确认" label to detect an unconfirmed edit.
        if (type == 1) {
            mTvCatalogChapter4Cancel.setVisibility(View.VISIBLE);
            mRgCatalogChapter4Myls.setClickable(true);
            for (int i = 0; i < mRgCatalogChapter4Myls.getChildCount(); i++) {
                mRgCatalogChapter4Myls.getChildAt(i).setClickable(true);
            }
            mEt_catalog_chapter4_lvmc.setEnabled(true);
            mEtCatalogChapter4Lsmc.setEnabled(true);
            mEtCatalogChapter4Yj.setEnabled(true);
            mEt_catalog_chapter4_lvmc.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mEtCatalogChapter4Yj.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mEtCatalogChapter4Lsmc.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mTvCatalogChapter4Sure.setText("确认");
        } else if (type == 2) {
            mTvCatalogChapter4Cancel.setVisibility(View.INVISIBLE);
            mRgCatalogChapter4Myls.setClickable(false);
            for (int i = 0; i < mRgCatalogChapter4Myls.getChildCount(); i++) {
                mRgCatalogChapter4Myls.getChildAt(i).setClickable(false);
            }
            mEt_catalog_chapter4_lvmc.setEnabled(false);
            mEtCatalogChapter4Lsmc.setEnabled(false);
            mEtCatalogChapter4Yj.setEnabled(false);
            mEt_catalog_chapter4_lvmc.setBackground(null);
            mEtCatalogChapter4Yj.setBackground(null);
            mEtCatalogChapter4Lsmc.setBackground(null);
            mTvCatalogChapter4Sure.setText("修改");
        }
    }

    private GridImageAdapter mManagerGridAdapter;
    private LodingActivity lodingActivity;
    private final int REFRESH_RESULT = 0x10012;
    private final int REFRESH_NOMORE = 0x10013;
    /**
     * Both message codes only dismiss the loading dialog through DialogUtil.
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
    /**
     * Fixed paths at the external storage root. Each capture or crop overwrites the previous file,
     * and the crop file is deleted once an upload response arrives.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory()
            .getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory()
            .getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Request codes that route each result in onActivityResult: gallery and camera lead to
     * cropping, and the crop result leads to the upload.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * The string forms sent by parametersSubmit. lsjzqk and ls_type start as "0" and change only
     * there.
     */
    private String lsjzqk = "0";
    /**
     * Radio-child indices, not view ids. They are set by initDate and onCheckedChanged and are
     * read by cancel, confirm and the view-only filtering.
     */
    private int lsjzqkId = 0;  //律师见证情况
    private String lssws = "";
    private String ls_type = "0";
    private int ls_typeId = 0; //律所类型
    private String ls_name = "";
    private String jlxyj = "";
    private String bcwjml = "";
    private String bcwj_url = "";
    /**
     * Each entry maps "url" to an image URL string. The adapter, the upload callback, delete and
     * parametersSubmit all share this list.
     */
    private List<Map<String, Object>> mImageDatas = new ArrayList<>();
    private RequestQueue requestQueue;

    /**
     * Adapter callback for removing an image. Dropping the entry here also removes its URL from
     * the next bcwj_url.
     */
    @Override
    public void delete(int position) {
        mImageDatas.remove(position);
        mManagerGridAdapter.setmDatas(mImageDatas);
        mManagerGridAdapter.notifyDataSetChanged();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window, which takes values from 0.0 to 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 启动相机
     */
    public void openCamera(PopupWindows popupWindows) {
        // On N and later the file URI is replaced by a FileProvider content URI for the same
        // fileUri, as the camera app needs. The imageUri field keeps it for the crop step in
        // onActivityResult.
        imageUri = Uri.fromFile(fileUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getActivity(),
                    PhotoUtils.getPackageName() + ".fileprovider", fileUri);
        }
        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        popupWindows.dismiss();
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Returns the host window to full opacity whenever a popup closes, however it was
            // dismissed.
            backgroundAlpha(1.0f);
        }

    }

    public enum Location {
        BOTTOM
    }

    /**
     * Full-screen popup anchored at the bottom of the parent, offering camera, gallery and cancel.
     * It is shown in its constructor and needs no further call.
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {
        public PopupWindows(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            // Sets the popup root's background alpha to 120 out of 255, so the screen behind stays
            // partly visible.
            view.getBackground().setAlpha(120);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            setOnDismissListener(new popupDismissListener());
            // Touches that reach the root view itself close the popup. Returning false lets the
            // event continue to be handled normally.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return false;
                }
            });
            bt2.setOnClickListener(this);
            bt1.setOnClickListener(this);
            bt3.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_popupwindows_Photo:
                    // From Android M on, storage permissions are requested at runtime before the
                    // gallery opens. A denial closes the popup and shows a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                new PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        PhotoUtils.openPic(DirectorChapter4Fragment.this,
                                                CODE_GALLERY_REQUEST);
                                        dismiss();
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermission) {
                                        dismiss();
                                        ToastUtil.show(getActivity(), R.string.permission_denied);
                                    }
                                });
                    } else { //小于6.0的版本不需要做动态授权
                        PhotoUtils.openPic(DirectorChapter4Fragment.this,
                                CODE_GALLERY_REQUEST);
                        dismiss();
                    }
                    break;
                case R.id.item_popupwindows_camera:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The camera additionally needs the CAMERA permission, and openCamera runs
                        // only after every requested permission is granted.
                        requestRuntimePermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                new PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        openCamera(PopupWindows.this);
                                        dismiss();
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermission) {
                                        ToastUtil.show(getActivity(), R.string.permission_denied);
                                        dismiss();
                                    }
                                });
                    } else { //小于6.0的版本不需要做动态授权
                        // openCamera dismisses the popup itself on this path.
                        openCamera(this);
                    }
                    break;
                case R.id.item_popupwindows_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }

        }

    }

    private PermissionListener permissionListener;

    /**
     * 请求权限
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Only one pending listener is kept, so a second request before the first result replaces
        // the earlier callback.
        permissionListener = listener;
        //未授予的权限集合
        List<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {
            // Only permissions not yet granted are requested. If all are already held, onGranted
            // runs right away, inside this call.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) { //有权限未授予时，申请这些权限
            // Request code 1 is the code onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(getActivity(), permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onGranted(); //权限同意
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // An empty result array, such as from an interrupted request, calls neither onGranted
            // nor onDenied.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                //遍历找到被拒绝权限
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    // A single refused permission routes to onDenied with every refused name. For
                    // example, granted camera and refused storage gives onDenied with the storage
                    // permissions.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) { //返回失败就添加拒绝集合中
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    //全部允许
                    permissionListener.onGranted();
                } else {
                    //拒绝
                    permissionListener.onDenied(deniedPermissions);
                }
            }
        }
    }

    /**
     * 上传图片
     */
    public void uploadImg() {
        // Builds the multipart body: "dir" set to "image" plus the cropped file as "imgFile". If
        // the file cannot be opened, the exception is printed and the request goes out with only
        // the "dir" part.
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("dir", "image"));
        try {
            parts.add(new FilePart("imgFile", fileCropUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MultipartRequest request = new MultipartRequest("https://www.app-server.example/broadCast/uploadImg.html", parts.toArray(new Part[parts.size()]), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("ContentValues", "onResponse: ----------------" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // A response whose "error" field is "0" adds its "url" to the grid. Any other
                    // response adds nothing. The crop file is deleted in both cases, and a body
                    // that is not JSON skips the delete.
                    if (jsonObject.optString("error").equals("0")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("url", jsonObject.optString("url"));
                        mImageDatas.add(map);
                        mManagerGridAdapter.setmDatas(mImageDatas);
                        mManagerGridAdapter.notifyDataSetChanged();
                    }
                    if (fileCropUri.exists()) {
                        fileCropUri.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, null);
        // Runs asynchronously. No error listener is passed, so a network failure adds no image and
        // reports nothing here.
        requestQueue.add(request);
    }

    /**
     * 组装提交参数
     */
    public Map parametersSubmit() {
        // mFlag records whether the returned map is usable. When validation fails, the map comes
        // back empty and mFlag is false.
        Map maps = new HashMap<>();
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            // In view-only modes, only the revision opinion is sent, under "jianYi4". It is
            // refused while the save button still reads "保存" and the opinion box has text.
            if (mTv_catalog_xgyj_save.getText().equals("保存") && (!"".equals(mEt_catalog_xgyj.getText().toString()))) {
                ToastUtil.show(getActivity(), "请确认保存修改意见");
                mFlag = false;
            } else {
                mFlag = true;
                maps.put("jianYi4",""+mEt_catalog_xgyj.getText().toString());
            }
        } else {
            // While the firm type needs a lawyer name and the form is still in editing state
            // ("确认"), submission is refused until the user confirms.
            if (ls_typeId == 1 && mTvCatalogChapter4Sure.getText().toString().equals("确认")) { //律师名称未确认时需先保存
                mFlag = false;
                ToastUtil.show(getActivity(), "请确认保存律师见证情况");
            }else{
                mFlag = true;
                lsjzqk="" + lsjzqkId;
                bcwjml=mEtCatalogChapter4Catalog.getText().toString();
                // Firm, firm type, lawyer name and opinion are read from the form only when the
                // witness answer is index 1. Otherwise the values loaded or captured earlier are
                // sent unchanged.
                if (lsjzqkId==1){
                    lssws = mEt_catalog_chapter4_lvmc.getText().toString();
                    ls_type = "" + ls_typeId;
                    if (ls_typeId == 1) {
                        ls_name = mEtCatalogChapter4Lsmc.getText().toString();
                    }
                    jlxyj = mEtCatalogChapter4Yj.getText().toString();
                }
                bcwj_url ="";
                if (mImageDatas !=null && mImageDatas.size() > 0) {
                    // Joins the URLs with commas and then drops the trailing comma. For example,
                    // "a" and "b" become "a,b," and then "a,b". An empty list sends "".
                    for (int i = 0; i < mImageDatas.size(); i++) {
                        bcwj_url = bcwj_url + mImageDatas.get(i).get("url").toString() + ",";
                    }
                    bcwj_url = bcwj_url.substring(0, bcwj_url.length() - 1);
                }
                // Every value is prefixed with "" so the map holds strings, even where a field is
                // null.
                maps.put("lsjzqk", "" + lsjzqk);
                maps.put("bcwjml", "" + bcwjml);
                maps.put("ls_type", "" + ls_type);
                maps.put("ls_name", "" + ls_name);
                maps.put("jlxyj", "" + jlxyj);
                maps.put("bcwj_url", "" + bcwj_url);
                maps.put("lssws", "" + lssws);
            }

        }
        return maps;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // Converts the checked button's id into its position in the group. With nothing checked,
        // the id is -1 and the lookup gives index -1.
        int checkedRadioButtonIndex = radioGroup.indexOfChild(radioGroup
                // 通过RadioGroup的findViewById方法，找到这个RadioButton
                .findViewById(checkedRadioButtonId));
        RadioButton selectRadioButton = (RadioButton) view
                .findViewById(checkedRadioButtonId);
        switch (radioGroup.getId()) {
            case R.id.rg_catalog_chapter4_lsjzqk: //律师见证
                lsjzqkId = checkedRadioButtonIndex;
                // Index 1 on the witness group shows the lawyer block. Every other index,
                // including -1, hides it.
                if (checkedRadioButtonIndex == 1) { //律师见证=是, 律师名称调出来
                    mLlCatalogChapter4Yls.setVisibility(View.VISIBLE);
                } else {
                    mLlCatalogChapter4Yls.setVisibility(View.GONE);
                }
                break;
            case R.id.rg_catalog_chapter4_myls: //名义律所
                ls_typeId = checkedRadioButtonIndex;
                break;
            default:
                break;
        }
    }

    /**
     * 递归设置  View
     */
    private void getChildView(View view) {
        // Walks the tree depth-first. Only non-ViewGroup leaves reach setEnable, and nested
        // layouts are descended into rather than passed to setEnable.
        ViewGroup root = (ViewGroup) view;
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = root.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                getChildView((ViewGroup) childAt);
            } else {
                setEnable(childAt);
            }
        }
    }
    /**
     * 禁用单个 View 的交互
     */
    private void setEnable(View view){
        // The checks are independent ifs, so one view can match several. An EditText is also a
        // TextView, so it ends up both disabled and unclickable, and a Button likewise becomes
        // unclickable through both the TextView and Button branches.
        if (view instanceof EditText){
            view.setEnabled(false);
        }
        if (view instanceof TextView){
            view.setClickable(false);
        }
        if (view instanceof RadioGroup){
            view.setClickable(false);
        }
        if (view instanceof RelativeLayout){
            view.setClickable(false);
        }
        if (view instanceof ImageView){
            view.setClickable(false);
        }
        if (view instanceof Button){
            view.setClickable(false);
        }
        if (view instanceof ImageButton){
            view.setClickable(false);
        }

    }
}
