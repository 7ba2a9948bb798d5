/*
 * Extends Volley's Request so that a caller gets a listener typed to the result class. Volley
 * calls getParams to build the form body, parseNetworkResponse on its worker thread to decode the
 * bytes, and deliverResponse to pass the result on to the listener.
 */
package com.talrolor.parivar.Common_class;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that posts its params as a form and hands the answer back as the raw string when
 * clazz is String.class, or parsed into clazz with Gson otherwise. Without params there is no body.
 */
public class GsonStringRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonStringRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    public GsonStringRequest(int method, String url, Class<T> clazz,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Null params make getParams return null, which Volley treats as no body.
        this(method, url, clazz, null, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The unchecked cast holds because the String branch runs only when clazz, and so T,
            // is String.
            T result = clazz == String.class ? (T) json : gson.fromJson(json, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
