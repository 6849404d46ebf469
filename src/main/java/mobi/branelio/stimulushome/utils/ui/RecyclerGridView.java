package mobi.branelio.stimulushome.utils.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that the exercise grids are laid out in, with a MyGridLayoutManager.
 */
public class RecyclerGridView extends RecyclerView {

    public RecyclerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
