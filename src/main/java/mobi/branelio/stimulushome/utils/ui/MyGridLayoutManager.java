package mobi.branelio.stimulushome.utils.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the exercise screens, with the column count of R.integer.fra_free_access_columns.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
