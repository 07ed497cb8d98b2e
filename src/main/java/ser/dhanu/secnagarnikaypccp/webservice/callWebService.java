/*
 * Wraps operations of one SOAP endpoint, each in its own method. Each method builds a SoapObject
 * request, puts it in a SOAP 1.1 envelope set up for .NET, posts it with a new HttpTransportSE and
 * returns envelope.getResponse() as a string. None of these methods throws on a failed call; each
 * returns the exception's toString() instead, so callers must tell a reply from an error by its
 * content. The two PCCP methods read district, block, NP, team, booth and user fields from
 * EVMApp.getSession(), so a session must be set up before they run. Each call blocks on network
 * I/O and keeps no state between calls.
 */
package ser.dhanu.secnagarnikaypccp.webservice;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import ser.dhanu.secnagarnikaypccp.EVMApp;

public class callWebService {

    /**
     * Each call's SOAPAction header is this prefix followed by the method name, for example
     * SOAP_ACTION + "checkUpdatesXML"; the prefix and the namespace must match what the service
     * declares.
     */
    public final String SOAP_ACTION = "http://tempuri.org/";
    public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    /**
     * Every method opens a fresh transport to this endpoint, so nothing is reused across calls.
     */
    public final String SOAP_ADDRESS = "http://webservice.example/webservice/np2023.asmx";

    /**
     * Asks checkUpdatesXML about the app, with AppName fixed to "PCCP", and returns the reply's
     * text.
     */
    public String CheckUpdate() {
        Object response;
        String METHOD_NAME="checkUpdatesXML";
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
        request.addProperty("AppName", "PCCP");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet = true switches ksoap2 to the element encoding that ASMX services expect; each
        // method in this class sets it the same way.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            // call blocks until the reply is parsed into the envelope or the transport throws;
            // getResponse then yields the body's result value.
            httpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
            response = envelope.getResponse();

        } catch (Exception exception) {
            // On any failure the exception text is returned in place of a reply, so the caller
            // gets a string either way.
            response = exception.toString();
            return response.toString();
        }
        return response.toString();
    }

    /**
     * Sends UserID and Password as plain request properties to LoginSECPCCP and returns whatever
     * string the service replies with.
     */
    public String LoginAuthentication(String UserID, String Password) {
        Object response;
        String METHOD_NAME="LoginSECPCCP";
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
        request.addProperty("UserID", UserID);
        request.addProperty("Password", Password);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            httpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
            return response.toString();
        }
        return response.toString();
    }

    /**
     * Takes 27 strings: the location fields, three groups of five unit fields, and then user,
     * device and date. The property names below are the service's parameter names, and the order
     * of addProperty calls sets the order of elements in the request body, not the argument order.
     * For example, booth_no is written before team.
     */
    public String InsertEVMEntry(String dist_no, String block_no, String panchayat_no, String ward_no, String team,
                                 String booth_no, String aux_booth_no, String lat, String lng,
                                 String CU1ForWardParshad, String CU2ForWardParshad, String BU1ForWardParshad, String BU2ForWardParshad,
                                 String BU3ForWardParshad, String CU1ForUpMukhyaParshad, String CU2ForUpMukhyaParshad, String BU1ForUpMukhyaParshad,
                                 String BU2ForUpMukhyaParshad, String BU3ForUpMukhyaParshad, String CU1ForMukhayaParshad,
                                 String CU2ForMukhayaParshad, String BU1ForMukhayaParshad, String BU2ForMukhayaParshad, String BU3ForMukhayaParshad, String UserID, String DeviceID, String ActionDate) {
        Object response;
        String METHOD_NAME = "InsertEVMEntry";
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
        request.addProperty("dist_no", dist_no);
        request.addProperty("block_no", block_no);
        // panchayat_no goes out under the name NPID, the same name the PCCP methods use for the
        // session's NP value.
        request.addProperty("NPID", panchayat_no);
        request.addProperty("ward_no", ward_no);
        request.addProperty("booth_no", booth_no);
        request.addProperty("aux_booth_no", aux_booth_no);
        request.addProperty("team", team);
        request.addProperty("lat", lat);
        request.addProperty("lng", lng);
        request.addProperty("CU1ForWardParshad", CU1ForWardParshad);
        request.addProperty("CU2ForWardParshad", CU2ForWardParshad);
        request.addProperty("BU1ForWardParshad", BU1ForWardParshad);
        request.addProperty("BU2ForWardParshad", BU2ForWardParshad);
        request.addProperty("BU3ForWardParshad", BU3ForWardParshad);
        request.addProperty("CU1ForUpMukhyaParshad", CU1ForUpMukhyaParshad);
        request.addProperty("CU2ForUpMukhyaParshad", CU2ForUpMukhyaParshad);
        request.addProperty("BU1ForUpMukhyaParshad", BU1ForUpMukhyaParshad);
        request.addProperty("BU2ForUpMukhyaParshad", BU2ForUpMukhyaParshad);
        request.addProperty("BU3ForUpMukhyaParshad", BU3ForUpMukhyaParshad);
        request.addProperty("CU1ForMukhayaParshad", CU1ForMukhayaParshad);
        request.addProperty("CU2ForMukhayaParshad", CU2ForMukhayaParshad);
        request.addProperty("BU1ForMukhayaParshad", BU1ForMukhayaParshad);
        request.addProperty("BU2ForMukhayaParshad", BU2ForMukhayaParshad);
        request.addProperty("BU3ForMukhayaParshad", BU3ForMukhayaParshad);
        // ActionDate, UserID and DeviceID are added last, after all fifteen unit fields, while
        // they come last in the argument list in a different order.
        request.addProperty("ActionDate", ActionDate);
        request.addProperty("UserID", UserID);
        request.addProperty("DeviceID", DeviceID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            httpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
            return response.toString();
        }
        return response.toString();
    }

    /**
     * Sends the same location fields as InsertEVMEntry, plus a status and remarks, to
     * InsertEVMStatus.
     */
    public String InsertEVMStatus(String dist_no, String block_no, String panchayat_no, String ward_no, String team, String booth_no,
                                  String aux_booth_no, String lat, String lng, String status, String remarks,
                                  String UserID, String DeviceID, String ActionDate) {
        Object response;
        String METHOD_NAME = "InsertEVMStatus";
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
        request.addProperty("dist_no", dist_no);
        request.addProperty("block_no", block_no);
        request.addProperty("NPID", panchayat_no);
        request.addProperty("ward_no", ward_no);
        request.addProperty("booth_no", booth_no);
        request.addProperty("aux_booth_no", aux_booth_no);
        request.addProperty("team", team);
        request.addProperty("lat", lat);
        request.addProperty("lng", lng);
        // The status argument is sent under the name evm_status, not status.
        request.addProperty("evm_status", status);
        request.addProperty("remarks", remarks);
        request.addProperty("ActionDate", ActionDate);
        request.addProperty("UserID", UserID);
        request.addProperty("DeviceID", DeviceID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            httpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
            return response.toString();
        }
        return response.toString();

    }

    /**
     * Only the coordinates and device id come from the caller; the other fields are read from
     * EVMApp.getSession() on every call, so a session change shows up in the next request. The
     * names here use a different case from InsertEVMEntry (DistNo, not dist_no) and must match
     * this operation's parameters.
     */
    public String InsertPCCPLatLng(String Lat, String Lng, String DeviceID) {
        Object response;
        String METHOD_NAME = "InsertPCCPLatLng";
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
        request.addProperty("DistNo", EVMApp.getSession().getDist());
        request.addProperty("BlockNo", EVMApp.getSession().getBlock());
        request.addProperty("NPID", EVMApp.getSession().getNP());
        request.addProperty("WardNo", EVMApp.getSession().getWard());
        request.addProperty("team", EVMApp.getSession().getTeam());
        request.addProperty("BoothNo", EVMApp.getSession().getBooth());
        request.addProperty("AuxBoothNo", EVMApp.getSession().getAuxBooth());
        request.addProperty("UserID", EVMApp.getSession().getUserID());
        // DeviceID is passed in by the caller; MyWebService takes it from the intent's IMEI extra.
        request.addProperty("DeviceID", DeviceID);
        request.addProperty("Lat", Lat);
        request.addProperty("Lng", Lng);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            httpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
            // No blank line or extra handling here; the result is handled the same way as in the
            // other methods.
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
            return response.toString();
        }
        return response.toString();
    }
    /**
     * Works like InsertPCCPLatLng, except that ward and booth come from the caller instead of the
     * session, and Name and MobileNo are sent in place of coordinates.
     */
    public String InsertPCCPDetails(String Name, String MobileNo, String Ward, String Booth, String DeviceID) {
        Object response;
        String METHOD_NAME = "InsertPCCPDetails";
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
        request.addProperty("DistNo", EVMApp.getSession().getDist());
        request.addProperty("BlockNo", EVMApp.getSession().getBlock());
        request.addProperty("NPID", EVMApp.getSession().getNP());
        // Ward and Booth from the arguments replace the session values here, while district,
        // block, NP, team, aux booth and user still come from the session.
        request.addProperty("WardNo", Ward);
        request.addProperty("team", EVMApp.getSession().getTeam());
        request.addProperty("BoothNo", Booth);
        request.addProperty("AuxBoothNo", EVMApp.getSession().getAuxBooth());
        request.addProperty("UserID", EVMApp.getSession().getUserID());
        request.addProperty("DeviceID", DeviceID);
        request.addProperty("Name", Name);
        request.addProperty("MobileNo", MobileNo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            httpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
            response = envelope.getResponse();
        } catch (Exception exception) {
            response = exception.toString();
            return response.toString();
        }
        return response.toString();
    }
}
