/*
 * Sends one apply-file request and returns the service's JSON answer.
 */
package kd.imc.rim.common.invoice.deduction;

import com.alibaba.fastjson.JSONObject;

public interface DeductService {
    JSONObject applyInvoiceFile(JSONObject param);
}
