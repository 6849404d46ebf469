/*
 * Lists a plan's cognitive functions as coloured cards, each with the function's name, icon and
 * level. The name, level text and colour are looked up by the function and level ids in string
 * arrays and a colour table loaded once in the constructor. The icon is found by a resource name
 * built from the id. updateData swaps the list and redraws every card.
 */
package mobi.branelio.stimulushome.ui.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.utils.Helpers;

/**
 * Preview of a plan by area: one card per cognitive function with its level (Auto for -1).
 */
public class PlanAreaPreviewAdapter extends RecyclerView.Adapter<PlanAreaPreviewAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount reads its size.
     */
    private ArrayList<PlanificationDetailTableData> mData;
    private final LayoutInflater mInflater;
    private final Context context;
    /** The function colours, by function id. */
    private final int[] colors;

    public PlanAreaPreviewAdapter(Context context, ArrayList<PlanificationDetailTableData> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        // Loaded once so that binding a card does no further colour lookups.
        colors = Helpers.getFunctionColors(context);
    }

    public void updateData(ArrayList<PlanificationDetailTableData> data) {
        // The whole list is replaced, so every card is rebound, not only the rows that changed.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.plan_adv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlanificationDetailTableData detail = mData.get(position);
        int idFunction = detail.getIdFuncion();

        // The function id is used directly as an index, so it must fall within both the
        // funciones_cognitivas array and the colour table.
        holder.cf.setText(context.getResources().getTextArray(R.array.funciones_cognitivas)[idFunction]);
        // The icon is found by name. Function 3 resolves to the drawable "cf_3", and getIdentifier
        // gives 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier("cf_" + idFunction, "drawable", context.getPackageName());
        holder.icon.setImageResource(resId);
        // Any negative level becomes index 0, so -1 reads entry 0 of levels_with_auto, while level
        // 2 reads entry 2.
        holder.level.setText(context.getResources().getTextArray(R.array.levels_with_auto)[Math.max(detail.getIdNivel(), 0)]);
        ((CardView) holder.itemView).setCardBackgroundColor(colors[idFunction]);
    }

    @Override
    public int getItemCount() {
        // One card for each detail row, so an empty list shows nothing.
        return mData.size();
    }

    /** A plan holds each function once, so its id is stable. */
    @Override
    public long getItemId(int position) {
        return mData.get(position).getIdFuncion();
    }

    /**
     * Looks up the three child views once, when the card is inflated, so that binding only sets
     * their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cf;
        ImageView icon;
        TextView level;

        ViewHolder(View itemView) {
            super(itemView);
            this.cf = (TextView) itemView.findViewById(R.id.plan_adv_item_cf);
            this.icon = (ImageView) itemView.findViewById(R.id.plan_adv_item_image);
            this.level = (TextView) itemView.findViewById(R.id.plan_adv_item_level);
        }
    }
}
