/*
 * Drives the claim flow through Robolectric against the web service started for each test. A
 * signed-in customer or admin opens Claim_Product, picks a product from a spinner filled by the
 * service, writes details on Claim_Product_Msg and reaches Claim_Product_Upload. products() is
 * called again after every return to the claim screen, because the list is fetched anew each time
 * the screen is shown. describe() fills the message field before tapping proceed. Permissions
 * start denied in every test, so a test either grants them first with grantPermissions or answers
 * the request the proceed tap raises with grantAsked.
 */
package com.valvoto.Pogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.valvoto.Pogue.Chats_View.Add_New_Chat;
import com.valvoto.Pogue.Claim_File.ClaimHistory;
import com.valvoto.Pogue.Claim_File.Claim_Product;
import com.valvoto.Pogue.Claim_File.Claim_Product_Msg;
import com.valvoto.Pogue.Claim_File.Claim_Product_Upload;
import com.valvoto.Pogue.DashBoard.DashBoard_New;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Video_Create.TwoWays_Videos.TwoWays_Search;

import org.junit.Test;

public class ClaimTest extends AppTestBase {

    /**
     * Returns the product spinner only once its adapter is set and the progress view is hidden, so
     * counts and selections see the loaded list rather than an empty one.
     */
    private static Spinner products(AppCompatActivity activity) throws InterruptedException {
        // the list is asked for each time the screen is shown
        Spinner spinner = activity.findViewById(R.id.spinner_ClaimProduct);
        View progressView = activity.findViewById(R.id.progressView);
        Host.idleUntil(() -> spinner.getAdapter() != null && progressView.getVisibility() == View.GONE);
        return spinner;
    }

    /**
     * Writes the claim's details on Claim_Product_Msg and goes on.
     */
    private static void describe(AppCompatActivity activity, String details) {
        ((EditText) activity.findViewById(R.id.etVideo_Msg)).setText(details);
        click(activity, R.id.btnClaimProduct_Proceed);
    }

    /**
     * A customer goes from the dashboard's claim button to Claim_Product; the spinner holds a
     * prompt at position 0 plus two products, so getCount is 3.
     */
    @Test
    public void customerClaimsOneOfTheirProducts() throws Exception {
        Host.signIn(webService, "customer");
        Drawer activity = (Drawer) Host.launch();
        click(activity, R.id.btnDashBoardNew_Claim);
        assertTrue(shown(activity) instanceof Claim_Product);
        Spinner spinner = products(activity);
        assertEquals(3, spinner.getCount());
        assertEquals("Select Product", spinner.getItemAtPosition(0).toString());
        assertEquals("Key Replacement", spinner.getItemAtPosition(2).toString());

        // Proceeding while the prompt is still selected is refused with a toast, and the screen
        // stays.
        click(activity, R.id.btnClaimProduct_Proceed);
        assertEquals("Please select product", toast());

        // The need and history buttons each push a fragment; popping it brings Claim_Product back,
        // which reloads its list, hence products() before the next tap.
        click(activity, R.id.btn_ClaimProduct_need);
        assertTrue(shown(activity) instanceof Add_New_Chat);
        activity.getSupportFragmentManager().popBackStackImmediate();
        products(activity);
        click(activity, R.id.btnClaimProduct_History);
        assertTrue(shown(activity) instanceof ClaimHistory);
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The first proceed after choosing a product raises a permission request. grantAsked
        // grants exactly those permissions and delivers the result, after which Claim_Product_Msg
        // shows the product as its title, claim id 51 is in prefs and the floating drawer button
        // is hidden.
        select(products(activity), 1);
        click(activity, R.id.btnClaimProduct_Proceed);
        grantAsked(activity);
        assertTrue(shown(activity) instanceof Claim_Product_Msg);
        assertEquals("Tire and Wheel", ((TextView) activity.findViewById(R.id.tvclaimMsgtitle)).getText().toString());
        assertEquals("51", prefs().getString("claim_Id", null));
        assertEquals(View.GONE, activity.findViewById(R.id.btnDrawer_XpFloat).getVisibility());

        // what was granted is what the next claim checks
        activity.getSupportFragmentManager().popBackStackImmediate();
        // With the permissions already granted, proceeding goes straight to Claim_Product_Msg
        // without a second request.
        select(products(activity), 2);
        click(activity, R.id.btnClaimProduct_Proceed);
        assertTrue(shown(activity) instanceof Claim_Product_Msg);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Back from Claim_Product returns to DashBoard_New and leaves the back stack empty.
        back(activity);
        assertTrue(shown(activity) instanceof DashBoard_New);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Details are checked in two steps: empty text sets an error on the TextInputLayout, while
     * text shorter than 10 characters only toasts. "Lost key" has 8 characters, so the screen
     * stays.
     */
    @Test
    public void claimDetailsMustBeGivenAtLength() throws Exception {
        Host.signIn(webService, "customer");
        Drawer activity = (Drawer) Host.launch();
        grantPermissions();
        click(activity, R.id.btnDashBoardNew_Claim);
        select(products(activity), 2);
        click(activity, R.id.btnClaimProduct_Proceed);

        describe(activity, "");
        assertEquals("Please enter message", ((TextInputLayout) activity.findViewById(R.id.tiVideo_msg)).getError().toString());
        describe(activity, "Lost key");
        assertEquals("Details should be min 10 characters", toast());
        assertTrue(shown(activity) instanceof Claim_Product_Msg);

        // isrecord_video is preset to true so the test can see it reset: valid details lead to
        // Claim_Product_Upload, the details are stored as video_comment_msg and the flag reads
        // back false.
        prefs().edit().putBoolean("isrecord_video", true).commit();
        describe(activity, "Lost both keys at the mall");
        assertTrue(shown(activity) instanceof Claim_Product_Upload);
        assertEquals("Lost both keys at the mall", prefs().getString("video_comment_msg", null));
        assertFalse(prefs().getBoolean("isrecord_video", true));
    }

    /**
     * An admin reaches the claim through TwoWays_Search: the email finds two contracts, offered
     * from position 1 after a prompt, and continuing with the first opens Claim_Product.
     */
    @Test
    public void adminClaimsForTheContractFoundByEmail() throws Exception {
        Drawer_Admin activity = launchAdmin();
        grantPermissions();
        click(activity, R.id.btnAdminDashhBoard_ClaimProduct);
        assertTrue(shown(activity) instanceof TwoWays_Search);
        ((EditText) activity.findViewById(R.id.etTwoWays_Email)).setText("raj.patel@example.com");
        click(activity, R.id.btnTwoWays_Search);
        Spinner contracts = activity.findViewById(R.id.spinnerTwoWays_Contract);
        Host.idleUntil(() -> contracts.getAdapter() != null);
        assertEquals("Raj Patel - VM-7002", itemText(contracts, 1));
        assertEquals("Raj Patel - VM-7003", itemText(contracts, 2));
        select(contracts, 1);
        click(activity, R.id.btnTwoWays_Continue);

        // For the admin the product list holds one product after the prompt, and the need and
        // history buttons are hidden.
        assertTrue(shown(activity) instanceof Claim_Product);
        Spinner spinner = products(activity);
        assertEquals(2, spinner.getCount());
        assertEquals("Paintless Dent Repair", spinner.getItemAtPosition(1).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_ClaimProduct_need).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnClaimProduct_History).getVisibility());

        select(spinner, 1);
        click(activity, R.id.btnClaimProduct_Proceed);
        describe(activity, "Door dent from a parking lot");
        assertTrue(shown(activity) instanceof Claim_Product_Upload);

        // Two pops undo Upload and Msg; back from Claim_Product then returns to TwoWays_Search.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        back(activity);
        assertTrue(shown(activity) instanceof TwoWays_Search);
    }
}
