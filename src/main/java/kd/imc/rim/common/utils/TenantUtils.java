package kd.imc.rim.common.utils;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TenantUtils {

    /**
     * The org id (entity bos_org) by org number, or by tax number when no number is given; 0 when none.
     */
    public static Long getOrgByNumberOrTaxNo(String number, String taxNo) {
        QFilter filter = StringUtils.isEmpty(number) ? new QFilter("tax_no", "=", taxNo) : new QFilter("number", "=", number);
        DynamicObjectCollection orgs = QueryServiceHelper.query("bos_org", "id", new QFilter[]{filter});
        return orgs.isEmpty() ? 0L : DynamicObjectUtil.getDynamicObjectLongValue(orgs.get(0).get("id"));
    }
}
