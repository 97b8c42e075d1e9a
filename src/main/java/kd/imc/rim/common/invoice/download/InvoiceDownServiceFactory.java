/*
 * Picks and creates the invoice apply or download service for a tax number. It routes on a type
 * code from DeductionConstant.getDkType, and for some paths first lets
 * InvoiceDownloadConstant.convertLqCollect replace that code. Every method is static, keeps no
 * state and returns a new implementation on each call. The apply factory always returns a service.
 * The init-apply and download factories return null when no implementation matches, so callers
 * must check for it.
 */
package kd.imc.rim.common.invoice.download;

import kd.imc.rim.common.constant.DeductionConstant;
import kd.imc.rim.common.constant.InvoiceDownloadConstant;
import kd.imc.rim.common.invoice.download.impl.AisinoHeaderInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.AisinoInOutInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.AisinoInputOutInvoiceApplyServiceImpl;
import kd.imc.rim.common.invoice.download.impl.BwHeaderInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.HeaderInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.HolytaxInputOutInvoiceApplyServiceImpl;
import kd.imc.rim.common.invoice.download.impl.InOutputInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.LqHeaderInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.LqInOutInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.LqInputInvoiceInitApplyServiceImpl;
import kd.imc.rim.common.invoice.download.impl.LqInputInvoiceInitDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.LqInputOutInvoiceApplyServiceImpl;
import kd.imc.rim.common.invoice.download.impl.NewAgricInvoiceTableDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.NewEtaxHeaderInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.NewEtaxInOutInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.NewEtaxInOutInvoiceSyncDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.NewEtaxInputOutInvoiceApplyServiceImpl;
import kd.imc.rim.common.invoice.download.impl.NewEtaxInvoiceFileDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.NewEtaxTaxperiodInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.ShuipanNewInOutInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.ShuipanNewInputOutInvoiceApplyServiceImpl;
import kd.imc.rim.common.invoice.download.impl.ShuipanNewTaxperiodInvoiceDownServiceImpl;
import kd.imc.rim.common.invoice.download.impl.TaxperiodInvoiceDownServiceImpl;
import kd.imc.rim.common.utils.ImcConfigUtil;

public class InvoiceDownServiceFactory {
    //申请下载
    public static InputOutInvoiceApplyService newInstanceForApply(String taxNo) {

        // The raw type is passed through convertLqCollect, which may replace it, so the checks
        // below test the converted code, not the configured one.
        String type = DeductionConstant.getDkType(taxNo);
        type = InvoiceDownloadConstant.convertLqCollect(taxNo, type);
        if ("2".equals(type)) {
            return new HolytaxInputOutInvoiceApplyServiceImpl();
        }
        if ("3".equals(type)) {
            return new AisinoInputOutInvoiceApplyServiceImpl();
        }
        if ("1".equals(type)) {
            return new ShuipanNewInputOutInvoiceApplyServiceImpl();
        }
        if ("4".equals(type)) {
            return new NewEtaxInputOutInvoiceApplyServiceImpl();
        }
        if ("5".equals(type)) {
            return new LqInputOutInvoiceApplyServiceImpl();
        }
        // Any other code, including null, gets the same implementation as "2", so this method
        // never returns null.
        return new HolytaxInputOutInvoiceApplyServiceImpl();
    }

    //申请下载
    public static InputOutInvoiceApplyService newInstanceForInitApply(String taxNo) {

        // Unlike newInstanceForApply, no conversion happens here, and only code "5" has an
        // init-apply implementation; every other code yields null.
        String dkType = DeductionConstant.getDkType(taxNo);
        if ("5".equals(dkType)) {
            return new LqInputInvoiceInitApplyServiceImpl();
        }
        return null;
    }
   //下载票

    public static InvoiceDownService newInstanceForDown(String downType, String taxNo) {
        // Keeps the old signature working with login set to false.
        return newInstanceForDown(downType, taxNo,false);
    }
    public static InvoiceDownService newInstanceForDown(String downType, String taxNo,boolean login) {

        String dkType = DeductionConstant.getDkType(taxNo);

        // Passes on the raw type; each download branch decides for itself whether to convert it.
        return InvoiceDownServiceFactory.newInstanceForDownByDkType(downType, dkType,login,taxNo);
    }

    /**
     * Entry point for callers that already hold a type code. login defaults to false here as well.
     */
    public static InvoiceDownService newInstanceForDownByDkType(String downType, String dkType,String taxNo) {
        return newInstanceForDownByDkType( downType,  dkType,false,taxNo);
    }
    /**
     * Dispatches first on downType, then on dkType. The "head" branch and the fallback branch
     * always convert the code, "taxperiod" converts it unless a config switch says not to, and the
     * other three branches use the raw code. A null or unknown downType lands in the fallback
     * branch, because the equals checks are made on the literals.
     */
    private static InvoiceDownService newInstanceForDownByDkType(String downType, String dkType,boolean login,String taxNo) {
        if ("head".equals(downType)) {
            dkType = InvoiceDownloadConstant.convertLqCollect(taxNo, dkType);
            if ("2".equals(dkType)) {
                return new HeaderInvoiceDownServiceImpl();

            }
            if ("3".equals(dkType)) {
                return new AisinoHeaderInvoiceDownServiceImpl();
            }
            if("5".equals(dkType)){
                return new LqHeaderInvoiceDownServiceImpl();
            }
            if("6".equals(dkType)){
                return new BwHeaderInvoiceDownServiceImpl();
            }
            if("4".equals(dkType)){
                return new NewEtaxHeaderInvoiceDownServiceImpl();
            }
        } else if ("taxperiod".equals(downType)) {
            // The config value is read on every call. When it equals "1", conversion is skipped,
            // so the raw configured code picks the taxperiod implementation.
            String downSelected = ImcConfigUtil.getValue("rim_deduction","leqi_down_selected");

            if(!"1".equals(downSelected)){
                dkType = InvoiceDownloadConstant.convertLqCollect(taxNo, dkType);
            }
            // Only codes "1", "2" and "4" have a taxperiod implementation. For example, "3" or "5"
            // falls through to the null at the end.
            if ("1".equals(dkType)) {
                return new ShuipanNewTaxperiodInvoiceDownServiceImpl();
            }
            if ("2".equals(dkType)) {
                return new TaxperiodInvoiceDownServiceImpl();
            }
            if ("4".equals(dkType)) {
                return new NewEtaxTaxperiodInvoiceDownServiceImpl();
            }
        }else if ("input_init_down".equals(downType)) {
            if ("5".equals(dkType)) {
                return new LqInputInvoiceInitDownServiceImpl();
            }
        }else if ("invoice_file_down".equals(downType)){
            if("4".equals(dkType)){
                return new NewEtaxInvoiceFileDownServiceImpl();
            }
        }else if ("agric_invoice_down".equals(downType)){
            if("4".equals(dkType)){
                return new NewAgricInvoiceTableDownServiceImpl();
            }
        }else {
            // Any downType not handled above, including null, is treated as an in/out download.
            dkType = InvoiceDownloadConstant.convertLqCollect(taxNo, dkType);
            if ("1".equals(dkType)) {
                // Only codes "1" and "4" get the login flag passed on; the other implementations
                // ignore it.
                return new ShuipanNewInOutInvoiceDownServiceImpl(login);
            }
            if ("2".equals(dkType)) {
                return new InOutputInvoiceDownServiceImpl();
            }
            if ("3".equals(dkType)) {
                return new AisinoInOutInvoiceDownServiceImpl();
            }
            if ("4".equals(dkType)) {
                // For code "4", isSyncDown chooses between the normal and the sync download
                // variant.
                if(!InvoiceDownloadConstant.isSyncDown(taxNo)) {
                    return new NewEtaxInOutInvoiceDownServiceImpl(login);
                }else{
                    return new NewEtaxInOutInvoiceSyncDownServiceImpl(login);
                }
            }
            if ("5".equals(dkType)) {
                return new LqInOutInvoiceDownServiceImpl();
            }

        }
        // Reached when downType and code do not match a pair, such as "head" with code "1" or
        // "input_init_down" with anything but "5".
        return null;
    }


}
