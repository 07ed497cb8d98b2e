/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes a
 * SoapObject as a SOAP 1.1 envelope and reads the result out of the answer.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Properties in the operation's own namespace, as .NET web services expect them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body>");
        if (dotNet) {
            xml.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        } else {
            xml.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        }
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            xml.append('<').append(property.getKey()).append('>');
            if (property.getValue() != null) {
                xml.append(escape(property.getValue().toString()));
            }
            xml.append("</").append(property.getKey()).append('>');
        }
        xml.append(dotNet ? "</" : "</n0:").append(request.name).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    /**
     * The text of the first element inside the response element (the operation's result), or the
     * fault's message as an exception.
     */
    public Object getResponse() throws IOException {
        Element response = firstElement((Element) bodyIn);
        if (response == null) {
            return null;
        }
        // Unlike ksoap2, where a fault is a SoapFault (an IOException subclass), a fault here is a
        // plain IOException with the faultstring in its message.
        if ("Fault".equals(response.getLocalName())) {
            Node faultString = response.getElementsByTagName("faultstring").item(0);
            throw new IOException("SoapFault - faultstring: '" + (faultString == null ? "" : faultString.getTextContent()) + "'");
        }
        Element result = firstElement(response);
        // The result is the element's text as a String, whereas ksoap2 gives a SoapPrimitive or a
        // SoapObject.
        return result == null ? null : result.getTextContent();
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
