// Stand-in for the RxHttp class that RxHttp's annotation processor generates for this project, on OkHttp.
package rxhttp;

import com.zenroro.technicalsearch.rxhttp.ResponseParser;
import com.zenroro.technicalsearch.util.Url;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.utils.GsonUtil;

public class RxHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final boolean json;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private RxHttp(boolean json, String url) {
        this.json = json;
        this.url = url;
    }

    /** GET; the params go in the query. */
    public static RxHttp get(String url) {
        return new RxHttp(false, url);
    }

    /** POST; the params go as one JSON object in the body. */
    public static RxHttp postJson(String url) {
        return new RxHttp(true, url);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp addAll(Map<? extends String, ?> map) {
        params.putAll(map);
        return this;
    }

    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<T>(type));
    }

    /** Runs the request on the io scheduler when subscribed; disposing cancels the call. */
    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.<T>create(emitter -> {
            Call call = CLIENT.newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                emitter.onNext(parser.onParse(response));
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    // A relative path is resolved against Url.baseUrl as it stands now.
    private Request buildRequest() {
        String full = url;
        if (!url.startsWith("http")) {
            String base = Url.baseUrl;
            full = base.endsWith("/") && url.startsWith("/") ? base + url.substring(1) : base + url;
        }
        if (json) {
            return new Request.Builder().url(full).post(RequestBody.create(JSON, GsonUtil.toJson(params))).build();
        }
        HttpUrl.Builder builder = HttpUrl.get(full).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            builder.addQueryParameter(entry.getKey(), value == null ? null : String.valueOf(value));
        }
        return new Request.Builder().url(builder.build()).build();
    }
}
