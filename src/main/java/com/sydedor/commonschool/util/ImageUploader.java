/*
 * Uploads one local image to a file server as a multipart POST carrying the upload token, the file
 * name as key and the file itself. The stored key or an error message goes to the UploadListener.
 * The listener must be set before upload, since every outcome calls it without a null check.
 */
package com.sydedor.commonschool.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.net.RequestSender;
import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 图片上传：凭上传凭证把本地图片传到文件服务器，完成后回调文件名
 */
public class ImageUploader {

    /** 上传结果 */
    public interface UploadListener {
        void onUploaded(String fileName);

        void onUploadFailed(String msg);
    }

    private UploadListener listener;

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(Context context, String uploadUrl, String token, String filePath) {
        File file = new File(filePath);
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The key is the bare file name without folders: "/sdcard/a/b.jpg" is sent as "b.jpg".
        params.put("key", file.getName());
        try {
            // RequestParams throws FileNotFoundException for a missing file. The failure is
            // reported at once and no request is made.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            listener.onUploadFailed("图片不存在");
            return;
        }
        // A new RequestSender is created for each upload.
        new RequestSender().post(context, uploadUrl, params, new UploadHandler(listener));
    }

    /**
     * Static, so it holds only the listener captured at upload time; setting a new listener later
     * does not affect requests already sent.
     */
    private static class UploadHandler extends JsonResponseHandler {
        final UploadListener listener;

        UploadHandler(UploadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDataSuccess(int i, Header[] headers, String result, String msg) {
            try {
                // The key returned under data is passed on; a reply without it counts as a failed
                // upload.
                listener.onUploaded(new JSONObject(result).getJSONObject("data").getString("key"));
            } catch (JSONException e) {
                listener.onUploadFailed("上传失败");
            }
        }

        @Override
        public void onError(int i, Header[] headers, String msg) {
            listener.onUploadFailed(msg);
        }

        @Override
        public void onDataFailure(int i, Header[] headers, String result, Throwable throwable) {
            listener.onUploadFailed("上传失败");
        }
    }
}
