/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stack's parameter buffers: a buffer id names a set of fields, each field a list of values
 * read back by index. Id 0 means no buffer.
 */
public class SciXBuffer {
    private static final Map<Integer, Map<Integer, List<Object>>> buffers = new HashMap<Integer, Map<Integer, List<Object>>>();

    private static int nextId = 1;

    public static synchronized int XBufCreate(String name) {
        int id = nextId++;
        buffers.put(id, new HashMap<Integer, List<Object>>());
        return id;
    }

    public static synchronized int XBufDelete(int id) {
        return buffers.remove(id) != null ? 0 : 1;
    }

    private static synchronized int add(int id, int field, Object value) {
        Map<Integer, List<Object>> buf = buffers.get(id);
        if (buf == null) {
            return 1;
        }
        List<Object> values = buf.get(field);
        if (values == null) {
            values = new ArrayList<Object>();
            buf.put(field, values);
        }
        values.add(value);
        return 0;
    }

    private static synchronized Object get(int id, int field, int index) {
        Map<Integer, List<Object>> buf = buffers.get(id);
        List<Object> values = buf == null ? null : buf.get(field);
        return values == null || index < 0 || index >= values.size() ? null : values.get(index);
    }

    public static int XBufAddStr(int id, int field, String value) {
        return add(id, field, value);
    }

    public static int XBufAddInt(int id, int field, int value) {
        return add(id, field, (long) value);
    }

    public static int XBufAddUInt(int id, int field, int value) {
        return add(id, field, (long) value);
    }

    public static int XBufAddIntValue(int id, int field, int value) {
        return add(id, field, (long) value);
    }

    public static int XBufAddLong(int id, int field, long value) {
        return add(id, field, value);
    }

    public static int XBufAddBool(int id, int field, boolean value) {
        return add(id, field, value);
    }

    public static String XBufGetFiledStrX(int id, int field, int index, String def) {
        Object v = get(id, field, index);
        return v == null ? def : String.valueOf(v);
    }

    public static int XBufGetFiledIntX(int id, int field, int index, int def) {
        Object v = get(id, field, index);
        return v instanceof Long ? ((Long) v).intValue() : def;
    }

    public static long XBufGetFiledLongX(int id, int field, int index, long def) {
        Object v = get(id, field, index);
        return v instanceof Long ? (Long) v : def;
    }

    public static boolean XBufGetFiledBoolX(int id, int field, int index, boolean def) {
        Object v = get(id, field, index);
        return v instanceof Boolean ? (Boolean) v : def;
    }
}
