package kd.imc.rim.common.invoice.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import etax.EtaxServiceStub;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RpaFileDownApplyServiceTest {
    /**
     * The format matches the pattern used to parse it in invoice(), and the apply lists are
     * expected to carry the date back in this same form.
     */
    private static final String DATE = "2023-05-01 10:20:30";
    private static EtaxServiceStub etax;
    /**
     * JUnit builds a new instance for each test method, so each test gets its own service.
     */
    private final RpaFileDownApplyService service = new RpaFileDownApplyService();

    @BeforeClass
    public static void startEtax() throws Exception {
        etax = new EtaxServiceStub();
        // Saved once for the class, since NewEtaxDeductService looks up this address on each call.
        save("imc_config", "group", "rim_etax", "key", "etax_url", "value", etax.getUrl());
    }

    @AfterClass
    public static void stopEtax() {
        etax.stop();
    }

    private static void save(String entityName, Object... fieldsAndValues) {
        SaveServiceHelper.save(new DynamicObject[]{new DynamicObject(entityName, fieldsAndValues)});
    }

    /**
     * Saves the buyer's channel code with both flags off; hasAccount false leaves the tax number
     * without an all-e account, which replenishApplyData is expected to leave out.
     */
    private static void buyer(String taxNo, String dkType, boolean hasAccount) {
        save("rim_deduction_setting", "tax_no", taxNo, "dk_type", dkType, "lq_collect", false, "sync_down", false);
        if (hasAccount) {
            save("rim_all_ele_account", "tax_no", taxNo, "account", "account-" + taxNo);
        }
    }

    private static void invoice(String invoiceNo, int invoiceType, String buyerTaxNo, boolean dateSet) throws Exception {
        // An unset date is stored as the zero instant, which DateUtils.isTimeZero treats as unset.
        Date invoiceDate = dateSet ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DATE) : new Date(0L);
        // The serial is "S" plus the invoice number, so invoice R2 gets SR2, which matches the
        // rim_tax_file row saved in the first test.
        save("rim_invoice", "invoice_no", invoiceNo, "invoice_type", invoiceType, "buyer_tax_no", buyerTaxNo, "invoice_date", invoiceDate,
                "serial_no", "S" + invoiceNo, "total_amount", new BigDecimal("106.00"));
    }

    private static DynamicObjectCollection rows(String entityName, String field, Object value) {
        String fields = "apply_batch_no,org_id,invoice_type,invoice_no,gov_status,download_errcode,inout,apply_step";
        return QueryServiceHelper.query(entityName, fields, new QFilter[]{new QFilter(field, "=", value)});
    }

    @Test
    public void replenishGroupsByBuyerAndLeavesOutWhatItCannotApplyFor() throws Exception {
        buyer("REPL-A", "4", true);
        buyer("REPL-B", "4", true);
        buyer("REPL-DK2", "2", true);
        buyer("REPL-NOACC", "4", false);
        save("rim_tax_file", "serial_no", "SR2");
        invoice("R1", 1, "REPL-A", true);
        invoice("R2", 1, "REPL-A", true);
        invoice("R3", 5, "REPL-A", true);
        invoice("R4", 1, "REPL-A", false);
        invoice("R5", 1, "REPL-DK2", true);
        invoice("R6", 1, "REPL-NOACC", true);
        invoice("R7", 3, "REPL-B", true);
        Map<String, JSONArray> applyFiles = service.replenishApplyData(Arrays.asList("R1", "R2", "R3", "R4", "R5", "R6", "R7"), 0L);
        // Only REPL-A, holding R1, and REPL-B, holding R7, are expected as keys.
        assertEquals(2, applyFiles.size());
        JSONObject json = applyFiles.get("REPL-A").getJSONObject(0);
        assertEquals(1, applyFiles.get("REPL-A").size());
        // Type 1 is sent as e-tax code 82, fileTypes is the array [-1], and the amount keeps its
        // two decimals.
        assertEquals("R1 82 [-1] " + DATE + " 106.00", String.join(" ", json.getString("invoiceNo"), json.getString("invoiceType"),
                json.getString("fileTypes"), json.getString("invoiceDate"), json.getString("totalAmount")));
        // A second argument of 3 is expected to keep only type-3 invoices, so only R7 and its
        // buyer REPL-B remain.
        assertEquals(Collections.singleton("REPL-B"), service.replenishApplyData(Arrays.asList("R1", "R7"), 3L).keySet());
        // An empty invoice list is expected to give an empty map, not null.
        assertTrue(service.replenishApplyData(Collections.emptyList(), 0L).isEmpty());
    }

    @Test
    public void applySavesOneLogPerBatchAndOneAccountRowPerInvoiceUnderTheTaxNumbersOrgOrElseTheContexts() throws Exception {
        // Org 100 is the fallback for APPLY-B, which has no bos_org row.
        RequestContext.get().setOrgId(100L);
        buyer("APPLY-A", "4", true);
        buyer("APPLY-B", "4", true);
        // Links APPLY-A to org 200 through its tax number, so that org should win over the
        // context's org.
        save("bos_org", "id", 200L, "number", "ORG-A", "tax_no", "APPLY-A");
        invoice("A1", 1, "APPLY-A", true);
        invoice("A2", 1, "APPLY-A", true);
        invoice("A3", 2, "APPLY-A", true);
        invoice("A4", 3, "APPLY-B", true);
        assertEquals("0000", service.applyTaxFile(service.replenishApplyData(Arrays.asList("A1", "A2", "A3", "A4"), 0L)).getString("errcode"));
        DynamicObjectCollection logs = rows("rim_down_log", "tax_no", "APPLY-A");
        // A1 and A2 (type 1) and A3 (type 2) are expected to form two logs, one per invoice type.
        assertEquals(2, logs.size());
        for (DynamicObject log : logs) {
            assertEquals("200,6,0,7,1", String.join(",", log.getString("org_id"), log.getString("gov_status"),
                    log.getString("download_errcode"), log.getString("inout"), log.getString("apply_step")));
            // The type-1 log should have two account rows (A1, A2) and the type-2 log one (A3).
            assertEquals(log.get("invoice_type").equals(1L) ? 2 : 1, rows("rim_invoice_account", "apply_batch_no", log.get("apply_batch_no")).size());
        }
        logs = rows("rim_down_log", "tax_no", "APPLY-B");
        assertEquals("100,3", logs.get(0).getString("org_id") + "," + logs.get(0).getString("invoice_type"));
        assertEquals(1, logs.size());
    }

    @Test
    public void applyStopsAtTheFirstRefusalAndRefusesAnEmptyMap() {
        // An empty map is expected to be refused with PARAM_NULL's code before any request is
        // sent.
        assertEquals("1001", service.applyTaxFile(Collections.emptyMap()).getString("errcode"));
        // A LinkedHashMap keeps insertion order, so REFUSED is sent before NOT-REACHED.
        Map<String, JSONArray> applyFiles = new LinkedHashMap<>();
        applyFiles.put("REFUSED", JSONArray.parseArray("[{\"invoiceNo\":\"F1\",\"invoiceType\":\"82\"}]"));
        applyFiles.put("NOT-REACHED", JSONArray.parseArray("[{\"invoiceNo\":\"F2\",\"invoiceType\":\"82\",\"invoiceDate\":\"" + DATE + "\"}]"));
        JSONObject result = service.applyTaxFile(applyFiles);
        assertEquals("2001", result.getString("errcode"));
        assertEquals("税号[REFUSED]申请下载税局文件失败:invoice 1 has no invoiceDate", result.getString("description"));
        // No log for NOT-REACHED shows that nothing after the refusal was sent.
        assertTrue(rows("rim_down_log", "tax_no", "NOT-REACHED").isEmpty());
    }

    @Test
    public void retryTaskAppliesOnAWorkerThreadUnderTheCallersContext() throws Exception {
        buyer("TASK-A", "4", true);
        invoice("T1", 4, "TASK-A", true);
        RequestContext rc = new RequestContext();
        // TASK-A has no bos_org row, so the expected org 300 can only come from this context,
        // handed to the worker thread by the task.
        rc.setOrgId(300L);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task is expected to return TRUE once the apply succeeds; get() waits for it to
        // finish.
        assertEquals(Boolean.TRUE, executor.submit(new RpaFileDownRetryTask(rc, Collections.singletonList("T1"), 0L)).get());
        executor.shutdown();
        DynamicObjectCollection logs = rows("rim_down_log", "tax_no", "TASK-A");
        assertEquals(300L, logs.get(0).get("org_id"));
        // Invoice type 4 (e-tax code 51) is expected to produce one account row under the log's
        // batch number.
        assertEquals("T1", rows("rim_invoice_account", "apply_batch_no", logs.get(0).get("apply_batch_no")).get(0).get("invoice_no"));
    }
}
