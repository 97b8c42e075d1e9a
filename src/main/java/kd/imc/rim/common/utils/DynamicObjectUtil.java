/*
 * Converts loosely typed field values: null becomes 0 or "".
 */
package kd.imc.rim.common.utils;

import java.math.BigDecimal;

public class DynamicObjectUtil {

    public static Long getDynamicObjectLongValue(Object value) {
        return value == null ? 0L : value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
    }

    /**
     * "" for null, plain digits for numbers.
     */
    public static String fieldToString(Object value) {
        // Numbers are routed through BigDecimal so that a Double 1e10, whose toString is "1.0E10",
        // comes out as "10000000000".
        return value == null ? "" : value instanceof Number ? new BigDecimal(value.toString()).toPlainString() : value.toString();
    }
}
