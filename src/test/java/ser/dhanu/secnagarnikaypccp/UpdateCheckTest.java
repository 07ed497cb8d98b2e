package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ser.dhanu.secnagarnikaypccp.webservice.callWebService;

public class UpdateCheckTest extends AppTestBase {

    @Test
    public void theUpdateCheckReturnsTheRecordForPCCP() {
        // The whole string is compared, so any change in attribute order or spacing fails.
        assertEquals("<App Name=\"PCCP\" Version=\"1.2\" VersionCode=\"3\" Url=\"http://webservice.example/apps/PCCP.apk\" />",
                new callWebService().CheckUpdate());
    }
}
