/*
 * Volley string request sent as a POST whose form body is built from the params map given at
 * construction.
 */
package com.valvoto.Pogue.Network_Volley;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A form POST: the params are sent as the request body.
 */
public class HttpStringRequest extends StringRequest {
    private final Map<String, String> params;

    public HttpStringRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map into the body when it sends the request, so changes made to the
        // map before then are sent too.
        return params;
    }
}
