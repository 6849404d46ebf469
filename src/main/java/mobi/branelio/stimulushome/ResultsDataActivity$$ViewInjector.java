/*
 * Binds the two result containers of a ResultsDataActivity. inject finds each required view by id
 * in the source and casts it into the target's field, and reset sets both fields to null.
 */
package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;

public class ResultsDataActivity$$ViewInjector<T extends mobi.branelio.stimulushome.ResultsDataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.results_list_content, "field 'rlResultsList'");
    target.rlResultsList = finder.castView(view, R.id.results_list_content, "field 'rlResultsList'");
    view = finder.findRequiredView(source, R.id.classic_results_content, "field 'svResults'");
    target.svResults = finder.castView(view, R.id.classic_results_content, "field 'svResults'");
  }

  /**
   * After a reset, any later use of either field dereferences null.
   */
  @Override public void reset(T target) {
    target.rlResultsList = null;
    target.svResults = null;
  }
}
