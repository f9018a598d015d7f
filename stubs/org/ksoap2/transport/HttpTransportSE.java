// Stand-in for the ksoap2-android library: posts a SOAP 1.1 envelope over HTTP.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlSerializer;

public class HttpTransportSE {
    final String url;
    final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        // Only a SoapSerializationEnvelope is accepted; a plain SoapEnvelope, which ksoap2 would
        // send, fails here with a ClassCastException.
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        KXmlSerializer xml = new KXmlSerializer();
        xml.setOutput(new OutputStreamWriter(request, "UTF-8"));
        soap.write(xml);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(request.toByteArray());
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] response = in == null ? new byte[0] : in.readAllBytes();
            if (status >= 400 && response.length == 0) {
                throw new SoapFault("HTTP " + status);
            }
            soap.parse(new ByteArrayInputStream(response));
            if (status >= 400) {
                throw new SoapFault("HTTP " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
