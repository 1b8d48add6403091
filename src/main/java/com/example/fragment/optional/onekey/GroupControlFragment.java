/*
 * Lists the user's one-key stock groups ("一键自选股") from the server and lets the user rename or
 * delete a group through dialogs. Each server call posts to mHandler, which refreshes the adapter,
 * dismisses the loading dialog, or handles a not-logged-in reply. A successful rename or delete
 * calls getType again to reload the list. loginFailCount is shared between getType, onResume and
 * the handler. It caps how often a not-logged-in reply opens the login screen. The static str and
 * position record delete activity for other classes to read.
 */
package com.example.fragment.optional.onekey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.GroupControlAdapter;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键自选股
 */

public class GroupControlFragment extends Fragment implements GroupControlAdapter.buttonOnClickListener  {

    private String jsessionid;
    private ListView lv_group_control;
    private GroupControlAdapter groupControl;
    private RequestQueue requestQueue;
    private final int REFRESH_RESULT = 0x00010012;
    private final int REFRESH_NOMORE = 0x00010013;
    private final int REFRESH_ISLOGIN = 0x00010010;
    private List<TypeContent.TypeList> mType = new ArrayList<TypeContent.TypeList>();
    private View view;
    /**
     * Raised only by getType on state "100002". It is reset when getType succeeds or when the
     * stored session changes in onResume.
     */
    private int loginFailCount;
    // 页面加载菊花
    private LodingActivity lodingActivity;
    private AlertDialog myDialog = null;
    private SharedPreferences getSessionIdSp;


    /**
     * Static, so it is shared by all instances. It is set to "" in init and to "str" after a
     * successful delete; getStr exposes it.
     */
    static String str;

    /**
     * Static index record. deteleAlertDialog appends to it each time a delete dialog opens, even
     * if the user then cancels.
     */
    static String position;

    public String getStr() {
        return str;
    }

    public static String getPosition() {
        return position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same caching as elsewhere: init runs once per instance, and the cached view is detached
        // from any old parent before being returned.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_group_control,null);
            init();

        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }



    /**
     * 初始化
     */
    public void init(){
        // Both statics are reset whenever a new view is built.
        str = "";
        position = "";
        groupControl = new GroupControlAdapter(getActivity());
        // onResume reads getSessionIdSp, so init must have run first; onCreateView runs before
        // onResume, which ensures this.
        getSessionIdSp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        lv_group_control = (ListView) view.findViewById(R.id.lv_group_control);
        lv_group_control.setAdapter(groupControl);
        groupControl.setmButtonOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        String currentSessionId = getSessionIdSp.getString("jsessionid", "");
        // A different stored session, such as after logging in, clears the failure count so
        // requests resume.
        if (!currentSessionId.equals(jsessionid)) {
            loginFailCount = 0;
        }
        jsessionid = currentSessionId;
        // After two consecutive not-logged-in replies, resuming stops requesting until the stored
        // session changes. This keeps the screen from opening the login screen on every return.
        if (loginFailCount < 2) {
            getType();
        }
    }

    /**
     * 请求服务器得到一键自选股数据
     */
    public void getType()  {

        //弹出加载圈
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity activity) {
                lodingActivity = activity;
            }
        });

        // Each call opens a new loading dialog and stores it through the callback in
        // lodingActivity. The handler dismisses whichever one was stored last.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/yiJianZiXuan/cxyiJianZiXuan.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String state = jsonObject.getString("state");
                    // Only this not-logged-in reply counts toward loginFailCount. Trace: the first
                    // reply sets it to 1 and opens login. If the user returns with no new session,
                    // the count reaches 2, and the handler clears the list instead.
                    if("100002".equals(state)){
                        loginFailCount++;
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
                    }else{
                        loginFailCount = 0;
                        TypeContent content = new Gson().fromJson(json, TypeContent.class);
                        // mType is replaced here, but the adapter only receives it when
                        // REFRESH_RESULT is handled.
                        mType = content.getData().getList();
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without a parsable "state" only dismisses the dialog and leaves the
                    // list as it was.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * 删除一键自选股
     * @param id  删除的该股id
     */
    public void deleteType(final String id){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
        "https://www.stockapp.example/yiJianZiXuan/deleteYiJiZiXuan.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String state = object.getString("state");
                    if("100002".equals(state)){
                        // This reply does not change loginFailCount. With a count below 2 it opens
                        // login; with a count of 2 it clears the list.
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
                    }else{
                        JSONObject responseJsonObject = object.getJSONObject("data");
                        String flag = responseJsonObject.getString("flag");
                        String result = responseJsonObject.getString("jieguo");
                        //删除成功
                        if("1".equals(flag)){
                            // On success the list is reloaded through getType, which opens its own
                            // loading dialog, and str is marked.
                            getType();
                            str = "str";
                        }else {
                            //删除失败的吐司
                            ToastUtil.show(GroupControlFragment.this.getActivity(), result);
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        },  new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                // id is the group's ID taken from mType when the delete button was tapped.
                map.put("optionalId",id);
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, GroupControlFragment.this.getActivity());
        requestQueue.add(stringRequest);
    }


    /**
     * 更新一键自选股类型名
     * @param id  要改的ID
     * @param optionalName  要改的类型名
     */
    public void updateType(final String id, final String optionalName)  {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
        "https://www.stockapp.example/yiJianZiXuan/updateZiXuanName.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String state = object.getString("state");
                    if("100002".equals(state)){
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
                    }else{
                        JSONObject responseJsonObject = object.getJSONObject("data");
                        String flag = responseJsonObject.getString("flag");
                        String result = responseJsonObject.getString("jieguo");
                        //修改成功
                        if("1".equals(flag)){
                            //刷新界面
                            getType();
                        }else {
                            //修改失败的吐司
                            ToastUtil.show(GroupControlFragment.this.getActivity(), result);
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        },  new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("optionalId",id);
                map.put("optionalName",optionalName);
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);
    }


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    // An empty result empties the adapter as well.
                    groupControl.setmDatas(mType);
                    // The adapter is given mType itself, so later changes to mType, such as the
                    // clear in REFRESH_ISLOGIN, affect the list it shows.
                    groupControl.notifyDataSetChanged();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_ISLOGIN:
                    // Below 2 failures the login screen opens. At 2 or more the list is emptied
                    // and a toast explains it, so repeated replies don't keep reopening login.
                    if (loginFailCount < 2) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        mType.clear();
                        groupControl.notifyDataSetChanged();
                        ToastUtil.show(GroupControlFragment.this.getActivity(),getString(R.string.user_isNoLogin),
                                Gravity.CENTER,0,0);
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void itemOnClickListener(View v, int position) {
        // position indexes mType, the list last given to the adapter.
        updateAlertDialog(mType.get(position).getID(),mType.get(position).getOPTIONAL_NAME());
    }

    @Override
    public void deleteOnClickListener(View v, int position) {
        deteleAlertDialog(mType.get(position).getID(),position);
    }

    private  void deteleAlertDialog(final String id, int index){
        // The comma added here is always found, so it is always removed. For example, "" with
        // index 3 becomes "3," and then "3".
        position = position + index + ",";
        if (position.lastIndexOf(",") != -1) {
            position = position.substring(0,position.length()-1);
        }

        // The dialog is shown before setContentView so AlertDialog installs its own layout first,
        // which the custom layout then replaces. The buttons are then looked up in the window.
        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.alert_dialog_layout);

        final TextView alertConfirm = (TextView)window.findViewById(R.id.alert_confirm);
        final View alertSureBtn = window.findViewById(R.id.alert_sure);
        final View alertCancelBtn = window.findViewById(R.id.alert_cancel);

        myDialog.setCanceledOnTouchOutside(true);
        alertConfirm.setText(getActivity().getResources().getString(R.string.optional_deleteGroup));
        alertSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only queued here; the dialog closes immediately and the result
                // arrives later through mHandler.
                deleteType(id);

                myDialog.dismiss();
            }
        });

        alertCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }


    public void updateAlertDialog(final String id, final String name ){
        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.alert_dialog_add_optional);

        myDialog.setCanceledOnTouchOutside(true);

        final EditText nameEdit = (EditText)window.findViewById(R.id.et_alert_dialog_add_name);
        nameEdit.setText(name);
        final Button sureBtn = (Button)window.findViewById(R.id.bt_alert_dialog_add_sure);
        final Button cancelBtn = (Button)window.findViewById(R.id.bt_alert_dialog_add_cancel);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, must be non-empty, must pass Utils.checkAccountMark, and
                // must be at most 24 bytes. On any failure a toast is shown and the dialog stays
                // open.
                String groupName = nameEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(groupName)){
                    if(Utils.checkAccountMark(groupName)){
                        // Bytes use the default charset, which is UTF-8 on Android. So 24 ASCII
                        // letters pass and 25 are rejected, while 8 three-byte CJK characters (24
                        // bytes) pass and 9 do not.
                        if(groupName.getBytes().length>24){
                            Toast.makeText(GroupControlFragment.this.getActivity(),
                                    getActivity().getResources().getString(R.string.optional_nameLength)
                                    ,Toast.LENGTH_SHORT).show();
                        }else{
                            updateType(id , groupName);
                            myDialog.dismiss();
                        }
                    }else{
                        //输入正确的帐户名吐司
                        ToastUtil.show(GroupControlFragment.this.getActivity(),getActivity().getResources()
                                .getString(R.string.optional_checkAccountMark),
                                Gravity.CENTER, 0, 0);
                    }
                }else{
                    //请输入组名吐司
                    ToastUtil.show(GroupControlFragment.this.getActivity(),getActivity().getResources()
                            .getString(R.string.optional_inputName),
                            Gravity.CENTER, 0, 0);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        //弹出界面必须加上这句，才能输入
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Opens the soft keyboard as soon as the dialog appears.
        myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment when restoring
     * state.
     */
    public GroupControlFragment () {

    }
}
