/*
 * Holds int identifiers for XML resources, which code passes to Android calls such as
 * Resources.getXml(int) to open the matching file. Like R$string, it has no state or methods, and
 * the class cannot be instantiated.
 */
package com.ft.cash;

public final class R$xml {
    public static final int file_paths = 2131951616;
    public static final int gdt_file_path = 2131951617;
    public static final int ksad_file_paths = 2131951620;
    public static final int ksad_wallpaper = 2131951621;
    public static final int livewallpaper = 2131951622;
    public static final int standalone_badge = 2131951627;
    public static final int standalone_badge_gravity_bottom_end = 2131951628;
    public static final int standalone_badge_gravity_bottom_start = 2131951629;
    public static final int standalone_badge_gravity_top_start = 2131951630;
    public static final int standalone_badge_offset = 2131951631;
    public static final int util_code_provider_paths = 2131951632;

    private R$xml() {
    }
}
