package mobi.branelio.stimulushome;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * Binds the progress_bar view to pd. findRequiredView throws if the layout lacks that view, and
 * reset drops the reference.
 */
public class TrackingActivity$$ViewInjector<T extends TrackingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'pd'");
    target.pd = finder.<RelativeLayout>castView(view, R.id.progress_bar, "field 'pd'");
  }

  @Override public void reset(T target) {
    target.pd = null;
  }
}
