// Stand-in for the map type Flutter's mouse cursor plugin builds its cursor table in.
package widget;

import java.util.HashMap;

public class CursorMap extends HashMap<String, Integer> {
    public CursorMap(int initialCapacity) {
        super(initialCapacity);
    }
}
