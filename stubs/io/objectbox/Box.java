// Stand-in for ObjectBox's Box (ObjectBox's native store has no Linux arm64 build served): holds one entity's rows and
// keeps them in <store directory>/<db name>.json as {"lastId": n, "rows": [{property name: value, ...}, ...]}.
package io.objectbox;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private static final Gson GSON = new Gson();
    private static final AtomicLong cursorHandles = new AtomicLong();

    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    /** Property id to property name, from the model. */
    private final Map<Integer, String> propertyNames;
    private final File file;
    /** Rows by id, each from property name in the model to value; a null property has no entry. */
    private final Map<Long, Map<String, Object>> rows = new TreeMap<>();
    /** Highest id handed out; ids are not reused after a remove. */
    private long lastId;

    Box(BoxStore store, EntityInfo<T> entityInfo, Map<Integer, String> propertyNames) {
        this.store = store;
        this.entityInfo = entityInfo;
        this.propertyNames = propertyNames;
        file = new File(store.directory, entityInfo.getDbName() + ".json");
        if (file.exists()) {
            load();
        }
    }

    /** Returns the entity's id, which a new entity (id 0) gets here. */
    public long put(T entity) {
        synchronized (store) {
            // Each put is written at once, so no transaction is handed to the cursor.
            Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(null, cursorHandles.incrementAndGet(), store);
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    public boolean remove(T entity) {
        synchronized (store) {
            if (rows.remove(entityInfo.getIdGetter().getId(entity)) == null) {
                return false;
            }
            save();
            return true;
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** For Query (in another package): fresh entities from all rows, in the given order and else by id. */
    public List<T> findSorted(Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> found;
        synchronized (store) {
            found = new ArrayList<>(rows.values());
        }
        found.sort(order);
        List<T> entities = new ArrayList<>();
        for (Map<String, Object> row : found) {
            entities.add(toEntity(row));
        }
        return entities;
    }

    String propertyName(int propertyId) {
        return propertyNames.get(propertyId);
    }

    /** Stores a row collected by a cursor under its id; id 0 marks a new row, which gets the next id. */
    long write(long id, Map<String, Object> row) {
        if (id == 0) {
            id = ++lastId;
        } else {
            lastId = Math.max(lastId, id);
        }
        row.put(entityInfo.getIdProperty().dbName, id);
        rows.put(id, row);
        save();
        return id;
    }

    /** A new entity from its no-arg constructor, with each stored property set on the field of that name. */
    private T toEntity(Map<String, Object> row) {
        try {
            T entity = entityInfo.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                if (row.containsKey(property.dbName)) {
                    Field field = entityInfo.getEntityClass().getDeclaredField(property.name);
                    field.setAccessible(true);
                    field.set(entity, row.get(property.dbName));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + entityInfo.getEntityName(), e);
        }
    }

    private void load() {
        try {
            JsonObject table = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            lastId = table.get("lastId").getAsLong();
            for (JsonElement element : table.getAsJsonArray("rows")) {
                JsonObject stored = element.getAsJsonObject();
                Map<String, Object> row = new HashMap<>();
                for (Property<T> property : entityInfo.getAllProperties()) {
                    if (stored.has(property.dbName)) {
                        row.put(property.dbName, GSON.fromJson(stored.get(property.dbName), property.type));
                    }
                }
                rows.put((Long) row.get(entityInfo.getIdProperty().dbName), row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void save() {
        JsonObject table = new JsonObject();
        table.addProperty("lastId", lastId);
        table.add("rows", GSON.toJsonTree(rows.values()));
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), table.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
