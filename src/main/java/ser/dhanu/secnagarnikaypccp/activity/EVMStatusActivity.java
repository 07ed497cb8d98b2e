/*
 * Records EVM movement statuses for a chosen ward and booth, and tags each record with the
 * device's most recent location. onCreate binds the views and wires three status buttons that
 * insert rows through the shared database helper. It also fills the team, ward and NP spinners,
 * and picking a ward refills the booth spinner. Spinner selections and location fixes write into
 * shared string fields, which the button handlers read at click time. Location updates start in
 * onCreate, restart on each onResume and stop on onPause, and a settings check may open a system
 * dialog whose outcome comes back through onActivityResult.
 */
package ser.dhanu.secnagarnikaypccp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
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
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ser.dhanu.secnagarnikaypccp.EVMApp;
import ser.dhanu.secnagarnikaypccp.R;
import ser.dhanu.secnagarnikaypccp.utility.Constants;
import ser.dhanu.secnagarnikaypccp.utility.FusedLocationUtil;
import ser.dhanu.secnagarnikaypccp.utility.textValueString;

/**
 * All selection and location state lives in instance fields of this activity and is read by the
 * click handlers when they fire.
 */
public class EVMStatusActivity extends AppCompatActivity {

    Spinner spnDistrict, spnBlock, spnTeam, spnBooth, spnNP, spnWard;
    EditText txtRemarks;
    AppCompatImageView close_btn;
    Button btnHandOverToPO,btnDepartureForCC, btnReachedAtCC;
    private TextView lblLatLng;

    /**
     * Team, Ward, Booth and NP hold the value (not the label) of the current spinner items, and
     * Lat and Lng hold the newest fix as text. EvmStatus and Remarks are set inside each click
     * handler just before the insert. Lat and Lng stay null until the first fix arrives.
     */
    String District, Block, Team, Booth, NP, Ward, Lat, Lng, EvmStatus, Remarks;

    /**
     * Gives the anonymous listeners a Context, because inside them `this` refers to the listener,
     * not the activity.
     */
    AppCompatActivity appCompatActivity;

    /**
     * Written by checkProviderAvail; isBestProviderAvail is true only when both the GPS and the
     * network provider are enabled.
     */
    private boolean isGpsEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean isBestProviderAvail = false;
    private LocationManager mLocationManager;

    /**
     * The callback and the util are replaced together on each getCurrentUserLocation call, and
     * onPause stops whichever util is current.
     */
    private FusedLocationUtil.LocationCallback locationCallback;
    private FusedLocationUtil fusedLocationUtil;

    ProgressBar pbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evm_status);
        appCompatActivity = this;

        spnDistrict = findViewById(R.id.spnDistrict);
        spnBlock = findViewById(R.id.spnBlock);
        spnTeam = findViewById(R.id.spnTeam);
        spnBooth = findViewById(R.id.spnBooth);
        spnNP = findViewById(R.id.spnNP);
        spnWard = findViewById(R.id.spnWard);
        txtRemarks = findViewById(R.id.txtRemarks);
        close_btn = findViewById(R.id.close_btn);
        btnHandOverToPO = findViewById(R.id.btnHandOverToPO);

        btnDepartureForCC = findViewById(R.id.btnDepartureForCC);
        btnReachedAtCC = findViewById(R.id.btnReachedAtCC);
        lblLatLng= findViewById(R.id.lblLatLng);
        pbar = findViewById(R.id.pbar);

        // Closing only finishes the activity, and onPause then stops location updates.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnHandOverToPO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remarks are read at click time, so whatever is typed when the button is pressed
                // gets stored.
                Remarks = txtRemarks.getText().toString();
                EvmStatus = "2";// Hand Over EVM to PO

                // Two checks run in order: no row with status "2" may already exist for the
                // session NP, this ward and this booth, and an EVM entry must exist for them. The
                // insert happens only when both pass, so each status can be saved once per NP,
                // ward and booth.
                if(!EVMApp.getDbHelper().IFEXIST_EVM_STATUS(EVMApp.getSession().getNP(), Ward, Booth, "2")) {
                    if(EVMApp.getDbHelper().IFEXIST_EVM(EVMApp.getSession().getNP(), Ward, Booth)) {
                        // District, block and the first NP argument come from the session, while
                        // the NP chosen in the spinner is passed separately along with the latest
                        // Lat/Lng and the device UUID.
                        EVMApp.getDbHelper().insertEVMStatus(EVMApp.getSession().getDist(), EVMApp.getSession().getBlock(), EVMApp.getSession().getNP(), Ward, Team, Booth, NP, Lat, Lng, EvmStatus, Remarks, Constants.getDeviceUUID(appCompatActivity));
                        Toast.makeText(appCompatActivity, "Saved", Toast.LENGTH_LONG).show();
                        // Clearing the remarks box keeps one status's text from being saved again
                        // with the next status.
                        txtRemarks.setText("");
                    }
                    else
                        Toast.makeText(appCompatActivity, "Enter EVM Entry Details First", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(appCompatActivity, "EVM Status Already Exists", Toast.LENGTH_LONG).show();
            }
        });

        // Same check-then-insert flow as the hand-over button, but for status "3". These handlers
        // do not require status "2" to be saved first.
        btnDepartureForCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvmStatus = "3";// "Departure to CC";
                Remarks = txtRemarks.getText().toString();

                if(!EVMApp.getDbHelper().IFEXIST_EVM_STATUS(EVMApp.getSession().getNP(), Ward, Booth, "3")) {
                    if(EVMApp.getDbHelper().IFEXIST_EVM(EVMApp.getSession().getNP(), Ward, Booth)) {
                        EVMApp.getDbHelper().insertEVMStatus(EVMApp.getSession().getDist(), EVMApp.getSession().getBlock(), EVMApp.getSession().getNP(), Ward, Team, Booth, NP, Lat, Lng, EvmStatus, Remarks, Constants.getDeviceUUID(appCompatActivity));
                        Toast.makeText(appCompatActivity, "Saved", Toast.LENGTH_LONG).show();
                        txtRemarks.setText("");
                    }
                    else
                        Toast.makeText(appCompatActivity, "Enter EVM Entry Details First", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(appCompatActivity, "EVM Status Already Exists", Toast.LENGTH_LONG).show();
            }
        });

        // Same flow for status "4". Each of the three statuses is checked only against its own
        // existing row.
        btnReachedAtCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvmStatus = "4"; //"Reached at CC";
                Remarks = txtRemarks.getText().toString();

                if(!EVMApp.getDbHelper().IFEXIST_EVM_STATUS(EVMApp.getSession().getNP(), Ward, Booth, "4")) {
                    if(EVMApp.getDbHelper().IFEXIST_EVM(EVMApp.getSession().getNP(), Ward, Booth))  {
                        EVMApp.getDbHelper().insertEVMStatus(EVMApp.getSession().getDist(), EVMApp.getSession().getBlock(), EVMApp.getSession().getNP(), Ward, Team, Booth, NP, Lat, Lng, EvmStatus, Remarks, Constants.getDeviceUUID(appCompatActivity));
                        Toast.makeText(appCompatActivity, "Saved", Toast.LENGTH_LONG).show();
                        txtRemarks.setText("");
                    }
                    else
                        Toast.makeText(appCompatActivity, "Enter EVM Entry Details First", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(appCompatActivity, "EVM Status Already Exists", Toast.LENGTH_LONG).show();
            }
        });

        spnTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each spinner item is a textValueString, and only its value is kept.
                Team = ((textValueString) spnTeam.getItemAtPosition(i)).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spnWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ward must be assigned before fillBooth, because getBooth reads this field rather
                // than taking the selection as an argument.
                Ward = ((textValueString) spnWard.getItemAtPosition(i)).getValue();
                fillBooth();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spnBooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs for the first booth after every booth refill as well, so Booth follows the
                // current ward's list.
                Booth = ((textValueString) spnBooth.getItemAtPosition(i)).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spnNP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NP = ((textValueString) spnNP.getItemAtPosition(i)).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // After these adapters are set, the spinners report their first items once laid out. Ward
        // therefore triggers fillBooth, and Booth gets an initial value without a user touch as
        // long as the lists are not empty.
        fillTeam();
        fillWard();
        fillNP();

        // The returned flag is not used here. Location updates start whether or not both providers
        // are on, and the check may open the settings dialog.
        checkProviderAvail();
        getCurrentUserLocation();
    }

    /**
     * Each call stops the previous FusedLocationUtil's updates, then creates a new one and starts
     * updates. Every fix overwrites Lat/Lng with the newest values and hides the progress bar.
     */
    private void getCurrentUserLocation() {
        // onResume calls this right after onCreate, so without this stop the first util's updates
        // would keep running alongside the new one.
        if (fusedLocationUtil != null) {
            fusedLocationUtil.stopLocationUpdate();
        }
        locationCallback = new FusedLocationUtil.LocationCallback() {
            @Override
            public void onHandleNewLocation(Location location) {
                // Runs for every fix the util delivers. Each fix overwrites the label and both
                // text fields, so a save uses whichever fix came last.
                lblLatLng.setText("Lat: " + location.getLatitude()
                        + ", Lng: " + location.getLongitude());
                Lat = String.valueOf(location.getLatitude());
                Lng = String.valueOf(location.getLongitude());
                pbar.setVisibility(View.GONE);
                // Only the hand-over button is enabled on a fix.
                btnHandOverToPO.setEnabled(true);
            }
        };
        fusedLocationUtil = new FusedLocationUtil(this, locationCallback);
        fusedLocationUtil.startLocationUpdate();
    }


    @Override
    protected void onResume() {
        // The update call comes before super.onResume; because getCurrentUserLocation stops the
        // previous util, the first util from onCreate is replaced here.
        getCurrentUserLocation();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the util most recently created by getCurrentUserLocation.
        fusedLocationUtil.stopLocationUpdate();
        super.onPause();
    }

    /**
     * fillSpinnerTextValueString loads the helper's rows into the spinner; the same pattern serves
     * ward, booth and NP.
     */
    public void fillTeam() {
        Constants.fillSpinnerTextValueString(spnTeam, EVMApp.getDbHelper().getTeam(), this);
    }

    public void fillWard() {
        Constants.fillSpinnerTextValueString(spnWard, EVMApp.getDbHelper().getWard(), this);
    }

    /**
     * Passes the current Ward field to getBooth, so the booth list matches the last ward selected.
     */
    public void fillBooth() {
        Constants.fillSpinnerTextValueString(spnBooth, EVMApp.getDbHelper().getBooth(Ward), this);
    }

    public void fillNP() {
        Constants.fillSpinnerTextValueString(spnNP, EVMApp.getDbHelper().getNP(), this);
    }

    public void fillAuxBooth() {
    }

    /**
     * Reads both provider flags from LocationManager. For example, GPS on and network off gives
     * false and triggers setSettingAlert, while both on gives true with no dialog.
     */
    public boolean checkProviderAvail() {
        mLocationManager =
                (LocationManager) getSystemService(LOCATION_SERVICE);

        isGpsEnabled = mLocationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        isNetworkEnabled = mLocationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Both providers have to be enabled; one of them alone still counts as unavailable.
        if (isNetworkEnabled && isGpsEnabled) {
            //Both provider are available at this point
            isBestProviderAvail = true;
            Log.d("", "isBestProviderAvail" + String.valueOf(isBestProviderAvail));


        } else if (!isGpsEnabled || !isNetworkEnabled) {
            //At least one provider is disabled at this point.
            isBestProviderAvail = false;
            Log.d("", "isBestProviderAvail" + String.valueOf(isBestProviderAvail));
            setSettingAlert();
        }
        return isBestProviderAvail;

    }

    public void setSettingAlert() {
        // This high-accuracy request, with a 10 s interval and a 1 s fastest interval, only
        // describes what the settings check should allow; the updates themselves come from
        // FusedLocationUtil.
        LocationRequest mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)        // 10 seconds, in milliseconds
                .setFastestInterval(1 * 1000); // 1 second, in milliseconds
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // The check runs asynchronously, and the listener below fires when the Play services task
        // completes.
        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings do not meet the request; on
                    // success the response is not used further.
                    LocationSettingsResponse response = task.getResult(ApiException.class);

                    // All location settings are satisfied.
                } catch (ApiException exception) {
                    // Only RESOLUTION_REQUIRED is acted on; any other status code ends the check
                    // silently.
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(
                                        EVMStatusActivity.this,
                                        REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Links the settings dialog started in setSettingAlert to its result case in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result Intent can be null, for example when the dialog is dismissed, and then states
        // stays null.
        final LocationSettingsStates states = data == null ? null : LocationSettingsStates.fromIntent(data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The boolean is concatenated to a string, so the toast shows "true" when
                        // settings report a usable location and "false" otherwise, including when
                        // states is null.
                        Toast.makeText(this, (states != null && states.isLocationPresent())+"", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        // A cancelled dialog only shows a toast, and location updates keep running
                        // with the settings as they are.
                        Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
