/*
 * Runs on the IntentService worker thread. It reads latitude, longitude and device id extras from
 * each incoming intent and sends them through callWebService.InsertPCCPLatLng. It then broadcasts
 * the returned string, or an exception's text, under RESPONSE_MESSAGE so that a registered
 * receiver can pick it up.
 */
package ser.dhanu.secnagarnikaypccp.webservice;

import android.app.IntentService;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MyWebService extends IntentService {

    /**
     * The name given to super labels the worker thread; LOG_TAG can be used before its declaration
     * because it is a static constant.
     */
    public MyWebService() {
        super(LOG_TAG);
    }

    private static final String LOG_TAG = "MyWebService";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String RESPONSE_MESSAGE = "myResponseMessage";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String IMEI = "imei";
    public static final int READ_TIMEOUT=15000;
    public static final int CONNECTION_TIMEOUT=10000;
    URL url = null;
    String responseMessage = "";
    HashMap<String, String> postDataParams;
    HttpURLConnection conn;

    @Override
    protected void onHandleIntent(Intent intent) {
        callWebService cws=new callWebService();
        String rslt="";
        String Lat = intent.getStringExtra(LAT);
        String Lng = intent.getStringExtra(LNG);
        String DeviceID = intent.getStringExtra(IMEI);
        // Any exception that escapes the call is turned into its text, so the broadcast below is
        // still sent with some message.
        try {
            rslt=   cws.InsertPCCPLatLng(Lat,Lng,DeviceID);
        } catch (Exception e) {
            rslt = e.toString();
        }

        Intent broadcastIntent = new Intent();
        // A receiver must register for this exact action string and the default category added
        // below to get the result.
        broadcastIntent.setAction("ser.dhanu.sec.presidingofficer.service.intent.action.PROCESS_RESPONSE");

        // Broadcasts the web service result.
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(RESPONSE_MESSAGE, rslt);
        sendBroadcast(broadcastIntent);
    }
}
