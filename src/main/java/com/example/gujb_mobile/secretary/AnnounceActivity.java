/*
 * Shows a paged, pull-to-refreshable list of announcements from the server and lets the user
 * create, edit, submit, delete and share them, and attach a stamped image to them. Page loads go
 * through getData, whose Volley callbacks fill mDatas and post REFRESH_RESULT or REFRESH_NOMORE to
 * mHandler, which pushes the list into AnnounceAdapter. The adapter's row buttons call back into
 * upload, look, edit, download, submit and detele. Creating starts with newGgOne, whose response
 * fills the big and small type lists and posts REFRESH_CREATE so the type dialog opens. Attaching
 * an image runs through popup, runtime permission, gallery or camera, crop and then
 * intelligenceGgGz, with the row index kept in gzGgid across these steps, and every request
 * carries the jsessionid reread in onCreate and onResume.
 */
package com.example.gujb_mobile.secretary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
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
import com.example.adapter.secretary.AnnounceAdapter;
import com.example.adapter.secretary.IndexScheduleAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.bulletin.DirectorActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.listener.PermissionListener;
import com.example.util.DialogUtil;
import com.example.util.MultipartRequest;
import com.example.util.PhotoUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the screen and the adapter's click callback. mDatas is the one list shared by the
 * adapter, the row actions and the network callbacks, and each row action receives an index into
 * it.
 */
public class AnnounceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AnnounceAdapter.AdapterClickInterface {
    //返回键
    private ImageButton ib_dongmq_fatie_back;
    //网络请求队列
    private RequestQueue requestQueue;

    /**
     * Shows the total count or the empty notice, and also serves as the anchor view for the image
     * source popup.
     */
    private TextView mTv_secretary_newannounce_num;
    //标题以及标题操作
    private TextView title;
    /**
     * Looked up only so initTitle can hide it.
     */
    private TextView action;
    //Adapter
    private AnnounceAdapter mNewAnnounceAdapter;
    //数据
    private List<Map<String, Object>> mDatas;
    //下拉
    private PullToRefreshListView plv_secretary_newannounce;
    //加号
    private TextView tv_secretary_newannounce_add;
    //dialog
    private AlertDialog myDialog;
    //上下文
    private Context context;
    //sp保存jsessionid
    private SharedPreferences sp;
    //jsessionid
    private String jsessionid = "";
    //新建公告ID
    private String mNewId;
    //总页数
    private String totalPage;
    //当前页
    private int currentPage = 1;
    //公告总数
    private String count;
    //自定义DatePicker
    private CustomDatePicker timePicker;
    //选择类型中集合
    private List<Map<String, Object>> mTypeDatas;
    //选择类型大集合
    private List<Map<String, Object>> mTypeBigDatas;
    //选择类型小集合
    private List<Map<String, Object>> mTypeSmallDatas;
    /**
     * Feeds the big types into the first spinner of the create dialog.
     */
    private IndexScheduleAdapter adapter1;
    /**
     * Feeds the small types whose PARENT_ID matches the chosen big type into the second spinner;
     * it is refilled whenever the first spinner changes.
     */
    private IndexScheduleAdapter adapter2;
    /**
     * What codes for mHandler; they only need to differ from each other.
     */
    private final int REFRESH_RESULT = 65554;
    private final int REFRESH_NOMORE = 65555;
    private final int REFRESH_CREATE = 65556;
    /**
     * Set by submit and read in onActivityResult once cropping ends, so it must still point at the
     * same row after the gallery or camera returns.
     */
    private int gzGgid;//待上传盖章文件的公告位置
    /**
     * ID of the chosen small type. The confirm button only continues when it is "6" or "11".
     */
    private String mSmallType = "";//大小类型标示
    /**
     * Publish date picked in the create dialog; it is cleared whenever that dialog is closed
     * through either of its buttons.
     */
    private String time = "";//时间
    private LodingActivity lodingActivity;//正在加载
    /**
     * Taken from the "type" extra with default 1. It is sent as the list filter, and it decides
     * how a successful submit changes the list.
     */
    private int mType; //状态
    /**
     * Request codes that onActivityResult uses to tell gallery, camera and crop results apart.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Target Uri of the camera shot, kept so that the camera result can be passed on to the crop
     * step.
     */
    private Uri imageUri;
    /**
     * Crop output Uri, always pointing at fileCropUri, which intelligenceGgGz later uploads.
     */
    private Uri cropImageUri;
    /**
     * Listener of the pending permission request. requestRuntimePermission stores it and
     * onRequestPermissionsResult calls it, so a later request replaces an earlier one.
     */
    private PermissionListener permissionListener;
    //拍照保存的图片文件
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    //切割过后的图片文件
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Passes the queue and this activity to Utils.cancelAllRequest. The StringRequests here are
     * tagged with this activity through Utils.setTimeOutTag before they are queued.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue,this);
    }

    /**
     * A functionId extra of 0, or none at all, selects the first layout, and any other value
     * selects the second; initView passes the same value to the adapter. The first data load is
     * not started here but in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("functionId", 0) == 0) {
            setContentView(R.layout.activity_secretary_announce);
        } else {
            setContentView(R.layout.activity_secretary_announce2);
        }

        context = this;
        //获取sp保存的jsessionid
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // On first creation the field is still null when it is handed to Utils.getRequestQueue.
        requestQueue = Utils.getRequestQueue(requestQueue,this);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 1);
        initView();
    }

    /**
     * Mode BOTH turns on both pull-down refresh and pull-up loading; onRefresh tells them apart by
     * which end's loading view is showing.
     */
    private void initView() {
        initTitle();
        mTv_secretary_newannounce_num = (TextView) findViewById(R.id.tv_secretary_newannounce_num);
        tv_secretary_newannounce_add = (TextView) findViewById(R.id.tv_secretary_newannounce_add);
        plv_secretary_newannounce = (PullToRefreshListView) findViewById(R.id.plv_secretary_newannounce);
        plv_secretary_newannounce.setMode(PullToRefreshBase.Mode.BOTH);
        tv_secretary_newannounce_add.setOnClickListener(this);
        mNewAnnounceAdapter = new AnnounceAdapter(context);
        mNewAnnounceAdapter.setAdapterClickInterface(this);
        mNewAnnounceAdapter.setFunctionId(getIntent().getIntExtra("functionId", 0));
        plv_secretary_newannounce.setAdapter(mNewAnnounceAdapter);
        plv_secretary_newannounce.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds the time label shown as the last update, in short date-and-time form.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //下拉刷新
                if (plv_secretary_newannounce.isHeaderShown()) {
                    // Pull-down restarts at page 1, where getData builds a fresh list.
                    mDatas.clear();
                    currentPage = 1;
                    updateData();//updata data
                    //上拉加载更多
                } else if (plv_secretary_newannounce.isFooterShown()) {
                    // Pull-up requests the next page, and getData appends its rows to the current
                    // mDatas.
                    currentPage++;
                    updateData();
                }
            }
        });
    }

    /**
     * Rereads the session id so that a jsessionid stored while this screen was paused is used,
     * then reloads from page 1. Changes made in the screens started from here therefore appear on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        currentPage = 1;
        updateData();
    }

    /**
     * Calls getData from a new thread; its results still come back through the Volley callbacks,
     * which post to mHandler.
     */
    private void updateData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();// 请求数据
            }
        }).start();
    }

    /**
     * The title text comes from the "title" extra, and the action view is hidden.
     */
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText(getIntent().getStringExtra("title"));
        action.setVisibility(View.GONE);
    }

    //listview的item的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent1 = new Intent(AnnounceActivity.this, DirectorActivity.class);
        intent1.putExtra("id", mDatas.get(position - 1).get("id").toString());
        intent1.putExtra("type", mType);
        intent1.putExtra("title", mDatas.get(position - 1).get("title").toString());
        startActivity(intent1);
    }

    //控件的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            //加号的点击事件
            case R.id.tv_secretary_newannounce_add:
                // Asks the server for a new id and the type tree first. The create dialog opens
                // only when REFRESH_CREATE arrives.
                newGgOne();
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation kind 1 makes the dialog call intelligenceGgTj for this row.
     */
    @Override
    public void upload(int position) {
        creatAlertDialog(position, "确定将编号为" + mDatas.get(position).get("id").toString() + "的公告提交至督导员?", 1);
    }

    /**
     * Opens AnnexActivity for the row's id.
     */
    @Override
    public void look(int position) {
        Intent intent = new Intent();
        intent.setClass(context, AnnexActivity.class);
        intent.putExtra("id", mDatas.get(position).get("id").toString());
        startActivity(intent);
    }

    /**
     * getData stored type_id as an int, so toString followed by parseInt yields the same number. 6
     * opens TransactionActivity, 11 opens DirectorActivity, and any other value only shows a
     * toast. For example, a row with type_id 11 starts DirectorActivity with its id, title and
     * mType.
     */
    @Override
    public void edit(int position) {
        Intent intent = new Intent();
        int typeId = Integer.parseInt(mDatas.get(position).get("type_id").toString());
        if (typeId == 6) {
            intent.setClass(AnnounceActivity.this, TransactionActivity.class);
        } else if (typeId == 11) {
            intent.setClass(AnnounceActivity.this, DirectorActivity.class);
        } else {
            ToastUtil.show(this, "该公告类型不匹配");
            return;
        }
        intent.putExtra("id", mDatas.get(position).get("id").toString());
        intent.putExtra("type", mType);
        intent.putExtra("title", mDatas.get(position).get("title").toString());
        startActivity(intent);
    }

    /**
     * Builds the link to the stamped file from the row's url field and shares it through
     * Utils.showShare, together with the row id, a picture link and a hint text.
     */
    @Override
    public void download(int position) {
        Map<String, Object> map = mDatas.get(position);
        Utils.showShare(this, "https://www.secretary-portal.example/" + map.get("url").toString(), "编号" + map.get("id").toString() + "盖章文件", "https://www.secretary-portal.example/static/0627.png", "请在PC端使用链接下载");
    }

    /**
     * Only records the row and opens the source picker, since the PopupWindows constructor shows
     * itself. The upload starts later, from onActivityResult, when the crop result arrives.
     */
    @Override
    public void submit(int position) {
        gzGgid = position;
        PopupWindows mPopupwindows = new PopupWindows(AnnounceActivity.this, mTv_secretary_newannounce_num);
        mPopupwindows.setOutsideTouchable(true);
    }

    /**
     * 删除公告
     */
    @Override
    public void detele(int position) {
        // Confirmation kind 2 makes the dialog call deleteIntelligenceGg.
        creatAlertDialog(position, "确定删除公告" + mDatas.get(position).get("id").toString() + "?", 2);
    }

    /**
     * Builds the create dialog from the lists that newGgOne filled. The small list starts with the
     * children of the first big type, and mSmallType starts with the first of them, matching what
     * the spinners show before any selection. mTypeSmallDatas only holds children of entries in
     * mTypeBigDatas, so when it is non-empty, index 0 of the big list exists.
     */
    private void creatAlertDialog() {
        if (mTypeSmallDatas != null && mTypeSmallDatas.size() > 0) {
            //初始化小类集合
            mTypeDatas = new ArrayList<>();
            for (int i = 0; i < mTypeSmallDatas.size(); i++) {
                if ((mTypeBigDatas.get(0).get("ID").toString()).equals(mTypeSmallDatas.get(i).get("PARENT_ID").toString())) {
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("ID", mTypeSmallDatas.get(i).get("ID").toString());
                    map2.put("title", mTypeSmallDatas.get(i).get("title").toString());
                    map2.put("PARENT_ID", mTypeSmallDatas.get(i).get("PARENT_ID").toString());
                    mTypeDatas.add(map2);
                }
                if (mTypeDatas.size() > 0) {
                    mSmallType = mTypeDatas.get(0).get("ID").toString();
                }
            }
        }
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        //注意：不能在java中初始化，此步一定要在show()后面，否则不显示
        myDialog.getWindow().setContentView(R.layout.alert_dialog_announce);
        myDialog.setCanceledOnTouchOutside(false);
        //时间选择的点击事件
        LinearLayout ll_time = (LinearLayout) myDialog.getWindow().findViewById(R.id.spinner_alert_time);
        //时间
        final TextView tv_time = (TextView) myDialog.getWindow().findViewById(R.id.tv_spinner_alert_time);
        //编号
        final TextView tv_id = (TextView) myDialog.getWindow().findViewById(R.id.tv_spinner_alert_id);
        //spinner文件
        Spinner spinner_1 = (Spinner) myDialog.getWindow().findViewById(R.id.spinner_alert_dialog_1);
        Spinner spinner_2 = (Spinner) myDialog.getWindow().findViewById(R.id.spinner_alert_dialog_2);
        // Shows the id from newGgOne; the confirm step passes the same id on.
        tv_id.setText(mNewId);
        adapter1 = new IndexScheduleAdapter(this);
        adapter1.setmDatas(mTypeBigDatas);
        spinner_1.setAdapter(adapter1);
        adapter2 = new IndexScheduleAdapter(this);
        adapter2.setmDatas(mTypeDatas);
        spinner_2.setAdapter(adapter2);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: supported type, then chosen small type, then date, then
                // id. The first one that fails shows a toast and leaves the dialog open. For
                // example, mSmallType "6" with a picked date and an id opens TransactionActivity.
                Log.e("---APP---TAG---", "onClick: " + mSmallType);
                if (!mSmallType.equals("11") && !mSmallType.equals("6")) {
                    ToastUtil.show(context, "目前只支持新建类型为关联交易以及董事会决议的公告");
                    return;
                }
                if (TextUtils.isEmpty(mSmallType)) {
                    ToastUtil.show(context, "请选择二级分类!");
                    return;
                }
                // time holds the picker's output; an empty value and the placeholder text both
                // count as not chosen.
                if (TextUtils.isEmpty(time) || "".equals(time) || "选择时间".equals(time)) {
                    ToastUtil.show(context, "请选择发布时间!");
                    return;
                }
                if (TextUtils.isEmpty(mNewId)) {
                    ToastUtil.show(context, "公告ID不能为空!");
                    return;
                } else {
                    Intent intent = new Intent();
                    if (mSmallType.equals("6")) {
                        intent.setClass(context, TransactionActivity.class);
                    } else if (mSmallType.equals("11")) {
                        intent.setClass(context, DirectorActivity.class);
                    }
                    intent.putExtra("id", mNewId);
                    intent.putExtra("status", mSmallType);
                    intent.putExtra("time", time);
                    // New announcements pass type 0 here, while edits started from the list pass
                    // mType.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    // Clearing time makes the next create dialog start without a date.
                    time = "";
                    myDialog.dismiss();
                    myDialog = null;
                }
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also clears time, so a date picked before cancelling does not carry over.
                time = "";
                myDialog.dismiss();
                myDialog = null;
            }
        });
        // The picker is limited to 1990-01-01 through 2127-12-31, shows dates only, scrolls in a
        // loop and opens at today's date.
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker = new CustomDatePicker(context, "请选择时间", new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time1) { // 回调接口，获得选中的时间
                        // Writes the field time, not the local time declared below, which only
                        // supplies the picker's starting date.
                        time = time1;
                        tv_time.setText(time);
                    }
                }, "1990-01-01", "2127-12-31", "yyyy-MM-dd");
                timePicker.showSpecificTime(false); // 是否显示时间
                timePicker.setIsLoop(true); // 循环滚动
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // This local shadows the field time; it only feeds show().
                String time = df.format(new Date()); // 当前的时间
                timePicker.show(time);
            }
        });
        // Choosing a big type rebuilds mTypeDatas from the small types with a matching PARENT_ID
        // and sets mSmallType to the first of them. When no child matches, mSmallType keeps its
        // earlier value.
        spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mTypeSmallDatas != null && mTypeSmallDatas.size() > 0) {
                    //初始化小类集合
                    mTypeDatas = new ArrayList<>();
                    for (int i = 0; i < mTypeSmallDatas.size(); i++) {
                        if ((mTypeBigDatas.get(position).get("ID").toString()).equals(mTypeSmallDatas.get(i).get("PARENT_ID").toString())) {
                            Map<String, Object> map2 = new HashMap<>();
                            map2.put("ID", mTypeSmallDatas.get(i).get("ID").toString());
                            map2.put("title", mTypeSmallDatas.get(i).get("title").toString());
                            map2.put("PARENT_ID", mTypeSmallDatas.get(i).get("PARENT_ID").toString());
                            mTypeDatas.add(map2);
                        }
                    }
                    adapter2.setmDatas(mTypeDatas);
                    if (mTypeDatas.size() > 0) {
                        mSmallType = mTypeDatas.get(0).get("ID").toString();
                    }
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mTypeDatas, the list that adapter2 currently shows.
                mSmallType = mTypeDatas.get(position).get("ID").toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Generic yes/no dialog. On confirm, type 1 submits row pos, type 2 deletes it, and other
     * values only close the dialog. The dialog is dismissed and the field cleared before the
     * request starts, so only the request's loading dialog remains.
     */
    private void creatAlertDialog(final int pos, String text, final int type) {
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        //注意：不能在java中初始化，此步一定要在show()后面，否则不显示
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        myDialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        textView.setText(text);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                myDialog = null;
                if (type == 1) {
                    intelligenceGgTj(pos);
                } else if (type == 2) {
                    deleteIntelligenceGg(pos);
                }
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick, shot or crop changes nothing. Gallery
        // and camera results both go to the crop step, whose output is fileCropUri and whose
        // result, under CODE_RESULT_REQUEST, starts the upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case CODE_GALLERY_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    Uri mUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                    PhotoUtils.cropImageUri(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, PhotoUtils.getPackageName() + ".fileprovider", new File(mUri.getPath())) : mUri, cropImageUri,
                            1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                // 如果是调用相机拍照时
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // openCamera already gave imageUri the scheme this Android version needs.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                // 取得裁剪后的图片
                case CODE_RESULT_REQUEST:
                    //上传图片
                    intelligenceGgGz(gzGgid);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Sets the transparency of the whole activity window; 1f is fully opaque.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Returns the window to full opacity when the popup closes.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Lets the user choose the image source for the stamped file. Constructing it also shows it,
     * so callers only need to create it.
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {

        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            // The alpha of 120 applies to the content view's background drawable.
            view.getBackground().setAlpha(120);    //0~255透明度值 ，0为完全透明，255为不透明
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // A focusable popup receives the touches and key presses itself instead of the window
            // behind it.
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            //显示窗口
            showAtLocation(parent, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
            update();
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            //popupWindow消失事件
            setOnDismissListener(new popupDismissListener());
            //监听用户点击布局（非弹出框内） 弹框消失
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch that reaches the full-screen content view closes the popup;
                    // returning false leaves the event unconsumed.
                    dismiss();
                    return false;
                }
            });
            //设置按钮监听
            bt2.setOnClickListener(this);
            bt1.setOnClickListener(this);
            bt3.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //系统相册选择图片
                case R.id.item_popupwindows_Photo:
                    // From API 23 on, the permissions are checked at run time first; on older
                    // versions the action runs at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                PhotoUtils.openPic(AnnounceActivity.this, CODE_GALLERY_REQUEST);
                                dismiss();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                dismiss();
                                ToastUtil.show(context, R.string.permission_denied);
                            }
                        });
                    } else {
                        PhotoUtils.openPic(AnnounceActivity.this, CODE_GALLERY_REQUEST);
                        dismiss();
                    }
                    break;
                //拍照
                case R.id.item_popupwindows_camera:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The camera path also needs CAMERA, in addition to the two storage
                        // permissions.
                        requestRuntimePermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                openCamera(PopupWindows.this);
                                dismiss();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                ToastUtil.show(context, R.string.permission_denied);
                                dismiss();
                            }
                        });
                    } else {
                        // openCamera dismisses the popup itself.
                        openCamera(this);
                    }
                    break;
                case R.id.item_popupwindows_cancel:
                    dismiss();
                    break;
            }
        }
    }

    public enum Location {
        BOTTOM
    }

    /**
     * 打开相机拍照
     */
    public void openCamera(PopupWindows mPopupwindows) {
        imageUri = Uri.fromFile(fileUri);
        //通过FileProvider创建一个content类型的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            imageUri = FileProvider.getUriForFile(this, PhotoUtils.getPackageName() + ".fileprovider", fileUri);
        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        mPopupwindows.dismiss();
    }

    //管理权限
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Asks only for the permissions not yet granted, all under request code 1. When none is
        // missing, the listener runs at once, inside this call. For example, with storage granted
        // and camera not, only CAMERA is requested.
        this.permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches request code 1 from requestRuntimePermission. An empty grantResults array, as
        // when the request is interrupted, calls neither onGranted nor onDenied. A single denial
        // sends every denied name to onDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    permissionListener.onGranted();
                } else {
                    permissionListener.onDenied(deniedPermissions);
                }
            }
        }
    }

    //上传公告的盖章图片
    public void intelligenceGgGz(int gzGgid) {
        // Sends the row's id and type_id, with the crop file as the part "gz". If FilePart throws
        // because the file is missing, the request still goes out, without the image. This request
        // is queued without Utils.setTimeOutTag.
        final int gzId = gzGgid;
        final List<Part> list = new ArrayList<>();
        list.add(new StringPart("mobileType", "ad"));
        list.add(new StringPart("jsessionid", jsessionid));
        list.add(new StringPart("id", mDatas.get(gzId).get("id").toString()));
        list.add(new StringPart("type_id", mDatas.get(gzId).get("type_id").toString()));
        try {
            list.add(new FilePart("gz", fileCropUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MultipartRequest multipartRequest = new MultipartRequest(
                "https://www.secretary-portal.example/secretaries/intelligenceGgGz.html",
                list.toArray(new Part[list.size()]),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("---APP---TAG---", "intelligenceGgGz: " + s);
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.optString("state");
                            if ("200027".equals(state)) {
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else if ("100000".equals(state)) {
                                // On state "100000" the row's status becomes "3" locally, without
                                // reloading the list.
                                mDatas.get(gzId).put("status", "3");
                                mNewAnnounceAdapter.setmDatas(mDatas);
                                mNewAnnounceAdapter.notifyDataSetChanged();
                            }
                            // The server's info text is shown whatever the state, and the crop
                            // file is then deleted, so a later upload cannot reuse it.
                            ToastUtil.show(context, jsonObject.optString("info"));
                            if (fileCropUri.exists()) {
                                fileCropUri.delete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("---APP---TAG---", "onErrorResponse: " + volleyError.toString());
                // A network error keeps the crop file and leaves the row unchanged.
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * 获取公告列表
     */
    private void getData() {
        // Page 1 starts a new mDatas and shows the loading dialog; later pages append to the
        // current list.
        if (currentPage == 1) {
            mDatas = new ArrayList<>();
            DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
                @Override
                public void set(LodingActivity lodingActivity) {
                    AnnounceActivity.this.lodingActivity = lodingActivity;
                }
            });
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.secretary-portal.example/secretaries/simpleGgListPage.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("---APP---TAG---", "onResponse: simpleGgListPage" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("state").equals("100000")) {
                        // totalPage and count are read from data.data. When totalPage is below
                        // currentPage, no rows are added: with totalPage "3" and currentPage 4,
                        // for example, the no-more toast shows and only the refresh ends.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data").optJSONObject("data");
                        totalPage = jsonObject1.getString("totalPage");
                        count = jsonObject1.getString("count");
                        int i1 = currentPage;
                        if (Integer.parseInt(Utils.getString(totalPage, "0")) < i1) {
                            ToastUtil.showTwo(context, R.string.tishi_no_more, R.drawable.tishi);
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        } else {
                            JSONArray jsonArray = jsonObject1.getJSONArray("objectParam");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    map.put("id", object.optString("id"));
                                    map.put("title", object.optString("title"));
                                    map.put("type", object.optString("type"));
                                    // type_id is stored as an int, unlike the other fields, and
                                    // edit relies on it parsing as a number.
                                    map.put("type_id", object.optInt("type_id"));
                                    map.put("status", object.optString("status"));
                                    map.put("gz_url", object.optString("gz_url"));
                                    map.put("url", object.optString("url"));
                                    map.put("creation_time", object.optString("creation_time"));
                                    map.put("publication_date", object.optString("publication_date"));
                                    mDatas.add(map);
                                }
                            }
                        }
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    // Sent after every parsed response, including failure states, login prompts
                    // and past-the-end pages, so the count and adapter are redrawn from mDatas
                    // each time.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    Log.e("---APP---TAG---", "onResponse: Exception" + e.toString());
                    e.printStackTrace();
                    // A parse failure or a missing field only ends the refresh and leaves the
                    // shown list as it was.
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
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                map.put("pageIndex", currentPage + "");
                map.put("status", mType + "");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, AnnounceActivity.this);
        requestQueue.add(stringRequest);
    }

     /*删除公告的接口*/

    public void deleteIntelligenceGg(final int pos) {
        // On success the row is removed locally without reloading, and the count text stays as it
        // was. The loading dialog closes after any response or error.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.secretary-portal.example/secretaries/deleteIntelligenceGg.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("state").equals("100000")) {
                        mDatas.remove(pos);
                        mNewAnnounceAdapter.setmDatas(mDatas);
                        mNewAnnounceAdapter.notifyDataSetChanged();
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog(lodingActivity);
                Log.e("---APP---TAG---", "VolleyError error: " + volleyError.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                // pos is read when Volley builds the body, so the row must still sit at that index
                // until then.
                map.put("id", mDatas.get(pos).get("id").toString());
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, AnnounceActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 提交公告到督导员
     *
     * @param pos
     */
    public void intelligenceGgTj(final int pos) {
        // Sends the row's id and type_id. On success with mType 2, the row stays and its status
        // becomes "1"; with mType 1 it is removed; with any other mType the list is left
        // unchanged.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.secretary-portal.example/secretaries/intelligenceGgTj.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("state").equals("100000")) {
                        if (mType == 2) {
                            mDatas.get(pos).put("status", "1");
                            mNewAnnounceAdapter.setmDatas(mDatas);
                            mNewAnnounceAdapter.notifyDataSetChanged();
                        } else if (mType == 1) {
                            mDatas.remove(pos);
                            mNewAnnounceAdapter.setmDatas(mDatas);
                            mNewAnnounceAdapter.notifyDataSetChanged();
                        }
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("---APP---TAG---", "VolleyError error: " + volleyError.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                map.put("id", mDatas.get(pos).get("id").toString());
                map.put("type_id", mDatas.get(pos).get("type_id").toString());
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, AnnounceActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 新建公告
     */
    private void newGgOne() {
        // Both type lists are replaced before parsing, so a failure state leaves them empty and
        // the dialog shows no types. types holds the big types, and each entry's CHILD entries go
        // to the small list together with their PARENT_ID.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.secretary-portal.example/secretaries/newGgOne.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("---APP---TAG---", "onResponse: newGgOne" + s);
                    mTypeBigDatas = new ArrayList<>();
                    mTypeSmallDatas = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("state").equals("100000")) {
                        mNewId = jsonObject.getJSONObject("data").optString("id");
                        JSONArray jsonArray = jsonObject.getJSONObject("data").optJSONArray("types");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map1 = new HashMap<>();
                                JSONObject object = jsonArray.getJSONObject(i);
                                map1.put("ID", object.optString("ID"));
                                map1.put("title", object.optString("NAME"));
                                map1.put("PARENT_ID", object.optString("PARENT_ID"));
                                mTypeBigDatas.add(map1);

                                JSONArray jsonArray1 = object.optJSONArray("CHILD");
                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        Map<String, Object> map2 = new HashMap<>();
                                        JSONObject object1 = jsonArray1.getJSONObject(j);
                                        map2.put("ID", object1.optString("ID"));
                                        map2.put("title", object1.optString("NAME"));
                                        map2.put("PARENT_ID", object1.optString("PARENT_ID"));
                                        mTypeSmallDatas.add(map2);
                                    }
                                }
                            }
                        }
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    }
                    // REFRESH_CREATE follows any parsed response, even a failure state, so the
                    // dialog opens then too; only exceptions and network errors skip it and close
                    // the loading dialog through REFRESH_NOMORE.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CREATE));
                } catch (Exception e) {
                    Log.e("---APP---TAG---", "onResponse: " + e.toString());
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
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, AnnounceActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Handles messages on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    // An empty result is still pushed to the adapter, so rows from before are
                    // cleared when the count says there are none.
                    if (mDatas != null && mDatas.size() > 0) {
                        mTv_secretary_newannounce_num.setText("共" + count + "个公告");
                        mNewAnnounceAdapter.setmDatas(mDatas);
                        mNewAnnounceAdapter.notifyDataSetChanged();
                    } else {
                        mTv_secretary_newannounce_num.setText("暂无" + "公告");
                        mNewAnnounceAdapter.setmDatas(mDatas);
                        mNewAnnounceAdapter.notifyDataSetChanged();
                    }
                    // onRefreshComplete ends the pull animation; without it the list stays in its
                    // refreshing state.
                    plv_secretary_newannounce.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    // Ends the pull animation and closes the loading dialog without touching the
                    // list or the count.
                    plv_secretary_newannounce.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_CREATE:
                    // Opens the type dialog built from the lists newGgOne filled, then closes the
                    // loading dialog.
                    creatAlertDialog();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };
}
