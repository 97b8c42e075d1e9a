package kd.imc.rim.common.utils;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AllEleAuthUtil {

    /**
     * The tax number's all-e account (entity rim_all_ele_account); null when it has none.
     */
    public static String getAllEaccount(String taxNo) {
        DynamicObjectCollection accounts = QueryServiceHelper.query("rim_all_ele_account", "account", new QFilter[]{new QFilter("tax_no", "=", taxNo)});
        return accounts.isEmpty() ? null : accounts.get(0).getString("account");
    }
}
