/*
 * Unlike the real library's class mapper, this code ignores @Exclude and @PropertyName
 * annotations, and it silently skips a key that has no setter or field, where the real mapper logs
 * a warning.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the firebase-database stand-in (a small local database, not the library itself): the
 * values of the tree and their conversions. A stored node is a String, Boolean, Long, Double or a
 * TreeMap of child nodes in key order; lists are stored as maps keyed "0", "1", ... and empty maps
 * are not stored. Beans are written through their getters and public fields and read through
 * their setters and public fields.
 */
final class DataValues {

    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer indexA = index(a);
        Integer indexB = index(b);
        if (indexA != null && indexB != null) {
            return indexA.compareTo(indexB);
        }
        if (indexA != null || indexB != null) {
            return indexA != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    /** null, false, true, numbers, strings, then objects; equal values by key. */
    static final Comparator<Map.Entry<String, Object>> VALUE_ORDER = (a, b) -> {
        int result = compareValues(a.getValue(), b.getValue());
        return result != 0 ? result : KEY_ORDER.compare(a.getKey(), b.getKey());
    };

    private DataValues() {
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static String lastKey(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                putChild(map, entry.getKey(), fromJson(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            int i = 0;
            for (JsonElement item : element.getAsJsonArray()) {
                putChild(map, String.valueOf(i++), fromJson(item));
            }
        } else {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                BigDecimal number = primitive.getAsBigDecimal();
                try {
                    return number.longValueExact();
                } catch (ArithmeticException e) {
                    return number.doubleValue();
                }
            }
            return primitive.getAsString();
        }
        return map.isEmpty() ? null : map;
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        // Any other Number, such as a BigDecimal or a Short, is cut to a long here. The real
        // mapper throws for number types other than int, long, float and double.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // A Character becomes a one-letter string here, where the real mapper throws and asks for
        // a String.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(map, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                putChild(map, String.valueOf(i++), toTree(item));
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    String name = propertyName(method);
                    if (name != null) {
                        putChild(map, name, toTree(method.invoke(value)));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        putChild(map, field.getName(), toTree(field.get(value)));
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalArgumentException("Cannot read the bean " + value.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** Maps whose keys are all list indexes become Lists, other maps become LinkedHashMaps. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        if (isList(map)) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                int index = index((String) entry.getKey());
                while (list.size() <= index) {
                    list.add(null);
                }
                list.set(index, toPlain(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return result;
    }

    static Object toClass(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return toPlain(node);
        }
        if (raw == String.class && node instanceof String
                || (raw == Boolean.class || raw == boolean.class) && node instanceof Boolean) {
            return node;
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            if (raw == Long.class || raw == long.class) {
                return number.longValue();
            }
            if (raw == Integer.class || raw == int.class) {
                // intValue() silently wraps a long outside the 32-bit range, where the real mapper
                // throws for such a value.
                return number.intValue();
            }
            if (raw == Double.class || raw == double.class) {
                return number.doubleValue();
            }
            if (raw == Float.class || raw == float.class) {
                return number.floatValue();
            }
            if (raw == Number.class) {
                return number;
            }
        }
        if (raw.isEnum() && node instanceof String) {
            return enumValue(raw, (String) node);
        }
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            if ((raw == List.class || raw == Collection.class || raw == ArrayList.class) && isList(map)) {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    int index = index((String) entry.getKey());
                    while (list.size() <= index) {
                        list.add(null);
                    }
                    list.set(index, toClass(entry.getValue(), typeArgument(type, 0)));
                }
                return list;
            }
            if (raw == Map.class || raw == LinkedHashMap.class) {
                Map<String, Object> result = new LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    result.put((String) entry.getKey(), toClass(entry.getValue(), typeArgument(type, 1)));
                }
                return result;
            }
            if (!raw.isInterface() && !raw.isPrimitive() && !raw.getName().startsWith("java.")) {
                return toBean(map, raw);
            }
        }
        // Failed conversions throw IllegalArgumentException here, where the real library throws
        // its DatabaseException.
        throw new IllegalArgumentException("Cannot convert a value of type "
                + node.getClass().getName() + " to " + raw.getName());
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> result = node instanceof TreeMap ? new TreeMap<>(KEY_ORDER) : new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            result.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    private static Object toBean(Map<?, ?> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String key = (String) entry.getKey();
                Method setter = setter(type, key);
                if (setter != null) {
                    Type parameter = setter.getGenericParameterTypes()[0];
                    Object value = toClass(entry.getValue(), parameter);
                    if (value != null || !rawClass(parameter).isPrimitive()) {
                        setter.invoke(bean, value);
                    }
                    continue;
                }
                for (Field field : type.getFields()) {
                    if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                        Object value = toClass(entry.getValue(), field.getGenericType());
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(bean, value);
                        }
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build a " + type.getName() + " from the database value", e);
        }
    }

    private static Method setter(Class<?> type, String key) {
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    /** The property a public getter (getX, or isX for booleans) reads, or null. */
    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String property;
        if (name.startsWith("get") && name.length() > 3) {
            property = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            property = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<? extends Enum>) type, name);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[index];
        }
        return Object.class;
    }

    private static boolean isList(Map<?, ?> map) {
        int max = -1;
        for (Object key : map.keySet()) {
            Integer index = index((String) key);
            if (index == null || index < 0) {
                return false;
            }
            max = Math.max(max, index);
        }
        return max < 2 * map.size();
    }

    private static Integer index(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }

    private static void putChild(Map<String, Object> map, String key, Object child) {
        if (child != null) {
            map.put(key, child);
        }
    }
}
