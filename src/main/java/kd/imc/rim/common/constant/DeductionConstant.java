package kd.imc.rim.common.constant;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Reads the per-tax-number deduction settings (entity rim_deduction_setting).
 */
public class DeductionConstant {

    /**
     * The tax number's channel code, "1" to "6"; empty when it has no settings.
     */
    public static String getDkType(String taxNo) {
        String dkType = getSetting(taxNo, "dk_type");
        return dkType == null ? "" : dkType;
    }

    static String getSetting(String taxNo, String field) {
        DynamicObjectCollection settings = QueryServiceHelper.query("rim_deduction_setting", field, new QFilter[]{new QFilter("tax_no", "=", taxNo)});
        return settings.isEmpty() ? null : settings.get(0).getString(field);
    }
}
