// Stand-in for the ksoap2-android library: a SOAP fault or HTTP error answered by the service.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
