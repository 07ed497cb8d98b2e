/*
 * Home screen. Three buttons start the EVM entry, EVM status and PCCP screens, one uploads pending
 * rows and one logs out. onResume and the end of each upload refresh the pending label from the
 * database's counts. An upload runs UploadAsync: it disables the button and shows the shared
 * progress dialog, sends every pending entry row and then every pending status row in the
 * background, and back on the main thread restores the button, refreshes the label and toasts how
 * many rows were sent. onCreate also schedules the periodic tracking job.
 */
package ser.dhanu.secnagarnikaypccp;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ser.dhanu.secnagarnikaypccp.activity.EVMEntryActivity;
import ser.dhanu.secnagarnikaypccp.activity.EVMStatusActivity;
import ser.dhanu.secnagarnikaypccp.activity.LoginActivity;
import ser.dhanu.secnagarnikaypccp.activity.PCCPActivity;
import ser.dhanu.secnagarnikaypccp.utility.Constants;
import ser.dhanu.secnagarnikaypccp.webservice.TrackingService;
import ser.dhanu.secnagarnikaypccp.webservice.callWebService;

/**
 * Home: opens the entry screens, shows what waits for upload, uploads it and logs out.
 */
public class MainActivity extends AppCompatActivity {

    TextView lblPending;
    Button btnEVMEntry, btnEVMStatus, btnPCCP, btnUpload, btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lblPending = findViewById(R.id.lblPending);
        btnEVMEntry = findViewById(R.id.btnEVMEntry);
        btnEVMStatus = findViewById(R.id.btnEVMStatus);
        btnPCCP = findViewById(R.id.btnPCCP);
        btnUpload = findViewById(R.id.btnUpload);
        btnLogout = findViewById(R.id.btnLogout);

        btnEVMEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, EVMEntryActivity.class));
            }
        });
        btnEVMStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, EVMStatusActivity.class));
            }
        });
        btnPCCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PCCPActivity.class));
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs before the task starts, so no dialog appears when offline.
                // doInBackground never reads the three integer arguments.
                if (Constants.isInternetAvailable(getApplicationContext())) {
                    new UploadAsync().execute(1, 1, 1);
                } else {
                    Toast.makeText(MainActivity.this, "Sorry! You are unable to connect Internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the login rows go: entries and statuses not yet uploaded stay pending.
                EVMApp.getDbHelper().delete();
                // finish() takes Home off the back stack, so pressing back on the login form does
                // not return here.
                EVMApp.getSession().setLogin(false);
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });

        // Runs on every creation of Home. Scheduling again with the same job id replaces the
        // earlier job rather than adding a second one.
        TrackingService.scheduleRepeat(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPending();
    }

    private void showPending() {
        Cursor c = EVMApp.getDbHelper().getNoOfPendingUpload();
        // The query returns two counts in columns a and b, filled into pending_upload in that
        // order, e.g. "Pending upload: 2 EVM entries, 2 EVM statuses". If no row comes back, the
        // label keeps its old text.
        if (c.moveToFirst()) {
            lblPending.setText(getString(R.string.pending_upload, c.getInt(c.getColumnIndex("a")), c.getInt(c.getColumnIndex("b"))));
        }
        c.close();
    }

    /**
     * Sends each pending row with the cursor's columns after _id as the arguments, in their order,
     * and marks the row sent when the web service answers "1".
     */
    private class UploadAsync extends AsyncTask<Integer, Integer, Integer> {
        /**
         * One client object is reused for every row of both tables during this run.
         */
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button is disabled before the work starts, so a second tap cannot start a
            // parallel run that sends the same unmarked rows again.
            btnUpload.setEnabled(false);
            EVMApp.getInstance().progressON(MainActivity.this, "Uploading");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int cnt = 0;

            Cursor c = EVMApp.getDbHelper().getEVMEntry();
            while (c.moveToNext()) {
                // Column 0 is the row id and is not sent. Columns 1 to 27 go out in cursor order,
                // so the query's column order must match the web method's parameter order.
                String rslt = cws.InsertEVMEntry(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11),
                        c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17),
                        c.getString(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22), c.getString(23),
                        c.getString(24), c.getString(25), c.getString(26), c.getString(27));
                // Only the exact answer "1" marks the row. Any other answer, null included, leaves
                // the row pending for the next upload, and the loop goes on to the next row.
                if ("1".equals(rslt)) {
                    // Marks the row by its id in column 0, so the next getEVMEntry no longer
                    // returns it.
                    EVMApp.getDbHelper().update("evm_entry", c.getString(0));
                    cnt++;
                }
            }
            c.close();

            c = EVMApp.getDbHelper().getEVMReceivedStatus();
            while (c.moveToNext()) {
                // Same scheme as the entries: id in column 0, columns 1 to 14 sent in order.
                String rslt = cws.InsertEVMStatus(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11),
                        c.getString(12), c.getString(13), c.getString(14));
                if ("1".equals(rslt)) {
                    EVMApp.getDbHelper().update("evm_status", c.getString(0));
                    cnt++;
                }
            }
            c.close();

            // Counts accepted rows of both tables together: two entries and two statuses accepted
            // give "4 Uploaded".
            return cnt;
        }

        /**
         * Runs on the main thread, which is why the views and the dialog can be touched here.
         */
        protected void onPostExecute(Integer result) {
            EVMApp.getInstance().progressOFF();
            btnUpload.setEnabled(true);
            showPending();
            Toast.makeText(MainActivity.this, result + " Uploaded", Toast.LENGTH_LONG).show();
        }
    }
}
