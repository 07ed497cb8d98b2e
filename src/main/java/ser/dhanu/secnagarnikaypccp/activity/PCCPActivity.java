/*
 * Lets the user pick a ward and booth from locally stored lists, shows any name and mobile number
 * already saved for that pair, and uploads a new entry to a web service. onCreate fills the team,
 * NP and ward spinners from the local database. Choosing a ward refills the booth spinner, and
 * choosing a booth calls getPCCP, which loads and locks the saved details or clears and unlocks
 * the fields. Save checks for empty fields, then SendPCCPAsync posts the entry with a device
 * identifier; only a reply of exactly "1" counts as success, after which the entry is stored
 * locally and reloaded.
 */
package ser.dhanu.secnagarnikaypccp.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;

import ser.dhanu.secnagarnikaypccp.EVMApp;
import ser.dhanu.secnagarnikaypccp.R;
import ser.dhanu.secnagarnikaypccp.utility.Constants;
import ser.dhanu.secnagarnikaypccp.utility.textValueString;
import ser.dhanu.secnagarnikaypccp.webservice.callWebService;

public class PCCPActivity extends AppCompatActivity {

    EditText txtName, txtMobileNo;
    TextInputLayout NameWrapper, MobileNoWrapper;
    AppCompatActivity appCompatActivity;
    Spinner spnNP, spnPS, spnWardNo, spnBlock, spnTeam,spnAuxBooth;
    AppCompatImageView close_btn;

    /**
     * Team, NP, Ward and Booth hold the value of the selected spinner item. The listeners set
     * them, and fillBooth, getPCCP and the upload read them.
     */
    String Team, District, Block, NP, Ward, Booth, Name, MobileNo, Lat, Lng;

    Button btnSave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pccp_entry);

        appCompatActivity = this;

        spnNP = findViewById(R.id.spnNP);
        spnTeam = findViewById(R.id.spnTeam);
        spnPS = findViewById(R.id.spnPS);
        spnWardNo = findViewById(R.id.spnWardNo);


        NameWrapper = findViewById(R.id.NameWrapper);
        MobileNoWrapper = findViewById(R.id.MobileNoWrapper);

        txtName = findViewById(R.id.txtName);
        txtMobileNo = findViewById(R.id.txtMobileNo);

        btnSave = findViewById(R.id.btnSave);

        close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spnTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Items are cast to textValueString, so each spinner adapter must hold that type
                // or the selection throws a ClassCastException.
                Team = ((textValueString) spnTeam.getItemAtPosition(position)).getValue();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnWardNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Ward = ((textValueString) spnWardNo.getItemAtPosition(position)).getValue();

                // A ward change reloads the booth list using the Ward value set just above, so the
                // assignment must come first.
                fillBooth();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnPS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Booth = ((textValueString) spnPS.getItemAtPosition(position)).getValue();
                // Refreshes the name and mobile fields for the current Ward and Booth pair.
                getPCCP();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnNP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NP = ((textValueString) spnNP.getItemAtPosition(position)).getValue();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Name = txtName.getText().toString();
                MobileNo = txtMobileNo.getText().toString();
                // Only the first empty field is flagged, name before mobile; an entry with both
                // fields filled goes on to the upload.
                if(Name.isEmpty()){
                    NameWrapper.setError("Enter Name !!");
                    NameWrapper.setFocusable(true);

                }
                else if(MobileNo.isEmpty()){
                    MobileNoWrapper.setError("Enter Mobile No !!");
                    MobileNoWrapper.setFocusable(true);

                }
                else {

                        // Team and NP are not sent to the service; they are only written to the
                        // local row after a successful upload.
                        if (Constants.isInternetAvailable(getApplicationContext())) {
                            SendPCCPAsync soa = new SendPCCPAsync();
                            soa.execute(1, 1, 1);
                        } else {
                            Toast.makeText(PCCPActivity.this, "Sorry! You are unable to connect Internet.", Toast.LENGTH_LONG).show();
                        }

                }
            }
        });

        fillTeam();
        fillNP();

        fillWard();

    }

    private void fillData() {

        if(EVMApp.getSession().isFillIn()){
            txtName.setText(EVMApp.getSession().getName());
            txtMobileNo.setText(EVMApp.getSession().getMobile());
            txtName.setEnabled(false);
            txtMobileNo.setEnabled(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void fillTeam() {

        Constants.fillSpinnerTextValueString(spnTeam, EVMApp.getDbHelper().getTeam(), this);
    }
    public void fillNP() {

        Constants.fillSpinnerTextValueString(spnNP, EVMApp.getDbHelper().getNP(), this);
    }

    public void fillWard() {
        Constants.fillSpinnerTextValueString(spnWardNo, EVMApp.getDbHelper().getWard(), this);
    }

    public void fillBooth() {

        Constants.fillSpinnerTextValueString(spnPS, EVMApp.getDbHelper().getBooth(Ward), this);

    }

    private class SendPCCPAsync extends AsyncTask<Integer, Integer, Integer> {
        callWebService cws = new callWebService();
        /**
         * Written in the background and read only by the parse that follows, inside
         * doInBackground.
         */
        String rslt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnSave.setEnabled(false);
            EVMApp.getInstance().progressON(PCCPActivity.this,"Uploading");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;

            try{
                // The device UUID is sent with every entry, along with the name, mobile, ward and
                // booth.
                rslt = cws.InsertPCCPDetails(Name, MobileNo, Ward, Booth, Constants.getDeviceUUID(PCCPActivity.this));

                // Success requires a one-character reply equal to 1. For example, "1" gives cnt 1,
                // while "0" or "10" gives 0. Any exception, such as a null or non-numeric reply,
                // is swallowed and leaves cnt at 0.
                if (rslt.length()==1 && Integer.parseInt(rslt) == 1) {
                    cnt++;
                }

            }catch (Exception e){  }

            return cnt;
        }

        protected void onPostExecute(Integer result) {
            {
                EVMApp.getInstance().progressOFF();
                btnSave.setEnabled(true);
                cws=null;

                // Only a count of 1 is treated as success. The local insert happens only after the
                // server accepts the entry, and getPCCP then finds the new row and locks the
                // fields.
                if (result == 1){
                    Toast.makeText(PCCPActivity.this, "Uploaded Successfully !!", Toast.LENGTH_LONG).show();
                    EVMApp.getDbHelper().insertPCCP(Team, Ward, NP, Booth, Name, MobileNo);
                    getPCCP();

                }else{
                    Toast.makeText(PCCPActivity.this, "Not Uploaded .Try again !!", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    public void getPCCP() {
        // Columns 0 and 1 of the first row are the name and mobile. A saved row locks both fields
        // so the pair cannot be entered again, and no row clears and unlocks them. The cursor is
        // closed on both paths.
        Cursor c = EVMApp.getDbHelper().getPCCP(Ward, Booth);
        if (c.moveToFirst()) {
            txtName.setText(c.getString(0));
            txtMobileNo.setText(c.getString(1));
            txtName.setEnabled(false);
            txtMobileNo.setEnabled(false);
        } else {
            txtName.setText("");
            txtMobileNo.setText("");
            txtName.setEnabled(true);
            txtMobileNo.setEnabled(true);
        }
        c.close();

    }

    private void setEmpty() {
        txtName.setText("");
        txtMobileNo.setText("");
    }
}
