/*
 * Sends one string value to a SOAP 1.1 service on a background thread and hands the parsed reply
 * to one of several screens. The caller supplies the target object, the SOAP action, the method
 * name and an option code; doInBackground sends params[0] as parameter arg0, and
 * parseValuesFromCURP splits the reply's return property on commas. onPostExecute then casts obj
 * to the screen type chosen by option 0 to 6 and calls that screen's response method on the main
 * thread.
 */
package com.brirarel.background.request;

import android.content.Context;
import android.os.AsyncTask;

import com.brirarel.fragments.registroalpadron.CFormulariodeRegistroenPadronFragment;
import com.brirarel.fragments.registroalpadron.DataViewFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.AInnovationRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.ARegistroPIMAF;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.CAInOurHandsRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.AProcafeRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.BAProcafeRequestFormFragment;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ObtenerCURPTask extends AsyncTask<String, Void, ArrayList<String>> {
    private static final String TAG = ObtenerCURPTask.class.getSimpleName();

    private Context mContext;
    private String methodNameOC;
    private String soapAction;
    private Object obj;
    /**
     * Picks the class obj is cast to in onPostExecute; it must match obj's real class or the cast
     * throws ClassCastException.
     */
    private int option;

    public ObtenerCURPTask(Object obj, Context context, String SoapAction, String method, int option ) {
        this.mContext = context;
        this.soapAction = SoapAction;
        this.methodNameOC = method;
        this.obj = obj;
        this.option = option;
    }

    private HttpTransportSE getHttpTransportSE() {
        HttpTransportSE ht;
        // Connects without a proxy and with a 60000 ms timeout, one minute.
        ht = new HttpTransportSE(Proxy.NO_PROXY, Definitions.URL_RENAPO, 60000);
        // debug keeps the raw request and response dumps on the transport.
        ht.debug = true;
        ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return ht;
    }

    private SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject soapReq) {
        SoapSerializationEnvelope envelope =
                new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Keeps kSOAP's standard, non-.NET encoding of the request parameters.
        envelope.dotNet = false;
        envelope.setOutputSoapObject(soapReq);
        return envelope;
    }

    // The service answers with the CURP data as one comma-separated string
    private ArrayList<String> parseValuesFromCURP(SoapSerializationEnvelope envelope) {
        // Stays empty when the body is not a SoapObject, for example a SOAP fault.
        ArrayList<String> arrayList = new ArrayList<>();
        Object response  = envelope.bodyIn;
        if(response instanceof SoapObject && response != null){
            SoapObject rootSyncObj = (SoapObject) response;
            if (rootSyncObj.getPropertyCount() != -1){
                // A reply "A,B,C" gives three entries and "A,,C" keeps the empty middle field, but
                // String.split drops trailing empty fields, so "A,B," gives two; a missing return
                // property throws, which doInBackground catches.
                String[] string = rootSyncObj.getPropertyAsString("return").split(",");
                Collections.addAll(arrayList, string);
            }
        }
        return arrayList;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        // Pre-set to an empty list so a failed call still returns a non-null result.
        ArrayList<String> response = new ArrayList<>();
        SoapObject request =
                new SoapObject(Definitions.MX, methodNameOC);

        PropertyInfo curpParam = new PropertyInfo();
        curpParam.setType(String.class);
        curpParam.setName("arg0");
        // execute must receive at least one string; this line runs before the try, so an empty
        // argument list throws here.
        curpParam.setValue(params[0]);
        request.addProperty(curpParam);

        try {
            SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);

            HttpTransportSE transport = getHttpTransportSE();
            // Blocking network call, run here because AsyncTask executes doInBackground off the
            // main thread.
            transport.call(soapAction, envelope);

            response  = parseValuesFromCURP(envelope);

        } catch (Exception e) {
            // Network and parse errors are only printed; the caller then receives the empty list.
            e.printStackTrace();
        }
        return response;
    }


    @Override
    protected void onPostExecute(ArrayList<String> arrayList) {
        super.onPostExecute(arrayList);
        if(arrayList != null){

            // Each option code maps to one screen class and its callback; options 1 and 4 use the
            // padron callback name, option 2 the IOH one.
            switch (option){
                case 0: {
                    ((ARegistroPIMAF)obj).getResponseRenapoCURP(arrayList);
                    break;
                } case 1: {
                    ((CFormulariodeRegistroenPadronFragment)obj).getResponseRenapoCURPonPadron(arrayList);
                    break;
                } case 2: {
                    ((CAInOurHandsRequestFormFragment)obj).getResponseRenapoCURPonIOH(arrayList);
                    break;
                } case 3: {
                    ((AInnovationRegisterFragment)obj).getResponseRenapoCURP(arrayList);
                    break;
                } case 4: {
                    ((DataViewFragment)obj).getResponseRenapoCURPonPadron(arrayList);
                    break;
                }case 5: {
                    ((AProcafeRegisterFragment)obj).getResponseRenapoCURP(arrayList);
                    break;
                }case 6: {
                    ((BAProcafeRequestFormFragment)obj).getResponseRenapoCURP(arrayList);
                    break;
                }
                // Any other option code drops the result without notice.
                default:
                    break;
            }

        }
    }
}
