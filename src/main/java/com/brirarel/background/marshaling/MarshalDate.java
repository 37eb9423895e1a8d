/*
 * Lets a kSOAP2 envelope read and write java.util.Date values as xsd:dateTime text, converting
 * through IsoDate both ways with the same precision argument 3. The mapping applies only to an
 * envelope on which register has been called.
 */
package com.brirarel.background.marshaling;

import java.io.IOException;
import java.util.Date;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalDate implements Marshal
{
    public Object readInstance(XmlPullParser parser, String namespace,
                               String name, PropertyInfo expected) throws IOException, XmlPullParserException {
        // Consumes the element's text content; the format argument matches writeInstance so
        // written dates read back the same way.
        return IsoDate.stringToDate(parser.nextText(), 3);
    }

    public void writeInstance(XmlSerializer writer, Object obj)     throws IOException {
        // obj must be a Date, or the cast throws ClassCastException.
        writer.text(IsoDate.dateToString((Date)obj, 3));
    }

    public void register(SoapSerializationEnvelope cm) {
        cm.addMapping(cm.xsd, "dateTime", Date.class, this);
    }
}
