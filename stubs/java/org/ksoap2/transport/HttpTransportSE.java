// Stand-in for the kSOAP2 library: posts a SOAP 1.1 envelope over HttpURLConnection and parses the reply into envelope.bodyIn.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class HttpTransportSE {
    /**
     * This stub ignores debug, whereas kSOAP2 keeps requestDump and responseDump for each call
     * when it is set.
     */
    public boolean debug;
    private final Proxy proxy;
    private final String url;
    private final int timeout;
    private String xmlVersionTag = "";

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy == null ? Proxy.NO_PROXY : proxy;
        this.url = url;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        env.write(serializer);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", soapAction.startsWith("\"") ? soapAction : "\"" + soapAction + "\"");
        try {
            try (OutputStream out = c.getOutputStream()) {
                out.write((xmlVersionTag + writer).getBytes("UTF-8"));
            }
            int code = c.getResponseCode();
            InputStream in = code / 100 == 2 ? c.getInputStream() : c.getErrorStream();
            if (in == null) throw new IOException("HTTP " + code);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            SoapObject result = env.parse(parser);
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            env.bodyIn = result;
        } catch (XmlPullParserException e) {
            throw new IOException("Bad SOAP reply from " + url, e);
        } finally {
            c.disconnect();
        }
    }
}
