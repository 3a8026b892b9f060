/*
 * Builds the binary ObjectBox model for the single VideoInfoEntity entity and wraps it in a
 * BoxStoreBuilder. buildModelBytes sets the last entity, index and relation ids, has defineSchema
 * add the entity and its seven properties, then serializes. createModel passes those bytes to the
 * builder and registers VideoInfoEntityInfo.INSTANCE.
 */
package app.db.video;

public class VideoInfoSchema {
    public static void defineSchema(io.objectbox.ModelBuilder builder) {
        io.objectbox.ModelBuilder.EntityBuilder entity = builder.entity("VideoInfoEntity");
        entity.id(1, 3717561684499074005L).lastPropertyId(7, 2944654208117012867L);
        // Code 6 is used for id, size and timestamp, which are long-typed in VideoInfoEntityInfo;
        // code 9 is used for the String fields.
        entity.property("id", 6).id(1, 3500196366051205500L).flags(1);
        entity.property("path", 9).id(2, 806468717461154593L);
        entity.property("size", 6).id(3, 7402184779658799121L).flags(2);
        entity.property("source", 9).id(4, 7164572394502359549L);
        entity.property("timestamp", 6).id(5, 7272744494866310361L).flags(2);
        entity.property("title", 9).id(6, 7919067440162188931L);
        entity.property("url", 9).id(7, 2944654208117012867L);
        entity.entityDone();
    }

    public static io.objectbox.BoxStoreBuilder createModel() {
        io.objectbox.BoxStoreBuilder model = new io.objectbox.BoxStoreBuilder(buildModelBytes());
        model.entity(VideoInfoEntityInfo.INSTANCE);
        return model;
    }

    public static byte[] buildModelBytes() {
        io.objectbox.ModelBuilder modelBuilder = new io.objectbox.ModelBuilder();
        modelBuilder.lastEntityId(1, 3717561684499074005L);
        // No indexes or relations are declared, so both last ids are zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        VideoInfoSchema.defineSchema(modelBuilder);
        return modelBuilder.build();
    }
}
