/*
 * Drives the EVM entry screen through its form after a real login against the test server, then
 * checks what the screen stored in the database. The tests cover a save that stores the entry plus
 * a status row and clears the fields, the errors for a missing CU1 or BU1, the one-entry-per-booth
 * rule with the form refilled when a saved booth is chosen again, and the 24-hour clock of
 * Constants.getDate.
 */
package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import ser.dhanu.secnagarnikaypccp.activity.EVMEntryActivity;
import ser.dhanu.secnagarnikaypccp.utility.Constants;

public class EVMEntryTest extends AppTestBase {

    @Test
    public void aSaveStoresTheEntryAndItsStatusThenClearsTheFields() throws Exception {
        login("pccp101", "pass@123");
        setLocation(25.5533, 84.1517);
        EVMEntryActivity entry = openAtBooth(EVMEntryActivity.class, "7", "Girls High School Dumraon");
        // The fix from setLocation is what the saved entry later holds as its lat and lng strings.
        assertEquals("Lat: 25.5533, Lng: 84.1517", ((TextView) entry.findViewById(R.id.lblLatLng)).getText().toString());
        typeUnits(entry, "A");
        type(entry, R.id.txtBU3ForMukhayaParshad, "A-BU3M");
        click(entry, R.id.btnSave);

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) entry.findViewById(R.id.txtCU1ForWardParshad)).getText().toString());
        Cursor c = EVMApp.getDbHelper().getEVMEntry();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Seventeen columns are checked. Booth 32 is the id behind "Girls High School Dumraon" in
        // this data, and 14, 1402 and 205 match the session values that LoginTest reads.
        assertEquals("14|1402|205|7|Team Ramesh Kumar|32|205|25.5533|84.1517|A-CU1W|A-BU1W|A-CU1U|A-BU1U|A-CU1M|A-BU1M|A-BU3M|pccp101",
                String.join("|", c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6),
                        c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(12), c.getString(15),
                        c.getString(17), c.getString(20), c.getString(22), c.getString(24), c.getString(25)));
        c.close();
        // Saving the entry also wrote status 1 for NP 205, ward 7 and booth 32. This is the first
        // status row that EVMStatusTest finds.
        assertTrue(EVMApp.getDbHelper().IFEXIST_EVM_STATUS("205", "7", "32", "1"));
    }

    @Test
    public void aMissingCU1OrBU1ShowsThatFieldsErrorAndSavesNothing() throws Exception {
        login("pccp101", "pass@123");
        setLocation(25.5533, 84.1517);
        EVMEntryActivity entry = openAtBooth(EVMEntryActivity.class, "7", "Middle School Dumraon");
        typeUnits(entry, "B");
        // Each press checks one cleared field, and each field gets its own error message.
        type(entry, R.id.txtCU1ForWardParshad, "");
        click(entry, R.id.btnSave);
        assertEquals("Enter CU1 !!", ((EditText) entry.findViewById(R.id.txtCU1ForWardParshad)).getError().toString());

        type(entry, R.id.txtCU1ForWardParshad, "B-CU1W");
        type(entry, R.id.txtBU1ForUpMukhyaParshad, "");
        click(entry, R.id.btnSave);
        assertEquals("Enter BU1 !!", ((EditText) entry.findViewById(R.id.txtBU1ForUpMukhyaParshad)).getError().toString());
        // Neither refused press stored a row for booth 31.
        assertFalse(EVMApp.getDbHelper().IFEXIST_EVM("205", "7", "31"));
    }

    @Test
    public void aBoothKeepsOneEntryAndChoosingItAgainFillsItsNumbers() throws Exception {
        login("pccp101", "pass@123");
        setLocation(25.5533, 84.1517);
        EVMEntryActivity entry = saveEntry("7", "Middle School Dumraon", "C");

        choose(entry, R.id.spnBooth, "Girls High School Dumraon");
        // Save cleared the fields. Moving to another booth and back makes the screen reload the
        // saved entry into the form.
        choose(entry, R.id.spnBooth, "Middle School Dumraon");
        assertEquals("C-BU1M", ((EditText) entry.findViewById(R.id.txtBU1ForMukhayaParshad)).getText().toString());
        click(entry, R.id.btnSave);
        assertEquals("EVM Entry Details Already Exists", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(EVMApp.getDbHelper().getEVMEntry()));
    }

    @Test
    public void entriesAreStampedWith24HourTime() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Finds the whole-hour zone where the local time is now 17:xx. At 09 UTC, floorMod(17 - 9
        // + 12, 24) - 12 = 8, so the zone is GMT+8. The result always falls in -12 to +11.
        int offset = Math.floorMod(17 - utcHour + 12, 24) - 12;
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
            // The hour is taken from characters 12 and 13 of getDate's text. 18 is also accepted
            // in case the hour rolls over between the two clock reads.
            String hour = Constants.getDate().substring(12, 14);
            assertTrue(hour, hour.equals("17") || hour.equals("18"));
        } finally {
            // Restores the JVM-wide default zone so later tests see the usual clock.
            TimeZone.setDefault(zone);
        }
    }
}
