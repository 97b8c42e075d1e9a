package kd.imc.rim.common.utils;

import kd.bos.dataentity.utils.StringUtils;

public class CommonUtils {

    /**
     * Invoice code and number as one label; the number alone when there is no code.
     */
    public static String getInvoiceCodeNoGroup(String invoiceCode, String invoiceNo) {
        return StringUtils.isEmpty(invoiceCode) ? invoiceNo : invoiceCode + "_" + invoiceNo;
    }
}
