// Stand-in for Flutter's mouse cursor plugin: the view whose pointer icon it sets and the shared
// table from cursor names to system pointer types.
package support;

import java.util.HashMap;

public class CursorDelegate {
    public static HashMap<String, Integer> cursorTypes;
    public Object view;

    public CursorDelegate(Object view) {
        this.view = view;
    }
}
