/* Stand-in for ksoap2-android's SoapEnvelope (library not served): the outgoing and incoming SOAP bodies. */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public Object bodyIn;
    public Object bodyOut;
    public boolean dotNet;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
