package kd.imc.rim.common.utils;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ImcConfigUtil {

    /**
     * The value of one key of a config group (entity imc_config); null when none is set.
     */
    public static String getValue(String group, String key) {
        DynamicObjectCollection configs = QueryServiceHelper.query("imc_config", "value",
                new QFilter[]{new QFilter("group", "=", group), new QFilter("key", "=", key)});
        return configs.isEmpty() ? null : configs.get(0).getString("value");
    }
}
