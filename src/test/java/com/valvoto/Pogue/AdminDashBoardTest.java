/*
 * Drives the admin dashboard in Drawer_Admin under Robolectric against the local web service. It
 * checks which buttons show, the pending-job banner, logo loading, drawer items, saved
 * preferences, redeem codes, permission gates, navigation, logout and push updates. Each test
 * starts from launchAdmin, or from a sign-in followed by Host.launch, then triggers a view or menu
 * action. Answers arrive asynchronously, so Host.idleUntil lets Volley's responses reach the main
 * looper before the test asserts.
 */
package com.valvoto.Pogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.skyfishjy.library.RippleBackground;
import com.valvoto.Pogue.AdminValvoTo.AdminHome;
import com.valvoto.Pogue.AdminValvoTo.Admin_Chat.Admin_MainChat;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.FireBase_Config.PushNotification_Service;
import com.valvoto.Pogue.Guest_Role.Guest_More_Products;
import com.valvoto.Pogue.Video_Create.Job_Pending.Admin_Job_Pending;
import com.valvoto.Pogue.Video_Create.TwoWays_Videos.TwoWays_Search;
import com.valvoto.Pogue.Video_Create.Video_List;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class AdminDashBoardTest extends AppTestBase {

    @Test
    public void dashboardShowsWhatTheDealerEnablesAndFillsTheDrawer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each media player as it is created, so the first one can be checked as the sound
        // played when the dashboard arrives.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Drawer_Admin activity = launchAdmin();

        for (int id : new int[]{R.id.btnAdminDashhBoard_Redeem, R.id.btnAdminDashhBoard_Chats, R.id.btnAdminDashhBoard_Twoway,
                R.id.btnAdminDashhBoard_RedeemCode, R.id.btnAdminDashhBoard_ClaimProduct, R.id.layoutAdminDashBoard_Video}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Add-more-products is the one dashboard option left hidden for this user, while each one
        // checked above is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.btnAdminDashhBoard_AddMoreP).getVisibility());
        assertEquals(View.VISIBLE, activity.layout_AdminSalesChat.getVisibility());
        assertEquals("2", activity.tvAdminRef_Count.getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvAdminDashhBoard_PendingJob)).getText().toString());
        assertEquals("You have 2 pending jobs. Click here to review them",
                ((TextView) activity.findViewById(R.id.tvAdminDashhBoard_PendingJobNew)).getText().toString());
        assertTrue(((RippleBackground) activity.findViewById(R.id.content)).isRippleAnimationRunning());
        // The first player created is expected to be the points sound, not the button press.
        assertEquals(R.raw.xp_point, players.get(0).getSourceResId());
        // the stand-in's 120 x 60 logo replaces both placeholders
        ImageView imgLogo = activity.findViewById(R.id.imgAdminDashBoard), imgHeader = activity.findViewById(R.id.img_Header);
        // The images load after the dashboard answer, so the test waits for both bitmaps;
        // logoWidth reads 0 until a BitmapDrawable replaces the placeholder.
        Host.idleUntil(() -> logoWidth(imgLogo) == 120 && logoWidth(imgHeader) == 120);
        assertEquals(120, logoWidth(imgLogo));
        assertEquals(120, logoWidth(imgHeader));

        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        // Drawer ids 1 and 2 are the two links from menu_Array, each with its own icon. Ids 4 and
        // 5 are About and Logout, and the search item stays hidden for this user.
        assertEquals("Valley Motors", menu.findItem(1).getTitle().toString());
        assertEquals(R.drawable.ico_link_drawer, shadowOf(menu.findItem(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.qr_code_menu, shadowOf(menu.findItem(2).getIcon()).getCreatedFromResId());
        assertEquals("About", menu.findItem(4).getTitle().toString());
        assertEquals("Logout", menu.findItem(5).getTitle().toString());
        assertFalse(menu.findItem(R.id.navAdmin_Search).isVisible());

        // The answer is also cached in my_prefs: both links, the dialog logo path and the
        // pending-video total.
        assertEquals(2, new JSONArray(prefs().getString("menu_Array", null)).length());
        assertTrue(prefs().getString("app_logo_dialogue", "").endsWith("/images/valley_motors.png"));
        assertEquals("2", prefs().getString("videototal", null));
    }

    /**
     * Gives the bitmap width of the view's drawable, or 0 while the drawable is still a
     * placeholder or empty.
     */
    private static int logoWidth(ImageView imageView) {
        return imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void unknownSessionShowsTheServiceMessage() throws Exception {
        Host.signIn(webService, "admin");
        // Only the token is overwritten, so the session keys exist but the service answers with
        // its expiry message.
        prefs().edit().putString("auth_token", "expired").commit();
        Drawer_Admin activity = (Drawer_Admin) Host.launch();
        Host.idleUntil(() -> toast() != null);
        assertEquals("Your session has expired. Please sign in again.", toast());
        // After the failed session, the dashboard's option buttons stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnAdminDashhBoard_Redeem).getVisibility());
    }

    @Test
    public void redeemCodeIsUsedOnce() throws Exception {
        Drawer_Admin activity = launchAdmin();
        // A code is accepted once; a second use of the same code and an empty code both get the
        // same refusal.
        assertEquals("Redeem code OIL-2026 accepted: Oil change", redeem(activity, "OIL-2026"));
        assertEquals("Invalid or already used redeem code.", redeem(activity, "OIL-2026"));
        assertEquals("Invalid or already used redeem code.", redeem(activity, ""));
    }

    private String redeem(Drawer_Admin activity, String code) throws InterruptedException {
        click(activity, R.id.btnAdminDashhBoard_RedeemCode);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Counts the toasts before waiting, because the refusal text repeats and toast() alone
        // cannot tell a new toast from the last one.
        int toasts = ShadowToast.shownToastCount();
        Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return toast();
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Drawer_Admin activity = launchAdmin();
        int[] buttons = {R.id.btnAdminDashhBoard_Redeem, R.id.btnAdminDashhBoard_AddMoreP, R.id.btnAdminDashhBoard_Chats,
                R.id.tvAdminDashhBoard_PendingJobNew};
        Class<?>[] screens = {AdminHome.class, Guest_More_Products.class, Admin_MainChat.class, Admin_Job_Pending.class};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertEquals(screens[i], shown(activity).getClass());
            // Popping after each click brings the dashboard back, so the next button is clicked on
            // the dashboard rather than on the screen just opened.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void videoAndClaimButtonsGoOnOncePermissionsAreGranted() throws Exception {
        Drawer_Admin activity = launchAdmin();
        click(activity, R.id.btnAdminDashhBoard_Video);
        // Answered here, the camera request ends with the refusal toast, and Video_List does not
        // open.
        answerPermissionRequest(activity);
        assertEquals("Requires Access to Camara.", toast());
        assertFalse(shown(activity) instanceof Video_List);

        click(activity, R.id.btnAdminDashhBoard_ClaimProduct);
        // Once what the claim button asked for is granted, TwoWays_Search opens.
        grantAsked(activity);
        assertEquals(TwoWays_Search.class, shown(activity).getClass());
        activity.getSupportFragmentManager().popBackStackImmediate();

        // what was granted is what the buttons check
        click(activity, R.id.btnAdminDashhBoard_Twoway);
        // The two-way button opens Video_List without answering a new request, and it sets
        // is2wayvideos so the list shows two-way videos.
        assertEquals(Video_List.class, shown(activity).getClass());
        assertTrue(prefs().getBoolean("is2wayvideos", false));
    }

    @Test
    public void permissionDialogsPauseAndARotationKeepTheDashboardWhole() throws Exception {
        Host.signIn(webService, "admin");
        ActivityController<? extends Activity> controller = Host.controller();
        Drawer_Admin activity = (Drawer_Admin) controller.get();
        // Waits for the dashboard's own progress bar to be gone, which marks its answer as
        // handled.
        Host.idleUntil(() -> activity.findViewById(R.id.pbAdminDashB).getVisibility() == View.GONE);
        click(activity, R.id.btnAdminDashhBoard_ClaimProduct);
        // the dialog pauses the dashboard; one receiver stays for the banner
        controller.pause().resume();
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("com.hello.action")).size());

        // The grant arrives after a rotation, so the answer goes to the recreated activity, which
        // must still open TwoWays_Search.
        controller.recreate();
        grantPermissions();
        answerPermissionRequest(activity, controller.get());
        assertEquals(TwoWays_Search.class, shown((Drawer_Admin) controller.get()).getClass());
    }

    @Test
    public void drawerItemsAboutLogoutAndBack() throws Exception {
        Drawer_Admin activity = launchAdmin();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        // Id 2 is a link, so it opens as a view intent rather than a fragment.
        menu.performIdentifierAction(2, 0);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://valleymotors.example/qrcode/review", link.getDataString());

        menu.performIdentifierAction(4, 0);
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("About", about.getTitle().toString());
        // The About dialog's image also loads asynchronously, so the test waits for the 120-pixel
        // bitmap.
        Host.idleUntil(() -> logoWidth((ImageView) about.getView()) == 120);
        assertEquals(120, logoWidth((ImageView) about.getView()));

        menu.performIdentifierAction(R.id.navAdmin_Chats, 0);
        assertEquals(Admin_MainChat.class, shown(activity).getClass());
        activity.getSupportFragmentManager().popBackStackImmediate();

        // With the back stack empty again, back finishes the activity.
        back(activity);
        assertTrue(activity.isFinishing());

        // Logout clears the stored token and stops the push service.
        menu.performIdentifierAction(5, 0);
        assertNull(prefs().getString("auth_token", null));
        assertEquals(PushNotification_Service.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pushUpdatesTheBannerAndShowsItsMessageOnce() throws Exception {
        Drawer_Admin activity = launchAdmin();
        // Builds the push that the service receives, with a message and a new pending count given
        // as text.
        Intent push = new Intent(activity, PushNotification_Service.class)
                .putExtra("message", "A new video job is waiting").putExtra("pendingvideo_count", "3");
        // create followed by startCommand runs the service as the system would, and the asserts
        // below expect it to update videototal and the dashboard's banner.
        Robolectric.buildService(PushNotification_Service.class, push).create().startCommand(0, 1);
        TextView banner = activity.findViewById(R.id.tvAdminDashhBoard_PendingJobNew);
        Host.idleUntil(() -> banner.getText().toString().contains("3"));
        assertEquals("3", prefs().getString("videototal", null));
        assertEquals("You have 3 pending jobs. Click here to review them", banner.getText().toString());

        // Each launch after the push opens the app again. The first launch shows the push message
        // in a dialog; after reset, a second launch shows no dialog, so the message appears once.
        Host.launch();
        assertEquals("A new video job is waiting", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.reset();
        Host.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
