// Stand-in for ObjectBox's BoxStoreBuilder (ObjectBox's native store has no Linux arm64 build served).
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {
    final byte[] model;
    final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    File directory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    /** Keeps the store in the app's files dir, under objectbox/. */
    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
