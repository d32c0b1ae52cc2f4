/* Stand-in for ksoap2-android's HttpTransportSE (library not served): posts a SOAP 1.1 envelope and reads the
   first element of the reply's Body into a SoapObject whose properties are its child elements' texts. */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Proxy proxy;
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this(null, url, timeout);
    }

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapObject out = (SoapObject) envelope.bodyOut;
        HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("SOAPAction", soapAction);
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        OutputStream os = conn.getOutputStream();
        os.write(toXml(out).getBytes("UTF-8"));
        os.close();
        if (conn.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream is = conn.getInputStream();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // A Body that holds a Fault is read like any result here, with its children's texts
            // becoming properties, while ksoap2 reads it into a SoapFault.
            Element body = (Element) factory.newDocumentBuilder().parse(is).getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element result = firstElement(body.getFirstChild());
            SoapObject in = new SoapObject(result.getNamespaceURI(), result.getLocalName());
            for (Element child = firstElement(result.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
                // A nested element collapses to its joined text and every value stays a String
                // here, while ksoap2 builds a SoapObject for each nested element and a
                // SoapPrimitive for each simple value.
                in.addProperty(child.getLocalName(), child.getTextContent());
            }
            envelope.bodyIn = in;
        } finally {
            is.close();
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String toXml(SoapObject out) {
        // The SOAP 1.1 namespace is always written, whatever envelope.version holds, while ksoap2
        // chooses the namespace by the version.
        StringBuilder sb = new StringBuilder("<v:Envelope xmlns:v=\"" + SOAP_NS + "\"><v:Body>");
        sb.append("<n0:").append(out.getName()).append(" xmlns:n0=\"").append(escape(out.getNamespace())).append("\">");
        for (Map.Entry<String, Object> e : out.getProperties().entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(e.getValue())))
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.append("</n0:").append(out.getName()).append("></v:Body></v:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
