package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ser.dhanu.secnagarnikaypccp.activity.PCCPActivity;

public class PCCPTest extends AppTestBase {

    /**
     * Ward 7 is chosen before the station. The tests pair Girls High School Dumraon with booth 32,
     * and use Middle School Dumraon only as another station to switch to.
     */
    private PCCPActivity openPCCP() {
        PCCPActivity pccp = Robolectric.buildActivity(PCCPActivity.class).setup().get();
        idle();
        choose(pccp, R.id.spnWardNo, "7");
        choose(pccp, R.id.spnPS, "Girls High School Dumraon");
        return pccp;
    }

    /**
     * A disabled field gets " (locked)" appended, so one string checks both text and editability:
     * a disabled field holding 9431012345 reads "9431012345 (locked)".
     */
    private static String text(PCCPActivity pccp, int id) {
        EditText field = pccp.findViewById(id);
        return field.getText() + (field.isEnabled() ? "" : " (locked)");
    }

    @Test
    public void aContactIsUploadedStoredAndShownLocked() throws Exception {
        login("pccp101", "pass@123");
        PCCPActivity pccp = openPCCP();
        type(pccp, R.id.txtName, "Suresh Prasad");
        type(pccp, R.id.txtMobileNo, "9431012345");
        click(pccp, R.id.btnSave);
        await(() -> "Uploaded Successfully !!".equals(ShadowToast.getTextOfLatestToast()));

        List<Map<String, String>> sent = server.received("InsertPCCPDetails");
        assertEquals(1, sent.size());
        assertEquals("Suresh Prasad|9431012345|7|32|pccp101|205", String.join("|", sent.get(0).get("Name"),
                sent.get(0).get("MobileNo"), sent.get(0).get("WardNo"), sent.get(0).get("BoothNo"),
                sent.get(0).get("UserID"), sent.get(0).get("NPID")));
        choose(pccp, R.id.spnPS, "Middle School Dumraon");
        // Another station shows both fields empty and enabled, which gives a lone space between
        // two empty strings.
        assertEquals(" ", text(pccp, R.id.txtName) + " " + text(pccp, R.id.txtMobileNo));
        choose(pccp, R.id.spnPS, "Girls High School Dumraon");
        assertEquals("Suresh Prasad (locked) 9431012345 (locked)", text(pccp, R.id.txtName) + " " + text(pccp, R.id.txtMobileNo));
    }

    @Test
    public void anEmptyNameSendsNothingAndARefusedUploadIsNotStored() throws Exception {
        login("pccp101", "pass@123");
        PCCPActivity pccp = openPCCP();
        type(pccp, R.id.txtMobileNo, "9431012345");
        click(pccp, R.id.btnSave);
        assertEquals("Enter Name !!", ((TextInputLayout) pccp.findViewById(R.id.NameWrapper)).getError());
        assertTrue(server.received("InsertPCCPDetails").isEmpty());

        EVMApp.getSession().setUserID("unknown01");
        type(pccp, R.id.txtName, "Suresh Prasad");
        click(pccp, R.id.btnSave);
        await(() -> "Not Uploaded .Try again !!".equals(ShadowToast.getTextOfLatestToast()));
        choose(pccp, R.id.spnPS, "Middle School Dumraon");
        choose(pccp, R.id.spnPS, "Girls High School Dumraon");
        assertEquals("", text(pccp, R.id.txtName));
        assertEquals(0, count(EVMApp.getDbHelper().getPCCP("7", "32")));
    }
}
