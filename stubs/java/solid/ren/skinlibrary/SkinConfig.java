// Stand-in for the skin library (solid.ren.skinlibrary): the global skin settings (no skin packages are loaded here).
package solid.ren.skinlibrary;

public final class SkinConfig {
    private static boolean debug;
    private static boolean globalSkinApply;
    private static boolean canChangeFont;
    private static boolean canChangeStatusColor;

    private SkinConfig() {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void enableGlobalSkinApply() {
        globalSkinApply = true;
    }

    public static void setCanChangeFont(boolean canChange) {
        canChangeFont = canChange;
    }

    public static void setCanChangeStatusColor(boolean canChange) {
        canChangeStatusColor = canChange;
    }

    public static boolean isCanChangeStatusColor() {
        return canChangeStatusColor;
    }
}
