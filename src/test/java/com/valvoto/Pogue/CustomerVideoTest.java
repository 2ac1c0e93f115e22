/*
 * Checks the customer's inspection and two-way video screens: the dashboard counts, the
 * Video_List_Customer rows built by its adapter, and the comment-and-mileage screen that opens
 * recording. launchCustomer waits until the servicevideo_count preference exists, which the tests
 * treat as the sign that the dashboard's answer has been stored. listShown waits for the list's
 * adapter before any row is read, and the text and color helpers read views either from the
 * activity or from a row the adapter returned. Permissions are handled three ways: answering the
 * request a tap raised, granting all of them first, and answering a request across an activity
 * recreation.
 */
package com.valvoto.Pogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.valvoto.Pogue.DrawerStuff.Notification_Activity;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Video_Create.Video_Record_Start;
import com.valvoto.Pogue.Video_Create_Customer.Video_Comment_Customer;
import com.valvoto.Pogue.Video_Create_Customer.Video_DashBoard_Customer;
import com.valvoto.Pogue.Video_Create_Customer.Video_List_Customer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CustomerVideoTest extends AppTestBase {

    /**
     * Signs in as customer and launches, returning only after the dashboard data has been written
     * to prefs.
     */
    private Drawer launchCustomer() throws InterruptedException {
        Host.signIn(webService, "customer");
        Drawer activity = (Drawer) Host.launch();
        Host.idleUntil(() -> prefs().contains("servicevideo_count"));
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a card's background through its color state list's default, giving a single int that
     * can be compared with a resolved resource color.
     */
    private static int color(View row, int id) {
        return ((CardView) row.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Resolves a color resource through the application context to the same int form the cards
     * hold.
     */
    private static int color(int colorId) {
        return RuntimeEnvironment.getApplication().getColor(colorId);
    }

    /**
     * The cast holds only when the view's parent gives it margin-capable layout params; otherwise
     * it throws ClassCastException.
     */
    private static int bottomMargin(View row, int id) {
        return ((ViewGroup.MarginLayoutParams) row.findViewById(id).getLayoutParams()).bottomMargin;
    }

    /**
     * The shown video list's adapter, once the stand-in's answer has filled it.
     */
    private static ListAdapter listShown(Drawer activity) throws InterruptedException {
        // Asserting the fragment first makes a wrong screen fail here, rather than later as a null
        // list view.
        assertTrue(shown(activity) instanceof Video_List_Customer);
        ListView listView = activity.findViewById(R.id.listVideo_Customer);
        Host.idleUntil(() -> listView.getAdapter() != null);
        return listView.getAdapter();
    }

    @Test
    public void inspectionsShowTheirCountsAndList() throws Exception {
        Drawer activity = launchCustomer();
        // Both image URLs come from the dashboard answer stored in prefs; only their endings are
        // asserted, not their prefix.
        assertTrue(prefs().getString("ServiceDriveVidoeImage", "").endsWith("/images/inspection.png"));
        assertTrue(prefs().getString("TwoWaysVideoImage", "").endsWith("/images/twoway.png"));
        click(activity, R.id.btnDashBoardNew_Inspections);
        assertTrue(shown(activity) instanceof Video_DashBoard_Customer);
        assertEquals("5 in Inspection Library", text(activity, R.id.btnVideoDashBaord_TotalVideos));
        assertEquals("1 New Inspections", text(activity, R.id.btnVideoDashBaord_UnWatched));

        // the list waits for the permissions
        click(activity, R.id.btnVideoDashBaord_TotalVideos);
        // The tap raises a permission request, and the dashboard stays until grantAsked answers
        // it; the list then opens with all five items.
        assertTrue(shown(activity) instanceof Video_DashBoard_Customer);
        grantAsked(activity);
        ListAdapter adapter = listShown(activity);
        assertEquals(5, adapter.getCount());

        // {RO number, label, status}; rows are recycled, as the list does
        String[][] inspections = {{"RO-5521", "See Inpection", "Pending"}, {"RO-5470", "See Inpection", "Approved"},
                {"RO-5417", "See Inpection", "Declined"}, {"RO-5602", "View Quote", null}};
        // Handing the previous row back as convertView exercises the adapter's reuse path, so
        // every field set for one status must be reset for the next. The null status at index 3
        // checks that the button turns INVISIBLE, and only row 0 is grey.
        View row = null;
        for (int i = 0; i < inspections.length; i++) {
            row = adapter.getView(i, row, null);
            assertEquals(View.VISIBLE, row.findViewById(R.id.layoutInclude).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.cvRoot).getVisibility());
            assertEquals("Honda Civic 2019", text(row, R.id.tvVideolist_VehicleInfo_Include));
            assertEquals(inspections[i][0], text(row, R.id.tvVideolist_RO_NO));
            assertEquals(inspections[i][1], text(row, R.id.tvVideoList_RO_Type));
            if (inspections[i][2] == null) {
                assertEquals(View.INVISIBLE, row.findViewById(R.id.btnVideoList_Status_Include).getVisibility());
            } else {
                assertEquals(View.VISIBLE, row.findViewById(R.id.btnVideoList_Status_Include).getVisibility());
                assertEquals(inspections[i][2], text(row, R.id.btnVideoList_Status_Include));
            }
            assertEquals(color(i == 0 ? R.color.lightgrey : R.color.white), color(row, R.id.cvRoot_Include));
            assertEquals(0, bottomMargin(row, R.id.cvRoot_Include));
        }
        // The fifth item uses the plain video card instead of the inspection layout and, unlike
        // the inspection cards, keeps a positive bottom margin; reusing an inspection row checks
        // the switch back.
        row = adapter.getView(4, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.layoutInclude).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cvRoot).getVisibility());
        assertEquals("Oil change walk-around", text(row, R.id.tvVideoList_Msg));
        assertTrue(bottomMargin(row, R.id.cvRoot) > 0);

        // what was granted is what the buttons check
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Unwatched then opens the list directly, with no further request.
        click(activity, R.id.btnVideoDashBaord_UnWatched);
        assertTrue(shown(activity) instanceof Video_List_Customer);
    }

    /**
     * Two-way videos share the dashboard and list fragments but use different labels; with
     * permissions granted up front, the unwatched button opens the list at once.
     */
    @Test
    public void twoWayVideosShowTheirCountsAndList() throws Exception {
        Drawer activity = launchCustomer();
        grantPermissions();
        click(activity, R.id.btnDashBoardNew_TwoWay);
        assertEquals("2 Videos in Library", text(activity, R.id.btnVideoDashBaord_TotalVideos));
        assertEquals("1 UnWatched Videos", text(activity, R.id.btnVideoDashBaord_UnWatched));
        click(activity, R.id.btnVideoDashBaord_UnWatched);
        ListAdapter adapter = listShown(activity);
        assertEquals(2, adapter.getCount());
        // the second is an inspection-type video, still shown on the video card
        String[] messages = {"Your car is ready for pick-up", "Thanks for the video"};
        for (int i = 0; i < messages.length; i++) {
            // A null convertView builds each row fresh here, unlike the reuse path in the
            // inspection test.
            View row = adapter.getView(i, null, null);
            assertEquals(View.VISIBLE, row.findViewById(R.id.cvRoot).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.layoutInclude).getVisibility());
            assertEquals(messages[i], text(row, R.id.tvVideoList_Msg));
            assertEquals("Watch", text(row, R.id.tvVideoList_Inspection));
            assertEquals(color(i == 0 ? R.color.lightgrey : R.color.white), color(row, R.id.cvRoot));
        }

        // back from the videos' dashboard opens the notifications, not the step before
        activity.getSupportFragmentManager().popBackStackImmediate();
        back(activity);
        assertTrue(shown(activity) instanceof Notification_Activity);
    }

    /**
     * Uses an ActivityController so the activity can be recreated while the start button's
     * permission request is pending. The answer recorded on the old activity is then delivered to
     * the new one, which must show the comment screen.
     */
    @Test
    public void commentAndMileageOpenTheRecording() throws Exception {
        Host.signIn(webService, "customer");
        ActivityController<? extends Activity> controller = Host.controller();
        Host.idleUntil(() -> prefs().contains("servicevideo_count"));
        click(controller.get(), R.id.btnDashBoardNew_Inspections);
        click(controller.get(), R.id.btnVideoDashBaord_Start);
        // the device turns while the permission dialog shows
        Activity asked = controller.get();
        Drawer activity = (Drawer) controller.recreate().get();
        grantPermissions();
        answerPermissionRequest(asked, activity);
        assertTrue(shown(activity) instanceof Video_Comment_Customer);

        TextInputLayout tiMsg = activity.findViewById(R.id.tiVideo_msg);
        // An empty message sets the layout's error; once a message is typed the error is cleared,
        // and the missing mileage is reported by toast instead.
        click(activity, R.id.btnVideoComments);
        assertEquals("Please enter message", String.valueOf(tiMsg.getError()));
        ((EditText) activity.findViewById(R.id.etVideo_Msg)).setText("Squeak when braking");
        click(activity, R.id.btnVideoComments);
        assertNull(tiMsg.getError());
        assertEquals("Please select your car mileage", toast());

        // moving the bar writes the mileage; typing moves the bar, up to 200000
        EditText etMileage = activity.findViewById(R.id.et_Mileage);
        SeekBar seekBar = activity.findViewById(R.id.seekBar_Mileage);
        // A DPAD_RIGHT key press moves the bar by its key increment, which must write the same
        // progress into the mileage field.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(String.valueOf(seekBar.getProgress()), etMileage.getText().toString());
        assertTrue(seekBar.getProgress() > 0);
        // Typing 45000 sets the progress to 45000 and the start label. Appending a digit to make
        // 450000 goes past 200000 and is rejected, so the field stays 45000.
        etMileage.setText("45000");
        assertEquals(45000, seekBar.getProgress());
        assertEquals("45000", text(activity, R.id.tv_Start));
        etMileage.append("0");
        assertEquals("45000", etMileage.getText().toString());
        // deleting digit by digit empties the field; the bar follows the digits, then keeps its place
        for (int i = 0; i < 5; i++) {
            etMileage.getText().delete(etMileage.length() - 1, etMileage.length());
        }
        assertEquals("", etMileage.getText().toString());
        assertEquals(4, seekBar.getProgress());
        // Appending 61500 to the empty field sets the progress to 61500.
        etMileage.append("61500");
        assertEquals(61500, seekBar.getProgress());

        // Storage is revoked and granted again around the tap. The repeat tap opens
        // Video_Record_Start and stores the mileage, the message, a false video flag and a start
        // value of "0".
        tapWithStorageGrantedAgain(activity, R.id.btnVideoComments);
        assertTrue(shown(activity) instanceof Video_Record_Start);
        assertEquals("61500", prefs().getString("guest_mileage", null));
        assertEquals("Squeak when braking", prefs().getString("video_comment_msg", null));
        assertFalse(prefs().getBoolean(Video_Record_Start.isVideo, true));
        assertEquals("0", prefs().getString("video_start_", null));
    }
}
