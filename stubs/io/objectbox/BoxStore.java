// Stand-in for ObjectBox's BoxStore (ObjectBox's native store has no Linux arm64 build served): keeps each entity's rows
// in objectbox/<db name>.json under the app's files dir.
package io.objectbox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    final File directory;
    private final Map<Class<?>, EntityInfo<?>> entities;
    /** Per entity name in the model: property id to property name. */
    private final Map<String, Map<Integer, String>> propertyNames = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        entities = builder.entities;
        JsonObject model = JsonParser.parseString(new String(builder.model, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement entity : model.getAsJsonArray("entities")) {
            Map<Integer, String> names = new HashMap<>();
            for (JsonElement property : entity.getAsJsonObject().getAsJsonArray("properties")) {
                JsonObject fields = property.getAsJsonObject();
                names.put(fields.getAsJsonObject("id").get("id").getAsInt(), fields.get("name").getAsString());
            }
            propertyNames.put(entity.getAsJsonObject().get("name").getAsString(), names);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<?> box = boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> entityInfo = (EntityInfo<T>) entities.get(entityClass);
            if (entityInfo == null || !propertyNames.containsKey(entityInfo.getDbName())) {
                throw new IllegalArgumentException(entityClass + " is not an entity of this store's model");
            }
            box = new Box<>(this, entityInfo, propertyNames.get(entityInfo.getDbName()));
            boxes.put(entityClass, box);
        }
        return (Box<T>) box;
    }
}
