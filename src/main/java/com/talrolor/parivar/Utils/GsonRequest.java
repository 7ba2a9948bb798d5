/*
 * Gives GsonStringRequest a name in this package; the constructor passes method, URL, target
 * class, form fields and both listeners through unchanged and adds no behaviour.
 */
package com.talrolor.parivar.Utils;

import com.android.volley.Response;
import com.talrolor.parivar.Common_class.GsonStringRequest;

import java.util.HashMap;

/**
 * Form-posting Volley request whose answer Gson parses into clazz.
 */
public class GsonRequest<T> extends GsonStringRequest<T> {

    public GsonRequest(int method, String url, Class<T> clazz, HashMap<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, params, listener, errorListener);
    }
}
