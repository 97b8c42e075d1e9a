/* Stand-in of the host platform's save service: keeps rows in memory per entity for the life of the JVM. */
package kd.bos.servicehelper.operation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {
    private static final Map<String, List<DynamicObject>> ROWS = new ConcurrentHashMap<>();

    public static void save(DynamicObject[] rows) {
        for (DynamicObject row : rows) {
            rowsOf(row.getEntityName()).add(row);
        }
    }

    public static List<DynamicObject> rowsOf(String entityName) {
        return ROWS.computeIfAbsent(entityName, name -> new CopyOnWriteArrayList<>());
    }
}
