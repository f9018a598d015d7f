// Stand-in for the ksoap2-android library: writes the request envelope and reads the response.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * The dotNet flag is never read in this stub, and parameters are always written in the
     * method's namespace with no type attributes, while in ksoap2 this flag changes how they are
     * written.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The method's result: a SoapObject for an element with children, else its text. */
    public Object getResponse() {
        return bodyIn;
    }

    public void write(KXmlSerializer xml) throws IOException {
        xml.setPrefix("soap", ENV);
        xml.startTag(ENV, "Envelope");
        if (headerOut != null) {
            xml.startTag(ENV, "Header");
            for (Element element : headerOut) {
                element.write(xml);
            }
            xml.endTag(ENV, "Header");
        }
        xml.startTag(ENV, "Body");
        if (bodyOut instanceof SoapObject) {
            SoapObject method = (SoapObject) bodyOut;
            xml.setPrefix("", method.namespace);
            xml.startTag(method.namespace, method.name);
            for (PropertyInfo property : method.properties) {
                xml.startTag(method.namespace, property.name);
                if (property.value != null) {
                    xml.text(property.value.toString());
                }
                xml.endTag(method.namespace, property.name);
            }
            xml.endTag(method.namespace, method.name);
        }
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    public void parse(InputStream in) throws IOException {
        Document document = new Document();
        try {
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            document.parse(parser);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        Element body = firstElement(document.getRootElement(), "Body");
        Element answer = body == null ? null : firstElement(body, null);
        if (answer == null) {
            throw new SoapFault("no SOAP body in the response");
        }
        // A fault is thrown here from parse with its faultstring, while ksoap2 stores it in bodyIn
        // and getResponse throws it.
        if ("Fault".equals(answer.getName())) {
            Element text = firstElement(answer, "faultstring");
            throw new SoapFault(text == null ? "SOAP fault" : text(text));
        }
        Element result = firstElement(answer, null);
        bodyIn = result == null ? null : value(result);
    }

    static Element firstElement(Node node, String name) {
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getType(i) == Node.ELEMENT
                    && (name == null || name.equals(node.getElement(i).getName()))) {
                return node.getElement(i);
            }
        }
        return null;
    }

    static Object value(Element element) {
        if (firstElement(element, null) == null) {
            // A leaf becomes a plain String, where ksoap2 gives a SoapPrimitive.
            return text(element);
        }
        SoapObject object = new SoapObject(element.getNamespace(), element.getName());
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) == Node.ELEMENT) {
                Element child = element.getElement(i);
                object.addProperty(child.getName(), value(child));
            }
        }
        return object;
    }

    static String text(Element element) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.isText(i)) {
                text.append(element.getText(i));
            }
        }
        return text.toString();
    }
}
