// Stand-in for Flutter's view, whose pointer icon the mouse cursor plugin sets.
package ui;

import android.content.Context;
import widget.BaseView;

public class CursorView extends BaseView {
    public CursorView(Context context) {
        super(context);
    }
}
