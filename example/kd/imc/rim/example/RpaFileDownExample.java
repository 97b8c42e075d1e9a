package kd.imc.rim.example;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import etax.EtaxServiceStub;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.imc.rim.common.invoice.download.RpaFileDownRetryTask;

/**
 * Does the host's part: seeds rows, starts the e-tax stand-in, runs RpaFileDownRetryTask for the invoice numbers
 * given (all seeded ones when none) and prints the download-log and account rows it saved.
 */
public class RpaFileDownExample {

    public static void main(String[] args) throws Exception {
        RequestContext rc = new RequestContext();
        rc.setOrgId(100L);
        EtaxServiceStub etax = new EtaxServiceStub();
        // The address must be saved before the task runs, because NewEtaxDeductService reads it
        // from imc_config on every call.
        save("imc_config", "group", "rim_etax", "key", "etax_url", "value", etax.getUrl());
        // Only tax number ...A has an org row, so the apply test's rules would give ...A's rows
        // org 200 and ...B's rows the context's org 100.
        save("bos_org", "id", 200L, "number", "ORG-A", "tax_no", "91110000000000000A");
        for (String taxNo : new String[]{"91110000000000000A", "91110000000000000B"}) {
            save("rim_deduction_setting", "tax_no", taxNo, "dk_type", "4", "lq_collect", false, "sync_down", false);
            save("rim_all_ele_account", "tax_no", taxNo, "account", "account-" + taxNo);
        }
        // S5 is the fifth invoice's serial, so that invoice's file already counts as downloaded.
        save("rim_tax_file", "serial_no", "S5");
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and the loop
        // below may add to it.
        List<String> invoiceNos = new ArrayList<>(Arrays.asList(args));
        for (int i = 1; i <= 5; i++) {
            String invoiceNo = "2411000000000000000" + i;
            // invoice_type runs 2, 3, 4, 1, 2 for i = 1..5, all codes InputInvoiceTypeEnum knows;
            // invoices 1 and 2 go to buyer ...A and 3 to 5 to ...B, and the fixed date is
            // non-zero, so DateUtils.isTimeZero does not treat it as unset.
            save("rim_invoice", "invoice_no", invoiceNo, "invoice_date", new Date(1683000000000L), "invoice_type", i % 4 + 1,
                    "buyer_tax_no", i < 3 ? "91110000000000000A" : "91110000000000000B", "serial_no", "S" + i,
                    "total_amount", new BigDecimal("106.00"));
            if (args.length == 0) {
                invoiceNos.add(invoiceNo);
            }
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        System.out.println("task returned " + executor.submit(new RpaFileDownRetryTask(rc, invoiceNos, 0L)).get());
        executor.shutdown();
        etax.stop();
        // An empty filter array selects every row of the entity.
        QueryServiceHelper.query("rim_down_log", "apply_batch_no,org_id,tax_no,invoice_type,gov_status", new QFilter[0]).forEach(System.out::println);
        QueryServiceHelper.query("rim_invoice_account", "apply_batch_no,invoice_no,org_id", new QFilter[0]).forEach(System.out::println);
    }

    private static void save(String entityName, Object... fieldsAndValues) {
        SaveServiceHelper.save(new DynamicObject[]{new DynamicObject(entityName, fieldsAndValues)});
    }
}
