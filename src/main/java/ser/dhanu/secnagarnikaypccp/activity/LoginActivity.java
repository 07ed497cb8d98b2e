/*
 * Authenticates a user against a web service and, on success, saves the returned assignment
 * details to a local database and to the app session before opening MainActivity. onCreate first
 * requests runtime permissions, and only a grant leads to initViews, which wires the login button
 * or skips straight to MainActivity when the session is already logged in. A click copies the
 * trimmed fields into UserID and Password, and login validates them and checks connectivity.
 * LoginAsync then calls the service off the main thread and parses its XML reply into the instance
 * fields, and onPostExecute copies those fields into the session.
 */
package ser.dhanu.secnagarnikaypccp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ser.dhanu.secnagarnikaypccp.EVMApp;
import ser.dhanu.secnagarnikaypccp.MainActivity;
import ser.dhanu.secnagarnikaypccp.R;
import ser.dhanu.secnagarnikaypccp.utility.Constants;
import ser.dhanu.secnagarnikaypccp.utility.RunTimePermission;
import ser.dhanu.secnagarnikaypccp.webservice.callWebService;

public class LoginActivity extends AppCompatActivity {
    /**
     * Request code used when starting MainActivity; onActivityResult finishes this screen only
     * when that request comes back with RESULT_OK.
     */
    private static final int REQUEST_SIGNUP = 0;

    private static final String TAG = "LoginActivity";

    private EditText _editTextUserId;
    private EditText _editTextPassword;
    private Button _btnLogin;
    private TextInputLayout _textInputUserId,_textInputPassword;

    private String UserID;
    private String Password;

    /**
     * Defaults until a reply is parsed; each "R" element in the reply overwrites these fields, so
     * when there are several, the values from the last one remain.
     */
    private String Dist="0";
    private String PCCP_Name="";
    private String PCCP_UserName;
    private String Block="0";
    private String Desc="";
    private String NPID="0";
    private String WardNo="0";
    private String BoothNo="0";
    private String AuxBoothNo="";
    private String NagarnikaayEN="";
    private String NagarnikaayHN="";
    private String NPName="";
    private String NPNameHn="";
    private String MatdanKendraName="";
    private RunTimePermission runTimePermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        runTimePermission = new RunTimePermission(this);
        // Views and the click listener are set up only inside permissionGranted, so the form does
        // nothing until permissions are granted; a denial closes the screen instead.
        runTimePermission.requestPermission(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION

        }, new RunTimePermission.RunTimePermissionListener() {
            @Override
            public void permissionGranted() {
                initViews();

            }

            @Override
            public void permissionDenied() {
                finish();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the result here so it can call the listener passed to it in onCreate.
        if(runTimePermission != null) {
            runTimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews(){

        _textInputUserId=findViewById(R.id.textInputEmail);
        _textInputPassword=findViewById(R.id.textInputPassword);
        _editTextUserId=findViewById(R.id.editTextEmail);
        _editTextPassword=findViewById(R.id.editTextPassword);
        _btnLogin=findViewById(R.id.btnLogin);

        // Values are trimmed, so input made only of spaces counts as empty in validate.
        _btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserID=_editTextUserId.getText().toString().trim();
                Password=_editTextPassword.getText().toString().trim();
                login();
            }
        });

        // This check runs after the listener is set; a session already flagged as logged in
        // bypasses the form and removes this screen from the back stack.
        if(EVMApp.getSession().isLoggedIn()){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void login() {
        Log.d(TAG, "Login");

        // validate runs both checks before returning, so every empty field shows its error in one
        // attempt.
        if (!validate()) {
            onLoginFailed();
            return;
        }

        if(Constants.isInternetAvailable(getApplicationContext())){
            LoginAsync soa = new LoginAsync();
            // The three integer arguments are not read by doInBackground; they only satisfy the
            // execute signature.
            soa.execute(1, 1, 1);
        }else {
            Toast.makeText(LoginActivity.this,"Sorry! You are unable to connect Internet.", Toast.LENGTH_LONG).show();
        }
    }

    public void onLoginSuccess() {
        _btnLogin.setEnabled(true);
        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
        startActivityForResult(intent, REQUEST_SIGNUP);
        finish();
    }

    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        _btnLogin.setEnabled(true);
    }

    /**
     * UserID and Password must already be set by the click handler. Both fields are checked, so
     * when both are empty the password field ends with focus because it requests it last.
     */
    public boolean validate() {
        boolean valid = true;

        if (UserID.isEmpty()) {
            _textInputUserId.setError("Enter valid User ID !!");
            _textInputUserId.requestFocus();
            valid = false;
        } else {
            _textInputUserId.setError(null);
        }

        if (Password.isEmpty()) {
            _textInputPassword.setError("Enter valid Password !!");
            _textInputPassword.requestFocus();
            valid = false;
        } else {
            _textInputPassword.setError(null);
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGNUP) {
            if (resultCode == RESULT_OK) {
                this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the service call and XML parse on a background thread. Its result is the number of "R"
     * start tags found, and 0 means the credentials were rejected or no matching element was read.
     */
    private class LoginAsync extends AsyncTask<Integer, Integer, Integer> {
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            _btnLogin.setEnabled(false);
            EVMApp.getInstance().progressON(LoginActivity.this,"Authenticating");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;

        // Blocking network call whose reply is parsed as an XML string below.
        String rslt = cws.LoginAuthentication(UserID, Password);

            XmlPullParserFactory factory = null;
            try { factory = XmlPullParserFactory.newInstance(); }
            catch (XmlPullParserException e) { e.printStackTrace(); }
            factory.setNamespaceAware(true);
            XmlPullParser xpp = null;
            try { xpp = factory.newPullParser(); }
            catch (XmlPullParserException e) { e.printStackTrace(); }
            try { xpp.setInput(new StringReader(rslt)); //xml data to parse
            } catch (XmlPullParserException e) { e.printStackTrace(); }

            int eventType = 0;
            try { eventType = xpp.getEventType();
            } catch (XmlPullParserException e) { e.printStackTrace(); }
            // Walks parse events until the end of the document; a parse or read error sets the
            // event to END_DOCUMENT, so the loop stops and keeps the count reached so far.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG) {
                    if(xpp.getName().equalsIgnoreCase("R")) {
                        // Attributes are read by position, not by name, so the reply must list
                        // them in this order: index 0 is the team name, 1 the user name, 2 the
                        // district, and so on up to index 11. Every matching element is also
                        // inserted into the local database, so a reply with two "R" elements
                        // inserts two rows.
                        PCCP_Name = xpp.getAttributeValue(0);
                        PCCP_UserName = xpp.getAttributeValue(1);
                        Dist = xpp.getAttributeValue(2);
                        Block = xpp.getAttributeValue(3);
                        NPID = xpp.getAttributeValue(4);
                        WardNo = xpp.getAttributeValue(5);
                        BoothNo = xpp.getAttributeValue(6);
                     NagarnikaayEN = xpp.getAttributeValue(7);
                     NagarnikaayHN = xpp.getAttributeValue(8);
                     NPName = xpp.getAttributeValue(9);
                     NPNameHn = xpp.getAttributeValue(10);
                     MatdanKendraName = xpp.getAttributeValue(11);

                        Constants.UserID=UserID;
                        EVMApp.getDbHelper().insertLogin(PCCP_Name, PCCP_UserName, Dist, Block, NPID, WardNo, BoothNo, NagarnikaayEN, NagarnikaayHN, NPName, NPNameHn, MatdanKendraName);

                        cnt++;
                    }
                }
                try { eventType = xpp.next();
                } catch (XmlPullParserException e) { e.printStackTrace(); eventType = XmlPullParser.END_DOCUMENT;
                } catch (IOException e) { e.printStackTrace(); eventType = XmlPullParser.END_DOCUMENT; }
            }

            publishProgress(cnt);
            return cnt;
        }

        protected void onPostExecute(Integer result) {

            // Any positive count is a success. The session stores the user name returned by the
            // service rather than the typed ID, along with the typed password and the location
            // fields parsed in the background.
            if(result > 0){
                EVMApp.getSession().setLogin(true);
                EVMApp.getSession().setUserID(PCCP_UserName);
                EVMApp.getSession().setPassword(Password);
                EVMApp.getSession().setDist(Dist);

                EVMApp.getSession().setBlock(Block);
                EVMApp.getSession().setNP(NPID);
                EVMApp.getSession().setWard(WardNo);
                EVMApp.getSession().setBooth(BoothNo);
                EVMApp.getSession().setAuxBooth(AuxBoothNo);
                EVMApp.getSession().setTeam(PCCP_Name);

                // Fields are cleared before leaving so the credentials are not shown if this
                // screen is seen again.
                _editTextUserId.setText(null);
                _editTextPassword.setText(null);

                Toast.makeText(LoginActivity.this, "You are Login successfully. !!", Toast.LENGTH_LONG).show();

                onLoginSuccess();
            }
           else {
                Toast.makeText(LoginActivity.this, "Incorrect user id or password. !!", Toast.LENGTH_LONG).show();
            }
            // Runs on both paths, so the progress indicator closes and the button works again even
            // after a rejected login.
            EVMApp.getInstance().progressOFF();
            _btnLogin.setEnabled(true);

        }
    }

}
