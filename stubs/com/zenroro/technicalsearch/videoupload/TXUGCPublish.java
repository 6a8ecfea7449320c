// Stands in for Tencent's VOD upload client (TXUGCPublish): uploads to the app server's "upload" path.
package com.zenroro.technicalsearch.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenroro.technicalsearch.util.Url;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Posts the file with its signature as multipart form data to baseUrl + "upload" on OkHttp's own
 * thread; progress and completion reach the listener on the main thread. The server replies
 * {"code":…, "msg":…, "data":{"url":…}}; a reply without a url is a failure carrying msg.
 */
public class TXUGCPublish {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXMediaPublishListener mListener;

    /**
     * Both arguments are ignored in this stub, whereas the SDK's client keeps the context it is
     * given for its upload work.
     */
    public TXUGCPublish(Context context, String userId) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXMediaPublishListener listener) {
        mListener = listener;
    }

    /**
     * The SDK's publishMedia returns an int status for the request; this one returns nothing, so a
     * caller learns of any failure only through onMediaPublishComplete.
     */
    public void publishMedia(TXUGCPublishTypeDef.TXMediaPublishParam param) {
        File file = new File(param.mediaPath);
        RequestBody fileBody = new ProgressBody(RequestBody.create(MediaType.parse("application/octet-stream"), file));
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder().url(Url.baseUrl + "upload").post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(-1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    JsonObject reply = new JsonParser().parse(text).getAsJsonObject();
                    JsonElement data = reply.get("data");
                    JsonElement url = data != null && data.isJsonObject() ? data.getAsJsonObject().get("url") : null;
                    JsonElement msg = reply.get("msg");
                    if (url != null && !url.isJsonNull()) {
                        complete(0, "", url.getAsString());
                    } else {
                        complete(-1, msg != null && !msg.isJsonNull() ? msg.getAsString() : "上传失败", null);
                    }
                } catch (RuntimeException e) {
                    complete(-1, "上传失败", null);
                }
            }
        });
    }

    private void complete(int retCode, String descMsg, String mediaURL) {
        // Only retCode, descMsg and mediaURL are set; the SDK's result also reports the uploaded
        // media's id.
        TXUGCPublishTypeDef.TXMediaPublishResult result = new TXUGCPublishTypeDef.TXMediaPublishResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        result.mediaURL = mediaURL;
        mHandler.post(() -> mListener.onMediaPublishComplete(result));
    }

    /** Counts the bytes written and reports each new whole percent. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mBody;

        ProgressBody(RequestBody body) {
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long percent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = total > 0 ? written * 100 / total : 100;
                    if (now != percent) {
                        percent = now;
                        long uploaded = written;
                        mHandler.post(() -> mListener.onMediaPublishProgress(uploaded, total));
                    }
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
