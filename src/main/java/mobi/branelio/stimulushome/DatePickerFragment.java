package mobi.branelio.stimulushome;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * The listener is kept only in a field. An instance built through the empty constructor has none.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment {
	private DatePickerDialog.OnDateSetListener mDateSetListener;

	public DatePickerFragment() {
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}
	
	public DatePickerFragment( DatePickerDialog.OnDateSetListener dateSetListener ) {
		mDateSetListener = dateSetListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, and DatePickerDialog takes the month in the same form.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it

		return new DatePickerDialog(getActivity(), mDateSetListener, year, month, day);
	}

}
