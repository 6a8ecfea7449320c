/*
 * Checks ResponseParser on hand-built OkHttp replies in the code/msg/data envelope: code 200
 * returns data converted to the requested class, and another code surfaces msg through the OnError
 * callback.
 */
package com.zenroro.technicalsearch.rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

public class ResponseParserTest {

    /**
     * A 200 OK reply with the given JSON body; the envelope code inside the body is what the
     * parser judges, not the HTTP status.
     */
    private static Response reply(String json) {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
    }

    @Test
    public void successHandsBackDataAsTheAskedType() throws Exception {
        assertEquals("cipher", new ResponseParser<>(String.class).onParse(reply("{\"code\":200,\"msg\":\"ok\",\"data\":\"cipher\"}")));
        // Null data asked for as String gives an empty string, not null.
        assertEquals("", new ResponseParser<>(String.class).onParse(reply("{\"code\":200,\"msg\":\"ok\",\"data\":null}")));
        Map<?, ?> data = new ResponseParser<Map<?, ?>>(Map.class).onParse(reply("{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"7\"}}"));
        assertEquals("7", data.get("userId"));
    }

    @Test
    public void failureMsgReachesOnError() {
        String[] msg = new String[1];
        // The parse throws inside fromCallable, so the Observable routes it to the error consumer;
        // fail() guards against a value coming through.
        Observable.fromCallable(() -> new ResponseParser<>(String.class).onParse(reply("{\"code\":500,\"msg\":\"验证码错误\",\"data\":null}")))
                .subscribe(s -> fail(), (OnError) error -> msg[0] = error.getErrorMsg());
        assertEquals("验证码错误", msg[0]);
    }
}
