// Stand-in for the ksoap2-android library (not served by any registry): the SOAP 1.1 envelope.
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Element[] headerOut;
    public Object bodyIn;
    protected Object bodyOut;

    /**
     * The version is ignored, while ksoap2 keeps it.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
