/*
 * Sends one POST of a screen's params to the fixed URL through the shared Volley queue and shows
 * the progress view until an answer or an error arrives. A successful answer is parsed as JSON. A
 * failed request, or an answer that is not JSON, shows a toast and passes null instead, so each
 * request reaches the callback once either way. Volley delivers both listeners on the main thread,
 * so the callback may touch views.
 */
package com.valvoto.Pogue.Network_Volley;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valvoto.Pogue.R;

import java.util.HashMap;

import net.bohush.geometricprogressview.GeometricProgressView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a screen's params to the web service and hands the parsed answer to its Json_Callback.
 */
public class Json_Response {
    /**
     * The web service that every request goes to.
     */
    public static String URL = "https://api.example/mobile/webservices/final.php?GroupID=9&version=13";
    private final Activity activity;
    private final GeometricProgressView progressView;
    private final HashMap<String, String> params;

    public Json_Response(Activity activity, GeometricProgressView progressView, HashMap<String, String> params) {
        this.activity = activity;
        this.progressView = progressView;
        this.params = params;
    }

    public void call_Webservices(final Json_Callback json_callback) {
        // The caller must pass a non-null progress view, since it is shown here and hidden in both
        // listeners.
        progressView.setVisibility(View.VISIBLE);
        HttpStringRequest stringRequest = new HttpStringRequest(URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressView.setVisibility(View.GONE);
                JSONObject jsonObject;
                try {
                    // Any body that is not a JSON object, including an empty one, throws here and
                    // is reported as a parse error.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    showError(new ParseError(e));
                    jsonObject = null;
                }
                // Called even after a parse failure, with null, so every screen must check for
                // null itself.
                json_callback.update_Response(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressView.setVisibility(View.GONE);
                showError(error);
                json_callback.update_Response(null);
            }
        });
        // Turns off Volley's cache so every request reaches the server.
        stringRequest.setShouldCache(false);
        AppSingleton.getInstance().addToRequestQueue(stringRequest);
    }

    private void showError(VolleyError error) {
        String errorMessage = activity.getString(R.string.errorMessage);
        // Only errors without an HTTP response get their own text, and only for a timeout or no
        // connection. A server reply with an error status, and every other failure, shows the
        // errorMessage string.
        if (error.networkResponse == null) {
            // getClass().equals matches these exact classes only, so their subclasses fall back to
            // the general message.
            if (error.getClass().equals(TimeoutError.class)) {
                errorMessage = "Request timeout";
            } else if (error.getClass().equals(NoConnectionError.class)) {
                errorMessage = "Failed to connect server";
            }
        }
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }
}
