/*
 * An error code with its description; ResultContant.createJSONObject turns it into a result, and
 * the apply test expects 1001 for an empty map.
 */
package kd.imc.rim.common.constant;

public enum ErrorType {
    PARAM_NULL("1001", "参数为空");

    private final String errcode;
    private final String description;

    ErrorType(String errcode, String description) {
        this.errcode = errcode;
        this.description = description;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getDescription() {
        return description;
    }
}
