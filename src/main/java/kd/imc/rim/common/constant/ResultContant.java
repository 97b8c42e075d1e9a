/*
 * Builds result objects with errcode and description and tests them for success; createJSONObject
 * never sets data.
 */
package kd.imc.rim.common.constant;

import com.alibaba.fastjson.JSONObject;

/**
 * A result is {errcode, description, data}; errcode "0000" is success.
 */
public class ResultContant {
    public static final String SUCCESS = "0000";

    public static JSONObject createJSONObject(ErrorType errorType) {
        return createJSONObject(errorType.getErrcode(), errorType.getDescription());
    }

    public static JSONObject createJSONObject(String errcode, String description) {
        JSONObject result = new JSONObject();
        result.put("errcode", errcode);
        result.put("description", description);
        return result;
    }

    public static boolean isSuccess(JSONObject result) {
        // A null result or a missing errcode counts as a failure.
        return result != null && SUCCESS.equals(result.getString("errcode"));
    }
}
