/*
 * Stand-in for the election commission's SOAP web service (np2023.asmx), which can't be had here.
 * It answers the operations that callWebService calls as an ASMX service does, from the users and
 * assignments in np2023.txt beside it, keeps and prints what it receives.
 * Start: java stubs/services/webservice/StandInWebService.java [port] [data file]
 * Point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInWebService {

    static final String[] LOGIN_ATTRIBUTES = {"PCCP_Name", "UserID", "Dist", "Block", "NPID", "WardNo", "BoothNo",
            "NagarnikaayEN", "NagarnikaayHN", "NPName", "NPNameHn", "MatdanKendraName"};

    /** Login rows by user id: the password, then the 12 attributes. */
    private final Map<String, List<String[]>> users = new LinkedHashMap<>();
    private final Map<String, String[]> apps = new LinkedHashMap<>();
    /** Every request received, in order: the operation under "op", then its fields. */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public StandInWebService(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("R") && f.length == 14) {
                users.computeIfAbsent(f[3], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, 14));
            } else if (f[0].equals("App")) {
                apps.put(f[1], f);
            }
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> received(String op) {
        List<Map<String, String>> calls = new ArrayList<>();
        synchronized (received) {
            for (Map<String, String> call : received) {
                if (call.get("op").equals(op)) {
                    calls.add(call);
                }
            }
        }
        return calls;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String op = "";
        String answer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            Element request = firstElement(body);
            // The operation is taken from the body's first element, and the SOAPAction header is
            // never read, unlike an ASMX service, which by default routes by that header.
            op = request.getLocalName();
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("op", op);
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    fields.put(n.getLocalName(), n.getTextContent());
                }
            }
            received.add(fields);
            System.out.println("received " + fields);
            answer = answer(op, fields);
        } catch (Exception e) {
            answer = null;
        }
        int status = answer == null ? 500 : 200;
        String xml = answer == null
                ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown operation or bad request: "
                        + escape(op) + "</faultstring></soap:Fault>"
                : "<" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>" + escape(answer) + "</" + op
                        + "Result></" + op + "Response>";
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + xml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The operation's result as text, or null for an operation the service doesn't have. */
    private String answer(String op, Map<String, String> fields) {
        switch (op) {
            case "LoginSECPCCP":
                StringBuilder rows = new StringBuilder("<NewDataSet>");
                for (String[] row : users.getOrDefault(fields.get("UserID"), Collections.emptyList())) {
                    if (row[0].equals(fields.get("Password"))) {
                        rows.append("<R");
                        for (int i = 0; i < LOGIN_ATTRIBUTES.length; i++) {
                            rows.append(' ').append(LOGIN_ATTRIBUTES[i]).append("=\"").append(escape(row[i + 1])).append('"');
                        }
                        rows.append(" />");
                    }
                }
                return rows.append("</NewDataSet>").toString();
            case "InsertEVMEntry":
            case "InsertEVMStatus":
            case "InsertPCCPLatLng":
            case "InsertPCCPDetails":
                return users.containsKey(fields.get("UserID")) ? "1" : "0";
            case "checkUpdatesXML":
                String[] app = apps.get(fields.get("AppName"));
                return app == null ? "" : "<App Name=\"" + escape(app[1]) + "\" Version=\"" + escape(app[2])
                        + "\" VersionCode=\"" + escape(app[3]) + "\" Url=\"" + escape(app[4]) + "\" />";
            default:
                return null;
        }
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
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/services/webservice/np2023.txt");
        System.out.println("Web service stand-in on 127.0.0.1:" + new StandInWebService(data).start(port));
    }
}
