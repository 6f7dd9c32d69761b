/*
 * Stand-in for the ksoap2 library's SoapEnvelope (no registry serves ksoap2): only the members that
 * the app calls. A SOAP 1.1 envelope that HttpTransportSE writes and fills.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public boolean dotNet;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
