/*
 * Runs the account flows end to end against each test's replacement backend: registration through
 * the form and terms screen, login and its errors, password reset and change, logout, profile
 * editing and the about dialog. AppFlow.open checks and builds whatever activity the app started
 * last, so each step must follow the order in which the app launches its screens. REST work
 * completes only while the main looper is idled, so outcomes that depend on the backend are
 * asserted inside waitFor. Accounts that must already exist and be active are made with
 * AppFlow.signUp before the app is used.
 */
package mobi.branelio.stimulushome;

import static mobi.branelio.stimulushome.AppFlow.logIn;
import static mobi.branelio.stimulushome.AppFlow.open;
import static mobi.branelio.stimulushome.AppFlow.signUp;
import static mobi.branelio.stimulushome.AppFlow.type;
import static mobi.branelio.stimulushome.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.UserData;

public class AccountsTest extends AppTest {

    /**
     * All lowercase and a valid address, so it passes both mail checks of the registration form.
     */
    private static final String MAIL = "ana@example.com";
    /**
     * Seven characters, inside the 6 to 15 that Helpers.isValidPassword accepts.
     */
    private static final String PASS = "secret1";


    /**
     * Holds if any toast shown so far in the test had this text, not only the latest one.
     */
    private static boolean toasted(int text) {
        return ShadowToast.showedToast(app().getString(text));
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads MainActivity's static fragment manager, which AppTest sets to null before each test,
     * so this works only after a MainActivity has been built in the same test.
     */
    private static StartFragment home() {
        return (StartFragment) MainActivity.fragmentManager.findFragmentByTag("StartFragment");
    }

    @Test
    public void registerThroughFormAndTermsThenLoginIsPrefilled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.enterRegister(null);
        RegisterActivity form = open(RegisterActivity.class);
        type(form, R.id.act_register_mid_form_user, MAIL);
        type(form, R.id.act_register_mid_form_password, PASS);
        type(form, R.id.act_register_mid_form_password_repeat, PASS);
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        // Ticking the box is what shows the data protection dialog, so its title can only be
        // checked after that line.
        assertEquals(app().getString(R.string.proteccion_datos_title), dialog().getTitleView().getText().toString());
        form.enterRegisterUser(null);

        RegisterTermsActivity terms = open(RegisterTermsActivity.class);
        assertTrue(terms.tvTerms.getText().toString().startsWith("Condiciones de uso"));
        // Calling the listener directly stands in for scrolling the terms to their end.
        terms.onBottomReached(terms.svTerms);
        terms.enterRegisterUser(null);

        // Registration returns to login with the typed mail and password filled in; the backend
        // has the account but not activated, since only AppFlow.signUp activates one.
        LoginActivity prefilled = open(LoginActivity.class);
        assertTrue(toasted(R.string.register_ok));
        assertEquals(MAIL, ((EditText) prefilled.findViewById(R.id.act_login_mid_form_user)).getText().toString());
        assertEquals(PASS, ((EditText) prefilled.findViewById(R.id.act_login_mid_form_password)).getText().toString());
        assertNotNull(backend.account(MAIL));
        assertFalse(backend.account(MAIL).activated);
    }

    @Test
    public void registerFormChecksComeInOrder() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each case breaks one rule while passing every earlier one, so each toast shows which
        // check comes first: no address, a capital letter, a 3-character password, then a repeat
        // that differs.
        String[][] cases = {
                {"not a mail", PASS, PASS}, {"Ana@example.com", PASS, PASS}, {MAIL, "abc", "abc"}, {MAIL, PASS, "other12"}};
        int[] messages = {R.string.register_wrong_mail, R.string.register_capitalized_mail,
                R.string.register_wrong_pass, R.string.register_wrong_repeat_pass};
        for (int i = 0; i < cases.length; i++) {
            type(form, R.id.act_register_mid_form_user, cases[i][0]);
            type(form, R.id.act_register_mid_form_password, cases[i][1]);
            type(form, R.id.act_register_mid_form_password_repeat, cases[i][2]);
            form.enterRegisterUser(null);
            assertEquals(app().getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // No case gets past the checks, so the form never starts the terms screen.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void signUpOfAnExistingMailIsRefused() throws Exception {
        // The account already exists on the backend, so registering the same mail from the terms
        // screen is refused.
        signUp(backend, MAIL, PASS);
        RegisterTermsActivity terms = terms();
        terms.onBottomReached(terms.svTerms);
        terms.enterRegisterUser(null);
        waitFor(() -> toasted(R.string.register_wrong_user_exist));
    }

    /** The terms screen as the registration form opens it for MAIL and PASS. */
    private static RegisterTermsActivity terms() {
        // The same bundle, under the same keys, that the terms screen reads the mail and password
        // from.
        Bundle data = new Bundle();
        data.putString("register_user", MAIL);
        data.putString("register_pass", PASS);
        return Robolectric.buildActivity(RegisterTermsActivity.class, new Intent().putExtra("register_data", data)).setup().get();
    }

    private LoginActivity tryLogin(String mail, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.act_login_mid_form_user, mail);
        type(login, R.id.act_login_mid_form_password, pass);
        login.enterApp(null);
        return login;
    }

    @Test
    public void loginErrorsAndTheActivationMail() throws Exception {
        // No account exists yet on the backend.
        tryLogin(MAIL, PASS);
        waitFor(() -> toasted(R.string.login_user_not_exist));

        signUp(backend, "other@example.com", PASS);
        tryLogin("other@example.com", "wrong12");
        waitFor(() -> toasted(R.string.login_user_wrong_pass));

        // Registers MAIL without activating it, then waits for the backend to hold it.
        terms().enterRegisterUser(null);
        waitFor(() -> backend.account(MAIL) != null);
        tryLogin(MAIL, PASS);
        // An account not yet activated gets a dialog instead of a login; its positive button asks
        // the backend to resend the activation mail.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog().getTitleView().getText().toString()
                .equals(app().getString(R.string.login_user_not_activated_title)));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> toasted(R.string.login_resend_mail_activation_user_ok));
    }

    @Test
    public void loginStoresTheAccountAndOpensItsHome() throws Exception {
        signUp(backend, MAIL, PASS);
        // Sessions of the guest and of another user, with only the guest's account on the device.
        exec("INSERT INTO sesion (id_sesion, id_sesion_dispositivo, id_usuario, id_usuario_dispositivo) VALUES (1, 0, 0, 0), (1, 9, 9, 9)",
                "INSERT INTO detalle_sesion (id_ejecucion, id_ejecucion_dispositivo, id_sesion, id_sesion_dispositivo, id_ejercicio, id_nivel)"
                        + " VALUES (1, 0, 1, 0, 1, 1), (1, 9, 1, 9, 1, 1)");
        // group_concat gives each table's remaining device ids, so "0/0" means one guest row per
        // table and none of device 9.
        MainActivity main = logIn(MAIL, PASS);
        // The first login empties the other user's data, sessions with their details; the guest's stay.
        assertEquals("0/0", rows("SELECT group_concat(id_sesion_dispositivo) FROM sesion") + "/"
                + rows("SELECT group_concat(id_sesion_dispositivo) FROM detalle_sesion"));

        assertEquals(MAIL, app().getSharedPreferences("preferences", 0).getString("idStimulus", ""));
        UserData user = new UserDB(app()).getByIdUserAccount(MAIL);
        // The backend's account id becomes both the stored user's device id and MainActivity's
        // static one.
        String device = String.valueOf(backend.account(MAIL).id);
        assertEquals(device, user.getIdDevice());
        assertEquals(device, MainActivity.idDevice);
        assertEquals(PASS, new UserAccountDB(app()).getPassById(MAIL));
        // No expiry yet: the trial licence is asked for and refused, and the home opens all the same.
        assertTrue(toasted(R.string.buy_active_error));
        assertEquals(View.VISIBLE, home().buyLicense.getVisibility());
        assertEquals(View.GONE, home().hintLogin.getVisibility());
        assertFalse(main.guessAccess);
        // The first entry writes the default custom plan: of the ten functions, four are on Auto
        // and the others are off, which the detail read leaves out.
        PlanificationData plan = new PlanningDB(app()).getByUserId(user.getIdUser(), user.getIdDevice());
        // 600 seconds, the default plan's entry in Constants.TIME_SESSION.
        assertEquals(600, plan.getTiempoDeSesion());
        // Sorting makes the check independent of the order the detail rows come back in.
        assertEquals("[2, 3, 4, 6]", new PlanningDetailDB(app()).readUserPlanificationDetail(plan.getIdPlanificacion(),
                plan.getIdPlanificacionDispositivo()).stream().filter(d -> d.getIdNivel() == -1).map(d -> d.getIdFuncion())
                .sorted().collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void forgottenPasswordReportsBackToLogin() throws Exception {
        signUp(backend, MAIL, PASS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.enterForgetPass(null);
        ForgetPassActivity forget = open(ForgetPassActivity.class);
        type(forget, R.id.act_forget_pass_mid_form_user, MAIL);
        forget.enterForgetPassUser(null);
        // The forget screen finishes itself once the backend has answered.
        waitFor(forget::isFinishing);
        // Hands the finished screen's result code back to login as an activity result would be
        // delivered, which is what makes login show the success toast.
        shadowOf(login).receiveResult(shadowOf(login).peekNextStartedActivityForResult().intent,
                shadowOf(forget).getResultCode(), null);
        assertTrue(toasted(R.string.forget_pass_ok));

        type(forget, R.id.act_forget_pass_mid_form_user, "nobody@example.com");
        forget.enterForgetPassUser(null);
        waitFor(() -> toasted(R.string.forget_pass_mail_not_exist));
    }

    /**
     * New and repeated passwords are always equal here, so only the old-password check can fail.
     */
    private void changePassword(String old, String fresh) {
        home().onOptionsItemSelected(new RoboMenuItem(R.id.changePassword));
        MaterialDialog change = dialog();
        ((TextView) change.findViewById(R.id.dia_center_stimulus_password_old_text)).setText(old);
        ((TextView) change.findViewById(R.id.dia_center_stimulus_password_new_text)).setText(fresh);
        ((TextView) change.findViewById(R.id.dia_center_stimulus_password_repeat_text)).setText(fresh);
        change.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void changePasswordChecksTheStoredOneThenUpdatesBoth() throws Exception {
        signUp(backend, MAIL, PASS);
        logIn(MAIL, PASS);

        // A wrong old password is refused against the stored one without reaching the backend, so
        // the toast is checked at once and the backend password is unchanged.
        changePassword("wrong12", "newpass1");
        assertTrue(toasted(R.string.main_stimulus_pass_old_diferent));
        assertEquals(PASS, backend.account(MAIL).pass);

        // The right old password changes both the local copy and the backend's, which is asserted
        // only after the success toast shows the REST call has returned.
        changePassword(PASS, "newpass1");
        waitFor(() -> toasted(R.string.main_stimulus_pass_ok));
        assertEquals("newpass1", new UserAccountDB(app()).getPassById(MAIL));
        assertEquals("newpass1", backend.account(MAIL).pass);
    }

    @Test
    public void logoutReopensSplashAsGuestWithoutFullAccessAndASecondLoginWorks() throws Exception {
        signUp(backend, MAIL, PASS);
        logIn(MAIL, PASS);
        AppFlow.push("type", "activeUserAccount");

        // The default plan is not synced yet, so the dialog warns and offers to sync now.
        home().onOptionsItemSelected(new RoboMenuItem(R.id.closeSession));
        assertEquals(app().getString(R.string.main_stimulus_close_session_dialog_with_data_pending),
                dialog().getContentView().getText().toString());
        // The neutral button is the offer to sync now, shown only because data is pending.
        assertEquals(View.VISIBLE, dialog().getActionButton(DialogAction.NEUTRAL).getVisibility());
        // Confirming logs out and reopens Splash, which then opens the home as the guest.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        open(SplashActivity.class);
        assertFalse(open(MainActivity.class).fullAccess);
        assertFalse(new UserAccountDB(app()).check(MAIL, true));
        assertEquals("guest", app().getSharedPreferences("preferences", 0).getString("idStimulus", ""));
        assertEquals(View.VISIBLE, home().hintLogin.getVisibility());

        // Logging in as a second account, then again as the first, shows that MainActivity's
        // device id follows whichever account logged in last.
        signUp(backend, "luis@example.com", PASS);
        logIn("luis@example.com", PASS);
        assertEquals(String.valueOf(backend.account("luis@example.com").id), MainActivity.idDevice);
        logIn(MAIL, PASS);
        assertEquals(String.valueOf(backend.account(MAIL).id), MainActivity.idDevice);
    }

    @Test
    public void editProfileSavesTheUserAndAsksForASync() throws Exception {
        signUp(backend, MAIL, PASS);
        logIn(MAIL, PASS);

        UserData user = new UserDB(app()).getByIdUserAccount(MAIL);
        // The stored form is yyyyMMddHHmmss, which DateUtils shows as 23/04/1958.
        user.setBornDate("19580423000000");
        new UserDB(app()).update(user, "0");
        home().onOptionsItemSelected(new RoboMenuItem(R.id.modifyUser));
        ModifyUserActivity profile = open(ModifyUserActivity.class);
        // Waits for the loading dialog of the profile screen to close before reading its fields.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("23/04/1958", ((TextView) profile.findViewById(R.id.act_modify_user_birthday_text)).getText().toString());
        type(profile, R.id.act_modify_user_name_text, "Ana");
        profile.save(new RoboMenuItem(R.id.modify_user_save));

        assertTrue(toasted(R.string.modify_user_ok));
        assertEquals("Ana", new UserDB(app()).getByIdUserAccount(MAIL).getName());
        // Saving reads the shown dd/MM/yyyy date back into the stored form, so the born date is
        // unchanged.
        assertEquals("19580423000000", new UserDB(app()).getByIdUserAccount(MAIL).getBornDate());
        // The edit leaves exactly one user row flagged as pending, to be sent on the next sync.
        assertEquals(1, new UserDB(app()).getPendingByIdUserAccount(MAIL).length);
        assertEquals("1", new UserDB(app()).getPendingByIdUserAccount(MAIL)[0].getPendiente());
    }

    @Test
    public void aboutShowsTheAboutScreen() {
        // Opens the home as the guest; no account or backend call is needed for the about dialog.
        AppFlow.start();
        home().onOptionsItemSelected(new RoboMenuItem(R.id.aboutUs));
        assertEquals(app().getString(R.string.about_us_text), dialog().getContentView().getText().toString());
    }
}
