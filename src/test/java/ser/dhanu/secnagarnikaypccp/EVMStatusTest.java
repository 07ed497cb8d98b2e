/*
 * Checks that the EVM status screen stores each status button once per booth with its remarks, and
 * refuses any status for a booth with no saved entry. press types the remarks, clicks the button
 * and asserts the toast that follows.
 */
package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ser.dhanu.secnagarnikaypccp.activity.EVMStatusActivity;

public class EVMStatusTest extends AppTestBase {

    private static void press(EVMStatusActivity status, int button, String remarks, String toast) {
        type(status, R.id.txtRemarks, remarks);
        click(status, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachStatusIsStoredOnceWithItsRemarks() throws Exception {
        login("pccp101", "pass@123");
        setLocation(25.5533, 84.1517);
        saveEntry("7", "Middle School Dumraon", "D");

        EVMStatusActivity status = openAtBooth(EVMStatusActivity.class, "7", "Middle School Dumraon");
        press(status, R.id.btnHandOverToPO, "handed to PO", "Saved");
        // A successful save clears the remarks field.
        assertEquals("", ((EditText) status.findViewById(R.id.txtRemarks)).getText().toString());
        press(status, R.id.btnDepartureForCC, "left", "Saved");
        press(status, R.id.btnReachedAtCC, "", "Saved");
        press(status, R.id.btnHandOverToPO, "again", "EVM Status Already Exists");

        StringBuilder stored = new StringBuilder();
        Cursor c = EVMApp.getDbHelper().getEVMReceivedStatus();
        while (c.moveToNext()) {
            stored.append(c.getString(6)).append(':').append(c.getString(10)).append(':').append(c.getString(11)).append(' ');
        }
        c.close();
        // Each row prints booth, status and remarks. Status 1 with empty remarks comes from saving
        // the entry; statuses 2, 3 and 4 come from the three buttons in the order pressed. The
        // second HandOverToPO press added nothing.
        assertEquals("31:1: 31:2:handed to PO 31:3:left 31:4: ", stored.toString());
    }

    @Test
    public void aStatusNeedsTheBoothsEntryFirst() throws Exception {
        login("pccp101", "pass@123");
        setLocation(25.5533, 84.1517);
        EVMStatusActivity status = openAtBooth(EVMStatusActivity.class, "8", "Panchayat Bhawan Ward 8");
        press(status, R.id.btnDepartureForCC, "", "Enter EVM Entry Details First");
        assertEquals(0, count(EVMApp.getDbHelper().getEVMReceivedStatus()));
    }
}
