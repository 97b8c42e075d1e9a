/*
 * Checks which service class InvoiceDownServiceFactory returns for a download type and the
 * settings saved under a tax number. Each case saves its settings under a fresh tax number, so
 * rows left by other cases cannot change the outcome. The expectations follow the settings
 * readers: lq_collect turns the code into "5" through convertLqCollect, sync_down comes from
 * isSyncDown, and a tax number with no settings has the code "".
 */
package kd.imc.rim.common.invoice.download;

import static kd.imc.rim.common.invoice.download.InvoiceDownServiceFactory.newInstanceForApply;
import static kd.imc.rim.common.invoice.download.InvoiceDownServiceFactory.newInstanceForDown;
import static kd.imc.rim.common.invoice.download.InvoiceDownServiceFactory.newInstanceForInitApply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.imc.rim.common.invoice.download.impl.*;
import org.junit.Test;

public class InvoiceDownServiceFactoryTest {
    /**
     * The counter is static and atomic, so tax numbers stay unique across every test method in the
     * JVM.
     */
    private static final AtomicInteger TAX_NOS = new AtomicInteger();

    /** A new tax number whose saved settings give the channel code and the two flags. */
    private static String taxNo(String dkType, boolean lqCollect, boolean syncDown) {
        // Gives FACTORY1, FACTORY2 and so on; FACTORY-NONE is never saved, so it serves as the tax
        // number without settings.
        String taxNo = "FACTORY" + TAX_NOS.incrementAndGet();
        SaveServiceHelper.save(new DynamicObject[]{new DynamicObject("rim_deduction_setting", "tax_no", taxNo,
                "dk_type", dkType, "lq_collect", lqCollect, "sync_down", syncDown)});
        return taxNo;
    }

    private static Class<?> down(String downType, String dkType, boolean lqCollect) {
        InvoiceDownService service = newInstanceForDown(downType, taxNo(dkType, lqCollect, false));
        // Maps a null service to null, so assertEquals and assertNull can compare classes
        // directly.
        return service == null ? null : service.getClass();
    }

    @Test
    public void applyPicksTheServiceOfTheConvertedCode() {
        assertEquals(ShuipanNewInputOutInvoiceApplyServiceImpl.class, newInstanceForApply(taxNo("1", false, false)).getClass());
        assertEquals(NewEtaxInputOutInvoiceApplyServiceImpl.class, newInstanceForApply(taxNo("4", false, false)).getClass());
        // The stored code is 4, but lq_collect converts it to "5", which picks a different service
        // than code 4 alone does.
        assertEquals(LqInputOutInvoiceApplyServiceImpl.class, newInstanceForApply(taxNo("4", true, false)).getClass());
        // With no settings, getDkType gives "", and a service is still expected.
        assertEquals(HolytaxInputOutInvoiceApplyServiceImpl.class, newInstanceForApply("FACTORY-NONE").getClass());
    }

    @Test
    public void initApplyTakesOnlyTheRawCode5() {
        assertEquals(LqInputInvoiceInitApplyServiceImpl.class, newInstanceForInitApply(taxNo("5", false, false)).getClass());
        // The collect conversion does not count here: only a code of 5 stored in dk_type leads to
        // the init apply service.
        assertNull(newInstanceForInitApply(taxNo("4", true, false)));
    }

    @Test
    public void downPicksPerDownloadTypeAndCode() {
        assertEquals(NewEtaxHeaderInvoiceDownServiceImpl.class, down("head", "4", false));
        assertEquals(LqInputInvoiceInitDownServiceImpl.class, down("input_init_down", "5", false));
        assertEquals(NewEtaxInOutInvoiceDownServiceImpl.class, down("inout", "4", false));
        // Both sync_down in the settings and true as the third argument are set for the sync
        // service to be expected.
        assertEquals(NewEtaxInOutInvoiceSyncDownServiceImpl.class, newInstanceForDown("inout", taxNo("4", false, true), true).getClass());
        // Picks by the code given directly, with a null download type and a tax number that has no
        // settings.
        assertEquals(AisinoInOutInvoiceDownServiceImpl.class, InvoiceDownServiceFactory.newInstanceForDownByDkType(null, "3", "FACTORY-NONE").getClass());
        // Code 1 has no head service, so null is expected rather than an exception.
        assertNull(down("head", "1", false));
    }

    @Test
    public void channel5CollectConvertsOnlyTheHeadTaxperiodAndDefaultPaths() {
        assertEquals(LqHeaderInvoiceDownServiceImpl.class, down("head", "2", true));
        assertEquals(LqInOutInvoiceDownServiceImpl.class, down("inout", "4", true));
        // input_init_down does not apply the collect conversion, so code 4 stays 4 and finds
        // nothing.
        assertNull(down("input_init_down", "4", true));
        assertEquals(NewEtaxInvoiceFileDownServiceImpl.class, down("invoice_file_down", "4", true));
        assertEquals(NewAgricInvoiceTableDownServiceImpl.class, down("agric_invoice_down", "4", true));
    }

    @Test
    public void taxperiodConvertsUnlessLeqiDownSelectedIs1() {
        String taxNo = taxNo("2", true, false);
        // This null check must run before the config save below, because the saved value changes
        // the result for every later call.
        assertNull(newInstanceForDown("taxperiod", taxNo));
        // the config is kept for the JVM's life, so only this test saves it
        SaveServiceHelper.save(new DynamicObject[]{new DynamicObject("imc_config", "group", "rim_deduction", "key", "leqi_down_selected", "value", "1")});
        assertEquals(TaxperiodInvoiceDownServiceImpl.class, newInstanceForDown("taxperiod", taxNo).getClass());
    }
}
