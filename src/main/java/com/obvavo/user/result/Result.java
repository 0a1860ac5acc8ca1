/*
 * Holds a result code and a data string and renders both as one JSON object.
 */
package com.obvavo.user.result;

import org.json.JSONObject;

public class Result {

    public final int code;
    public final String data;

    public Result(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /**
     * For example code -1 with data x gives {"code":-1,"data":"x"}, the text escaped by
     * JSONObject.quote.
     */
    public String toJson() {
        return "{\"code\":" + code + ",\"data\":" + JSONObject.quote(data) + "}";
    }
}
