/*
 * Tests Home: the pending label, uploads to the test server, what a refused row leaves behind,
 * logout, and the buttons that open the other screens. homeWithEntries saves entries through the
 * real entry screen, so each entry also brings its status-1 row. Only after that does it build
 * Home from the intent the login started, so onResume reads counts that include the saved rows.
 */
package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ser.dhanu.secnagarnikaypccp.activity.EVMEntryActivity;
import ser.dhanu.secnagarnikaypccp.activity.EVMStatusActivity;
import ser.dhanu.secnagarnikaypccp.activity.LoginActivity;
import ser.dhanu.secnagarnikaypccp.activity.PCCPActivity;

public class MainActivityTest extends AppTestBase {

    /** Saves an entry for each booth through the EVM entry screen, then opens Home as the login did. */
    private MainActivity homeWithEntries(Intent intent, String... booths) {
        setLocation(25.5533, 84.1517);
        for (String booth : booths) {
            // The first five letters of the booth name mark its values, e.g. "Middl-CU1W", so each
            // booth's request can be told apart on the server.
            saveEntry("7", booth, booth.substring(0, 5));
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String pending(MainActivity main) {
        return ((TextView) main.findViewById(R.id.lblPending)).getText().toString();
    }

    private static void upload(MainActivity main, String toast) throws Exception {
        // Clearing earlier toasts keeps an old toast with the same text from ending the wait too
        // soon.
        ShadowToast.reset();
        click(main, R.id.btnUpload);
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uploadSendsEachPendingRowOnceAndMarksItSent() throws Exception {
        MainActivity main = homeWithEntries(login("pccp101", "pass@123"), "Middle School Dumraon", "Girls High School Dumraon");
        // Two entries plus the two status rows their saves wrote.
        assertEquals("Pending upload: 2 EVM entries, 2 EVM statuses", pending(main));

        // Two entries and two statuses accepted give 4.
        upload(main, "4 Uploaded");
        List<Map<String, String>> entries = server.received("InsertEVMEntry");
        assertEquals(2, entries.size());
        // The server records each call's parameters by name. This checks that the cursor columns
        // reached the right parameters of the web method.
        assertEquals("14|205|7|31|205|Team Ramesh Kumar|25.5533|84.1517|Middl-CU1W|Middl-BU1M|pccp101",
                String.join("|", entries.get(0).get("dist_no"), entries.get(0).get("NPID"), entries.get(0).get("ward_no"),
                        entries.get(0).get("booth_no"), entries.get(0).get("aux_booth_no"), entries.get(0).get("team"),
                        entries.get(0).get("lat"), entries.get(0).get("lng"), entries.get(0).get("CU1ForWardParshad"),
                        entries.get(0).get("BU1ForMukhayaParshad"), entries.get(0).get("UserID")));
        assertEquals("Girls-CU1U", entries.get(1).get("CU1ForUpMukhyaParshad"));
        List<Map<String, String>> statuses = server.received("InsertEVMStatus");
        assertEquals(2, statuses.size());
        // The second status is the status 1 written when booth 32's entry was saved.
        assertEquals("1|32", statuses.get(1).get("evm_status") + "|" + statuses.get(1).get("booth_no"));
        assertEquals("Pending upload: 0 EVM entries, 0 EVM statuses", pending(main));

        upload(main, "0 Uploaded");
        // A second upload sends nothing new, because marked rows no longer come back from the
        // queries.
        assertEquals(4, server.received("InsertEVMEntry").size() + server.received("InsertEVMStatus").size());
    }

    @Test
    public void aRowTheWebServiceRefusesStaysPending() throws Exception {
        Intent intent = login("pccp101", "pass@123");
        // The server answers something other than "1" for this user id, so every row is refused.
        EVMApp.getSession().setUserID("unknown01");
        MainActivity main = homeWithEntries(intent, "Middle School Dumraon");
        upload(main, "0 Uploaded");
        // The refused row was still sent once, and both counts stay at 1.
        assertEquals(1, server.received("InsertEVMEntry").size());
        assertEquals("unknown01", server.received("InsertEVMStatus").get(0).get("UserID"));
        assertEquals("Pending upload: 1 EVM entries, 1 EVM statuses", pending(main));
    }

    @Test
    public void logoutKeepsPendingRowsAndTheNextStartShowsTheLoginForm() throws Exception {
        MainActivity main = homeWithEntries(login("pccp101", "pass@123"), "Middle School Dumraon");
        click(main, R.id.btnLogout);

        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(EVMApp.getSession().isLoggedIn());
        // Logout removes the ward rows but keeps the unsent entry.
        assertEquals(0, count(EVMApp.getDbHelper().getWard()));
        assertEquals(1, count(EVMApp.getDbHelper().getEVMEntry()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the session logged out, the login form stays open and starts no other screen.
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void homeOpensTheScreensAndSchedulesTracking() throws Exception {
        MainActivity main = homeWithEntries(login("pccp101", "pass@123"));
        int[] buttons = {R.id.btnEVMEntry, R.id.btnEVMStatus, R.id.btnPCCP};
        Class<?>[] screens = {EVMEntryActivity.class, EVMStatusActivity.class, PCCPActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Opening Home left exactly one scheduled job, the tracking job.
        assertEquals(1, jobs.getAllPendingJobs().size());
    }
}
