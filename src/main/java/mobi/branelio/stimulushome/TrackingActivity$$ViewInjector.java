package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the progress_bar view to progressBar. findRequiredView throws if the layout lacks that
 * view, and reset drops the reference.
 */
public class TrackingActivity$$ViewInjector<T extends TrackingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.progressBar = null;
  }
}
