/*
 * Sends identity-card images and related form data to a server with Volley and reacts to the JSON
 * replies. The constructor takes up to three image files from a map and reads a stored session id
 * once. Each public method then builds a request, shows a loading dialog kept in a shared field,
 * and queues the request. dongmiImageUpload works in two steps: its multipart upload stores three
 * returned image URLs in fields, deletes the local files, then calls one subMit method, whose form
 * parameters read those fields. Each reply is judged by its JSON "state" string: "100000" leads to
 * finishing, a jump callback or an app exit, and any other value to a message.
 */
package com.example.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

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
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片
 */
public class ImageUpload {
    /**
     * Image URLs returned in dongmiImageUpload's reply. The subMit methods read them in getParams,
     * so they stay null until that upload has succeeded on this instance.
     */
    private String idCardFrontUrl;
    private String idCardbackUrl;
    private String selfPotraitUrl;

    /**
     * Shared queue supplied by the caller; every method here only adds requests to it.
     */
    private RequestQueue requestQueue;     // 请求队列
    private Activity activity;
    /**
     * Local image files taken from the constructor's map; each is null if its key was absent.
     * Three methods send them, and dongmiImageUpload deletes them after a successful upload.
     */
    private File file_1;
    private File file_2;
    private File file_3;
    private SharedPreferences sp;
    /**
     * Read once at construction and sent as a form field with every request, so a later change to
     * the stored preference is not seen by this instance.
     */
    private String jsessionid;
    /**
     * Holds the most recently shown loading dialog. Each method overwrites it, and each callback
     * dismisses whatever it holds at the moment the callback runs.
     */
    private LodingActivity lodingActivity;    // 自定义Loading框

    /**
     * 初始化上传图片类
     */
    public ImageUpload(Activity context, Map<String, File> imageMap, RequestQueue requestQueue) {
        activity = context;
        this.requestQueue = requestQueue;
        // The keys are fixed as "idCardFront", "idCardback" and "selfPotrait"; any other entries
        // in the map are ignored.
        file_1 = imageMap.get("idCardFront");
        file_2 = imageMap.get("idCardback");
        file_3 = imageMap.get("selfPotrait");
        // Reads from the private preferences file named jsessionid and falls back to an empty
        // string when no id was stored.
        sp = activity.getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }

    // 上传图片到服务器
    public void ImageUploadMoth() {
        // 提交的三张图片
        List<Part> parts = new ArrayList<Part>();
        // Every request starts with the same two text fields, a mobileType marker and the session
        // id, ahead of its own fields and files.
        parts.add(new StringPart("mobileType", "ad"));
        parts.add(new StringPart("jsessionid", jsessionid));
        // Parts are added in order. If a file is not found, the exception is only printed and the
        // request is still sent with the parts added before it.
        try {
            parts.add(new FilePart("idCardFront", file_1));
            parts.add(new FilePart("idCardback", file_2));
            parts.add(new FilePart("selfPotrait", file_3));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        // The dialog is shown before the request is queued, so both callbacks have a dialog to
        // dismiss.
        lodingActivity = DialogUtil.showDoalgo(activity, 0, 0, "图片上传中...");
        // The parts list is copied into an array sized to its count, and the multipart request
        // takes that array along with both listeners.
        MultipartRequest request = new MultipartRequest("https://www.portal.example/security/uploadAction.html", parts.toArray(new Part[parts.size()]), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("------------实名认证-------------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // state is read with getString, so a reply without it throws and reaches the
                    // catch, which shows the timeout text. When state is "100000", the activity
                    // finishes.
                    if ("100000".equals(jsonObject.getString("state"))) {
                        activity.finish();
                    }
                    // The server's info text is shown for every reply that parses, whether it
                    // succeeded or not.
                    ToastUtil.showTwo(activity, jsonObject.getString("info"), R.drawable.tishi);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                }
                // Runs after both the normal path and the JSON-failure path.
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error skips parsing: it is logged, a timeout message is
                // shown and the dialog is closed.
                Log.e("---APP---TAG---", "VolleyError onResponse: " + error.toString());
                ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }
        });
        requestQueue.add(request);
    }

    /**
     * 上传图片到服务器
     *
     * @param identityCardNumber 　身份证号码
     * @param realName           　真实姓名
     * @param jumpinterface      　回调接口
     */
    public void realNameAuthentication(
            final String identityCardNumber, final String realName, String oplevel, final OnJumpChangeInterface jumpinterface) {
        // 提交的三张图片
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobileType", "ad"));
        parts.add(new StringPart("jsessionid", jsessionid));
        parts.add(new StringPart("identityCardNumber", identityCardNumber));
        // Only the real name gets an explicit UTF-8 charset, so non-ASCII names are encoded as
        // UTF-8; the other text parts use the part class's default.
        parts.add(new StringPart("realName", realName, "UTF-8"));
        try {
            parts.add(new FilePart("idCardFront", file_1));
            parts.add(new FilePart("idCardback", file_2));
            parts.add(new FilePart("selfPotrait", file_3));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        lodingActivity = DialogUtil.showDoalgo(activity, 0, 0, "身份验证中...");
        MultipartRequest request = new MultipartRequest("https://www.portal.example/secretaries/realNameAuthentication.html", parts.toArray(new Part[parts.size()]), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when state is missing, so such a reply
                    // takes the else branch and shows the info text instead of throwing.
                    if ("100000".equals(jsonObject.optString("state"))) {
                        // On success the caller's interface is told to jump with 2, and no toast
                        // is shown.
                        jumpinterface.jump(2);
                    } else {
                        ToastUtil.showTwo(activity, jsonObject.optString("info"), R.drawable.tishi);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---APP---TAG---", "VolleyError onResponse: " + error.toString());
                ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }
        });

        requestQueue.add(request);
    }

    /**
     * 申请关联上市公司
     */
    public void addSecretariesApply(final File file, String stkcd, String oplevel, final OnJumpChangeInterface jumpI) {
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobileType", "ad"));
        parts.add(new StringPart("jsessionid", jsessionid));
        // The stock code goes out as stock_code, next to a single file part named public_letter.
        parts.add(new StringPart("stock_code", stkcd));
        try {
            parts.add(new FilePart("public_letter", file));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        lodingActivity = DialogUtil.showDoalgo(activity, 0, 0, "关联企业中...");
        MultipartRequest request = new MultipartRequest("https://www.portal.example/secretaries/addSecretariesApply.html", parts.toArray(new Part[parts.size()]), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("100000".equals(object.optString("state"))) {
                        // On success the jump interface receives 3.
                        jumpI.jump(3);
                    } else {
                        ToastUtil.showTwo(activity, object.optString("info"), R.drawable.tishi);
                    }
                    // The passed file is deleted after any reply that parses as JSON, success or
                    // not. A network error or an unparseable reply leaves the file in place.
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---APP---TAG---", "VolleyError onResponse: " + error.toString());
                ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }
        });
        requestQueue.add(request);
    }

    /**
     * 上传董秘或者证券经理人
     *
     * @param paramsMap 　传递过来的Map
     */
    public void dongmiImageUpload(final Map<String, String> paramsMap, String type_request) {
        // Copied to a final local so the anonymous listener below can read it.
        final String type = type_request;
        // 上传到服务器的三张图片
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobileType", "ad"));
        parts.add(new StringPart("jsessionid", jsessionid));
        try {
            parts.add(new FilePart("idCardFront", file_1));
            parts.add(new FilePart("idCardback", file_2));
            parts.add(new FilePart("selfPotrait", file_3));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        // On success this dialog stays open through the follow-up submit, whose own callbacks
        // dismiss it. On failure it is dismissed in this method's callbacks.
        lodingActivity = DialogUtil.showDoalgo(activity, 0, 0, "身份验证中...");
        MultipartRequest request = new MultipartRequest("https://www.portal.example/security/new_uploadAction.html", parts.toArray(new Part[parts.size()]), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("------------身份验证-------------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply whose state is not "100000" shows the info text, closes the dialog
                    // and returns before any URL is read, so the URL fields keep their previous
                    // values.
                    if (!"100000".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(activity, jsonObject.optString("info"), R.drawable.tishi);
                        DialogUtil.dismissDialog(lodingActivity);
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // These assignments must come before the subMit call below, because its
                    // getParams reads the fields when the request body is built.
                    idCardFrontUrl = data.getString("idCardFrontUrl");
                    idCardbackUrl = data.getString("idCardbackUrl");
                    selfPotraitUrl = data.getString("selfPotraitUrl");
                    // A success response without a "data" object throws JSONException and skips
                    // the follow-up submit; the loading dialog is then dismissed.
                    if ("100000".equals(jsonObject.getString("state"))) {
                        // The local images are removed only after the server has returned their
                        // URLs; a failed reply leaves them on disk.
                        file_1.delete();
                        file_2.delete();
                        file_3.delete();
                        // type chooses the form submit that follows: "dongmi", "broker" or
                        // "company". Any other value sends nothing further.
                        if ("dongmi".equals(type)) {
                            // 提交董秘数据
                            subMitDongmiData(paramsMap);
                        } else if ("broker".equals(type)) {
                            // 提交证券经理人
                            subMitBrokerData(paramsMap);
                        } else if ("company".equals(type)) {
                            // 提交关联公司信息
                            subMitCompanyData(paramsMap);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures, including a missing URL key inside data, show the timeout
                    // text and close the dialog.
                    ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                    DialogUtil.dismissDialog(lodingActivity);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---APP---TAG---", "VolleyError onResponse: " + error.toString());
                ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }
        });
        requestQueue.add(request);
    }

    /**
     * 提交关联公司信息
     */
    public void subMitCompanyData(final Map<String, String> paramsMap) {
        // Posts the identity fields from paramsMap plus the three stored URLs as a form. It
        // dismisses the dialog that dongmiImageUpload opened rather than opening its own.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.portal.example/infoshow/listedCompanyApply.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when state is missing. The broad catch turns that,
                            // and any other failure in this block, into a dialog dismissal with no
                            // message.
                            String state = jsonObject.getString("state");
                            if ("100000".equals(state)) {
                                // On success the app exit is triggered through BaseActivity.
                                BaseActivity.toExit();
                            } else if ("300001".equals(state)) {
                                // "300001" gets a fixed message instead of the server's info text.
                                Utils.creatAlertDialog(activity, "证券代码或信息有误");
                                DialogUtil.dismissDialog(lodingActivity);
                            } else {
                                Utils.creatAlertDialog(activity, jsonObject.getString("info"));
                                DialogUtil.dismissDialog(lodingActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error here only closes the dialog; unlike the other two submits, no
                // message is shown.
                DialogUtil.dismissDialog(lodingActivity);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the URL fields are read
                // at send time rather than when this request object is created.
                Map<String, String> map = new HashMap<String, String>();
                // paramsMap.get returns null for any key the caller left out, and that null is put
                // into the form map as it is.
                map.put("identityCardNumber", paramsMap.get("identityCardNumber"));     // 身份证号码
                map.put("name", paramsMap.get("name"));     // 用户姓名
                map.put("e_mail", paramsMap.get("e_mail"));     // email
                map.put("stock_code", paramsMap.get("stock_code"));     // 证券代码
                // The URLs are sent under different names from the upload fields; for example,
                // selfPotraitUrl is sent as identityCardHold.
                map.put("identityCardFront", idCardFrontUrl);
                map.put("identityCardback", idCardbackUrl);
                map.put("identityCardHold", selfPotraitUrl);
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 提交董秘信息
     */
    public void subMitDongmiData(final Map<String, String> paramsMap) {
        // Sends the same form as the company submit plus a broker field, posted to a different
        // endpoint.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "https://www.portal.example/infoshow/secretariesApply.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("------- 董秘身份验证-------" + response);
                            JSONObject json = new JSONObject(response);
                            String state = json.getString("state");
                            // Any state other than "100000" shows the info message and closes the
                            // dialog.
                            if ("100000".equals(state)) {
                                // On this path the dialog is closed before the app exit is
                                // triggered.
                                DialogUtil.dismissDialog(lodingActivity);
                                BaseActivity.toExit();
                            } else {
                                Utils.creatAlertDialog(activity, json.optString("info"));
                                DialogUtil.dismissDialog(lodingActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows the timeout text, then closes the dialog.
                ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("identityCardNumber", paramsMap.get("identityCardNumber"));     // 身份证号码
                map.put("name", paramsMap.get("name"));     // 用户姓名
                map.put("e_mail", paramsMap.get("e_mail"));     // email
                map.put("stock_code", paramsMap.get("stock_code"));     // 证券代码
                // broker is the one field this submit adds to the company submit's form.
                map.put("broker", paramsMap.get("broker"));             // 董秘或经理人身份
                map.put("identityCardFront", idCardFrontUrl);
                map.put("identityCardback", idCardbackUrl);
                map.put("identityCardHold", selfPotraitUrl);
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 证券经理人提交数据
     */
    public void subMitBrokerData(final Map<String, String> paramsMap) {
        // Posts to a separate endpoint. In place of stock_code, it sends zqjc and zhiWei from
        // paramsMap along with the identity fields and URLs.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.portal.example/zhiNengXinPi/secretariesApply.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject json = new JSONObject(response);
                            String state = json.getString("state");
                            // As with the secretary submit, other states show the info message
                            // and network errors a timeout message; both dismiss the dialog.
                            if ("100000".equals(state)) { // 提交成功
                                DialogUtil.dismissDialog(lodingActivity);
                                BaseActivity.toExit();
                            } else {
                                Utils.creatAlertDialog(activity, json.optString("info"));
                                DialogUtil.dismissDialog(lodingActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showTwo(activity, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("identityCardNumber", paramsMap.get("identityCardNumber"));     // 身份证号码
                map.put("name", paramsMap.get("name"));     // 用户姓名
                map.put("e_mail", paramsMap.get("e_mail"));     // email
                // Only this submit sends these two keys; the other two submits do not read them.
                map.put("zqjc", paramsMap.get("zqjc"));
                map.put("zhiWei", paramsMap.get("zhiWei"));
                map.put("identityCardFront", idCardFrontUrl);
                map.put("identityCardback", idCardbackUrl);
                map.put("identityCardHold", selfPotraitUrl);
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        // Queued on the shared queue, like every other request in this class.
        requestQueue.add(stringRequest);
    }

}
