/*
 * Lets the user fill three identity-photo slots, then hands the collected files to ImageUpload
 * when the action text is tapped. Tapping a slot opens PopupWindows, which records the slot in
 * imageView and imageUriNum, asks for runtime permissions through requestRuntimePermission and
 * launches the camera or the gallery. onActivityResult sends each picked or captured image through
 * a crop step, saves the cropped bitmap again and stores the new file in the static map under a
 * key chosen by imageUriNum. The slot number and both URIs go into the saved instance state, so a
 * result that arrives after the activity is recreated still reaches the right slot.
 */
package com.example.gujb_mobile.updateuserinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.listener.PermissionListener;
import com.example.util.FileUtil;
import com.example.util.ImageUpload;
import com.example.util.PhotoUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *实名认证资料上传地方
 */
public class UpdateUserVerifyFromActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_my_updateinfo_back;
    /**
     * Static handle to the latest created instance; it is assigned in onCreate before myinit, so
     * the request-queue setup receives a non-null activity.
     */
    public static UpdateUserVerifyFromActivity mythis;
    private RequestQueue requestQueue;//请求队列
    /**
     * Request codes that onActivityResult uses to tell a gallery pick, a camera capture and a crop
     * result apart.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Slot being filled: 1 front, 2 back, 3 the third photo, and 0 until a popup is first opened.
     * When the crop result arrives, this number picks both the ImageView and the map key.
     */
    private int imageUriNum = 0;
    /**
     * Static, so the chosen files outlive this activity and are still there for the next instance
     * in the same process; the keys are idCardFront, idCardback and selfPotrait.
     */
    public static Map<String,File> map =new HashMap<>();
    /**
     * Fixed location the camera writes its full-size capture to; each new capture overwrites it.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() +"/photo.jpg");
    /**
     * Fixed crop target; it is deleted after each crop result is read, so only one crop at a time
     * can use it.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() +"/crop_photo.jpg" + ".jpg");
    public static ImageView yc_imageSFZ1;
    public static ImageView yc_imageSFZ2;
    public static ImageView yc_imageSFZ3;
    private Uri imageUri;
    private Uri cropImageUri;
    private TextView tv_user_yyzz;
    private ImageView imageView;
    private TextView yc_imageUpload;//实名认证上传文件Text;
    private TextView yc_title;//页面标题Text;
    private String showTitle;//页面提示题目
    private SerializableMap serializableMap;//实名认证上传资料
    public static LodingActivity lodingActivity;
    private String yyzz;//营业执照
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_verify_from);
        add(this);
        mythis =this;
        myinit();
        if (savedInstanceState != null) {
            // Restoring after myinit matters because myinit assigns the slot ImageViews for this
            // instance; done earlier, imageView would point at a previous instance's view or at
            // null.
            imageUriNum = savedInstanceState.getInt("imageUriNum");
            imageUri = savedInstanceState.getParcelable("imageUri");
            cropImageUri = savedInstanceState.getParcelable("cropImageUri");
            if (imageUriNum == 1) {
                imageView = yc_imageSFZ1;
            } else if (imageUriNum == 2) {
                imageView = yc_imageSFZ2;
            } else if (imageUriNum == 3) {
                imageView = yc_imageSFZ3;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept because the activity can be recreated while the camera or gallery is in front.
        // Without these values, imageUri would be null in the camera branch and the crop result
        // would have no slot to go to.
        outState.putInt("imageUriNum", imageUriNum);
        outState.putParcelable("imageUri", imageUri);
        outState.putParcelable("cropImageUri", cropImageUri);
    }
    /**
     *参数初始化
     */
    private void myinit(){
        requestQueue = Utils.getRequestQueue(requestQueue,mythis);//请求队列实例化

        tv_user_yyzz = (TextView) findViewById(R.id.tv_user_yyzz);
        //后退返回按钮
        ib_my_updateinfo_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_my_updateinfo_back.setOnClickListener(this);
        yc_imageSFZ3 = (ImageView) findViewById(R.id.yc_imageSFZ3);
        yc_imageSFZ2 = (ImageView) findViewById(R.id.yc_imageSFZ2);
        yc_imageSFZ1 = (ImageView) findViewById(R.id.yc_imageSFZ1);
        yc_imageSFZ3.setOnClickListener(this);
        yc_imageSFZ2.setOnClickListener(this);
        yc_imageSFZ1.setOnClickListener(this);


        //获取显示的标题
        Intent intent =getIntent();
        // The title also selects the upload variant in onClick, so it must match one of those
        // exact strings to reach dongmiImageUpload.
        showTitle= intent.getStringExtra("showTitle");
        //获取营业执照提示
        yyzz= intent.getStringExtra("yyzz");

        //获取实名认证相关信息
        Bundle bundleFrom = getIntent().getExtras();
        if (bundleFrom!=null){
            // Extra data later passed to dongmiImageUpload; it stays null when the intent carries
            // no extras.
            serializableMap = (SerializableMap) bundleFrom.get("map");
        }
        yc_imageUpload = (TextView) findViewById(R.id.action);
        yc_title = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(showTitle)){
            yc_title.setText(showTitle);
        }else {
            yc_title.setText("实名认证");
        }
        if (!TextUtils.isEmpty(yyzz)){
            tv_user_yyzz.setText(yyzz);
        }
        yc_imageUpload.setText("完成");
        yc_imageUpload.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Each slot opens its own popup. All three anchor at yc_imageSFZ1 because showAtLocation
        // uses the anchor only for its window, and the popup is placed at the bottom either way.
        switch (v.getId()) {
            case R.id.yc_imageSFZ3:
                PopupWindows  item3 = new PopupWindows(UpdateUserVerifyFromActivity.this, yc_imageSFZ1, "3");
                break;
            case R.id.yc_imageSFZ2:
                PopupWindows  item2  = new PopupWindows(UpdateUserVerifyFromActivity.this, yc_imageSFZ1, "2");
                break;
            case R.id.yc_imageSFZ1:
                PopupWindows item1  = new PopupWindows(UpdateUserVerifyFromActivity.this, yc_imageSFZ1, "1");
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            // The upload starts only when all three files are present; otherwise the first missing
            // one, in slot order, is reported and the method stops. Example: with only the front
            // chosen, the toast names the back photo and the third check is never reached.
            case R.id.action:
                File idCardFront = map.get("idCardFront");
                File idCardback = map.get("idCardback");
                File selfPotrait = map.get("selfPotrait");
                if (null!=idCardFront&&null!=idCardback&&null!=selfPotrait){
                    try {
                    ImageUpload imageUple  = new ImageUpload(this,map, requestQueue);
                    // Three titles map to the type strings dongmi, broker and company; any other
                    // title, including the default one, takes the plain ImageUploadMoth path.
                    if ("董秘身份验证".equals(showTitle)){
                        imageUple.dongmiImageUpload(serializableMap.getMap(), "dongmi");
                    }else if ("券商身份验证".equals(showTitle)){
                        imageUple.dongmiImageUpload(serializableMap.getMap(), "broker");
                    }else if ("上市公司身份验证".equals(showTitle)){
                        imageUple.dongmiImageUpload(serializableMap.getMap(), "company");
                    }else {
                        imageUple.ImageUploadMoth();//实名认证上传地方
                    }
                   } catch (Exception e) {
                        e.printStackTrace();
                   }

                }else {
                    if (null == idCardFront){
                        ToastUtil.show(UpdateUserVerifyFromActivity.this,"身份证正面照未选择");
                        break;
                    }
                    if (null == idCardback){
                        ToastUtil.show(UpdateUserVerifyFromActivity.this,"身份证反面照未选择");
                        break;
                    }
                    if (null == selfPotrait){
                        // When the intent supplied a label, the toast reuses it so it matches what
                        // the screen shows for that slot.
                        if (!TextUtils.isEmpty(yyzz)){
                            ToastUtil.show(UpdateUserVerifyFromActivity.this,yyzz + "未选择");

                        }else {
                            ToastUtil.show(UpdateUserVerifyFromActivity.this,"手持身份证照未选择");
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 调整Activtiy背景色的进入，退出效果
     * @param bgAlpha 背景透明度
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Alpha applies to the whole window, from 0.0 (transparent) to 1.0 (opaque); the popup's
        // dismiss listener calls this with 1f to restore full opacity.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
    }
    /**
     * 弹出对话框
     *
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {

        /**
         * 创建对象<br>
         * <b>函数:</b>PopupWindows<br>
         *
         * @param context
         *            上下文对象
         * @param showLocation
         *            显示弹出窗口的宿主视图
         * @param ImageNum
         *            选择的图片序号
         */
        @SuppressWarnings("deprecation")
        public PopupWindows(Context context, View showLocation, String ImageNum) {
            // Sets the shared slot state before anything is shown, so whichever path later returns
            // a picture writes into this slot. An unrecognised number leaves the previous slot in
            // place.
            if (ImageNum.equals("1")){
                imageView = yc_imageSFZ1;
                imageUriNum = 1;
            }
            if (ImageNum.equals("2")){
                imageView = yc_imageSFZ2;
                imageUriNum =2 ;
            }
            if (ImageNum.equals("3")){
                imageView = yc_imageSFZ3;
                imageUriNum = 3;
            }



            View view = View.inflate(context, R.layout.item_popupwindow, null);
            Animation fadeinAnimation = AnimationUtils.loadAnimation(context,R.anim.fade_ins);
            LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
            view.startAnimation(fadeinAnimation);
            rootLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            // Translucent backdrop: the popup's full-screen background gets 120 of 255 alpha.
            view.getBackground().setAlpha(120);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // The popup fills the window and is shown as soon as it is constructed; callers only
            // create it and never call a show method.
            showAtLocation(showLocation, Gravity.BOTTOM, 0, 0);
            update();
            Button camerBT = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button photoBT = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button cancelBT = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            setOnDismissListener(new popupDismissListener());
            // Touches that reach the root view close the popup; returning false does not consume
            // the event.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return false;
                }
            });

            // 相册按钮
            photoBT.setOnClickListener(this);
            // 拍照按钮
            camerBT.setOnClickListener(this);
            cancelBT.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_popupwindows_camera:
                // From Android 6.0 permissions are granted at run time, so the camera path first
                // asks for camera and storage access; older versions skip the request and open the
                // camera directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestRuntimePermission(permissions,new PermissionListener() {
                        @Override
                        public void onGranted() {
                            // onGranted can run at once inside requestRuntimePermission when
                            // everything was already granted, or later from
                            // onRequestPermissionsResult.
                            openCamera(PopupWindows.this);
                            dismiss();
                        }
                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            ToastUtil.show(UpdateUserVerifyFromActivity.this,R.string.permission_denied);
                            dismiss();
                        }
                    });
                }else {
                    openCamera(PopupWindows.this);
                    dismiss();
                }
                    break;
                case R.id.item_popupwindows_Photo:
                // The gallery path asks only for the two storage permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    String[] permissions1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestRuntimePermission(permissions1,new PermissionListener() {
                        @Override
                        public void onGranted() {
                            PhotoUtils.openPic(UpdateUserVerifyFromActivity.this, CODE_GALLERY_REQUEST);
                            dismiss();
                        }
                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            ToastUtil.show(UpdateUserVerifyFromActivity.this,R.string.permission_denied);
                            dismiss();
                        }
                    });
                }else {
                    PhotoUtils.openPic(UpdateUserVerifyFromActivity.this, CODE_GALLERY_REQUEST);
                    dismiss();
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

 class popupDismissListener implements android.widget.PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Restores a fully opaque window whenever the popup closes, whether by button, touch
            // or outside tap.
            backgroundAlpha(1f);
        }
    }
    //打开相机拍照
    public void openCamera(PopupWindows item) {
        // 跳转到系统照相机
            imageUri = Uri.fromFile(fileUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this,PhotoUtils.getPackageName() + ".fileprovider", fileUri);
            }
            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);// 获取图片
            item.dismiss();

    }
    /**
     * Holds the listener of the latest request; onRequestPermissionsResult calls back on whichever
     * listener is stored at that moment.
     */
    private PermissionListener permissionListener;
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        this.permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions){
            // Only permissions not yet granted are requested; if none are missing, the listener
            // runs synchronously and no dialog appears.
            if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()){
            // Request code 1 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]),1);
        }else {
            listener.onGranted();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
            // An empty result means the request was interrupted; then neither callback runs and
            // the popup stays open.
            if (grantResults.length > 0){
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0;i<grantResults.length;i++){
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    // Results are matched to the permissions array by index. Example: camera
                    // granted and storage write denied leads to onDenied with only the write
                    // permission.
                    if (grantResult != PackageManager.PERMISSION_GRANTED){
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.isEmpty()){
                    permissionListener.onGranted();
                }else {
                    permissionListener.onDenied(deniedPermissions);
                }
            }
                break;
            default:
                break;
        }
    }
    //处理相册、拍照和裁剪的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the slot keeps its earlier picture and map
        // entry.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The gallery URI is resolved to a file path and, on Android 7.0 and later,
                    // wrapped again as a FileProvider URI so the crop activity can read it.
                    String path = PhotoUtils.getPath(this, data.getData());
                    Uri newUri = Uri.parse(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(this, PhotoUtils.getPackageName() + ".fileprovider", new File(newUri.getPath()));
                    }
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The camera output in imageUri goes through the same crop, with the same
                    // arguments, into the fixed crop file.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // The bitmap is read before the crop file is deleted. It is then saved again
                    // at quality 80 to a path chosen by FileUtil, and that new file, not the crop
                    // file, is what the map keeps.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (fileCropUri.exists()) {
                        fileCropUri.delete();
                    }
                    String fileCropPath = FileUtil.saveBitmapByQuality(bitmap,80);
                    File file=new File(fileCropPath);
                    imageView.setImageBitmap(bitmap);
                    // A new selection for a slot replaces the previous file under the same key.
                    if (imageUriNum == 1){
                        map.put("idCardFront",file);
                    }else if (imageUriNum == 2){
                        map.put("idCardback",file);
                    }else if (imageUriNum == 3){
                        map.put("selfPotrait",file);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests on the queue are cancelled through Utils, together with this activity,
        // when the screen is destroyed.
        Utils.cancelAllRequest(requestQueue,mythis);
    }

}
