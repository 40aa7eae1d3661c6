// Stand-in for the Umeng push SDK's UMessage: a push message parsed from its JSON payload, laid out
// as {"msg_id": "..", "body": {"title": "..", "text": ".."}, "extra": {"key": "value", ..}}.
// title and text are null when "body" lacks them; extra is null when the payload has no "extra"
// object (its values are kept as strings).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public Map<String, String> extra;

    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no push payload");
        }
        raw = json;
        msg_id = json.has("msg_id") ? json.getString("msg_id") : null;
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.has("title") ? body.getString("title") : null;
            text = body.has("text") ? body.getString("text") : null;
        }
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<String, String>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }

    /** The payload this message was parsed from. */
    public JSONObject getRaw() {
        return raw;
    }
}
