package com.valvoto.Pogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valvoto.Pogue.DrawerStuff.Notification_Activity;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Video_Create.Video_Record_Start;
import com.valvoto.Pogue.Video_Create_Customer.Video_Comment_Customer;
import com.valvoto.Pogue.Video_Create_Customer.Video_DashBoard_Customer;
import com.valvoto.Pogue.Video_Create_Customer.Video_List_Customer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CustomerVideoTest extends AppTestBase {

    private Drawer launchCustomer() throws InterruptedException {
        Host.signIn(webService, "customer");
        Drawer activity = (Drawer) Host.launch();
        Host.idleUntil(() -> prefs().contains("servicevideo_count"));
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView openList(Drawer activity) throws InterruptedException {
        click(activity, R.id.btnVideoDashBaord_TotalVideos);
        assertTrue(shown(activity) instanceof Video_List_Customer);
        ListView listView = activity.findViewById(R.id.listVideo_Customer);
        Host.idleUntil(() -> listView.getAdapter() != null);
        return listView;
    }

    @Test
    public void inspectionsShowTheirCountsAndList() throws Exception {
        Drawer activity = launchCustomer();
        click(activity, R.id.btnDashBoardNew_Inspections);
        assertTrue(shown(activity) instanceof Video_DashBoard_Customer);
        assertEquals("2 in Inspection Library", ((TextView) activity.findViewById(R.id.btnVideoDashBaord_TotalVideos)).getText().toString());
        assertEquals("1 New Inspections", ((TextView) activity.findViewById(R.id.btnVideoDashBaord_UnWatched)).getText().toString());

        click(activity, R.id.btnVideoDashBaord_TotalVideos);
        grantPermissions();
        answerPermissionRequest(activity);
        ListView listView = openList(activity);
        assertEquals(2, listView.getAdapter().getCount());
        View inspection = listView.getAdapter().getView(0, null, listView);
        assertEquals(View.VISIBLE, inspection.findViewById(R.id.layoutInclude).getVisibility());
        assertEquals("Honda Civic 2019", text(inspection, R.id.tvVideolist_VehicleInfo_Include));
        assertEquals("RO-5521", text(inspection, R.id.tvVideolist_RO_NO));
        assertEquals("Pending", text(inspection, R.id.btnVideoList_Status_Include));
        assertEquals("See Inpection", text(inspection, R.id.tvVideoList_RO_Type));
        View video = listView.getAdapter().getView(1, null, listView);
        assertEquals(View.VISIBLE, video.findViewById(R.id.cvRoot).getVisibility());
        assertEquals("Oil change walk-around", text(video, R.id.tvVideoList_Msg));
        assertEquals(0, ((ViewGroup.MarginLayoutParams) inspection.findViewById(R.id.cvRoot_Include).getLayoutParams()).bottomMargin);
        assertTrue(((ViewGroup.MarginLayoutParams) video.findViewById(R.id.cvRoot).getLayoutParams()).bottomMargin > 0);
    }

    @Test
    public void twoWayVideosShowTheirCountsAndList() throws Exception {
        Drawer activity = launchCustomer();
        grantPermissions();
        click(activity, R.id.btnDashBoardNew_TwoWay);
        assertEquals("1 Videos in Library", ((TextView) activity.findViewById(R.id.btnVideoDashBaord_TotalVideos)).getText().toString());
        assertEquals("1 UnWatched Videos", ((TextView) activity.findViewById(R.id.btnVideoDashBaord_UnWatched)).getText().toString());
        ListView listView = openList(activity);
        assertEquals(1, listView.getAdapter().getCount());
        View video = listView.getAdapter().getView(0, null, listView);
        assertEquals("Your car is ready for pick-up", text(video, R.id.tvVideoList_Msg));
        assertEquals("Watch", text(video, R.id.tvVideoList_Inspection));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.lightgrey),
                ((CardView) video.findViewById(R.id.cvRoot)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void commentAndMileageOpenTheRecording() throws Exception {
        Drawer activity = launchCustomer();
        grantPermissions();
        click(activity, R.id.btnDashBoardNew_Inspections);
        click(activity, R.id.btnVideoDashBaord_Start);
        assertTrue(shown(activity) instanceof Video_Comment_Customer);

        ((EditText) activity.findViewById(R.id.etVideo_Msg)).setText("Squeak when braking");
        click(activity, R.id.btnVideoComments);
        assertEquals("Please select your car mileage", toast());

        EditText etMileage = activity.findViewById(R.id.et_Mileage);
        SeekBar seekBar = activity.findViewById(R.id.seekBar_Mileage);
        etMileage.setText("45000");
        assertEquals(45000, seekBar.getProgress());
        assertEquals("45000", ((TextView) activity.findViewById(R.id.tv_Start)).getText().toString());
        etMileage.append("0");
        assertEquals("45000", etMileage.getText().toString());

        click(activity, R.id.btnVideoComments);
        assertTrue(shown(activity) instanceof Video_Record_Start);
        assertEquals("45000", prefs().getString("guest_mileage", null));
        assertEquals("Squeak when braking", prefs().getString("video_comment_msg", null));
        assertFalse(prefs().getBoolean(Video_Record_Start.isVideo, true));

        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        back(activity);
        assertTrue(shown(activity) instanceof Notification_Activity);
    }
}
