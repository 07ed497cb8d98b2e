/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: POSTs the envelope over
 * HttpURLConnection with the SOAPAction header and parses the answer, faults included.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;

public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            // A SOAP fault comes with status 500 and is read like any other answer.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP request failed, HTTP status: " + connection.getResponseCode());
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document answer = factory.newDocumentBuilder().parse(in);
            in.close();
            // bodyIn holds the DOM Body element here, whereas ksoap2 parses the body into a
            // SoapObject or a SoapFault.
            envelope.bodyIn = answer.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
            if (envelope.bodyIn == null) {
                throw new IOException("HTTP request failed, HTTP status: " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.toString(), e);
        } finally {
            connection.disconnect();
        }
    }
}
