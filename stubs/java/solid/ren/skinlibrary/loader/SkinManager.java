// Stand-in for the skin library (solid.ren.skinlibrary): keeps the screens that follow the skin; the app's own resources are the only skin.
package solid.ren.skinlibrary.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.ISkinUpdate;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> observers = new ArrayList<>();
    private Context context;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

}
