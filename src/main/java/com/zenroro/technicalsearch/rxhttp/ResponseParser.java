package com.zenroro.technicalsearch.rxhttp;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * Reads the reply envelope {"code":…, "msg":…, "data":…}: code 200 hands back data as the asked
 * type, any other code fails with msg (and the code).
 */
@Parser(name = "Response")
public class ResponseParser<T> implements rxhttp.wrapper.parse.Parser<T> {

    public static final int SUCCESS = 200;

    private final Type type;

    public ResponseParser(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T onParse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new ParseException(String.valueOf(response.code()), response.message());
        }
        JsonObject body = GsonUtil.fromJson(response.body().string(), JsonObject.class);
        int code = body.get("code").getAsInt();
        if (code != SUCCESS) {
            throw new ParseException(String.valueOf(code), body.get("msg").getAsString());
        }
        T data = GsonUtil.fromJson(String.valueOf(body.get("data")), type);
        // a reply without data still has to reach onNext
        if (data == null && type == String.class) {
            data = (T) "";
        }
        return data;
    }
}
