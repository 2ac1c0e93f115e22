package com.valvoto.Pogue.Network_Volley;

import org.json.JSONObject;

public interface Json_Callback {
    /**
     * Gets the parsed answer, or null when the request failed or the answer was not JSON.
     */
    void update_Response(JSONObject jsonObject);
}
