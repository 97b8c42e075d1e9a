package kd.imc.rim.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * The zero instant stands for an unset date.
     */
    public static boolean isTimeZero(Date date) {
        return date.getTime() == 0L;
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
