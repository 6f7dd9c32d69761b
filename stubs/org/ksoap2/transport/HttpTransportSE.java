/*
 * Stand-in for the ksoap2 library's HttpTransportSE: a real SOAP 1.1 call over HttpURLConnection.
 * The request object is written as the body element, POSTed with the SOAPAction header, and the
 * answer's first body element is read back into envelope.bodyIn as a SoapObject whose properties
 * are its child elements. A SOAP fault or an HTTP error raises an IOException.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = write(envelope).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        byte[] response;
        try {
            response = in.readAllBytes();
        } finally {
            in.close();
        }
        Element body = bodyElement(response);
        // A fault raises a plain IOException here, whereas ksoap2 throws SoapFault, an IOException
        // subclass.
        if ("Fault".equals(body.getLocalName())) {
            throw new IOException("SOAP fault: " + text(body, "faultstring"));
        }
        if (status >= 400) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        envelope.bodyIn = read(body);
    }

    private static String write(SoapEnvelope envelope) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // The envelope namespace is always SOAP 1.1 and envelope.version is ignored, while ksoap2
        // switches namespaces for VER12.
        xml.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Header/><v:Body>");
        if (envelope.bodyOut instanceof SoapObject) {
            writeObject(xml, (SoapObject) envelope.bodyOut, true);
        }
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    private static void writeObject(StringBuilder xml, SoapObject object, boolean top) {
        xml.append('<').append(object.getName());
        if (top) {
            xml.append(" xmlns=\"").append(escape(object.getNamespace())).append('"');
        }
        xml.append('>');
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value, false);
            } else {
                String name = object.getPropertyName(i);
                xml.append('<').append(name).append('>').append(escape(String.valueOf(value)))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(object.getName()).append('>');
    }

    private static Element bodyElement(byte[] response) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response));
            Element body = (Element) document.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
            for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    return (Element) child;
                }
            }
            throw new IOException("empty SOAP body");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("unreadable SOAP answer: " + e, e);
        }
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element property = (Element) child;
                boolean nested = false;
                for (Node n = property.getFirstChild(); n != null; n = n.getNextSibling()) {
                    nested |= n instanceof Element;
                }
                // Text properties are kept as Strings here, while ksoap2 gives SoapPrimitive
                // objects.
                object.addProperty(property.getLocalName(), nested ? read(property) : property.getTextContent());
            }
        }
        return object;
    }

    private static String text(Element parent, String name) {
        Node node = parent.getElementsByTagName(name).item(0);
        return node == null ? "" : node.getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
