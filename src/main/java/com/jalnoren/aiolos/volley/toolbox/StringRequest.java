/*
 * A Volley request that decodes the response body as text and hands the string to a listener.
 * Request is used as a raw type, so deliverResponse receives an Object and casts it.
 */
package com.jalnoren.aiolos.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request {

    private final Response.Listener<String> listener;

    @Override
    protected void deliverResponse(Object response) {
        // parseNetworkResponse only produces String results, so the cast holds.
        deliverString((String)response);
    }

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        // Defaults the HTTP method to GET.
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * Protected so that subclasses can change how the string is delivered.
     */
    protected void deliverString(String response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the response headers.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If that charset is unsupported, the platform default charset is used.
            parsed = new String(response.data);
        }
        // The cache entry is built from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
