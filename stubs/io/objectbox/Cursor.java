// Stand-in for ObjectBox's Cursor (ObjectBox's native store has no Linux arm64 build served): gathers the property values
// that a generated cursor's put hands to the collect calls and writes the row to its box.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Cursor<T> {
    private static final int PUT_FIRST = 1;
    private static final int PUT_COMPLETE = 2;
    /** Cursors by handle, so that the static collect calls find the row they add to. */
    private static final Map<Long, Cursor<?>> openCursors = new ConcurrentHashMap<>();

    protected final long cursor;
    private final Box<T> box;
    /** Property name in the model to value, for the row being put. */
    private Map<String, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        box = boxStore.boxFor(entityInfo.getEntityClass());
        openCursors.put(cursor, this);
    }

    void close() {
        openCursors.remove(cursor);
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return openCursors.get(cursor).collect(keyIfComplete, flags,
                idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idStr4, valueStr4);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return openCursors.get(cursor).collect(keyIfComplete, flags,
                idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idLong4, valueLong4);
    }

    /**
     * Adds (property id, value) pairs to the row; a property id of 0 marks an unused pair. The first call of a put starts
     * the row, the last one writes it and returns its id (a new one if keyIfComplete is 0).
     */
    private long collect(long keyIfComplete, int flags, Object... idsAndValues) {
        if ((flags & PUT_FIRST) != 0) {
            row = new HashMap<>();
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int propertyId = (Integer) idsAndValues[i];
            if (propertyId != 0) {
                row.put(box.propertyName(propertyId), idsAndValues[i + 1]);
            }
        }
        return (flags & PUT_COMPLETE) != 0 ? box.write(keyIfComplete, row) : 0;
    }
}
