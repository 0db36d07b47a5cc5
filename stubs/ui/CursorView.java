// Stand-in for Flutter's view, whose pointer icon the mouse cursor plugin sets.
package ui;

import android.content.Context;
import android.view.View;

public class CursorView extends View {
    public CursorView(Context context) {
        super(context);
    }
}
