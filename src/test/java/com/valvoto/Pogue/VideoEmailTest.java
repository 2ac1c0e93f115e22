/*
 * Covers Video_Email, where an admin enters a customer email to start a video. Leaving the email
 * field triggers a lookup whose answer fills the contract info, the phone and a spinner of
 * contracts or dealerships. Yes or Continue then stores the chosen values in prefs and opens
 * Video_Scan. openVideoEmail reaches the screen from the admin dashboard through the video list's
 * create button, and lookUp waits until the lookup has rewritten the exist label. A pending job
 * can also open Video_Email already filled.
 */
package com.valvoto.Pogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Video_Create.Video_Email;
import com.valvoto.Pogue.Video_Create.Video_Scan;

import java.time.Duration;

import org.junit.Test;

public class VideoEmailTest extends AppTestBase {

    private Drawer_Admin openVideoEmail() throws Exception {
        Drawer_Admin activity = launchAdmin();
        grantPermissions();
        click(activity, R.id.btnAdminDashhBoard_Video);
        shown(activity);
        click(activity, R.id.btnVideoList_Create);
        assertTrue(shown(activity) instanceof Video_Email);
        return activity;
    }

    /**
     * Types the email and leaves the field, then waits for the answer.
     */
    private static void lookUp(Drawer_Admin activity, String email) throws InterruptedException {
        EditText etEmail = activity.findViewById(R.id.etVideo_Email);
        TextView tvExist = activity.findViewById(R.id.tvVideo_Email_Exist);
        // Emptying the label first lets the wait below detect this lookup's answer rather than an
        // earlier one.
        tvExist.setText("");
        // The lookup fires when the field loses focus, so focus is taken before typing and cleared
        // after it.
        etEmail.requestFocus();
        etEmail.setText(email);
        etEmail.clearFocus();
        Host.idleUntil(() -> tvExist.length() > 0);
        // Runs main-looper work posted up to 100 ms ahead, so views updated after the label are
        // settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Drawer_Admin activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace('\u00a0', ' ').replaceAll(" +", " ").trim();
    }

    private static String digits(Drawer_Admin activity) {
        // Keeps digits only, so a formatted phone such as "(555) 201-3344" compares as 5552013344.
        return text(activity, R.id.etVideo_Email_Phone).replaceAll("[^0-9]", "");
    }

    @Test
    public void oneContractIsLookedUpOnceAndYesStoresIt() throws Exception {
        Drawer_Admin activity = openVideoEmail();
        lookUp(activity, "ann.lee@example.com");
        // a quick answer leaves no progress view behind
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms more, the fragment's own progress bar is hidden, and both Yes and No are
        // offered for the single contract found.
        assertEquals(View.GONE, shown(activity).getView().findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvVideo_Email_Yes).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvVideo_Email_No).getVisibility());
        assertEquals("Ann Lee - VM-7001", text(activity, R.id.tvVideo_Email_UserInfo));
        assertEquals("5552013344", digits(activity));

        // leaving the unchanged email again asks nothing: the phone typed since stays
        EditText etPhone = activity.findViewById(R.id.etVideo_Email_Phone);
        // The phone is changed by hand, then the same email is focused and unfocused. The counter
        // lets the wait run 26 polls whatever happens, and the typed phone surviving shows that no
        // second lookup overwrote it.
        etPhone.setText("5552013399");
        EditText etEmail = activity.findViewById(R.id.etVideo_Email);
        etEmail.requestFocus();
        etEmail.clearFocus();
        int[] polls = {0};
        Host.idleUntil(() -> ++polls[0] > 25);
        assertEquals("5552013399", digits(activity));

        // Yes with storage revoked raises a request. After the grant, the repeat tap stores 7001
        // as both contract and customer id, guest flag "0", the typed phone and is2wayvideos
        // false.
        tapWithStorageGrantedAgain(activity, R.id.tvVideo_Email_Yes);
        assertTrue(shown(activity) instanceof Video_Scan);
        assertEquals("7001", prefs().getString("Conrtacid_video", null));
        assertEquals("0", prefs().getString("isGuest_Video", null));
        assertEquals("7001", prefs().getString("customer_id", null));
        assertEquals("5552013399", prefs().getString("phone_video", null));
        assertFalse(prefs().getBoolean("is2wayvideos", true));
    }

    /**
     * Validation on Yes: "ann.lee@" fails the email check; with a valid email, a five-digit phone
     * fails the phone check, and the screen stays.
     */
    @Test
    public void badEmailOrPhoneIsRefused() throws Exception {
        Drawer_Admin activity = openVideoEmail();
        lookUp(activity, "ann.lee@example.com");
        EditText etEmail = activity.findViewById(R.id.etVideo_Email);
        etEmail.setText("ann.lee@");
        click(activity, R.id.tvVideo_Email_Yes);
        assertEquals("Please type correct email", toast());

        etEmail.setText("ann.lee@example.com");
        ((EditText) activity.findViewById(R.id.etVideo_Email_Phone)).setText("55520");
        click(activity, R.id.tvVideo_Email_Yes);
        assertEquals("Please type correct phone number", toast());
        assertTrue(shown(activity) instanceof Video_Email);
    }

    /**
     * An email with two contracts shows the contract spinner with a prompt, and the lookup itself
     * toasts "Select contract"; Yes before a choice toasts "Select Contract".
     */
    @Test
    public void severalContractsAreChosenFromTheSpinner() throws Exception {
        Drawer_Admin activity = openVideoEmail();
        lookUp(activity, "raj.patel@example.com");
        Spinner spinner = activity.findViewById(R.id.spinner_Video_Email);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutVideo_Email_Spinner).getVisibility());
        assertEquals(3, spinner.getCount());
        assertEquals("Select contract", toast());
        assertEquals("Select Contract", itemText(spinner, 0));
        assertEquals("Raj Patel - VM-7002", itemText(spinner, 1));
        assertEquals("Raj Patel - VM-7003", itemText(spinner, 2));

        ((EditText) activity.findViewById(R.id.etVideo_Email_Phone)).setText("5553107788");
        click(activity, R.id.tvVideo_Email_Yes);
        assertEquals("Select Contract", toast());

        // Choosing position 2 rewrites the user info to VM-7003 and keeps the phone typed earlier;
        // Yes then stores contract 7003 and dealer 12.
        select(spinner, 2);
        Host.idleUntil(() -> text(activity, R.id.tvVideo_Email_UserInfo).contains("VM-7003"));
        assertEquals("Raj Patel - VM-7003", text(activity, R.id.tvVideo_Email_UserInfo));
        assertEquals("5553107788", digits(activity));
        click(activity, R.id.tvVideo_Email_Yes);
        assertTrue(shown(activity) instanceof Video_Scan);
        assertEquals("7003", prefs().getString("Conrtacid_video", null));
        assertEquals("12", prefs().getString("dealer_id_video", null));
    }

    /**
     * An unknown email shows the not-found text, the dealership spinner and Continue; Continue
     * without a chosen dealership is refused.
     */
    @Test
    public void unknownEmailCreatesAGuestAtTheChosenDealership() throws Exception {
        Drawer_Admin activity = openVideoEmail();
        lookUp(activity, "new.guest@example.com");
        assertEquals("No customer found with this email.", text(activity, R.id.tvVideo_Email_Exist));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutVideo_Email_Spinner_Dealer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnVideoEmail_Continue).getVisibility());
        ((EditText) activity.findViewById(R.id.etVideo_Email_Phone)).setText("5559876543");

        click(activity, R.id.btnVideoEmail_Continue);
        assertEquals("Please select dealership", toast());

        Spinner dealers = activity.findViewById(R.id.spinner_Video_Email_Dealer);
        assertEquals("Select Dealership", itemText(dealers, 0));
        assertEquals("Valley Motors", itemText(dealers, 1));
        // Choosing the dealership and continuing creates a guest. Video_Scan appears only after
        // that request completes, hence the wait, and prefs then hold contract 7004, guest flag
        // "1" and dealer 9.
        select(dealers, 1);
        click(activity, R.id.btnVideoEmail_Continue);
        Host.idleUntil(() -> shown(activity) instanceof Video_Scan);
        assertTrue(shown(activity) instanceof Video_Scan);
        assertEquals("7004", prefs().getString("Conrtacid_video", null));
        assertEquals("1", prefs().getString("isGuest_Video", null));
        assertEquals("9", prefs().getString("dealer_id_video", null));

        // the new guest is found from then on
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Two pops return to the video list; a fresh lookup of the same email now finds the guest
        // as GUEST-7004.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(activity, R.id.btnVideoList_Create);
        lookUp(activity, "new.guest@example.com");
        assertEquals("new.guest - GUEST-7004", text(activity, R.id.tvVideo_Email_UserInfo));
    }

    @Test
    public void pendingJobFillsVideoEmailAndIsTaken() throws Exception {
        Drawer_Admin activity = launchAdmin();
        grantPermissions();
        // The pending-jobs list holds two entries. Tapping the first opens Video_Email filled with
        // that job's email and contract, and videototal becomes "1" once its request completes.
        click(activity, R.id.tvAdminDashhBoard_PendingJobNew);
        shown(activity);
        ListView listView = activity.findViewById(R.id.listJob_Pending);
        Host.idleUntil(() -> listView.getAdapter() != null);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Raj Patel - Toyota Camry", listView.getAdapter().getItem(0));

        listView.performItemClick(null, 0, 0);
        assertTrue(shown(activity) instanceof Video_Email);
        assertEquals("raj.patel@example.com", text(activity, R.id.etVideo_Email));
        assertEquals("Raj Patel - VM-7002", text(activity, R.id.tvVideo_Email_UserInfo));
        Host.idleUntil(() -> "1".equals(prefs().getString("videototal", null)));
        assertEquals("1", prefs().getString("videototal", null));

        // Continue stores the job's service video id 801 and its model.
        click(activity, R.id.btnVideoEmail_Continue);
        assertTrue(shown(activity) instanceof Video_Scan);
        assertEquals("801", prefs().getString("service_video_id", null));
        assertEquals("Camry", prefs().getString("model_video", null));

        // Video_List's button opens Video_Email empty again
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(activity, R.id.btnAdminDashhBoard_Video);
        shown(activity);
        click(activity, R.id.btnVideoList_Create);
        shown(activity);
        // Reopening Video_Email from the video list shows an empty email, and isjob_pending reads
        // false, so the job's fill does not carry over.
        assertEquals("", text(activity, R.id.etVideo_Email));
        assertFalse(prefs().getBoolean("isjob_pending", true));
    }
}
