/* Stand-in support for Firebase Auth: the id token of a local account (the stand-in's own format,
   "local." followed by base64 JSON with the account's e-mail and name; nothing is signed). */
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class LocalIdToken {

    private static final String PREFIX = "local.";

    public final String email;
    public final String name;

    private LocalIdToken(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public static String encode(String email, String name) {
        try {
            JSONObject claims = new JSONObject();
            claims.put("email", email);
            if (name != null) {
                claims.put("name", name);
            }
            return PREFIX + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static LocalIdToken decode(String token) {
        if (token == null || !token.startsWith(PREFIX)) {
            return null;
        }
        try {
            byte[] json = Base64.decode(token.substring(PREFIX.length()), Base64.NO_WRAP | Base64.URL_SAFE);
            JSONObject claims = new JSONObject(new String(json, StandardCharsets.UTF_8));
            return new LocalIdToken(claims.optString("email", null), claims.optString("name", null));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }
}
