/*
 * Stand-in for the cloud-drive client's operation tracker (sign-in service, not rebuilt here): every
 * operation answers with an error, since nobody is signed in.
 */
package com.b.a;

import org.json.JSONException;
import org.json.JSONObject;

public class ad {

    private final String target;

    ad(String target) {
        this.target = target;
    }

    /** Runs the operation and gives the drive's answer. */
    public JSONObject a() throws ai {
        try {
            JSONObject error = new JSONObject();
            error.put("code", "request_token_missing");
            error.put("message", "Not signed in: " + target);
            return new JSONObject().put("error", error);
        } catch (JSONException e) {
            throw new ai(e.getMessage());
        }
    }
}
