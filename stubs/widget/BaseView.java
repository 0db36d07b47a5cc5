// Stand-in for the base class of Flutter's view.
package widget;

import android.content.Context;
import android.view.View;

public class BaseView extends View {
    public BaseView(Context context) {
        super(context);
    }
}
