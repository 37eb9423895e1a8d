// Stand-in for the kSOAP2 library: writes the request SoapObject as a SOAP 1.1 envelope and reads the reply's body element.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private final Map<Class, Marshal> marshals = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * Here the marshal serves only writing and the namespace and name are ignored, whereas kSOAP2
     * also maps them to the class when reading.
     */
    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        marshals.put(clazz, marshal);
    }

    public void write(XmlSerializer s) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        String ns = dotNet ? body.namespace : "";
        s.setPrefix("soapenv", ENV);
        s.setPrefix("ns", body.namespace);
        s.startTag(ENV, "Envelope").startTag(ENV, "Body").startTag(body.namespace, body.name);
        for (Map.Entry<String, Object> p : body.properties.entrySet()) {
            Object value = p.getValue();
            Marshal marshal = value == null ? null : marshals.get(value.getClass());
            s.startTag(ns, p.getKey());
            if (marshal != null) marshal.writeInstance(s, value);
            else if (value != null) s.text(value.toString());
            s.endTag(ns, p.getKey());
        }
        s.endTag(body.namespace, body.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
        s.endDocument();
    }

    // Returns the first element inside Body, its child elements as string properties; a Fault throws.
    public SoapObject parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName()) || !ENV.equals(p.getNamespace())) {
            if (p.getEventType() == XmlPullParser.END_DOCUMENT) throw new IOException("SOAP reply without Body");
        }
        p.nextTag();
        SoapObject result = new SoapObject(p.getNamespace(), p.getName());
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            result.properties.put(name, p.nextText());
        }
        // A Fault throws an IOException here, whereas kSOAP2 stores it as a SoapFault in bodyIn.
        if ("Fault".equals(result.name)) {
            throw new IOException("SOAP Fault: " + result.properties.get("faultstring"));
        }
        return result;
    }
}
