/*
 * Records, for a chosen ward and booth, the control unit (CU) and ballot unit (BU) entries of
 * three posts, together with the device's latest coordinates, in the app's local database. Team,
 * ward and NP spinners are filled from the database when the screen is created. Choosing a ward
 * reloads the booth list, and choosing a booth loads any saved entry into the fields. Location
 * updates start in onCreate and again in each onResume and stop in onPause, and every fix
 * refreshes Lat, Lng, the label and the save button. If either the GPS or the network provider is
 * off, a Play services settings check runs and may raise a system dialog whose outcome returns to
 * onActivityResult under request code 101.
 */
package ser.dhanu.secnagarnikaypccp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ser.dhanu.secnagarnikaypccp.EVMApp;
import ser.dhanu.secnagarnikaypccp.R;
import ser.dhanu.secnagarnikaypccp.utility.Constants;
import ser.dhanu.secnagarnikaypccp.utility.FusedLocationUtil;
import ser.dhanu.secnagarnikaypccp.utility.textValueString;

public class EVMEntryActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can pass it as the Context for Toast
     * and Constants.getDeviceUUID.
     */
    AppCompatActivity appCompatActivity;
    Spinner spnDistrict, spnBlock, spnTeam, spnBooth, spnNP, spnWard;
    EditText txtCU1ForWardParshad, txtCU2ForWardParshad, txtBU1ForWardParshad, txtBU2ForWardParshad, txtBU3ForWardParshad, txtCU1ForUpMukhyaParshad, txtCU2ForUpMukhyaParshad, txtBU1ForUpMukhyaParshad, txtBU2ForUpMukhyaParshad, txtBU3ForUpMukhyaParshad, txtCU1ForMukhayaParshad, txtCU2ForMukhayaParshad, txtBU1ForMukhayaParshad, txtBU2ForMukhayaParshad, txtBU3ForMukhayaParshad;
    String Block;
    /**
     * Team, Booth, NP and Ward hold getValue() of the selected spinner item, not its display text.
     * Each stays null until its spinner's listener first fires.
     */
    String Team;
    String Booth;
    String NP;
    String Ward;
    String District;
    /**
     * Lat and Lng are String.valueOf of the latest fix's coordinates and stay null until the first
     * location callback; save passes them to the database as they stand.
     */
    String Lat;
    String Lng;
    /**
     * Copied from the matching text fields on every save click, so edits made since the last save
     * are used.
     */
    String CU1ForWardParshad, CU2ForWardParshad, BU1ForWardParshad, BU2ForWardParshad, BU3ForWardParshad, CU1ForUpMukhyaParshad, CU2ForUpMukhyaParshad, BU1ForUpMukhyaParshad, BU2ForUpMukhyaParshad, BU3ForUpMukhyaParshad, CU1ForMukhayaParshad, CU2ForMukhayaParshad, BU1ForMukhayaParshad, BU2ForMukhayaParshad, BU3ForMukhayaParshad;
    private TextView lblLatLng;
    ProgressBar pbar;
    private LocationManager mLocationManager;
    /**
     * Set by checkProviderAvail from the LocationManager each time it runs.
     */
    private boolean isGpsEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean isBestProviderAvail = false;
    Button btnSave;
AppCompatImageView close_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucu_entry);
        appCompatActivity = this;
        spnDistrict = findViewById(R.id.spnDistrict);
        spnBlock = findViewById(R.id.spnBlock);
        spnTeam = findViewById(R.id.spnTeam);
        spnBooth = findViewById(R.id.spnBooth);
        spnNP = findViewById(R.id.spnNP);
        spnWard = findViewById(R.id.spnWard);
        txtCU1ForWardParshad = findViewById(R.id.txtCU1ForWardParshad);
        txtCU2ForWardParshad = findViewById(R.id.txtCU2ForWardParshad);
        txtBU1ForWardParshad = findViewById(R.id.txtBU1ForWardParshad);
        txtBU2ForWardParshad = findViewById(R.id.txtBU2ForWardParshad);
        txtBU3ForWardParshad = findViewById(R.id.txtBU3ForWardParshad);
        txtCU1ForUpMukhyaParshad = findViewById(R.id.txtCU1ForUpMukhyaParshad);
        txtCU2ForUpMukhyaParshad = findViewById(R.id.txtCU2ForUpMukhyaParshad);
        txtBU1ForUpMukhyaParshad = findViewById(R.id.txtBU1ForUpMukhyaParshad);
        txtBU2ForUpMukhyaParshad = findViewById(R.id.txtBU2ForUpMukhyaParshad);
        txtBU3ForUpMukhyaParshad = findViewById(R.id.txtBU3ForUpMukhyaParshad);
        txtCU1ForMukhayaParshad = findViewById(R.id.txtCU1ForMukhayaParshad);
        txtCU2ForMukhayaParshad = findViewById(R.id.txtCU2ForMukhayaParshad);
        txtBU1ForMukhayaParshad = findViewById(R.id.txtBU1ForMukhayaParshad);
        txtBU2ForMukhayaParshad = findViewById(R.id.txtBU2ForMukhayaParshad);
        txtBU3ForMukhayaParshad = findViewById(R.id.txtBU3ForMukhayaParshad);
        lblLatLng = findViewById(R.id.lblLatLng);
        pbar = findViewById(R.id.pbar);
        close_btn = findViewById(R.id.close_btn);
        btnSave = findViewById(R.id.btnSave);
        // Closes the screen without saving anything typed into the fields.
        close_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CU1ForWardParshad = txtCU1ForWardParshad.getText().toString();
                CU2ForWardParshad = txtCU2ForWardParshad.getText().toString();
                BU1ForWardParshad = txtBU1ForWardParshad.getText().toString();
                BU2ForWardParshad = txtBU2ForWardParshad.getText().toString();
                BU3ForWardParshad = txtBU3ForWardParshad.getText().toString();
                CU1ForUpMukhyaParshad = txtCU1ForUpMukhyaParshad.getText().toString();
                CU2ForUpMukhyaParshad = txtCU2ForUpMukhyaParshad.getText().toString();
                BU1ForUpMukhyaParshad = txtBU1ForUpMukhyaParshad.getText().toString();
                BU2ForUpMukhyaParshad = txtBU2ForUpMukhyaParshad.getText().toString();
                BU3ForUpMukhyaParshad = txtBU3ForUpMukhyaParshad.getText().toString();
                CU1ForMukhayaParshad = txtCU1ForMukhayaParshad.getText().toString();
                CU2ForMukhayaParshad = txtCU2ForMukhayaParshad.getText().toString();
                BU1ForMukhayaParshad = txtBU1ForMukhayaParshad.getText().toString();
                BU2ForMukhayaParshad = txtBU2ForMukhayaParshad.getText().toString();
                BU3ForMukhayaParshad = txtBU3ForMukhayaParshad.getText().toString();

                // Only CU1 and BU1 of each of the three groups are required, checked in the order
                // ward, UpMukhya, Mukhaya. Only the first empty one gets the error and focus, and
                // nothing is saved. CU2, BU2 and BU3 may be left blank and are stored as empty
                // strings.
                if (CU1ForWardParshad.isEmpty()) {
                    txtCU1ForWardParshad.setError("Enter CU1 !!");
                    txtCU1ForWardParshad.requestFocus();
                } else if (BU1ForWardParshad.isEmpty()) {
                    txtBU1ForWardParshad.setError("Enter BU1 !!");
                    txtBU1ForWardParshad.requestFocus();
                } else if (CU1ForUpMukhyaParshad.isEmpty()) {
                    txtCU1ForUpMukhyaParshad.setError("Enter CU1 !!");
                    txtCU1ForUpMukhyaParshad.requestFocus();
                } else if (BU1ForUpMukhyaParshad.isEmpty()) {
                    txtBU1ForUpMukhyaParshad.setError("Enter BU1 !!");
                    txtBU1ForUpMukhyaParshad.requestFocus();
                } else if (CU1ForMukhayaParshad.isEmpty()) {
                    txtCU1ForMukhayaParshad.setError("Enter CU1 !!");
                    txtCU1ForMukhayaParshad.requestFocus();
                } else if (BU1ForMukhayaParshad.isEmpty()) {
                    txtBU1ForMukhayaParshad.setError("Enter BU1 !!");
                    txtBU1ForMukhayaParshad.requestFocus();
                } else {
                    // The duplicate check is keyed by the session's NP plus the selected Ward and
                    // Booth. A second save for the same ward and booth therefore shows the exists
                    // message and writes nothing.
                    boolean IFEXIST = EVMApp.getDbHelper().IFEXIST_EVM(EVMApp.getSession().getNP(), Ward, Booth);
                    if (!IFEXIST) {
                        // Both rows take district, block and NP from the session, then the
                        // selected ward, team, booth and NP, the coordinates and the device UUID.
                        // The entry row adds the fifteen unit values, while the status row instead
                        // gets "1" and an empty string.
                        EVMApp.getDbHelper().insertEVMEntry(EVMApp.getSession().getDist(), EVMApp.getSession().getBlock(), EVMApp.getSession().getNP(), Ward, Team, Booth, NP, Lat, Lng, CU1ForWardParshad, CU2ForWardParshad, BU1ForWardParshad, BU2ForWardParshad, BU3ForWardParshad, CU1ForUpMukhyaParshad, CU2ForUpMukhyaParshad, BU1ForUpMukhyaParshad, BU2ForUpMukhyaParshad, BU3ForUpMukhyaParshad, CU1ForMukhayaParshad, CU2ForMukhayaParshad, BU1ForMukhayaParshad, BU2ForMukhayaParshad, BU3ForMukhayaParshad, Constants.getDeviceUUID(appCompatActivity));
                        EVMApp.getDbHelper().insertEVMStatus(EVMApp.getSession().getDist(), EVMApp.getSession().getBlock(), EVMApp.getSession().getNP(), Ward, Team, Booth, NP, Lat, Lng, "1", "", Constants.getDeviceUUID(appCompatActivity));
                        Toast.makeText(appCompatActivity, "Saved", Toast.LENGTH_LONG).show();
                        // Only the text fields are cleared; the spinner selections and coordinates
                        // are kept for the next entry.
                        fillEmpty();
                    } else {
                        Toast.makeText(appCompatActivity, "EVM Entry Details Already Exists", Toast.LENGTH_LONG).show();

                    }


                }

            }
        });

        spnTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // The cast needs the adapter set by Constants.fillSpinnerTextValueString to hold
                // textValueString items; the same holds for the other three spinners.
                textValueString spinnerText = (textValueString) spnTeam.getItemAtPosition(position);
                Team = spinnerText.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                textValueString spinnerText = (textValueString) spnWard.getItemAtPosition(position);
                // Ward must be assigned before fillBooth, because the booth query reads this
                // field.
                Ward = spinnerText.getValue();
                fillBooth();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnBooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                textValueString spinnerText = (textValueString) spnBooth.getItemAtPosition(position);
                // Booth is assigned before fillEvmEntry, which looks up a saved entry by the
                // current NP, Ward and Booth fields.
                Booth = spinnerText.getValue();
                fillEvmEntry();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnNP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                textValueString spinnerText = (textValueString) spnNP.getItemAtPosition(position);
                NP = spinnerText.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The spinners are filled after their listeners are attached. Location updates started
        // here are replaced when onResume calls getCurrentUserLocation again, since onResume
        // follows onCreate.
        fillTeam();
        fillWard();
        fillNP();
        checkProviderAvail();
        getCurrentUserLocation();
    }



    //......................................................current long lat......................//
    private FusedLocationUtil fusedLocationUtil;
    /**
     * Replaced by a new instance on every call to getCurrentUserLocation.
     */
    private FusedLocationUtil.LocationCallback locationCallback;

    /**
     * A new callback and FusedLocationUtil are created on each call, and the previous references
     * are replaced once their updates are stopped.
     */
    private void getCurrentUserLocation() {
        // Stops the previous util before a new one is made, so that two instances never deliver
        // fixes into the same fields at once.
        if (fusedLocationUtil != null) {
            fusedLocationUtil.stopLocationUpdate();
        }
        locationCallback =
                new FusedLocationUtil.LocationCallback() {
                    @Override
                    public void onHandleNewLocation(Location location) {
                        // Runs for every fix, so Lat and Lng always reflect the most recent
                        // location. For example, a latitude of 25.5941 is stored as "25.5941".
                        lblLatLng.setText("Lat: " + location.getLatitude() + ", Lng: " + location.getLongitude());
                        Lat = String.valueOf(location.getLatitude());
                        Lng = String.valueOf(location.getLongitude());
                        // The first fix hides the progress bar and enables save; later fixes
                        // repeat this with no further effect.
                        pbar.setVisibility(View.GONE);
                        btnSave.setEnabled(true);
                    }
                };

        fusedLocationUtil = new FusedLocationUtil(this, locationCallback);
        fusedLocationUtil.startLocationUpdate();

    }
    @Override
    protected void onResume() {
        // Restarts updates each time the screen returns to the foreground, after onPause stopped
        // them.
        getCurrentUserLocation();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Relies on fusedLocationUtil having been created in onCreate before the first pause.
        fusedLocationUtil.stopLocationUpdate();
        super.onPause();
    }

    /**
     * Each fill method replaces the whole adapter of its spinner with the rows of one database
     * query.
     */
    public void fillTeam() {
        Constants.fillSpinnerTextValueString(spnTeam, EVMApp.getDbHelper().getTeam(), this);
    }

    public void fillWard() {
        Constants.fillSpinnerTextValueString(spnWard, EVMApp.getDbHelper().getWard(), this);
    }

    /**
     * The booth list depends on the current Ward, so it is reloaded on every ward selection.
     */
    public void fillBooth() {
        Constants.fillSpinnerTextValueString(spnBooth, EVMApp.getDbHelper().getBooth(Ward), this);
    }

    public void fillNP() {
        Constants.fillSpinnerTextValueString(spnNP, EVMApp.getDbHelper().getNP(), this);
    }
    public void fillAuxBooth() {
        // Loads the rows from getAuxBooth for the current Ward and Booth into spnNP, replacing
        // whatever NP list the spinner held.
        Constants.fillSpinnerTextValueString(spnNP, EVMApp.getDbHelper().getAuxBooth(Ward,Booth), this);
    }

    /**
     * Only the first row is read. Columns 1 to 15 fill the fifteen fields in order, ward CU1 to
     * Mukhaya BU3, and column 0 is not shown. With no row, the fields keep their current contents.
     * The cursor is closed in both cases.
     */
    private void fillEvmEntry() {
        Cursor c = EVMApp.getDbHelper().getEVMEntryForUpdates(NP, Ward, Booth);
        if (c.moveToFirst()) {
            txtCU1ForWardParshad.setText(c.getString(1));
            txtCU2ForWardParshad.setText(c.getString(2));
            txtBU1ForWardParshad.setText(c.getString(3));
            txtBU2ForWardParshad.setText(c.getString(4));
            txtBU3ForWardParshad.setText(c.getString(5));
            txtCU1ForUpMukhyaParshad.setText(c.getString(6));
            txtCU2ForUpMukhyaParshad.setText(c.getString(7));
            txtBU1ForUpMukhyaParshad.setText(c.getString(8));
            txtBU2ForUpMukhyaParshad.setText(c.getString(9));
            txtBU3ForUpMukhyaParshad.setText(c.getString(10));
            txtCU1ForMukhayaParshad.setText(c.getString(11));
            txtCU2ForMukhayaParshad.setText(c.getString(12));
            txtBU1ForMukhayaParshad.setText(c.getString(13));
            txtBU2ForMukhayaParshad.setText(c.getString(14));
            txtBU3ForMukhayaParshad.setText(c.getString(15));


        }
        c.close();
    }

    /**
     * Returns true only when both the GPS and the network providers are enabled. If either is off,
     * it returns false and starts the settings check.
     */
    public boolean checkProviderAvail() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled && isGpsEnabled) {
            isBestProviderAvail = true;
            Log.d("", "isBestProviderAvail" + String.valueOf(isBestProviderAvail));
        } else if (!isGpsEnabled || !isNetworkEnabled) {
            isBestProviderAvail = false;
            Log.d("", "isBestProviderAvail" + String.valueOf(isBestProviderAvail));
            setSettingAlert();
        }
        return isBestProviderAvail;
    }

    public void setSettingAlert() {
        // High accuracy with a 10 s interval and a 1 s fastest interval. The request is only used
        // to ask the settings client whether device settings can satisfy it; no fixes are
        // requested here.
        LocationRequest mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // When settings already satisfy the request, the response is read and nothing
                    // more is done.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // Shows the system dialog for changing location settings, and its outcome
                        // arrives in onActivityResult with request code 101. If launching the
                        // dialog fails, the exception is dropped and no dialog appears.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(EVMEntryActivity.this, 101);
                            } catch (IntentSender.SendIntentException e) {
                            } catch (ClassCastException e) {
                            }
                            break;
                        // Settings cannot be changed from here, so no dialog is shown and location
                        // may stay unavailable.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE :
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // States are read only when a result Intent is present; with null data, states is null.
        LocationSettingsStates states = data == null ? null : LocationSettingsStates.fromIntent(data);
        switch (requestCode) {
            case 101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Shows "true" or "false" for whether location is present according to the
                        // returned states, and "false" whenever states is null.
                        Toast.makeText(this, "" + (states != null && states.isLocationPresent()), Toast.LENGTH_SHORT).show();

                        break;
                    case Activity.RESULT_CANCELED:
                        // The user declined the settings change. Only a toast is shown, and
                        // location updates keep running as before.
                        Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        break;
                }
                break;
        }
    }


    /**
     * Clears every unit field after a successful save, so the next entry starts blank.
     */
    private void fillEmpty() {
        txtCU1ForWardParshad.setText("");
        txtCU2ForWardParshad.setText("");
        txtBU1ForWardParshad.setText("");
        txtBU1ForWardParshad.setText("");
        txtBU2ForWardParshad.setText("");
        txtBU3ForWardParshad.setText("");
        txtCU1ForUpMukhyaParshad.setText("");
        txtCU2ForUpMukhyaParshad.setText("");
        txtBU1ForUpMukhyaParshad.setText("");
        txtBU2ForUpMukhyaParshad.setText("");
        txtBU3ForUpMukhyaParshad.setText("");
        txtCU1ForMukhayaParshad.setText("");
        txtCU2ForMukhayaParshad.setText("");
        txtBU1ForMukhayaParshad.setText("");
        txtBU2ForMukhayaParshad.setText("");
        txtBU3ForMukhayaParshad.setText("");
    }
}
