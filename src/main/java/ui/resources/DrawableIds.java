/*
 * Drawable resource ids held as static final int fields.
 */
package ui.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

    /**
     * These two are left blank here and assigned in the static block, so they are not compile-time
     * constants: code that uses them reads them when the class initializes rather than inlining
     * them.
     */
    public static final int above_shadow;
    public static final int below_shadow;
    /**
     * These are set inline, so they are compile-time constants; callers get the values inlined
     * when compiled and must be recompiled if one changes.
     */
    public static final int notification_action_background = 2131165354;
    public static final int notification_bg = 2131165355;
    public static final int notification_bg_low = 2131165356;
    public static final int notification_bg_low_normal = 2131165357;
    public static final int notification_bg_low_pressed = 2131165358;
    public static final int notification_bg_normal = 2131165359;
    public static final int notification_bg_normal_pressed = 2131165360;
    public static final int notification_icon_background = 2131165361;
    public static final int notification_template_icon_bg = 2131165362;
    public static final int notification_template_icon_low_bg = 2131165363;
    public static final int notification_tile_bg = 2131165364;
    public static final int notify_panel_notification_icon_bg = 2131165365;

    static {
        above_shadow = 2131165276;
        below_shadow = 2131165279;
    }
}
