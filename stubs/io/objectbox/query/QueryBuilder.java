// Stand-in for ObjectBox's QueryBuilder (ObjectBox's native store has no Linux arm64 build served).
package io.objectbox.query;

import java.util.Comparator;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    /** Over rows keyed by property name in the model; rows that compare equal stay in id order. */
    private Comparator<Map<String, Object>> order = (first, second) -> 0;

    /** For Box.query. */
    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Highest value first; rows without a value come last. */
    @SuppressWarnings("unchecked")
    public QueryBuilder<T> orderDesc(Property<T> property) {
        Comparator<Map<String, Object>> ascending = Comparator.comparing(
                row -> (Comparable<Object>) row.get(property.dbName), Comparator.nullsFirst(Comparator.naturalOrder()));
        order = order.thenComparing(ascending.reversed());
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, order);
    }
}
