/*
 * Uploads one cropped image file as a multipart POST and keeps the returned image url as the only
 * entry of mMaps, which the view displays. uploadImg clears mMaps before sending. A response whose
 * error field is "0" adds one map with a "url" key and redraws. The local file is deleted once any
 * JSON response arrives.
 */
package com.example.presenter.secretary.transaction;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.Response;
import com.example.iview.secretary.ITransactionChapter7View;
import com.example.presenter.BasePresenter;
import com.example.util.MultipartRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionChapter7Presenter extends BasePresenter<ITransactionChapter7View> {
    public TransactionChapter7Presenter(ITransactionChapter7View view, Context context, Activity activity) {
        super(view, context, activity);
        setRequestQueue();
    }

    public void initData() {
        mView.refreshAdapter();
    }

    public void uploadImg(final File fileCropUri) {
        List<Part> params = new ArrayList<>();
        // Plain form field sent next to the file, telling the server which upload directory to
        // use.
        params.add(new StringPart("dir", "image"));
        try {
            // If the file is missing, the exception is only printed and the request is sent
            // without an imgFile part.
            params.add(new FilePart("imgFile", fileCropUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared before sending, but the view is not refreshed here, so it keeps showing the old
        // image until a successful response redraws it.
        mMaps.clear();
        MultipartRequest request = new MultipartRequest("https://www.app-host.example/broadCast/uploadImg.html", params.toArray(new Part[params.size()]), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    Log.e("ContentValues", "onResponse: ----------------"+response );
                    jsonObject = new JSONObject(response);
                    // "0" in the error field means success; any other value leaves mMaps empty and
                    // leaves the view unchanged.
                    if (jsonObject.optString("error").equals("0")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", jsonObject.optString("url"));
                        mMaps.add(map);
                        mView.refreshAdapter();
                    }
                    // Runs for both success and failure responses. A body that is not valid JSON
                    // throws before this point, and the file is kept.
                    if (fileCropUri.exists()) {
                        fileCropUri.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        // Add the request to the RequestQueue.
        requestQueue.add(request);

    }
}
