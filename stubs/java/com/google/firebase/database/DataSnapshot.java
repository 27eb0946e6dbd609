// Stand-in for firebase-database's DataSnapshot: JSON objects are Maps whose children come in
// key order (integer keys first, by value), arrays Lists, numbers Long or Double.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    private static Long asIndex(String key) {
        return key.matches("-?\\d{1,9}") ? Long.valueOf(key) : null;
    }

    static Object toValue(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                Object child = toValue(entry.getValue());
                if (child != null) map.put(entry.getKey(), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : (JsonArray) json) list.add(toValue(element));
            return list.isEmpty() ? null : list;
        }
        JsonPrimitive primitive = (JsonPrimitive) json;
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            return number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        return primitive.getAsString();
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** Fills a new T through its setters from the map's entries; other keys are skipped. */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (type.isInstance(value)) return type.cast(value);
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String name = entry.getKey().toString();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                // Only public setters whose name is "set" plus the capitalised key are matched, so
                // public fields stay unset, whereas Firebase's own mapper fills matching public
                // fields as well.
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        Object field = entry.getValue();
                        // Any value is passed through String.valueOf to a String setter, so a
                        // number 5 arrives as "5"; Firebase's mapper raises a DatabaseException
                        // for a number bound to a String property instead.
                        method.invoke(bean, method.getParameterTypes()[0] == String.class ? String.valueOf(field) : field);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new DatabaseException("Can't convert " + value + " to " + type.getName() + ": " + e);
        }
    }

    public DataSnapshot child(String path) {
        Object child = value;
        for (String part : path.split("/")) {
            if (child instanceof Map) {
                child = ((Map<?, ?>) child).get(part);
            } else if (child instanceof List && asIndex(part) != null && asIndex(part) < ((List<?>) child).size()) {
                child = ((List<?>) child).get(asIndex(part).intValue());
            } else {
                child = null;
            }
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), child);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey().toString(), entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        long count = 0;
        for (DataSnapshot ignored : getChildren()) count++;
        return count;
    }
}
