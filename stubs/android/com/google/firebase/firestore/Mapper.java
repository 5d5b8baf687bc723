// Stand-in helper: converts app values to Firestore's stored form and back (as Firestore's class mapper does).
package com.google.firebase.firestore;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Mapper {
    static final Object MISSING = new Object();

    private Mapper() {
    }

    // Stored form: null, String, Boolean, Long, Double, Date, DocumentReference, ArrayList, HashMap.
    // POJOs become maps of their public fields and bean getters. Also used as a deep copy.
    static Object encode(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double
                || o instanceof Date || o instanceof DocumentReference) return o;
        // Short and Byte become Long here, whereas the library's mapper rejects them and allows
        // only int, long, float and double.
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        // Any other Number, such as BigDecimal, becomes a Double here, whereas the library throws.
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            // Keys of any type are turned into strings, whereas the library throws for maps with
            // non-string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return m;
        }
        List<Object> l = new ArrayList<>();
        if (o instanceof Collection) {
            for (Object x : (Collection<?>) o) l.add(encode(x));
            return l;
        }
        // Arrays become lists here, whereas the library refuses to serialize arrays and asks for
        // Lists.
        if (o.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(o); i++) l.add(encode(Array.get(o, i)));
            return l;
        }
        Map<String, Object> m = new HashMap<>();
        try {
            // Annotations such as Exclude or PropertyName are not consulted here, unlike in the
            // library.
            for (Field f : o.getClass().getFields())
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) m.put(f.getName(), encode(f.get(o)));
            for (Method g : o.getClass().getMethods()) {
                String name = property(g);
                if (name == null) continue;
                g.setAccessible(true);
                m.put(name, encode(g.invoke(o)));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + o.getClass().getName(), e);
        }
        // A class with no public fields or getters yields an empty map, whereas the library throws
        // because there are no properties to serialize.
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object m = encode(data);
        if (!(m instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable POJO object");
        return (Map<String, Object>) m;
    }

    // Bean property of a public getter (getX / isX), or null.
    private static String property(Method g) {
        if (Modifier.isStatic(g.getModifiers()) || g.getParameterTypes().length != 0 || g.isBridge()
                || g.getDeclaringClass() == Object.class || g.getReturnType() == void.class) return null;
        String n = g.getName();
        if (n.startsWith("get") && n.length() > 3) n = n.substring(3);
        else if (n.startsWith("is") && n.length() > 2 && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class)) n = n.substring(2);
        else return null;
        return Character.toLowerCase(n.charAt(0)) + n.substring(1);
    }

    // Value at a dotted field path, or MISSING.
    static Object field(Map<String, Object> data, String path) {
        Object cur = data;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return MISSING;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }

    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> data, String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> cur = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            if (!(next instanceof Map)) cur.put(parts[i], next = new HashMap<String, Object>());
            cur = (Map<String, Object>) next;
        }
        cur.put(parts[parts.length - 1], value);
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        return a == null ? b == null : a.equals(b);
    }

    private static int rank(Object o) {
        if (o == null) return 0;
        if (o instanceof Boolean) return 1;
        if (o instanceof Number) return 2;
        if (o instanceof Date) return 3;
        if (o instanceof String) return 4;
        if (o instanceof DocumentReference) return 5;
        if (o instanceof List) return 6;
        return 7;
    }

    // Firestore's value order: null < booleans < numbers < dates < strings < references < arrays < maps.
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return ((Boolean) a).compareTo((Boolean) b);
            case 2:
                return a instanceof Long && b instanceof Long ? ((Long) a).compareTo((Long) b)
                        : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Date) a).compareTo((Date) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
            case 6:
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            default:
                // Every map compares equal to every other map here, whereas Firestore orders maps
                // key by key.
                return 0;
        }
    }

    // Builds the app's class from stored fields: no-arg constructor, then setters or public fields.
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            T o = c.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String k = e.getKey();
                Method setter = null;
                String name = "set" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
                for (Method m : type.getMethods())
                    if (m.getName().equals(name) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) setter = m;
                if (setter != null) {
                    Object v = decode(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(o, v);
                    continue;
                }
                Field f;
                try {
                    f = type.getField(k);
                } catch (NoSuchFieldException ignored) {
                    continue; // unknown properties are ignored
                }
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object v = decode(e.getValue(), f.getGenericType());
                if (v != null || !f.getType().isPrimitive()) f.set(o, v);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        return Object.class;
    }

    private static Type arg(Type t, int i) {
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[i] : Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decode(Object v, Type t) {
        Class<?> c = raw(t);
        if (v == null) return null;
        if (c == Object.class) return encode(v);
        // intValue narrows silently, so a Long of 2147483648 becomes -2147483648, whereas the
        // library throws for values out of 32-bit range.
        if (c == int.class || c == Integer.class) return ((Number) v).intValue();
        if (c == long.class || c == Long.class) return ((Number) v).longValue();
        if (c == double.class || c == Double.class) return ((Number) v).doubleValue();
        if (c == float.class || c == Float.class) return ((Number) v).floatValue();
        if (c == short.class || c == Short.class) return ((Number) v).shortValue();
        if (c.isEnum()) return Enum.valueOf((Class<? extends Enum>) c, (String) v);
        if (List.class.isAssignableFrom(c) && v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) out.add(decode(x, arg(t, 0)));
            return out;
        }
        if (Map.class.isAssignableFrom(c) && v instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), decode(e.getValue(), arg(t, 1)));
            return out;
        }
        if (c.isInstance(v) || c == boolean.class) return v;
        if (v instanceof Map) return toObject((Map<String, Object>) v, c);
        throw new RuntimeException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getName());
    }
}
