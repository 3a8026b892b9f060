package app.db.video;

public class VideoInfoSchema {
    public static void defineSchema(g.a.g_2 builder) {
        g.a.g_2.a entity = builder.c("VideoInfoEntity");
        // The last-property uid here equals the url property's uid, the highest id defined below.
        entity.d(1, 3717561684499074005L).e(7, 2944654208117012867L);
        entity.f("id", 6).d(1, 3500196366051205500L).c(1);
        entity.f("path", 9).d(2, 806468717461154593L);
        entity.f("size", 6).d(3, 7402184779658799121L).c(2);
        entity.f("source", 9).d(4, 7164572394502359549L);
        entity.f("timestamp", 6).d(5, 7272744494866310361L).c(2);
        entity.f("title", 9).d(6, 7919067440162188931L);
        entity.f("url", 9).d(7, 2944654208117012867L);
        entity.c();
    }

    public static g.a.c_2 createModel() {
        g.a.c_2 model = new g.a.c_2(buildModelBytes());
        model.f(VideoInfoEntityInfo.INSTANCE);
        return model;
    }

    /**
     * Property ids 1 to 7 must stay aligned with the ids given in VideoInfoEntityInfo.
     */
    public static byte[] buildModelBytes() {
        g.a.g_2 modelBuilder = new g.a.g_2();
        modelBuilder.d(1, 3717561684499074005L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(0, 0L);
        VideoInfoSchema.defineSchema(modelBuilder);
        return modelBuilder.a();
    }
}
