package com.ft.xvideo.utils;

/**
 * Adds a dex file to the app's own class loader, so Class.forName finds the classes it holds.
 */
public class DexUtils {

    /**
     * Uses BaseDexClassLoader.addDexPath (Android 8 and later); throws where the loader has none.
     */
    public static void addDex(String dexPath) throws ReflectiveOperationException {
        ClassLoader loader = DexUtils.class.getClassLoader();
        loader.getClass().getMethod("addDexPath", String.class).invoke(loader, dexPath);
    }
}
