// Replacement for fastjson's com.alibaba.fastjson.JSONObject (the maker's own library, not served by
// a registry): the members the tree calls, handed on to org.json.
package com.alibaba.fastjson;

public class JSONObject {
    private final org.json.JSONObject json = new org.json.JSONObject();

    /** Returns the previous value of the key, or null. */
    public Object put(String key, Object value) {
        Object old = json.opt(key);
        try {
            json.put(key, value);
        } catch (org.json.JSONException e) {
            // Android's org.json declares it; it is only thrown for a null key or a non-finite number.
            throw new IllegalArgumentException(e);
        }
        return old;
    }

    public String toJSONString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
