/*
 * Feeds a RecyclerView with clickable, focusable exercise cards: each card shows the cognitive
 * function name from a string array, a localized title, an icon and a background color chosen by
 * function. Cards start at 80% scale, animate larger when they gain focus and back when they lose
 * it, and raise their elevation on API 21 and later. Exercises the user cannot access are dimmed
 * unless the adapter was built in full-access mode. Each ViewHolder forwards clicks on its card,
 * with the current adapter position, to the ItemClickListener set through setClickListener.
 */
package mobi.branelio.stimulushome.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.models.data.ExerciseData;

/**
 * Distribución GENERAL con RecyclerView
 */

public class FreeAccessAdapter extends RecyclerView.Adapter<FreeAccessAdapter.ViewHolder> {
    private ArrayList<ExerciseData> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Null until setClickListener is called; clicks made before then are ignored.
     */
    private ItemClickListener mClickListener;
    /**
     * When true, every card is drawn fully opaque whatever the exercise's own access flag says.
     */
    private boolean fullAccessMode;

    private Context context;

    // data is passed into the constructor
    public FreeAccessAdapter(Context context, ArrayList<ExerciseData> data, boolean fullAccessMode) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.fullAccessMode = fullAccessMode;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_free_access_item, parent, false);
        // Base scale of 0.8; the focus animation is applied on top of it.
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus the card grows from 1x to 1.2x of its base scale, so with the 0.8 base
                // it ends near 0.96 of its layout size; losing focus plays the reverse.
                if (hasFocus) {
                    scaleView(view, 1f, 1.2f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Elevation 8 while focused and 4 otherwise; setElevation exists only from
                        // API 21.
                        view.setElevation(8);
                    }
                } else {
                    scaleView(view, 1.2f, 1f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setElevation(4);
                    }
                }
            }
        });
        return new FreeAccessAdapter.ViewHolder(view);
    }

    /**
     * Runs a 500 ms scale animation around the view's center. The final scale is held after the
     * animation ends, and the next call starts from its own startScale, so callers must pass the
     * pair that matches the view's current state.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(500);
        v.startAnimation(anim);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExerciseData exercise = mData.get(position);

        //Cognitive function
        CharSequence type = context.getResources().getTextArray(R.array.funciones_cognitivas)[exercise.getIdFunction()];
        // The name comes from the funciones_cognitivas array, indexed directly by the function id,
        // so the id must be a valid index of that array; id 3, for example, reads element 3.
        holder.cf.setText(type);
        //Title
        String resourceName = exercise.getName();
        // The exercise name is resolved as a string resource; a name with no matching string gives
        // 0, and getString then throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        holder.title.setText(context.getString(resId));
        //Icon
        resourceName = "e_" + String.valueOf(exercise.getIdExercise());
        // The icon drawable is named "e_" plus the exercise id, e.g. "e_7" for exercise 7.
        resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId, null));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId));
        }
        // The inflated layout root must be a CardView.
        CardView cv = (CardView) holder.itemView;
        cv.setCardBackgroundColor(getCognitiveFunctionColor(exercise.getIdFunction()));

        // Both branches set alpha because holders are recycled: a card dimmed for a locked
        // exercise would otherwise stay dimmed when reused for an unlocked one. Any non-zero
        // getFullAccess value counts as accessible.
        if(fullAccessMode || exercise.getFullAccess() != 0) {
            holder.itemView.setAlpha(1);
        } else {
            // Locked exercises are drawn at 30% opacity.
            holder.itemView.setAlpha(0.3f);
        }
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

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cf;
        TextView title;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            this.cf = (TextView) itemView.findViewById(R.id.fra_free_access_item_cf);
            this.title = (TextView) itemView.findViewById(R.id.fra_free_access_item_title);
            this.icon = (ImageView) itemView.findViewById(R.id.fra_free_access_item_image);
            // The holder handles clicks on the whole card, not just on one child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's current place in the adapter, or
            // RecyclerView.NO_POSITION while the item is being removed or the adapter awaits
            // layout.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Ids 2 to 10 get their own color, and any other id falls back to calculo; for example, 8
     * gives velocidad and 1 gives calculo.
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
        // Context.getColor exists from API 23; older versions use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        }
        return context.getResources().getColor(colorId);
    }

}
