/*
 * Main menu screen of the app: a bar chart of average level per cognitive function, a welcome or
 * license area, and entry points to training, free access and tracking. The level list arrives
 * through the fragment arguments and is drawn once in onCreateView. On each resume the fragment
 * registers on the event bus, reads the user and account rows for the stored idStimulus, and posts
 * a StartMainData that its own loadMainData subscriber turns into the welcome, expiry and license
 * views. The options menu leads to change password and close session dialogs, which send REST
 * requests. RestTask answers through the updateChangePass and updateLogout callbacks.
 */
package mobi.branelio.stimulushome;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.ChangePassRequest;
import mobi.branelio.stimulushome.models.DeviceRequest;
import mobi.branelio.stimulushome.models.LevelData;
import mobi.branelio.stimulushome.models.bus.StartMainData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.rest.RestTask;
import mobi.branelio.stimulushome.rest.interfaces.UpdateChangePass;
import mobi.branelio.stimulushome.rest.interfaces.UpdateLogout;
import mobi.branelio.stimulushome.ui.adapters.StartChartMarkerView;
import mobi.branelio.stimulushome.utils.BusProvider;
import mobi.branelio.stimulushome.utils.DateUtils;
import mobi.branelio.stimulushome.utils.FCMHelper;
import mobi.branelio.stimulushome.utils.Helpers;

/**
 * Main menu for the app
 */
public class StartFragment extends Fragment implements View.OnClickListener, UpdateChangePass, UpdateLogout {

	public static final String TAG = StartFragment.class.getSimpleName();
	/**
	 * Argument key under which newInstance stores the level list and onCreate reads it back.
	 */
	public static final String LEVELS = "levels";

	/**
	 * Levels drawn in the chart; each entry gives a cognitive function id from 1 to 10 and a
	 * level.
	 */
	private ArrayList<LevelData> levelDatas;
	/**
	 * New password typed in the change password dialog; set by validatePassword, sent in the
	 * request, and written to the local database only after the server answers CHANGE_PASS_OK.
	 */
	private  String newPassManager = "";
	private UserAccountData userAccountData;
	private UserData userData;
	/**
	 * Read only by the sync button of the close session dialog, where a non-null value lets the
	 * sync run even without full access.
	 */
	PlanificationData centerPlanificationData;

	/**
	 * Account id of the signed-in user, read from preferences in onCreate; the literal "guest"
	 * marks that no user is signed in and drives the menu and login hint choices.
	 */
	private String idStimulus = "guest";

    /**
     * Created when logout is confirmed and dismissed in updateLogout, so updateLogout relies on a
     * logout having been started from this fragment.
     */
    private ProgressDialog progressDialog;

    /**
     * Static, so its value is shared by every instance; refreshed from the "fullAccess" preference
     * on each resume.
     */
    private static boolean fullAccess = false;

	/**
	 * Filled by ButterKnife.inject in onCreateView and cleared by the injector's reset, so these
	 * are only usable while the view exists.
	 */
	@InjectView(R.id.fra_start_welcome)
	protected TextView welcome;
	@InjectView(R.id.fra_start_end_date)
	protected TextView tvExpiredDate;
	@InjectView(R.id.buy_license)
	protected RelativeLayout buyLicense;

	@InjectView(R.id.fra_start_training)
	protected View btTraining;
	@InjectView(R.id.fra_start_free_access)
	protected View btFreeAccess;
	@InjectView(R.id.fra_start_tracking)
	protected View btTracking;

	@InjectView(R.id.fra_start_chart)
	protected BarChart startChart;

	@InjectView(R.id.fra_start_avg_lvl)
	protected TextView tvAvgLvl;
	@InjectView(R.id.fra_start_best)
	protected TextView tvBestArea;

	@InjectView(R.id.fra_start_login)
	protected RelativeLayout btLogin;
	@InjectView(R.id.fra_start_login_hint)
	protected RelativeLayout hintLogin;

	public StartFragment() {
	}

	/**
	 * @return the instance of the fragment
	 */
	public static StartFragment newInstance(ArrayList<LevelData> datas) {
		// The list is stored as a Serializable, so LevelData must be serializable for the
		// arguments to survive being saved and restored.
		StartFragment fragment = new StartFragment();
		Bundle args = new Bundle();
		args.putSerializable(LEVELS, datas);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lets onCreateOptionsMenu run so the account actions appear in the action bar.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			levelDatas = (ArrayList<LevelData>) getArguments().getSerializable(LEVELS);
		}
		SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Falls back to "guest" when no user id has been saved.
		idStimulus = sp.getString("idStimulus", "guest");
		// Makes this fragment the receiver of logout results; the change password receiver is set
		// only when a request is sent.
		RestTask.getInstance(getActivity().getApplicationContext()).setUpdateLogout(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_start, container, false);
		// Must come before showBarChart, which writes to the injected chart and text views.
		ButterKnife.inject(this, rootView);

		// Finds the actionBar included in the MainActivity and changes the home functionality
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle(R.string.app_name);

		// Draws from levelDatas, so the chart reflects the arguments at creation and is not
		// redrawn on resume.
		showBarChart();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration must precede loadData below, because the StartMainData it posts reaches
		// loadMainData only while this fragment is registered.
		BusProvider.getInstance().register(this);

        DateUtils.checkDates(getActivity());

		SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
		fullAccess = sp.getBoolean("fullAccess", false);

		UserDB db = new UserDB(getActivity().getApplicationContext());
		UserAccountDB dbAccount = new UserAccountDB(getActivity().getApplicationContext());
		// Either lookup may yield null, for example for a guest; loadData leaves the matching text
		// empty in that case.
		userData = db.getByIdUserAccount(idStimulus);
		userAccountData = dbAccount.getById(idStimulus);

		loadData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.start, menu);

		MenuItem closeSession = menu.findItem(R.id.closeSession);
		MenuItem modifyUser = menu.findItem(R.id.modifyUser);
		MenuItem changePassword = menu.findItem(R.id.changePassword);

		SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
		String id = sp.getString("idStimulus", "guest");

		// A guest has no account to edit, no password to change and no session to close, so those
		// three items are hidden.
		if (id.equals("guest")) {
			closeSession.setVisible(false);
			modifyUser.setVisible(false);
			changePassword.setVisible(false);
		}
		else {
			closeSession.setVisible(true);
			modifyUser.setVisible(true);
			changePassword.setVisible(true);
		}
	}

	@OnClick({R.id.fra_start_free_access, R.id.fra_start_training, R.id.fra_start_tracking})
	@Override
	public void onClick(View v) {
		// Shared by the three buttons bound in the injector; the view id decides which
		// MainActivity screen opens, and any other id does nothing.
		switch (v.getId()) {
			// Go to start the training plan
			case R.id.fra_start_training:
				((MainActivity)getActivity()).startTrainingActivity();
				break;
			// Go to start the free access section
			case R.id.fra_start_free_access:
				((MainActivity)getActivity()).startFreeAccessScreen();
				break;
			// Go to start the tracking section
			case R.id.fra_start_tracking:
				((MainActivity)getActivity()).startTrackingScreen();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.modifyUser:
				startModifyUserActivity();
				return true;
			case R.id.changePassword:
				startChangePassDialog();
				return true;
			case R.id.closeSession:
				startCloseSession();
				return true;
			case R.id.aboutUs:
				((MainActivity)getActivity()).startAboutUsFragment();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Matches the register in onResume, so bus events stop reaching the fragment while it is
		// not in the foreground.
		BusProvider.getInstance().unregister(this);
	}

	/* *********************************************************************************************
	 * Methods that are executed when the activity's state changes
	 **********************************************************************************************/
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void showBarChart() {
		startChart.setTouchEnabled(true);

		StartChartMarkerView mv = new StartChartMarkerView(getContext(), R.layout.marker_view);
		startChart.setMarker(mv);

		String[] funcionesCognitivas = getActivity().getResources().getStringArray(R.array.funciones_cognitivas);

		List<BarEntry> barEntries = new ArrayList<BarEntry>();

		// Bar x positions 0 to 9 take labels 1 to 10 of the string array; label 0 is never used
		// for a bar, which is why later indexes are shifted by one.
		barEntries.add(new BarEntry(0, 0, funcionesCognitivas[1]));
		barEntries.add(new BarEntry(1, 0, funcionesCognitivas[2]));
		barEntries.add(new BarEntry(2, 0, funcionesCognitivas[3]));
		barEntries.add(new BarEntry(3, 0, funcionesCognitivas[4]));
		barEntries.add(new BarEntry(4, 0, funcionesCognitivas[5]));
		barEntries.add(new BarEntry(5, 0, funcionesCognitivas[6]));
		barEntries.add(new BarEntry(6, 0, funcionesCognitivas[7]));
		barEntries.add(new BarEntry(7, 0, funcionesCognitivas[8]));
		barEntries.add(new BarEntry(8, 0, funcionesCognitivas[9]));
		barEntries.add(new BarEntry(9, 0, funcionesCognitivas[10]));

		// Index 0 counts all levels, the rest count the levels of each cognitive function
		int[] totalCF = new int[11];

		// Sums levels per function: function id f adds to bar f-1 and counts in totalCF[f]. For
		// example, two levels of 2 and 4 for function 3 leave bar 2 at 6 with totalCF[3] equal to
		// 2.
		if (!levelDatas.isEmpty()) {
			for (LevelData levelData : levelDatas) {
				barEntries.get(levelData.getFunctionId() - 1).setY(barEntries.get(levelData.getFunctionId() - 1).getY() + levelData.getLevel());
				totalCF[levelData.getFunctionId()]++;
				totalCF[0]++;
			}
		}

		// Turns each sum into an average and attaches the icon named cf_1 to cf_10 from the
		// drawables, so those ten resources must exist. In the example above, bar 2 becomes 6 / 2
		// = 3.
		for (int i = 0; i < 10; i++) {

			String drawableName = "cf_" + String.valueOf(i + 1);
			int id = getResources().getIdentifier(drawableName, "drawable", getActivity().getPackageName());
			barEntries.get(i).setIcon(getResources().getDrawable(id));

			// A function with no levels is shown at 1 rather than 0, which also avoids dividing by
			// zero.
			if (totalCF[i + 1] == 0) {
				barEntries.get(i).setY(1);
			}
			else {
				barEntries.get(i).setY(barEntries.get(i).getY() / totalCF[i + 1]);
			}
		}

		// maxIterator starts at 1 so that maxPos is already an index into the string array: bar i
		// maps to label i+1. The strict comparison keeps the first bar among equal maxima.
		int maxPos = 1;
		int maxIterator = 1;
		float maxLvl = 0;
		float sumLvl = 0;

		for (BarEntry entry : barEntries) {
			sumLvl += entry.getY();

			if (entry.getY() > maxLvl) {
				maxLvl = entry.getY();
				maxPos = maxIterator;
			}

			maxIterator++;
		}


		// Average over all ten bars, including those set to 1 for lacking data; for example, nine
		// bars at 1 and one at 3 give 12 / 10, shown as 1.2.
		tvAvgLvl.setText(String.format(Locale.getDefault(), "%.1f", sumLvl / barEntries.size()));
		tvBestArea.setText(funcionesCognitivas[maxPos]);

		BarDataSet barDataSet = new BarDataSet(barEntries, "");

		// The ten colors are applied in bar order, so their order must match the order of the
		// labels and icons.
		barDataSet.setColors(new int[] {
				R.color.calculo,
				R.color.memoriadetrabajo,
				R.color.atencion,
				R.color.funcionesejecutivas,
				R.color.lenguaje,
				R.color.memorialargoplazo,
				R.color.razonamiento,
				R.color.velocidad,
				R.color.percepcion,
				R.color.visiomotoras
		}, getContext());

		BarData barData = new BarData(barDataSet);
		// Narrow bars without value labels; the icons and the marker view identify each bar, since
		// the x-axis labels are turned off below.
		barData.setBarWidth(0.5f);
		barData.setDrawValues(false);
		startChart.setData(barData);
		startChart.setFitBars(true);
		Description description = new Description();
		description.setText("");
		startChart.getAxisRight().setEnabled(false);
		startChart.getAxisLeft().setGranularity(1f);
		startChart.getAxisLeft().setAxisLineWidth(2f);
		startChart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.primary));
		startChart.getAxisLeft().setDrawGridLines(false);
		startChart.getAxisLeft().setTextSize(getResources().getDimension(R.dimen.text_medium));
		// The left axis starts at 0 with steps of 1, and the right axis is disabled, so levels
		// read as whole numbers from zero.
		startChart.getAxisLeft().setAxisMinimum(0);
		startChart.getXAxis().setDrawLabels(false);
		startChart.getXAxis().setAxisLineWidth(2f);
		startChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.primary));
		startChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		startChart.getXAxis().setDrawGridLines(false);
		startChart.setDescription(description);
		startChart.getLegend().setEnabled(false);
		startChart.setScaleEnabled(false);
		// Bars grow from the bottom over one second with a cubic ease-in.
		startChart.animateY(1000, Easing.EasingOption.EaseInCubic);
	}

	@Subscribe
	public void loadMainData(final StartMainData data) {
		userAccountData = data.getUserAccountData();
		userData = data.getUserData();
		SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

		//Check if the license is activated
		if (sp.getBoolean("fullAccess", false)) {
			welcome.setTextColor(getResources().getColor(R.color.primary_dark));

			String name = data.getUserName();
			// A null or empty name falls back to the plain welcome text instead of the formatted
			// one.
			if (name != null && !name.equals("")) {
				String welcomeTxtToFormat = getResources().getString(R.string.welcome_format);
				welcome.setText(String.format(welcomeTxtToFormat, name));
			} else {
				String welcomeTxt = getResources().getString(R.string.welcome);
				welcome.setText(welcomeTxt);
			}

			tvExpiredDate.setText(String.format(getActivity().getResources().getString(R.string.expired_date), data.getDate()));
			tvExpiredDate.setVisibility(View.VISIBLE);
			buyLicense.setVisibility(View.GONE);
		}
        else {
			tvExpiredDate.setVisibility(View.GONE);
			// Without full access, a guest sees the login button and hint, while a signed-in user
			// sees the buy license area.
			if ("guest".equals(idStimulus)) {
				btLogin.setVisibility(View.VISIBLE);
				hintLogin.setVisibility(View.VISIBLE);
			}
			else {
				buyLicense.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @brief This method starts the activity used to modify the user data
	 */
	private void startModifyUserActivity() {
		Intent modifyUserIntent = new Intent(getActivity(), ModifyUserActivity.class);
		getActivity().startActivity(modifyUserIntent);
	}

	/**
	 * @brief This method starts a Material Dialog used to change the user's password.
	 */
	private void startChangePassDialog() {

		// Only the positive button has a handler; the dialog stays open when validation fails or
		// there is no connection, so the user can correct the input.
		new MaterialDialog.Builder(getActivity())
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// validatePassword also stores the new password in newPassManager, which
						// the request below and the later updateChangePass both rely on.
						if (validatePassword(dialog)) {

							if (Helpers.getInstance().isConnectingToInternet(getActivity())) {

								UserAccountDB db = new UserAccountDB(getActivity());

								ChangePassRequest changePassUser = new ChangePassRequest();
								// The request carries the current password read from the local
								// database, not the one typed in the dialog; validatePassword has
								// already checked that the two match.
								changePassUser.setGoogleKey(FirebaseInstanceId.getInstance().getToken());
								changePassUser.setIdStimulus(userAccountData.getIdUser());
								changePassUser.setPassStimulus(db.getPassById(idStimulus));
								changePassUser.setTypeStimulus("0");
								changePassUser.setNewPassStimulus(newPassManager);

								// The callback is registered before the request is sent, so the
								// answer comes back to updateChangePass.
								RestTask.getInstance(getActivity().getApplicationContext()).setUpdateChangePass(StartFragment.this);
								RestTask.getInstance(getActivity().getApplicationContext()).changePassApp(changePassUser);
								dialog.dismiss();
							}
							else {
								Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
							}
						}
					}
				})
				.title(R.string.main_stimulus_change_password)
				.customView(R.layout.dialog_user_stimulus_password, false)
				.positiveText(R.string.accept)
				.negativeText(R.string.cancel)
				.show();
	}

	/**
	 * @brief This method starts a Material Dialog which closes the session
	 */
	private void startCloseSession() {
	    // lastDataPending is checking if there are pending data.
		boolean lastDataPending = false;

		// No dialog opens without a connection; the check is repeated when logout is confirmed,
		// since the connection can drop in between.
		if (Helpers.getInstance().isConnectingToInternet(getActivity())) {

            UserDB userDB = new UserDB(getActivity());
            UserData userData = userDB.getByIdUserAccount(idStimulus);

            if (userData != null) {
                String idUser = userData.getIdUser();
                String idDevice = userData.getIdDevice();
                // If there are data pending, it asks the user if he wants to sync them
				UserAccountDB accountDB = new UserAccountDB(getActivity());
				// Without a local user row, lastDataPending stays false and the plain dialog is
				// shown.
				lastDataPending = accountDB.checkPendingData(idUser, idDevice);
            }

			MaterialDialog.Builder logoutBuilder = new MaterialDialog.Builder(getActivity())
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							// The dialog is created before the request so that updateLogout can
							// dismiss it. Without a connection it is dismissed here instead.
							progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.loading), true);
							progressDialog.show();

							if (Helpers.getInstance().isConnectingToInternet(getActivity())) {
								UserAccountDB dbAccount = new UserAccountDB(getActivity());
								// The password is looked up by the account's user id, while
								// validatePassword looks it up by idStimulus.
								String pass = dbAccount.getPassById(userAccountData.getIdUser());


								DeviceRequest logoutUser = new DeviceRequest();
								logoutUser.setIdStimulus(userAccountData.getIdUser());
								logoutUser.setPassStimulus(pass);
								logoutUser.setTypeStimulus("0");
								logoutUser.setDeviceType("2");
								logoutUser.setDeviceID(FCMHelper.getInstance().getGoogleID(getActivity().getApplicationContext()));

								RestTask.getInstance(getActivity().getApplicationContext()).logoutApp(logoutUser);
							}
                            else {
								progressDialog.dismiss();
								Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onNeutral(MaterialDialog dialog) {
							// Syncing needs either full access or center planning data; otherwise
							// only a message is shown and the dialog stays open.
							if (!fullAccess && centerPlanificationData == null) {
								Toast.makeText(getActivity(), R.string.no_full_access, Toast.LENGTH_SHORT).show();
							}
							else {
                                dialog.dismiss();
                                Toast.makeText(getActivity(), R.string.syncing , Toast.LENGTH_SHORT).show();

                                Bundle settingsBundle = new Bundle();
                                settingsBundle.putBoolean(
                                        ContentResolver.SYNC_EXTRAS_MANUAL, true);
                                settingsBundle.putBoolean(
                                        ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

                                // Manual and expedited flags ask the sync framework to run the
                                // account's sync now rather than on its own schedule.
                                ContentResolver.requestSync(MainActivity.mAccount,
                                        StimulusHomeApplication.AUTHORITY,
                                        settingsBundle);							}
						}
					})
					.title(R.string.close_session)
					.negativeText(R.string.cancel);
			//If there are data pending we change the text in the dialog
			if (!lastDataPending) {
				logoutBuilder.content(R.string.main_stimulus_close_session_dialog);
				logoutBuilder.positiveText(R.string.accept);
			}
			else {
				logoutBuilder.content(R.string.main_stimulus_close_session_dialog_with_data_pending);
				logoutBuilder.positiveText(R.string.accept_2);
				logoutBuilder.positiveColorRes(R.color.red_dark);
				logoutBuilder.neutralText(R.string.sync_now);

			}
			logoutBuilder.show();
		}
		else {
			Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * @param dialog
	 * @return True if the password is validated and false if not
	 * @brief This method makes some verifications to see if the password is validated
	 */
	private boolean validatePassword(Dialog dialog) {
		// Checks run in a fixed order: each field non-empty, then the old password equal to the
		// stored one, then the new password equal to its repeat. The first failure shows a message
		// and focuses the field to correct.
		UserAccountDB db = new UserAccountDB(getActivity());
		String passDataBase = db.getPassById(idStimulus);

		EditText passTextOld = (EditText) dialog.findViewById(R.id.dia_center_stimulus_password_old_text);
		EditText passTextNew = (EditText) dialog.findViewById(R.id.dia_center_stimulus_password_new_text);
		EditText passTextRepeat = (EditText) dialog.findViewById(R.id.dia_center_stimulus_password_repeat_text);
		String passOld = passTextOld.getText().toString();
		// Stored even when validation fails, but it is sent only when this method returns true.
		newPassManager = passTextNew.getText().toString();
		String passRepeat = passTextRepeat.getText().toString();
		boolean doContinue = false;

		if ("".equals(passOld)) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.main_stimulus_pass_old_empty), Toast.LENGTH_LONG).show();
			passTextOld.requestFocus();
		} else if ("".equals(newPassManager)) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.main_stimulus_pass_new_empty), Toast.LENGTH_LONG).show();
			passTextNew.requestFocus();
		} else if ("".equals(passRepeat)) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.main_stimulus_pass_repeat_empty), Toast.LENGTH_LONG).show();
			passTextRepeat.requestFocus();
		} else if (!passDataBase.equals(passOld)) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.main_stimulus_pass_old_diferent), Toast.LENGTH_LONG).show();
			passTextOld.requestFocus();
		} else if (!newPassManager.equals(passRepeat)) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.main_stimulus_pass_new_repeat_diferent), Toast.LENGTH_LONG).show();
			passTextNew.requestFocus();
		} else {
			doContinue = true;
		}
		return doContinue;
	}

	/* *********************************************************************************************
	 * Inherited methods
	 **********************************************************************************************/

	@Override
	public void updateChangePass(String datos, String idUser){
		// "CHANGE_PASS_OK" updates the stored password to newPassManager, "-1" reports server
		// maintenance, and any other answer reports a failed change.
		switch (datos) {
			case "CHANGE_PASS_OK":
				UserAccountDB db = new UserAccountDB(getActivity());
				db.updatePass(idUser, newPassManager);
				Toast.makeText(getActivity(), getResources().getString(R.string.main_stimulus_pass_ok), Toast.LENGTH_LONG).show();
				break;
			case "-1":
				Toast.makeText(getActivity(), R.string.server_maintenance, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getActivity(), getResources().getString(R.string.main_stimulus_pass_error), Toast.LENGTH_LONG).show();
				break;
		}
	}

	@Override
	public void updateLogout(String result){
		// Dismissed first, whatever the result, so the loading dialog never stays open.
		progressDialog.dismiss();
		switch (result) {
			case "LOGOUT_OK":
				UserAccountDB db = new UserAccountDB(getActivity());
				// Marks the session of idStimulus with the value 1 in the account table.
				db.updateSession(1,idStimulus);

                SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // Clears test count, planning center ids and full access, so the next user starts
                // without these values.
                sp.edit().putInt("numTestExecuted", 0).apply();
				sp.edit().putInt("mngPlanningCenterUserId",-1).apply();
				sp.edit().putInt("mngPlanningCenterDeviceId",-1).apply();
				sp.edit().putBoolean("fullAccess", false).apply();

				// Returns to the splash screen and finishes this activity, so back navigation does
				// not reach the signed-out menu.
				Intent startActivity = new Intent(getActivity().getApplicationContext(), SplashActivity.class);
				startActivity(startActivity);
				getActivity().finish();
				break;
			case "-1":
				Toast.makeText(getActivity(), R.string.server_maintenance, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();

				break;
		}
	}

	/**
	 * Builds the StartMainData shown by loadMainData from the rows read in onResume, substituting
	 * empty strings where data is missing.
	 */
	public void loadData() {
		String expiredTxt = "";
		String userName = "";

		if (userAccountData != null) {
			String expDate = userAccountData.getExpiredDate();
			// Only a date string longer than ten characters is formatted; null or shorter values
			// leave the expiry text empty.
			if (expDate != null && expDate.length()>10){
				expiredTxt = DateUtils.formatISODateToLocaleDate(expDate, getActivity());
			}
		}
		if(userData != null){
			userName = userData.getName();
		}

		StartMainData mainData = new StartMainData(expiredTxt, userName, userAccountData, userData);
		// Delivered to loadMainData while the fragment is registered on the bus, which onResume
		// ensures before calling this.
		BusProvider.getInstance().post(mainData);
	}
}
