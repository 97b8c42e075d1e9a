package kd.imc.rim.common.constant;

public class InvoiceDownloadConstant {

    /**
     * "5" when the tax number's settings collect through channel 5, else dkType unchanged.
     */
    public static String convertLqCollect(String taxNo, String dkType) {
        return Boolean.parseBoolean(DeductionConstant.getSetting(taxNo, "lq_collect")) ? "5" : dkType;
    }

    public static boolean isSyncDown(String taxNo) {
        return Boolean.parseBoolean(DeductionConstant.getSetting(taxNo, "sync_down"));
    }
}
