// Stand-in for the skin library (solid.ren.skinlibrary): a screen that follows skin (theme) changes.
package solid.ren.skinlibrary;

public interface ISkinUpdate {
    void onThemeUpdate();
}
