package kd.imc.rim.common.invoice.download;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * A channel's service that downloads invoices; InvoiceDownServiceFactory picks one per download type and tax
 * number. The row builders create rows without saving them.
 */
public interface InvoiceDownService {

    default DynamicObject getDownLogDynamicObject(String applyBatchNo, String taskNo, Long orgId, String taxNo,
            int downCount, String description, Long invoiceType) {
        DynamicObject downLog = new DynamicObject("rim_down_log");
        downLog.set("apply_batch_no", applyBatchNo);
        downLog.set("task_no", taskNo);
        downLog.set("org_id", orgId);
        downLog.set("tax_no", taxNo);
        downLog.set("down_count", downCount);
        downLog.set("description", description);
        downLog.set("invoice_type", invoiceType);
        return downLog;
    }

    default DynamicObject getAccountDynamicObject(JSONObject invoice, String applyBatchNo, String description,
            String inout, String fileUrl, Long orgId) {
        DynamicObject account = new DynamicObject("rim_invoice_account");
        // each field of the invoice JSON lands under its snake_case name: invoiceNo in invoice_no
        invoice.forEach((field, value) -> account.set(field.replaceAll("([A-Z])", "_$1").toLowerCase(), value));
        account.set("apply_batch_no", applyBatchNo);
        account.set("description", description);
        account.set("inout", inout);
        account.set("file_url", fileUrl);
        account.set("org_id", orgId);
        return account;
    }
}
