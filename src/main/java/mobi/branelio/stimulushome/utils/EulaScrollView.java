package mobi.branelio.stimulushome.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when the reader has scrolled to the end of its content.
 */
public class EulaScrollView extends ScrollView {

    public interface OnBottomReachedListener {
        void onBottomReached(View view);
    }

    private OnBottomReachedListener listener;
    private int offset;

    public EulaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param offset how many pixels short of the end still count as the end
     */
    public void setOnBottomReachedListener(OnBottomReachedListener listener, int offset) {
        this.listener = listener;
        this.offset = offset;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(getChildCount() - 1);
        if (listener != null && content != null && content.getBottom() - (getHeight() + getScrollY()) <= offset) {
            listener.onBottomReached(this);
        }
    }
}
