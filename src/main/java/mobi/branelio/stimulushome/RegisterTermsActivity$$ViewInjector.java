/*
 * Binds the terms text, its scrolling panel and the progress overlay of RegisterTermsActivity to
 * their views by id, and clears those fields again on reset.
 */
package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;

public class RegisterTermsActivity$$ViewInjector<T extends RegisterTermsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, so a missing id fails here with the quoted field name,
    // and castView then casts it to the field's type.
    view = finder.findRequiredView(source, R.id.act_register_terms_text, "field 'tvTerms'");
    target.tvTerms = finder.castView(view, R.id.act_register_terms_text, "field 'tvTerms'");
    view = finder.findRequiredView(source, R.id.act_register_terms, "field 'svTerms'");
    target.svTerms = finder.castView(view, R.id.act_register_terms, "field 'svTerms'");
    view = finder.findRequiredView(source, R.id.act_register_terms_loading_bar, "field 'rlProgress'");
    target.rlProgress = finder.castView(view, R.id.act_register_terms_loading_bar, "field 'rlProgress'");
  }

  /**
   * Nulls the same three fields that inject sets, so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.tvTerms = null;
    target.svTerms = null;
    target.rlProgress = null;
  }
}
