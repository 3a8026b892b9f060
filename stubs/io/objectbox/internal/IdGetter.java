// Stand-in for ObjectBox's IdGetter (ObjectBox's native store has no Linux arm64 build served).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T entity);
}
