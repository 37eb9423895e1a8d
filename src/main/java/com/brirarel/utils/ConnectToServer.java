/*
 * Sends JSON POST requests to several backend base URLs on a shared background executor and hands
 * the raw response text back to the screen that asked for it. Each request is a five-element
 * array: endpoint, callback id, caller instance, JSONObject body and request type. For type 1 the
 * stored expiry is checked first; when it has run out, GetTokenRefreshAsync fetches and stores new
 * encrypted session values, then replays the same array through ConnectAsync. ConnectAsync picks
 * the base URL and headers from the type, and its onPostExecute gives the result string to
 * decideMethod, which casts the caller by callback id and calls its response method. Token,
 * refresh value, expiry and device id are shared through SingleTon's preferences and fields.
 */
package com.brirarel.utils;

import android.os.AsyncTask;
import android.os.Debug;
import android.util.Base64;
import android.util.Log;

import com.brirarel.MainActivity;
import com.brirarel.SingleTon;
import com.brirarel.SplashActivity;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.fragments.EditFragment;
import com.brirarel.fragments.LoginFragment;
import com.brirarel.fragments.RegisterFragment;
import com.brirarel.fragments.consultadesolicitudes.BSolicitudesConsultasFragment;
import com.brirarel.fragments.consultadesolicitudes.CSolicitudesHistorialFragment;
import com.brirarel.fragments.consultadesolicitudes.DSolicitudesListaFragment;
import com.brirarel.fragments.favoritos.AFavoritesFragment;
import com.brirarel.fragments.registroalpadron.ARegPadronFragment;
import com.brirarel.fragments.registroalpadron.AsentDataFragment;
import com.brirarel.fragments.registroalpadron.BListadodeRegistrosenPadronFragment;
import com.brirarel.fragments.registroalpadron.CFormulariodeRegistroenPadronFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.AInnovationRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.CInnovationConceptListFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.ARegistroPIMAF;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.BDesglosedeApoyoFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.AInOurHandsStartSessionFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.BCurpRequest;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.BInOurHandsRecordListFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.DInOurHandsConceptListFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.AProcafeRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.BAProcafeRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.CProcafeConceptListFragment;
import com.brirarel.fragments.templates.DataViewSettlements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToServer {

    private static String TAG = ConnectAsync.class.getSimpleName();
    /**
     * The original request array, kept so GetTokenRefreshAsync can replay exactly the same request
     * once new session values are stored.
     */
    Object[] requestParams;

    /**
     * Starts no request and leaves requestParams null; only the helper methods are usable on such
     * an instance.
     */
    public ConnectToServer() {
        super();
    }

    /**
     * Constructor for connecting to api
     *
     * @param params,{@link Object} arguments necessary for connect to server: the url endpoint,
     *                   the id of the response method, the caller instance, the body of the
     *                   request and the type of http request
     */
    public ConnectToServer(Object... params) {
        super();
        this.requestParams = params;

        // params[4] must be an Integer; a shorter array or another type throws here, on the
        // caller's thread, before any task starts.
        int tipoPet = (Integer) params[4];
        // Only type 1 sends the stored access token, so only type 1 checks expiry; every other
        // type goes straight to ConnectAsync.
        if (tipoPet == 1) {
            if (isValidDateToken()) {
                new ConnectAsync().executeOnExecutor(SingleTon.getsExecutor(), params);
            }else {
                // The refresh task runs first and its onPostExecute starts ConnectAsync, so the
                // real request waits for the new token.
                new GetTokenRefreshAsync().executeOnExecutor(SingleTon.getsExecutor(), params);
            }
        }else{
            new ConnectAsync().executeOnExecutor(SingleTon.getsExecutor(), params);
        }

    }

    /**
     * Asynchronous process to get a new token from refresh token
     */
    private class GetTokenRefreshAsync extends AsyncTask<Object[], String, String> {

        private Object[] aux;


        @Override
        protected String doInBackground(Object[]... objClases) {
            // Stays empty on any failure, which makes onPostExecute hit a JSONException and send
            // the original request with the old token.
            String result = "";

            // With a debugger attached, blocks this background thread until the debugger has fully
            // connected.
            if (Debug.isDebuggerConnected())
                Debug.waitForDebugger();

            aux = objClases[0];
            // The refresh endpoint always sits on the main base URL, whatever base the pending
            // request uses.
            String url = SingleTon.getBaseUrl() + "updateDate";

            HttpPost httpPost = new HttpPost(url);
            Log.i("URL",url);
            httpPost.setHeader("DeviceId", SingleTon.idDev);
            Log.i("imei", SingleTon.idDev);
            httpPost.setHeader("GeneXus-Agent", "SmartDevice");

            HttpClient httpClient = getNewHttpClient();

            try {


                // The inner object is serialized with toString before being put under "sesion", so
                // the server receives it as a JSON string value, not as a nested object.
                JSONObject account = new JSONObject();
                JSONObject sesion = new JSONObject();
                {
                    sesion.put("ci", "YOUR_CLIENT_ID");
                    sesion.put("cs", "YOUR_CLIENT_SECRET");
                    // The refresh value is stored encrypted under "ref" and is decrypted only for
                    // this body.
                    sesion.put("rt", Encript.decrypt(SingleTon.getSettings().getString("ref",""), SingleTon.mContext));
                    // Current UTC time in the same pattern that getDate parses.
                    sesion.put("dtr", getCurrentDateUTC());

                    account.put("sesion", sesion.toString());
                }
                HttpEntity paramsEntity = new StringEntity(account.toString(), "UTF-8");
                httpPost.setEntity(paramsEntity);

                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // Attempt communication
                HttpResponse httpResponse = httpClient.execute(httpPost);

                // Get the response string
                result = getResponse(httpResponse);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure so the client's connections are released either
                // way.
                httpClient.getConnectionManager().shutdown();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // An empty result from a failed call throws JSONException here and skips the
                // store.
                JSONObject jObj = new JSONObject(result);

                // Expects a "nuevasesion" object with four string fields; a missing field throws
                // JSONException before anything is written, so old values stay intact.
                JSONObject nuevaSesion = jObj.getJSONObject("nuevasesion");

                String access = nuevaSesion.getString("access");
                String cierre = nuevaSesion.getString("cierre");
                String refresh = nuevaSesion.getString("refresh");
                String cad = nuevaSesion.getString("caducidad");


                // Each value is encrypted again before storing; "cad" is the expiry later read by
                // isValidDateToken and "tok" is the header value ConnectAsync sends.
                SingleTon.getEditor().putString("tok", Encript.encrypt(access, SingleTon.mContext));
                SingleTon.getEditor().putString("cl", Encript.encrypt(cierre,  SingleTon.mContext));
                SingleTon.getEditor().putString("ref", Encript.encrypt(refresh,  SingleTon.mContext));
                SingleTon.getEditor().putString("cad", Encript.encrypt(cad,  SingleTon.mContext));
                // Commit is synchronous and done before the replay, so the ConnectAsync started
                // next reads the new "tok".
                SingleTon.getEditor().commit();

                // Replays the outer instance's requestParams, the same array given to the
                // constructor.
                new ConnectAsync().executeOnExecutor(SingleTon.getsExecutor(), requestParams);

            } catch (JSONException e) {
                e.printStackTrace();
                // Even when the refresh fails the request still runs with whatever token was
                // stored, so the caller still gets its callback.
                new ConnectAsync().executeOnExecutor(SingleTon.getsExecutor(), requestParams);
            }

            System.gc();
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.gc();
        }

    }

    /**
     * Asynchronous process for connecting to the server
     */
    private class ConnectAsync extends AsyncTask<Object[], String, String> {

        /**
         * Holds the request array so onPostExecute, on the main thread, can read the callback id
         * and caller.
         */
        private Object[] aux;

        /**
         * Sets Basic authorization built from Keys and replaces the body with a form-encoded
         * "parametros" field holding aux; an encoding failure is printed and the request keeps its
         * earlier state.
         */
        private void customConnect(HttpPost request, String aux){
            try {
                if (Debug.isDebuggerConnected())
                    Debug.waitForDebugger();

                request.setHeader("Authorization", "Basic " + Base64.encodeToString((Keys.USER_APP + ":" + Keys.PASS_APP).getBytes(),
                        Base64.NO_WRAP));

                request.setHeader("Content-Type", "application/x-www-form-urlencoded");

                List<NameValuePair> nvp = new ArrayList<NameValuePair>();
                nvp.add(new BasicNameValuePair("parametros", aux));

                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nvp);
                request.setEntity(urlEncodedFormEntity);

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(Object[]... objClases) {

            if (Debug.isDebuggerConnected())
                Debug.waitForDebugger();

            aux = objClases[0];
            // A path relative to a base URL for every type except 3, where it is the complete
            // address.
            String url = (String) aux[0];
            int tipo = (Integer) aux[4];
            // Built from the raw url as a default, so a type with no case below posts to that raw
            // url with no base prepended.
            HttpPost httpPost = new HttpPost(url);
            String result = "";
            HttpClient httpClient = null;
            try {

                // The type selects the base URL and whether Basic authorization is sent; for
                // example type 0 with "login" becomes getBaseUrl() + "login".
                switch (tipo) {
                    case 0: //Sin Token POST
                        url = SingleTon.getBaseUrl() + url;
                        httpPost = new HttpPost(url);
                        break;

                    case 1: //Con token POST
                        url = SingleTon.getBaseUrl() + url;
                        httpPost = new HttpPost(url);
                        break;

                    // External services take their own base URL plus Basic credentials from Keys.
                    case 2: //Servicios Externos con Authorization POST
                        url = SingleTon.getBaseUrlServersExternal() + url;
                        String auth = "Basic " + Base64.encodeToString((Keys.USER_APP + ":" + Keys.PASS_APP).getBytes(), Base64.NO_WRAP);
                        httpPost = new HttpPost(url);
                        httpPost.setHeader("Authorization", auth);
                        break;

                    // The url is used unchanged.
                    case 3: //URL completa POST
                        httpPost = new HttpPost(url);

                        break;

                    // A third base URL, again with Basic credentials.
                    case 4: //Con Authorization POST
                        url = SingleTon.getBaseUrlSuri() + url;
                        auth = "Basic " + Base64.encodeToString((Keys.USER_APP + ":" + Keys.PASS_APP).getBytes(), Base64.NO_WRAP);
                        httpPost = new HttpPost(url);
                        httpPost.setHeader("Authorization", auth);

                        break;

                    // Same base as types 0 and 1, but it gets no DeviceId header below, since only
                    // types 0 and 1 receive one.
                    case 11:
                        url = SingleTon.getBaseUrl() + url;
                        httpPost = new HttpPost(url);
                        break;

                    // Main base URL with Basic credentials, unlike type 4, which uses the other
                    // base.
                    case 44: //Con Authorization POST
                        url = SingleTon.getBaseUrl() + url;
                        auth = "Basic " + Base64.encodeToString((Keys.USER_APP + ":" + Keys.PASS_APP).getBytes(), Base64.NO_WRAP);
                        httpPost = new HttpPost(url);
                        httpPost.setHeader("Authorization", auth);
                        break;

                }
                Log.i("URL",url);
                Log.i("body", "length " + aux[3].toString().length());

                // A substring test, so "https" anywhere in the URL counts. Secure URLs get the
                // 180-second client from getNewHttpClient; any other URL gets a plain client with
                // the 60-second limits from setTimeOut.
                if (url.contains("https")) {
                    //Si es token, se agrega en el encabezado
                    if (tipo == 1) {
                        // The decrypted token is sent as the whole Authorization value with no
                        // scheme prefix; because this sits inside the https branch, a type 1
                        // request to a plain http URL carries no token or DeviceId.
                        httpPost.setHeader("Authorization", Encript.decrypt(SingleTon.getSettings().getString("tok", ""), SingleTon.mContext));
                        httpPost.setHeader("DeviceId", SingleTon.idDev);
                        httpPost.setHeader("GeneXus-Agent", "SmartDevice");
                    }else if(tipo == 0) {
                        httpPost.setHeader("DeviceId", SingleTon.idDev);
                        httpPost.setHeader("GeneXus-Agent", "SmartDevice");
                    }


                    httpClient = getNewHttpClient();

                } else
                    httpClient = new DefaultHttpClient(setTimeOut());

                // aux[3] must be a JSONObject; any other type throws ClassCastException, which is
                // caught below and leaves the result empty.
                JSONObject body = (JSONObject) aux[3];
                HttpEntity paramsEntity = new StringEntity(body.toString(), "UTF-8");
                httpPost.setEntity(paramsEntity);

                // Every type sends a JSON body with JSON headers, including types 2, 4 and 44 that
                // also carry Basic authorization.
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                // Attempt communication
                HttpResponse httpResponse = httpClient.execute(httpPost);

                // Get the response string
                result = getResponse(httpResponse);


                Log.i("result", "length " + result.length());

            } catch (Exception e) {
                // Network errors, timeouts and bad casts all end here, and the caller's callback
                // still runs with an empty string.
                e.printStackTrace();
            } finally {
                // Null when an exception came before a client was created, such as a failed cast
                // of aux[3] or an unparsable URL.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread; aux[1] must be an Integer callback id.
            int idAux = (Integer) aux[1];
            decideMethod(idAux, aux[2], result);

            System.gc();
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            System.gc();
        }

    }

    /**
     * Decision of which method will be executed depending on the api
     *
     * @param idAux , id to decide wich method will be executed
     * @param c,    instace del fragmento que llama al método
     */
    private void decideMethod(int idAux, Object c, String response) {
        // Each id is bound to one caller class; a caller of another class throws
        // ClassCastException on the main thread. Ids outside 2 to 36 match no case, so the
        // response is dropped and no callback runs.
        switch (idAux) {
            case 2:
                LoginFragment request = (LoginFragment) c;
                request.getResponse(response);
                break;

            case 3:
                RegisterFragment register = (RegisterFragment) c;
                register.getResponse(response);
                break;

            case 4:
                EditFragment editFragment = (EditFragment) c;
                editFragment.getResponse(response);
                break;

            case 5: //URL consulta QR
                BSolicitudesConsultasFragment consultador = (BSolicitudesConsultasFragment) c;
                consultador.mostrarRespuestaConsultaQR(response);
                break;

            case 6: //Solicitudes lista registradas
                DSolicitudesListaFragment solicList = (DSolicitudesListaFragment) c;
                solicList.getSolicitudesListaResponse(response);
                break;

            case 7: //Solicitud historial
                CSolicitudesHistorialFragment histFragment = (CSolicitudesHistorialFragment) c;
                histFragment.getHistorialListaResponse(response);
                break;

            case 8: //Datos del padron
                ARegistroPIMAF regPIMAF = (ARegistroPIMAF) c;
                regPIMAF.getResponsePadron(response);
                break;

            case 9: //Valida curp
                ARegistroPIMAF regPIMAFcurp = (ARegistroPIMAF) c;
                regPIMAFcurp.getResponseValidateCurp(response);
                break;

            case 10: //Servicio Transversal PIMAF
                BDesglosedeApoyoFragment solTrans = (BDesglosedeApoyoFragment) c;
                solTrans.getResponseConnectionTransversalPimaf(response);
                break;

            case 11:
                ARegPadronFragment loginPadronFragment = (ARegPadronFragment) c;
                loginPadronFragment.getResponseRequestLogin(response);
                break;

            case 12:
                BListadodeRegistrosenPadronFragment listadodeRegistrosenPadronFragment = (BListadodeRegistrosenPadronFragment) c;
                listadodeRegistrosenPadronFragment.getResponseListadodeRegistros(response);
                break;

            case 13:
                BDesglosedeApoyoFragment desglosedeApoyoFragment = (BDesglosedeApoyoFragment) c;
                desglosedeApoyoFragment.getResponseAcuseRecibo(response);
                break;

            case 14:
                CFormulariodeRegistroenPadronFragment viewPadronRegister = (CFormulariodeRegistroenPadronFragment) c;
                viewPadronRegister.getResponseFormulariodeRegistro(response);
                break;

            case 15:
            // Ids 15 and 17 lead to the same BCurpRequest handler.
            case 17:

                BCurpRequest bCurpFragment = (BCurpRequest) c;
                bCurpFragment.getResponseStartSessionIYH(response);
                break;

            case 16:
                CFormulariodeRegistroenPadronFragment acuseReciboPadron = (CFormulariodeRegistroenPadronFragment) c;
                acuseReciboPadron.getResponseAcuseRecibo(response);
                break;
            case 18:
                DInOurHandsConceptListFragment dInOurHandsConceptListFragment = (DInOurHandsConceptListFragment) c;
                dInOurHandsConceptListFragment.getResponseIOH(response);
                break;

            case 19://Servicio de Innovación, Login y registro
                AInnovationRegisterFragment aInnovationRegisterFragment = (AInnovationRegisterFragment) c;
                aInnovationRegisterFragment.getResponseInnovarionLoginRegister(response);
                break;

            case 20:

                BListadodeRegistrosenPadronFragment register_padron = (BListadodeRegistrosenPadronFragment) c;
                register_padron.getResponseOff(response);

                break;

            case 21:
                // Id 21 is shared by two fragments, so an instanceof test chooses the handler and
                // anything else is cast to CInnovationConceptListFragment.
                if (c instanceof CProcafeConceptListFragment) {
                    ((CProcafeConceptListFragment) c).getResponseProcafeService(response);
                    break;
                }
                CInnovationConceptListFragment cInnovationConceptListFragment = (CInnovationConceptListFragment) c;
                cInnovationConceptListFragment.getResponseInnovationService(response);
                break;

            case 22:

                DataViewSettlements settlements = (DataViewSettlements) c;
                settlements.getResponseLocalidad(response);
                break;

            case 23:

                AInOurHandsStartSessionFragment aInOurHandsStartSessionFragment = (AInOurHandsStartSessionFragment) c;
                aInOurHandsStartSessionFragment.getResponseStartSessionIOH(response);
                break;

            case 24: // Favorites concept response

                ConceptDetailFragment conceptDetailFragment = (ConceptDetailFragment) c;
                conceptDetailFragment.getResponseFavoritesService(response);
                break;

            case 25: // Recupera contraseña
                LoginFragment loginFragment = (LoginFragment) c;
                loginFragment.getResponseRecuperaPass(response);
                break;
            case 26://Favoritos respuesta
                AFavoritesFragment aFavoritesFragment = (AFavoritesFragment) c;
                aFavoritesFragment.getFavoritesResponse(response);
                break;
            case 27:
                // Same caller class as id 2 but a different response method.
                request = (LoginFragment) c;
                request.getResponseLoginFavorites(response);
                break;

            case 28:

                BInOurHandsRecordListFragment bInOurHandsRecordListFragment = (BInOurHandsRecordListFragment) c;
                bInOurHandsRecordListFragment.getResponseList(response);
                break;

            case 29:

                bInOurHandsRecordListFragment = (BInOurHandsRecordListFragment) c;
                bInOurHandsRecordListFragment.getResponseArrayResult(response);
                break;

            case 30:

                AProcafeRegisterFragment aProcafeRegisterFragment = (AProcafeRegisterFragment) c;
                aProcafeRegisterFragment.getResponseProcafeLoginRegister(response);
                break;
            case 31: // Lista documentos

                BAProcafeRequestFormFragment bAProcafeRequestFormFragment = (BAProcafeRequestFormFragment) c;
                bAProcafeRequestFormFragment.getResponseDocForm(response);
                break;

            case 32:

                AsentDataFragment aServiceRegFragment = (AsentDataFragment) c;
                aServiceRegFragment.getResult(response);
                break;

            case 33:

                SplashActivity splashActivity = (SplashActivity) c;
                splashActivity.getResponse(response);
                break;

            case 34:

                splashActivity = (SplashActivity) c;
                splashActivity.getResponseToken(response);
                break;

            case 35:

                MainActivity mainActivity = (MainActivity) c;
                mainActivity.getResponse(response);
                break;

            case 36:

                RegisterFragment registerFragment = (RegisterFragment) c;
                registerFragment.getResponseToken(response);
                break;

        }

    }

    /**
     * This method is to convert string to date
     * @param strDate
     * @return
     */
    public static Date getDate(String strDate) {
        // The pattern has no zone, so the text is read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Returned when parsing fails, so an unreadable date acts as the present moment.
        Date date = new Date();
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private boolean isValidDateToken() {


        // With no stored expiry the token is treated as valid and no refresh is attempted.
        if(SingleTon.getSettings().getString("cad", "").length()> 0) {

            String date = Encript.decrypt(SingleTon.getSettings().getString("cad", ""), SingleTon.mContext);

            String currentDate = getCurrentDateUTC();
            // Both strings go through getDate with the same zone, so the difference is just the
            // gap between the two wall-clock texts.
            long duration1 = getDate(date).getTime() - getDate(currentDate).getTime();
            // Converting to seconds truncates toward zero.
            long duration = TimeUnit.MILLISECONDS.toSeconds(duration1);


            Log.i("Dia", "fechaInicial : " + date);
            Log.i("Dia", "fechaFinal : " + currentDate);
            Log.i("fecha", "es " + duration);

            // Expiry 90 s ahead gives 90 > 1, so the token is used; 1.9 s ahead truncates to 1,
            // and any past expiry is negative, so both return false and the refresh runs.
            if (duration > 1)
                return true;
            else
                return false;
        }else
            return true;
    }

    /**
     * Sets generic http parameters
     *
     * @return HttpParams generic parameters for http requests
     */
    private HttpParams setTimeOut() {
        // 60 000 ms each for connecting and for waiting on data, used only for non-https URLs.
        HttpParams httpParameters = new BasicHttpParams();

        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        return httpParameters;
    }

    public String getCurrentDateUTC() {
        // Formats the current instant in UTC without a zone suffix, in the same pattern that
        // getDate parses.
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateUTC = Calendar.getInstance().getTime();
        return dateFormatUTC.format(dateUTC);
    }

    public HttpClient getNewHttpClient() {
        try {

            // HTTP/1.1 with UTF-8 for the content and header charsets.
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setHttpElementCharset(params, "UTF-8");

            // Set timeout and connection settings
            int timeoutConnection = 180000;
            // 180 000 ms for connecting and, below, for reading.
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

            int timeoutSocket = 180000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);

            // Plain sockets on port 80 and the library's default SSL socket factory on port 443.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // A thread-safe connection manager; callers shut it down after each request.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any setup failure yields a default client without the timeouts set above.
            return new DefaultHttpClient();
        }
    }

    //------------------------------------------------------------------
    //                     Convert response to string
    //------------------------------------------------------------------
    /**
     * Convert a input stream to string
     *
     * @param response, {@link HttpResponse} object containing the response from the API
     * @return {@link String} the response saved in a single string format
     */
    public String getResponse(HttpResponse response) {
        Writer writer = new StringWriter();
        String responseString = "";
        try {

            // A response with no entity throws NullPointerException here, which the generic catch
            // turns into an empty result.
            InputStream inputStream = response.getEntity().getContent();

            //Buffer
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 65728);
            Log.i("Connect -_- ", String.valueOf(reader));
            try {
                String line;
                // readLine strips line terminators, so lines are joined with nothing between them;
                // "{\n\"a\":1\n}" becomes "{\"a\":1}".
                while ((line = reader.readLine()) != null) {
                    writer.write(line);
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                // The callbacks receive the literal "Error" when the body does not fit in memory.
                return "Error";
            }

            // Assigned only after the whole body has been read, so an IOException midway returns
            // an empty string, not a partial body.
            responseString = writer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseString;
    }
}
