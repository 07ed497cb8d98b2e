/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope, which no registry here serves: the SOAP
 * version constant and the body that HttpTransportSE sends and reads back, nothing more.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
