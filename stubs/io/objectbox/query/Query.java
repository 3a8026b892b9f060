// Stand-in for ObjectBox's Query (ObjectBox's native store has no Linux arm64 build served).
package io.objectbox.query;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;

public class Query<T> {
    private final Box<T> box;
    private final Comparator<Map<String, Object>> order;

    Query(Box<T> box, Comparator<Map<String, Object>> order) {
        this.box = box;
        this.order = order;
    }

    /** Fresh entities for the stored rows, each call reading the box anew. */
    public List<T> find() {
        return box.findSorted(order);
    }
}
