/* Stand-in of the host platform's object helpers. */
package kd.bos.dataentity.utils;

import java.util.Map;

public class ObjectUtils {
    public static boolean isEmpty(Object value) {
        return value == null || value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }
}
