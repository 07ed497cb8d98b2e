/*
 * Exercises the login form. A good login against the test server fills the database and the
 * session and starts Home. A refused login, a truncated answer, an empty user id and a missing
 * network each leave the form open. The truncated-answer test swaps in its own HTTP server by
 * moving the JVM proxy port to it.
 */
package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ser.dhanu.secnagarnikaypccp.activity.LoginActivity;
import ser.dhanu.secnagarnikaypccp.session.SessionManager;

public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresEveryRowFillsTheSessionAndOpensHome() throws Exception {
        Intent home = login("pccp101", "pass@123");

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Two wards are stored: ward 7 has two booths and ward 8 has one, the booths the other
        // tests choose by name.
        assertEquals(2, count(EVMApp.getDbHelper().getWard()));
        assertEquals(2, count(EVMApp.getDbHelper().getBooth("7")));
        assertEquals(1, count(EVMApp.getDbHelper().getBooth("8")));
        SessionManager session = EVMApp.getSession();
        assertTrue(session.isLoggedIn());
        // Ward 8 and booth 35 are the session's own assignment, separate from the ward 7 booths
        // the entry tests choose on the spinners.
        assertEquals("pccp101|14|1402|205|8|35|Team Ramesh Kumar", String.join("|", session.getUserID(), session.getDist(),
                session.getBlock(), session.getNP(), session.getWard(), session.getBooth(), session.getTeam()));
        // The session must not hold the password exactly as typed.
        assertNotEquals("pass@123", session.getPassword());
    }

    @Test
    public void aWrongPasswordStaysOnTheForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextEmail, "pccp101");
        type(login, R.id.editTextPassword, "wrong");
        click(login, R.id.btnLogin);
        // The answer arrives off the main thread, so await keeps running the looper until the
        // toast shows.
        await(() -> "Incorrect user id or password. !!".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(EVMApp.getSession().isLoggedIn());
        // A refused login stores no wards.
        assertEquals(0, count(EVMApp.getDbHelper().getWard()));
    }

    @Test
    public void anAnswerThatIsNotWholeXmlEndsTheLogin() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // The inner result stops in the middle of an element. The login must end with the same
            // toast as a wrong password and must enable the button again.
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><LoginSECPCCPResponse"
                    + " xmlns=\"http://tempuri.org/\"><LoginSECPCCPResult>&lt;NewDataSet&gt;&lt;R</LoginSECPCCPResult>"
                    + "</LoginSECPCCPResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.editTextEmail, "pccp101");
            type(login, R.id.editTextPassword, "pass@123");
            click(login, R.id.btnLogin);
            await(() -> "Incorrect user id or password. !!".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        } finally {
            // Stopped in finally so that a failed assertion does not leave this server running for
            // later tests.
            broken.stop(0);
        }
    }

    @Test
    public void anEmptyFieldOrNoNetworkSendsNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextPassword, "pass@123");
        click(login, R.id.btnLogin);
        // With the user id empty, the error is set on the TextInputLayout, not on the EditText.
        assertEquals("Enter valid User ID !!", ((TextInputLayout) login.findViewById(R.id.textInputEmail)).getError());

        type(login, R.id.editTextEmail, "pccp101");
        // With no active network, the form shows the offline toast instead of sending a request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, R.id.btnLogin);
        assertEquals("Sorry! You are unable to connect Internet.", ShadowToast.getTextOfLatestToast());

        // Gives any stray background request time to reach the server before checking that nothing
        // arrived.
        Thread.sleep(200);
        assertTrue(server.received.isEmpty());
        assertFalse(login.isFinishing());
    }
}
