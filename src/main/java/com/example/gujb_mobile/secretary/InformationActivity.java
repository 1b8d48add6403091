/*
 * Shows one user's profile and, for a secretary account, the company record, and lets the user
 * edit these fields, upload a new avatar or company mark, or start over with a new registration.
 * onCreate reads the session value from shared preferences and builds the views. The "showManager"
 * intent extra then picks one of two loaders. Each loader's callback copies JSON fields into the
 * m* fields and posts a message to mHandler, which fills the views and closes the loading dialog.
 * Edits are sent by the two update methods. Image changes go through a popup, the camera or
 * gallery, a crop step in onActivityResult, and a multipart upload of the crop file.
 */
package com.example.gujb_mobile.secretary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.IImageView;
import com.example.listener.PermissionListener;
import com.example.util.DialogUtil;
import com.example.util.MultipartRequest;
import com.example.util.PhotoUtils;
import com.example.util.PopupWindowsImage;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面-首页-基本信息
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener, IImageView {
    /**
     * Set to this activity in onCreate; the network callbacks and dialogs use it for toasts,
     * dialogs and intents.
     */
    private Context context;
    private ImageButton ib_dongmq_fatie_back;
    private TextView title, action;
    /**
     * The first button unlocks name and email. The second unlocks the company fields and is hidden
     * in secretary mode.
     */
    private Button btn_secretary_information_update, btn_secretary_information_companyupdate;
    private EditText et_secretary_information_name, et_secretary_information_companyname,
            et_secretary_information_email, et_secretary_information_address, et_secretary_information_cenglishname;
    private TextView tv_secretary_information_phone, tv_secretary_information_marketcode, tv_secretary_information_marketname,
            tv_secretary_information_identity, tv_secretary_information_info_sure, tv_secretary_information_certified;
    /**
     * The two layouts hold the company-only rows and are set to GONE when the screen is opened
     * with showManager true.
     */
    private LinearLayout tv_secretary_information_head, tv_secretary_information_mark, mTv_secretary_information,
            mLl_secretary_information_cenglishname;
    private TextView tv_secretary_information_info_cancel, tv_secretary_information_company_cancel, tv_secretary_information_company_sure;
    private RoundImageView iv_secretary_information_head;
    private ImageView iv_secretary_information_mark;
    /**
     * Rows that hold the cancel and confirm actions. They are made visible only while the matching
     * group of fields is in edit mode.
     */
    private LinearLayout ll_secretary_information_info, ll_secretary_information_company;
    /**
     * Recreated on each image tap and kept in a field so that onRequestPermissionsResult can pass
     * grant results to the popup that asked for them.
     */
    private PopupWindowsImage mPopupWindows;
    /**
     * Request codes that onActivityResult switches on. The gallery and camera branches both start
     * the crop with CODE_RESULT_REQUEST, so the crop result always comes back through that third
     * case.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Set by openCamera and read only when the camera result arrives, so it has to outlive the two
     * calls.
     */
    private Uri imageUri;
    /**
     * Crop output URI, always built from fileCropUri; the CODE_RESULT_REQUEST branch reads the
     * bitmap back from it.
     */
    private Uri cropImageUri;
    private PermissionListener permissionListener;
    /**
     * Preferences file named "jsessionid" holding a key of the same name; it is read in onCreate
     * and again in every onResume.
     */
    private SharedPreferences sp;
    private RequestQueue requestQueue;
    private AlertDialog myDialog;
    /**
     * The loading dialog shown most recently. Each request method replaces it before sending, and
     * mHandler dismisses whichever dialog is current when a message arrives.
     */
    private LodingActivity lodingActivity;
    /**
     * Message codes for mHandler: REFRESH_RESULT pushes the m* values into the views and closes
     * the dialog, while REFRESH_NOMORE only closes it. Deriving the second as the first plus one
     * keeps them distinct.
     */
    private final int REFRESH_RESULT= 0x00010012;
    private final int REFRESH_NOMORE = REFRESH_RESULT + 1;
    /**
     * Session value sent as a parameter with every request. onResume compares it with the stored
     * preference to decide whether the screen must reload.
     */
    private String jsessionid = "";
    /**
     * Last values loaded from the server. REFRESH_RESULT displays them, and cancel taps and
     * rejected saves use them to put the fields back. Stock code, stock name, English name and
     * icon are filled only by secretariesInfo.
     */
    private String mUserName, mDizhi, mQUANCHENG, mSTOCK_code, mSTOCK_name, mImagePath, mMobile, mEmail, mFENNAME,mICON;
    /**
     * Holds "qs" or "admin" to choose the identity label in manager mode. secretariesInfo sets
     * "董秘", which matches neither branch, so the label set in initView stays.
     */
    private String mQsOrAdmin;
    /**
     * Camera output file. fileCropUri is the crop output; both upload methods send that same file
     * and delete it after a parsed response.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Text captured when a confirm action is tapped and read later by the update requests'
     * getParams. Only quancheng starts as "", and the others start as null.
     */
    private String email,niCheng,diZhi,quancheng = "";
    /**
     * Chooses the target for the crop result. false (set by the avatar row) uploads through
     * updateUserImg and previews in the round head view. true (set by the mark row) uses
     * updateSecretariesTx and the mark view.
     */
    private boolean flag = false;
    //创建消息处理器对象
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created as a field of the activity, so it runs on the main thread. The network
            // callbacks post here so that all view updates happen in one place.
            switch (msg.what) {
                case REFRESH_RESULT:
                    et_secretary_information_name.setText(mUserName);//昵称
                    et_secretary_information_email.setText(mEmail);//邮箱
                    tv_secretary_information_phone.setText(mMobile);//电话
                    // A null or empty mQsOrAdmin, or any other value, leaves the identity label
                    // unchanged.
                    if (!TextUtils.isEmpty(mQsOrAdmin) && mQsOrAdmin.equals("qs")) {
                        tv_secretary_information_identity.setText("已认证券商身份");
                    } else if (!TextUtils.isEmpty(mQsOrAdmin) && mQsOrAdmin.equals("admin")) {
                        tv_secretary_information_identity.setText("已认证督导员身份");
                    }
                    et_secretary_information_companyname.setText(mQUANCHENG);//公司名
                    et_secretary_information_address.setText(mDizhi);//地址
                    tv_secretary_information_marketcode.setText(mSTOCK_code + "");//股票代码
                    tv_secretary_information_marketname.setText(mSTOCK_name + "");//股票简称
                    et_secretary_information_cenglishname.setText(mFENNAME);//英文名称
                    // mImagePath is used as the full image location, while mICON is relative and
                    // gets the server base prefixed before loading.
                    Utils.getImg(context,mImagePath,iv_secretary_information_head,"dp");//用户图片
                    Utils.getImg(context,"https://www.app-portal.example/" + mICON,iv_secretary_information_mark,"all");//秘书图片
                    // Closes the loading dialog only after the fields are filled, so the user
                    // never sees it gone with stale text.
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };


    /**
     * Activity销毁
     */
    @Override
    protected void onDestroy() {
        // Requests are tagged with this activity through Utils.setTimeOutTag, which lets the
        // cancel call below drop any that are still pending.
        super.onDestroy();
        //取消本页面的网络请求
        Utils.cancelAllRequest(requestQueue,this);
    }

    /**
     * Activity重新加载时调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already stored the current value and started a load, so the first onResume
        // finds the values equal and does nothing. A reload happens only when the stored value has
        // changed while this screen was away. For example, field "abc" and preference "xyz"
        // trigger one reload, and the field becomes "xyz".
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            //是否是通过督导员页面跳转而来的 true是
            if (getIntent().getBooleanExtra("showManager", false)) {
                mTv_secretary_information.setVisibility(View.GONE);
                mLl_secretary_information_cenglishname.setVisibility(View.GONE);
                tv_secretary_information_certified.setVisibility(View.INVISIBLE);
                //督导信息信息接口
                updataUserYm();
            } else {
                btn_secretary_information_companyupdate.setVisibility(View.INVISIBLE);
                tv_secretary_information_identity.setText("已认证董秘身份");
                //秘书公司信息接口
                secretariesInfo();
            }
        }
    }

    /**
     * 创建Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_information);
        context = this;
        //获取jsessionid存储值
        sp = this.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        //获取网络请求队列对象
        requestQueue = Utils.getRequestQueue(requestQueue,this);
        //初始化
        initData();
    }
    /**
     * 初始化
     */
    private void initData() {
        // initView must run before any loader, because the loaders' handler messages write into
        // the views found there.
        initView();
    }

    /**
     * 加载控件
     */
    private void initView() {
        //初始化标题
        initTitle();
        btn_secretary_information_update = (Button) findViewById(R.id.btn_secretary_information_update);
        btn_secretary_information_companyupdate = (Button) findViewById(R.id.btn_secretary_information_companyupdate);
        et_secretary_information_name = (EditText) findViewById(R.id.et_secretary_information_name);
        et_secretary_information_email = (EditText) findViewById(R.id.et_secretary_information_email);
        et_secretary_information_companyname = (EditText) findViewById(R.id.et_secretary_information_companyname);
        et_secretary_information_cenglishname = (EditText) findViewById(R.id.et_secretary_information_cenglishname);
        et_secretary_information_address = (EditText) findViewById(R.id.et_secretary_information_address);
        tv_secretary_information_phone = (TextView) findViewById(R.id.tv_secretary_information_phone);
        tv_secretary_information_marketcode = (TextView) findViewById(R.id.tv_secretary_information_marketcode);
        tv_secretary_information_marketname = (TextView) findViewById(R.id.tv_secretary_information_marketname);
        tv_secretary_information_head = (LinearLayout) findViewById(R.id.tv_secretary_information_head);
        tv_secretary_information_mark = (LinearLayout) findViewById(R.id.tv_secretary_information_mark);
        tv_secretary_information_identity = (TextView) findViewById(R.id.tv_secretary_information_identity);
        tv_secretary_information_certified = (TextView) findViewById(R.id.tv_secretary_information_certified);
        tv_secretary_information_info_cancel = (TextView) findViewById(R.id.tv_secretary_information_info_cancel);
        tv_secretary_information_info_sure = (TextView) findViewById(R.id.tv_secretary_information_info_sure);
        tv_secretary_information_company_cancel = (TextView) findViewById(R.id.tv_secretary_information_company_cancel);
        tv_secretary_information_company_sure = (TextView) findViewById(R.id.tv_secretary_information_company_sure);
        iv_secretary_information_head = (RoundImageView) findViewById(R.id.iv_secretary_information_head);
        iv_secretary_information_mark = (ImageView) findViewById(R.id.iv_secretary_information_mark);
        ll_secretary_information_info = (LinearLayout) findViewById(R.id.ll_secretary_information_info);
        ll_secretary_information_company = (LinearLayout) findViewById(R.id.ll_secretary_information_company);
        mTv_secretary_information = (LinearLayout) findViewById(R.id.tv_secretary_information);
        mLl_secretary_information_cenglishname = (LinearLayout) findViewById(R.id.ll_secretary_information_cenglishname);
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by id.
        btn_secretary_information_update.setOnClickListener(this);
        btn_secretary_information_companyupdate.setOnClickListener(this);
        tv_secretary_information_head.setOnClickListener(this);
        tv_secretary_information_mark.setOnClickListener(this);
        tv_secretary_information_certified.setOnClickListener(this);
        tv_secretary_information_info_cancel.setOnClickListener(this);
        tv_secretary_information_info_sure.setOnClickListener(this);
        tv_secretary_information_company_cancel.setOnClickListener(this);
        tv_secretary_information_company_sure.setOnClickListener(this);
        //是否是通过督导员页面跳转而来的 true是
        if (getIntent().getBooleanExtra("showManager", false)) {
            mTv_secretary_information.setVisibility(View.GONE);
            mLl_secretary_information_cenglishname.setVisibility(View.GONE);
            tv_secretary_information_certified.setVisibility(View.INVISIBLE);
            //督导信息信息接口
            updataUserYm();
        } else {
            // In secretary mode the company edit button is hidden and the identity label is fixed
            // here, because the value secretariesInfo stores in mQsOrAdmin matches no branch in
            // mHandler.
            btn_secretary_information_companyupdate.setVisibility(View.INVISIBLE);
            tv_secretary_information_identity.setText("已认证董秘身份");
            //秘书公司信息接口
            secretariesInfo();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        //返回控件
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        // The back button finishes this activity.
        ib_dongmq_fatie_back.setOnClickListener(this);
        //标题
        title = (TextView) findViewById(R.id.title);
        //动作
        action = (TextView) findViewById(R.id.action);
        //设置标题名称
        title.setText("信息");
        // This screen has no title action, so the shared title bar's action view is hidden.
        action.setVisibility(View.GONE);
    }

    /**
     * Activity控件点击方法
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //返回按钮
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.btn_secretary_information_update://基本信息
                // Edit mode shows the cancel and confirm row, gives the fields the editable
                // background and enables them. Cancel or confirm undoes all three.
                ll_secretary_information_info.setVisibility(View.VISIBLE);
                et_secretary_information_name.setBackgroundResource(R.drawable.shape_auditing_bg2);
                et_secretary_information_name.setEnabled(true);
                et_secretary_information_email.setBackgroundResource(R.drawable.shape_auditing_bg2);
                et_secretary_information_email.setEnabled(true);
                break;
            case R.id.btn_secretary_information_companyupdate://公司信息
                ll_secretary_information_company.setVisibility(View.VISIBLE);
                et_secretary_information_companyname.setBackgroundResource(R.drawable.shape_auditing_bg2);
                et_secretary_information_companyname.setEnabled(true);
                et_secretary_information_cenglishname.setBackgroundResource(R.drawable.shape_auditing_bg2);
                et_secretary_information_cenglishname.setEnabled(true);
                et_secretary_information_address.setBackgroundResource(R.drawable.shape_auditing_bg2);
                et_secretary_information_address.setEnabled(true);
                break;
            case R.id.tv_secretary_information_info_cancel://取消编辑
                // Puts back the last loaded values so unsaved typing is discarded, then leaves
                // edit mode.
                et_secretary_information_name.setText(mUserName);
                et_secretary_information_email.setText(mEmail);
                ll_secretary_information_info.setVisibility(View.INVISIBLE);
                et_secretary_information_name.setBackground(null);
                et_secretary_information_name.setEnabled(false);
                et_secretary_information_email.setBackground(null);
                et_secretary_information_email.setEnabled(false);
                break;
            case R.id.tv_secretary_information_info_sure://保存编辑
                // The text is copied into fields before the request is built, because getParams
                // reads these fields rather than the views. The view leaves edit mode at once,
                // without waiting for the server's answer.
                email = et_secretary_information_email.getText().toString();
                niCheng = et_secretary_information_name.getText().toString();
                Log.e("---GUJINBAO---TAG---", "onClick: "+email );
                ll_secretary_information_info.setVisibility(View.INVISIBLE);
                et_secretary_information_name.setBackground(null);
                et_secretary_information_name.setEnabled(false);
                et_secretary_information_email.setBackground(null);
                et_secretary_information_email.setEnabled(false);
                //修改个人信息接口调用
                updateGeRenXinXi();
                break;
            case R.id.tv_secretary_information_company_cancel://取消编辑公司信息
                // Restores the company name and address from the last loaded values and leaves
                // company edit mode.
                et_secretary_information_companyname.setText(mQUANCHENG);
                et_secretary_information_address.setText(mDizhi);
                ll_secretary_information_company.setVisibility(View.INVISIBLE);
                et_secretary_information_companyname.setBackground(null);
                et_secretary_information_companyname.setEnabled(false);
                et_secretary_information_cenglishname.setBackground(null);
                et_secretary_information_cenglishname.setEnabled(false);
                et_secretary_information_address.setBackground(null);
                et_secretary_information_address.setEnabled(false);
                break;
            case R.id.tv_secretary_information_company_sure://保存编辑公司信息
                // Only the company name and address are captured and later sent by
                // updateGongSiXinXi.
                quancheng = et_secretary_information_companyname.getText().toString();
                diZhi = et_secretary_information_address.getText().toString();
                ll_secretary_information_company.setVisibility(View.INVISIBLE);
                et_secretary_information_companyname.setBackground(null);
                et_secretary_information_companyname.setEnabled(false);
                et_secretary_information_cenglishname.setBackground(null);
                et_secretary_information_cenglishname.setEnabled(false);
                et_secretary_information_address.setBackground(null);
                et_secretary_information_address.setEnabled(false);
                //修改公司信息接口调用
                updateGongSiXinXi();
                break;
            case R.id.tv_secretary_information_head://点击更换头像
                // flag must be set before the popup opens, because onActivityResult reads it only
                // after the crop finishes.
                flag = false;
                // This activity implements IImageView, whose openCamera, openPic and showToastFail
                // are defined below, and it is passed to the popup here together with the target
                // image view.
                mPopupWindows = new PopupWindowsImage(this, this, iv_secretary_information_head, this);
                //显示弹窗
                mPopupWindows.showPopupWindows();
                break;
            case R.id.tv_secretary_information_mark://点击更换秘书logo
                flag = true;
                mPopupWindows = new PopupWindowsImage(this, this, iv_secretary_information_mark, this);
                //显示弹窗
                mPopupWindows.showPopupWindows();
                break;
            case R.id.tv_secretary_information_certified://重新认证
                // Confirming the dialog calls deleteSecretariesInfo; cancelling only closes it.
                creatAlertDialog("确定重新认证?此次操作你将删除你关联的企业信息");
                break;
        }
    }

    /**
     * 重新认证警告框
     **/
    private void creatAlertDialog(String text) {
        // The dialog is shown before its window content is replaced, because an AlertDialog builds
        // its own layout when first shown and would otherwise overwrite the custom one.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Outside touches do not close the dialog, so it ends only through its two buttons, and
        // each of them dismisses it and clears the field.
        myDialog.setCanceledOnTouchOutside(false);
        TextView alertConfirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        alertConfirm.setText(text);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                myDialog = null;

                // Runs only after the dialog is closed, so the loading dialog that
                // deleteSecretariesInfo opens does not stack on top of it.
                deleteSecretariesInfo();
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    /**
     * 弹窗回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled pick, photo or crop leaves
        // the current image and uploads nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The picked content URI is turned into a file path through PhotoUtils.getPath
                    // and parsed back into a URI so it can be rewrapped below.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                    // From API 24 on, passing a file URI to another app throws
                    // FileUriExposedException, so the path is wrapped in a content URI. The
                    // authority, package name plus ".fileprovider", has to match the provider
                    // declared for the app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7.0及以上
                        newUri = FileProvider.getUriForFile(this, PhotoUtils.getPackageName() + ".fileprovider", new File(newUri.getPath()));
                    }
                    // The crop writes into cropImageUri and returns through CODE_RESULT_REQUEST,
                    // which is where the upload starts.
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Reuses the imageUri that openCamera passed to the camera, which is already a
                    // content URI on API 24 and above.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // The bitmap is used only for the preview, and the uploads read fileCropUri
                    // directly. A null bitmap skips both the upload and the preview.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        if(flag){
                            // The upload is queued and the preview set at once. If the server
                            // rejects the image, the upload callback reloads the previous image
                            // over this preview.
                            updateSecretariesTx();
                            iv_secretary_information_mark.setImageBitmap(bitmap);
                        }else{
                            updateUserImg();
                            iv_secretary_information_head.setImageBitmap(bitmap);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 打开照相机
     */
    @Override
    public void openCamera() {
        // A plain file URI serves below API 24. From 24 on it is replaced by a FileProvider
        // content URI for the same file, for the same reason as the gallery branch.
        imageUri = Uri.fromFile(fileUri);
        //通过FileProvider创建一个content类型的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, PhotoUtils.getPackageName() + ".fileprovider", fileUri);
        }
        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
    }

    /**
     * 打开相册
     */
    @Override
    public void openPic() {
        // The gallery result arrives in onActivityResult under CODE_GALLERY_REQUEST.
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }

    /**
     * 打开照相机权限失败回调
     */
    @Override
    public void showToastFail() {
        // Shows the permission-denied message when the popup reports a refused permission.
        ToastUtil.show(context, R.string.permission_denied);
    }

    /**
     * 在Activity的onRequestPermissionsResult()方法中调用其onRequestPermissions()
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is forwarded to the popup, and it is skipped when no popup has been
        // created yet. Other codes are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (mPopupWindows != null) {
                    mPopupWindows.onRequestPermissions(grantResults, permissions);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    public void updateUserImg() {
        //传递值
        List<Part> parts = new ArrayList<>();
        parts.add(new StringPart("mobileType", "ad"));
        parts.add(new StringPart("jsessionid", jsessionid));
        try {
            // If the crop file is missing, FilePart throws FileNotFoundException. The exception is
            // only printed and the request is still sent without the file part.
            parts.add(new FilePart("img", fileCropUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Part[] params = parts.toArray(new Part[parts.size()]);
        // The error listener is null, so a failed upload has no handling here. The preview keeps
        // the new bitmap and the crop file is not deleted.
        MultipartRequest request = new MultipartRequest("https://www.app-portal.example/app/sendPhoto.html", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //解析返回数据
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "state" is absent, and the catch below only prints
                    // that error. State "200027" opens LoginActivity. Any state other than
                    // "100000" reloads the previous avatar from mImagePath and shows the server's
                    // "info". "100000" keeps the new preview.
                    String state = jsonObject.getString("state");
                    if ("200027".equals(state)) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else if (!"100000".equals(state)) {
                        Utils.getImg(context,mImagePath,iv_secretary_information_head,"dp");
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    // The crop file is deleted once a state has been read, whatever it was, so the
                    // next crop starts from a fresh file.
                    if (fileCropUri.exists()){
                        fileCropUri.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(request);
    }
    /**
     * 上传秘书标识
     */
    public void updateSecretariesTx(){
        // Works like updateUserImg, but the file part is named "icon" and the mark view is the one
        // restored on rejection.
        List<Part> parts = new ArrayList<>();
        parts.add(new StringPart("mobileType", "ad"));
        parts.add(new StringPart("jsessionid", jsessionid));
        try {
            parts.add(new FilePart("icon", fileCropUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Part[] params = parts.toArray(new Part[parts.size()]);
        MultipartRequest request = new MultipartRequest("https://www.app-portal.example/secretaries/updateSecretariesTx.html", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //解析返回数据
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");
                    if ("200027".equals(state)) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context,LoginActivity.class);
                        startActivity(intent);
                    } else if (!"100000".equals(state)) {
                        // Restores the mark from the last loaded relative mICON with the server
                        // base prefixed, as mHandler does.
                        Utils.getImg(context,"https://www.app-portal.example/" + mICON,iv_secretary_information_mark,"all");
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    if (fileCropUri.exists()){
                        fileCropUri.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        requestQueue.add(request);
    }
    /**
     * 督导员信息
     */
    private void updataUserYm() {
        // The loading dialog opened here is closed by mHandler on either message code, so every
        // path below posts one of them.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-portal.example/newZhiNengXinPi/updataUserYm.html", new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            //解析返回数据
                            JSONObject jsonObject = new JSONObject(s);
                            // optString returns "" for a missing state, which then falls to the
                            // last branch and shows the server's "info".
                            if (jsonObject.optString("state").equals("100000")) {
                                JSONObject dataInfo = jsonObject.optJSONObject("data");
                                // A missing "data" object makes dataInfo null and throws here. The
                                // catch below then sends REFRESH_NOMORE, which only closes the
                                // dialog.
                                JSONObject dataObject = dataInfo.optJSONObject( "UserXinXiMap");
                                // When the inner object is absent, the m* fields keep their
                                // previous values and the refresh below shows those.
                                if (dataObject != null && !"".equals(dataObject)) {
                                    mEmail = dataObject.optString("email");
                                    mDizhi = dataObject.optString("dizhi");
                                    mQsOrAdmin = dataObject.optString("qsOrAdmin");
                                    mUserName = dataObject.optString("userName");
                                    mQUANCHENG = dataObject.optString("QUANCHENG");
                                    JSONObject userImg = dataObject.optJSONObject("userImg");
                                    if (userImg != null && !"".equals(userImg)) {
                                        // mImagePath changes only when an image object is present,
                                        // so a response without one keeps the previous avatar.
                                        mImagePath = userImg.optString("imagePath");
                                    }
                                    mMobile = dataObject.optString("mobile");
                                }
                            } else if ("200027".equals(jsonObject.optString("state"))) {
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context,LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                            }
                            // Sent for every response that parses, including the login and error
                            // branches, and it redraws the views from whatever the m* fields now
                            // hold.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            Log.e("---GUJINBAO---TAG---", "onResponse: "+e.toString() );
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure or timeout shows the timeout message and only closes the
                // dialog, so the views keep their current text.
                System.out.println(volleyError.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //请求参数
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, so the value of jsessionid at
                // that moment is the one sent.
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                return params;
            }
        };
        // The tag ties this request to the activity, so the cancel in onDestroy covers it.
        Utils.setTimeOutTag(request,this);
        requestQueue.add(request);
    }

    /**
     * 基本信息接口调用
     */
    private void secretariesInfo() {
        // Secretary-mode loader. It has the same structure as updataUserYm but reads nested
        // objects and also fills the company fields.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        //秘书信息接口
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-portal.example/secretaries/secretariesInfo.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //解析返回数据
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("state").equals("100000")) {
                        JSONObject dataInfo = jsonObject.optJSONObject("data");
                        // "data" and "basic_info" are read without null checks, and either one
                        // missing throws into the catch, which sends REFRESH_NOMORE.
                        JSONObject dataInfoObject = dataInfo.optJSONObject("basic_info");
                        JSONObject userInfo = dataInfoObject.optJSONObject("user_info");
                        // Personal fields come from the nested user_info. If it is absent, those
                        // values stay as before, while the company fields below are still read
                        // from basic_info.
                        if (userInfo != null && !"".equals(userInfo)) {
                            mEmail = userInfo.optString("user_mailbox");
                            mUserName = userInfo.optString("userName");
                            JSONObject userImg = userInfo.optJSONObject("userImg");
                            if (userImg != null && !"".equals(userImg)) {
                                mImagePath = userImg.optString("imagePath");
                            }
                            mMobile = userInfo.optString("mobile");
                        }
                        mDizhi = dataInfoObject.optString("OFFICEADDRESS");
                        // Fixed value for secretary mode; mHandler has no branch for it, so the
                        // identity label keeps the text set in initView.
                        mQsOrAdmin = "董秘";
                        mQUANCHENG = dataInfoObject.optString("COMPANY_NAME");
                        mSTOCK_code = dataInfoObject.optString("STOCK_CODE");
                        mSTOCK_name = dataInfoObject.optString("STOCK_NAME");
                        mFENNAME = dataInfoObject.optString("FENNAME");
                        // Relative icon path. mHandler and updateSecretariesTx prefix the server
                        // base before loading it.
                        mICON = dataInfoObject.optString("ICON");
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context,LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    Log.e("---GUJINBAO---TAG---", "onResponse: "+e.toString() );
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                return params;
            }
        };
        //设置超时及请求标签
        Utils.setTimeOutTag(request,this);
        //加入请求队列
        requestQueue.add(request);
    }
    /**
     * 删除秘书信息
     */
    private void deleteSecretariesInfo() {
        // Deletes the account's company link after the dialog is confirmed, with the same session
        // parameters as the loaders.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        //删除秘书信息接口
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-portal.example/secretaries/deleteSecretariesInfo.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //解析返回数据
                    JSONObject jsonObject = new JSONObject(response);
                    // On success RegisterActivity opens with this screen's showManager flag passed
                    // as "mSecreOrSuper". This activity is not finished and stays on the back
                    // stack.
                    if (jsonObject.optString("state").equals("100000")) {
                        Intent in = new Intent();
                        in.setClass(context, RegisterActivity.class);
                        in.putExtra("mSecreOrSuper",getIntent().getBooleanExtra("showManager", false));
                        startActivity(in);
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context,LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    // Posted after every parsed response, which redraws the views from the m*
                    // values loaded earlier and closes the dialog.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    Log.e("---GUJINBAO---TAG---", "onResponse: "+e.toString() );
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                return params;
            }
        };
        //设置超时及请求标签
        Utils.setTimeOutTag(request,this);
        //加入请求队列
        requestQueue.add(request);
    }
    /**
     * 更新公司信息接口
     */
    private void updateGongSiXinXi(){
        // Sends the company name and address captured on confirm. The fields were already disabled
        // before the request.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        //修改公司信息
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-portal.example/newZhiNengXinPi/updateGongSiXinXi.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //解析返回数据
                    JSONObject jsonObject = new JSONObject(response);
                    // Any state other than "100000" or "200027" restores the last loaded company
                    // name and address.
                    if (!jsonObject.optString("state").equals("100000") && !"200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                        // A rejected save puts back the last loaded name and address, so the views
                        // match the server again.
                        et_secretary_information_companyname.setText(mQUANCHENG);
                        et_secretary_information_address.setText(mDizhi);
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context,LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // On "100000" only the server's "info" is shown. mQUANCHENG and mDizhi
                        // keep the values from the last load, which is what a later cancel
                        // restores.
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    // REFRESH_NOMORE only closes the dialog, so the edited text stays in the views
                    // after a successful save.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                } catch (Exception e) {
                    Log.e("---GUJINBAO---TAG---", "onResponse: "+e.toString() );
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                // The values are concatenated with "" so that each map entry is a String built
                // from the captured fields.
                params.put("diZhi", "" + diZhi);
                params.put("quancheng", "" + quancheng);
                return params;
            }
        };
        Utils.setTimeOutTag(request,this);
        //加入请求队列
        requestQueue.add(request);
    }
    /**
     * 更新个人信息接口
     */
    private void updateGeRenXinXi(){
        // Sends the name and email captured on confirm. It mirrors updateGongSiXinXi, including
        // the order of its state checks.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        //修改个人信息
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-portal.example/newZhiNengXinPi/updateGeRenXinXi.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //解析返回数据
                    JSONObject jsonObject = new JSONObject(response);
                    // Any state other than "100000" or "200027" restores the last loaded name and email.
                    if (!jsonObject.optString("state").equals("100000") && !"200027".equals(jsonObject.optString("state"))) {
                        // A rejected save puts back the last loaded name and email, and then shows
                        // the server's reason.
                        et_secretary_information_name.setText(mUserName);
                        et_secretary_information_email.setText(mEmail);
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context,LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    // Every parsed response only closes the dialog, so on success the saved text
                    // stays in the views while mUserName and mEmail keep the loaded values.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                } catch (Exception e) {
                    Log.e("---GUJINBAO---TAG---", "onResponse: "+e.toString() );
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                // The captured email and nickname are sent under the keys "email" and "niCheng",
                // next to the session parameters every request carries.
                params.put("email",""+email);
                params.put("niCheng", "" + niCheng);
                return params;
            }
        };
        Utils.setTimeOutTag(request,this);
        //加入请求队列
        requestQueue.add(request);
    }
}
