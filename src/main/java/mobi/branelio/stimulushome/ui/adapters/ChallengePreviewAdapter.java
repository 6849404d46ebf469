/*
 * Feeds a RecyclerView with exercise cards for a preview list: each card shows a drawable for the
 * exercise's cognitive function, a localized title and an exercise icon, and its background takes
 * a color chosen by cognitive function. The drawables and the title are found at bind time by
 * building resource names from the exercise's fields and resolving them with getIdentifier, so a
 * matching drawable or string must exist for every exercise shown. Cards are inflated at 90%
 * scale.
 */
package mobi.branelio.stimulushome.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.models.data.ExerciseData;

/**
 * Distribución GENERAL con RecyclerView
 */

public class ChallengePreviewAdapter extends RecyclerView.Adapter<ChallengePreviewAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, which is kept by reference, so later edits
     * to that list show up once the adapter is notified.
     */
    private ArrayList<ExerciseData> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public ChallengePreviewAdapter(Context context, ArrayList<ExerciseData> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ChallengePreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_challenge_item, parent, false);
        // Every card starts shrunk to 0.9 on both axes.
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        return new ChallengePreviewAdapter.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ChallengePreviewAdapter.ViewHolder holder, int position) {
        ExerciseData exercise = mData.get(position);

        //Cognitive function
        Resources res = context.getResources();
        // The drawable name is built from the function id; function 3, for example, gives "cf_3".
        // If no drawable has that name, getIdentifier returns 0 and the getDrawable call below
        // throws Resources.NotFoundException.
        String drawableName = "cf_" + String.valueOf(exercise.getIdFunction());
        int resId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
        holder.cf.setImageDrawable(context.getResources().getDrawable(resId));
        //Title
        String resourceName = exercise.getName();
        // The exercise name is used as a string resource name, and the title is the localized
        // string with that name.
        resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        holder.title.setText(context.getString(resId));
        //Icon
        resourceName = "e_" + String.valueOf(exercise.getIdExercise());
        // The icon name is "e_" plus the exercise id; exercise 12, for example, gives "e_12".
        resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        // From API 21 the theme-aware getDrawable overload is used with no theme; older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId, null));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId));
        }
        // The layout root must be a CardView for this cast to work.
        CardView cv = (CardView) holder.itemView;
        cv.setCardBackgroundColor(getCognitiveFunctionColor(exercise.getIdFunction()));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // id derived from the item's hash code
    @Override
    public long getItemId(int position) {
        // The int hash code is widened to long; RecyclerView uses these ids only when stable ids
        // are enabled.
        return getItem(position).hashCode();
    }

    // convenience method for getting data at click position
    public ExerciseData getItem(int id) {
        return mData.get(id);
    }

    /**
     * Maps a cognitive-function id to a color: ids 2 to 10 each have their own color, and any
     * other id, such as 1, 0 or 11, falls back to the calculo color. For example, 5 gives lenguaje
     * and 42 gives calculo.
     */
    private int getCognitiveFunctionColor(int idFunction) {
        int colorId = R.color.calculo;
        switch (idFunction) {
            case 2:
                colorId = R.color.memoriadetrabajo;
                break;
            case 3:
                colorId = R.color.atencion;
                break;
            case 4:
                colorId = R.color.funcionesejecutivas;
                break;
            case 5:
                colorId = R.color.lenguaje;
                break;
            case 6:
                colorId = R.color.memorialargoplazo;
                break;
            case 7:
                colorId = R.color.razonamiento;
                break;
            case 8:
                colorId = R.color.velocidad;
                break;
            case 9:
                colorId = R.color.percepcion;
                break;
            case 10:
                colorId = R.color.visiomotoras;
                break;
        }
        // Context.getColor exists from API 23; earlier versions go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        }
        return context.getResources().getColor(colorId);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cf;
        TextView title;
        ImageView icon;

        /**
         * The three child views are looked up once per inflated card and reused on every bind;
         * these ids must exist in fragment_challenge_item.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.cf = (ImageView) itemView.findViewById(R.id.fra_free_access_item_cf);
            this.title = (TextView) itemView.findViewById(R.id.fra_free_access_item_title);
            this.icon = (ImageView) itemView.findViewById(R.id.fra_free_access_item_image);
        }
    }

}
