/*
 * Binds nine views of the custom plan layout into the matching fields of a CustomPlanFragment: the
 * play, edit and write-reading cards, the grid recycler view, the session and self-administration
 * texts, the plan info layout, and the play and edit images. inject looks each view up by id in
 * the given source and stores it with a cast, failing when any view is missing. reset clears all
 * nine fields.
 */
package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;

public class CustomPlanFragment$$ViewInjector<T extends CustomPlanFragment> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call carries the field description used in the error when the id is
     * not found, and castView converts the view to the field's declared type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fra_custom_plan_play_card, "field 'cvRunPlan'");
        target.cvRunPlan = finder.castView(view, R.id.fra_custom_plan_play_card, "field 'cvRunPlan'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_edit_card, "field 'cvEditPlan'");
        target.cvEditPlan = finder.castView(view, R.id.fra_custom_plan_edit_card, "field 'cvEditPlan'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_content, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.fra_custom_plan_content, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_time_text, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.fra_custom_plan_time_text, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_selfadmin_text, "field 'tvSelfAdminTime'");
        target.tvSelfAdminTime = finder.castView(view, R.id.fra_custom_plan_selfadmin_text, "field 'tvSelfAdminTime'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_writereading_card, "field 'cvWriteReading'");
        target.cvWriteReading = finder.castView(view, R.id.fra_custom_plan_writereading_card, "field 'cvWriteReading'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_info, "field 'llPlanInfo'");
        target.llPlanInfo = finder.castView(view, R.id.fra_custom_plan_info, "field 'llPlanInfo'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_play_image, "field 'ivPlay'");
        target.ivPlay = finder.castView(view, R.id.fra_custom_plan_play_image, "field 'ivPlay'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_edit_image, "field 'ivEdit'");
        target.ivEdit = finder.castView(view, R.id.fra_custom_plan_edit_image, "field 'ivEdit'");
    }

    /**
     * Nulls every bound field so the fragment holds no references to released views; inject must
     * run again before these fields are used.
     */
    @Override public void reset(T target) {
        target.cvRunPlan = null;
        target.cvEditPlan = null;
        target.recyclerView = null;
        target.tvTime = null;
        target.tvSelfAdminTime = null;
        target.cvWriteReading = null;
        target.llPlanInfo = null;
        target.ivPlay = null;
        target.ivEdit = null;
    }
}
