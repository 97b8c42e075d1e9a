/* Stand-in of the host platform's query service: reads the rows that SaveServiceHelper keeps. */
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        // Reads only rows saved in this JVM through the stub save service, not the platform's
        // database.
        for (DynamicObject row : SaveServiceHelper.rowsOf(entityName)) {
            if (Arrays.stream(filters).filter(Objects::nonNull).allMatch(f -> f.test(row))) {
                DynamicObject selected = new DynamicObject(entityName);
                for (String field : selectFields.split(",")) {
                    selected.set(field.trim(), row.get(field.trim()));
                }
                result.add(selected);
            }
        }
        return result;
    }
}
