/*
 * Shows the day's challenge exercises in a grid. The list is passed as a Serializable fragment
 * argument, read in onCreate and handed to a ChallengePreviewAdapter when the view is built.
 */
package mobi.branelio.stimulushome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.ui.adapters.ChallengePreviewAdapter;
import mobi.branelio.stimulushome.utils.ui.MyGridLayoutManager;
import mobi.branelio.stimulushome.utils.ui.RecyclerGridView;

/**
 * The daily challenge tab: the day's exercises, and a card that calls
 * TrainingActivity.runChallenge through the layout's onClick.
 */
public class ChallengeFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String CHALLENGE_DATA = "challenge_data";

    /**
     * Null when the fragment had no arguments, and passed to the adapter as it is.
     */
    private ArrayList<ExerciseData> mExercises;

    public ChallengeFragment() {
        // Required empty public constructor
    }

    /**
     * Putting the list in the arguments lets it survive the framework re-creating the fragment.
     */
    public static ChallengeFragment newInstance(ArrayList<ExerciseData> exercises) {
        ChallengeFragment fragment = new ChallengeFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHALLENGE_DATA, exercises);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mExercises = (ArrayList<ExerciseData>) getArguments().getSerializable(CHALLENGE_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_challenge, container, false);
        RecyclerGridView recyclerView = (RecyclerGridView) rootView.findViewById(R.id.fra_challenge_content);
        // The column count comes from an integer resource, so it can vary with the screen
        // configuration.
        recyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.fra_free_access_columns)));
        // Keeps the grid from taking focus away from the rest of the tab.
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(new ChallengePreviewAdapter(getActivity(), mExercises));
        return rootView;
    }
}
