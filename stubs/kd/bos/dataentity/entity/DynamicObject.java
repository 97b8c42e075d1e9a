/* Stand-in of the host platform's row: the named fields of one row of an entity. */
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /** A new row with the given field names and values in turn, for the host's part. */
    public DynamicObject(String entityName, Object... fieldsAndValues) {
        this.entityName = entityName;
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
    }

    public String getEntityName() {
        return entityName;
    }

    public Object get(String name) {
        return fields.get(name);
    }

    public String getString(String name) {
        Object value = fields.get(name);
        return value == null ? null : value.toString();
    }

    public Date getDate(String name) {
        return (Date) fields.get(name);
    }

    public void set(String name, Object value) {
        fields.put(name, value);
    }

    @Override
    public String toString() {
        return entityName + fields;
    }
}
