/*
 * Returns the prefix followed by the 32 hex digits of a random UUID, with its four dashes removed.
 */
package kd.imc.rim.common.utils;

public class UUID {

    public static String getBatchNo(String prefix) {
        return prefix + java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
