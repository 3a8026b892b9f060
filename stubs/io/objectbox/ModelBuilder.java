// Stand-in for ObjectBox's ModelBuilder (ObjectBox's native store has no Linux arm64 build served): builds the model as JSON
// for the stand-in BoxStore, which takes each entity's property names and ids from it.
package io.objectbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final JsonObject model = new JsonObject();
    private final JsonArray entities = new JsonArray();

    public ModelBuilder() {
        model.add("entities", entities);
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        model.add("lastEntityId", idAndUid(id, uid));
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        model.add("lastIndexId", idAndUid(id, uid));
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        model.add("lastRelationId", idAndUid(id, uid));
        return this;
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject idAndUid(int id, long uid) {
        JsonObject idAndUid = new JsonObject();
        idAndUid.addProperty("id", id);
        idAndUid.addProperty("uid", uid);
        return idAndUid;
    }

    public class EntityBuilder {
        private final JsonObject entity = new JsonObject();
        private final JsonArray properties = new JsonArray();

        EntityBuilder(String name) {
            entity.addProperty("name", name);
            entity.add("properties", properties);
        }

        public EntityBuilder id(int id, long uid) {
            entity.add("id", idAndUid(id, uid));
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            entity.add("lastPropertyId", idAndUid(id, uid));
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            JsonObject property = new JsonObject();
            property.addProperty("name", name);
            property.addProperty("type", type);
            properties.add(property);
            return new PropertyBuilder(property);
        }

        public ModelBuilder entityDone() {
            entities.add(entity);
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        private final JsonObject property;

        PropertyBuilder(JsonObject property) {
            this.property = property;
        }

        public PropertyBuilder id(int id, long uid) {
            property.add("id", idAndUid(id, uid));
            return this;
        }

        public PropertyBuilder flags(int flags) {
            property.addProperty("flags", flags);
            return this;
        }
    }
}
