/*
 * Shows the summary of the chosen concept and offers four actions. On creation it parses
 * "conceptoid" from the wizard preferences and loads the component header and concept from the
 * local database. It fills the labels from values that earlier steps stored in those preferences.
 * The buttons open the revision screen, open the list of service windows, download the component's
 * PDF, or, only for component 40, start a registration through MainActivity. A download passes
 * three checks in order (connectivity, an installed PDF viewer, storage permission) before
 * DownloadFileFromURL fetches the file into external storage and opens it in a viewer.
 */
package com.brirarel.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.ComponentObj;
import com.brirarel.objs.ConceptObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.IntentsUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class WizDesgFragment extends Fragment implements View.OnClickListener
{
    private static final String LOG_TAG = WizDesgFragment.class.getSimpleName();
    private Bundle bundle;
    private int lay;
    private TextView componente_tv,incent_tv,concp_tv,concep_porc_tv,recur_prop_tv,apoyo_sagarpa_tv;
    private Button revi_cons_btn,ventan_btn,descar_btn, regis_btn;
    private ProgressDialog pDialog ;
    private SharedPreferences preferences;
    /**
     * Loaded once in initView and reused by every button: id, name and service-window count.
     */
    private ComponentObj componentObj;
    private ConceptObj conceptObj;



    private void initView(View view)
    {
        preferences = getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard),
                Context.MODE_PRIVATE);


        DataBaseAccess databaseAccess = DataBaseAccess.getInstance(getActivity());
        databaseAccess.open();
        // The concept id is stored as a string by the previous step. The header lookup needs it as
        // an int, while getConcept takes the raw string.
        componentObj = databaseAccess.getConceptHeader(Integer.parseInt(preferences.getString("conceptoid","")));
        conceptObj = databaseAccess.getConcept(preferences.getString("conceptoid",""));
        databaseAccess.close();
        componente_tv = view.findViewById(R.id.conmponente_tv);
        componente_tv.setText(componentObj.co_componente_nombre);

        incent_tv = view.findViewById(R.id.incent_tv);
        incent_tv.setText(preferences.getString("incentivo",""));

        concp_tv = view.findViewById(R.id.concp_tv);
        concp_tv.setText(preferences.getString("concepto",""));

        concep_porc_tv = view.findViewById(R.id.concep_porc_tv);
        concep_porc_tv.setText(preferences.getString("conceptodesc",""));

        recur_prop_tv = view.findViewById(R.id.recur_prop_tv);
        recur_prop_tv.setText(preferences.getString("recurso_propio",""));

        apoyo_sagarpa_tv = view.findViewById(R.id.apoyo_sagarpa_tv);
        apoyo_sagarpa_tv.setText(preferences.getString("apoyo_sagarpa_total",""));

        revi_cons_btn = view.findViewById(R.id.revi_cons_btn);
        revi_cons_btn.setOnClickListener(this);
        ventan_btn = view.findViewById(R.id.ventan_btn);
        // The label shows the count, e.g. a count of 3 gives "Ventanillas de atención (3)".
        ventan_btn.setText("Ventanillas de atención ("+componentObj.ventanilla_count+")" );
        ventan_btn.setOnClickListener(this);
        descar_btn = view.findViewById(R.id.descar_btn);
        descar_btn.setOnClickListener(this);
        regis_btn = view.findViewById(R.id.regis_btn);
        // Only component id 40 shows the register button and wires its listener. For any other id
        // the button keeps the visibility set in the layout and does nothing when tapped.
        if(componentObj.co_componente_id == 40) {
            regis_btn.setVisibility(View.VISIBLE);
            regis_btn.setOnClickListener(this);
        }
    }



    public void downloadfile(){
        // The component id travels as a String, the only parameter type the task accepts, and is
        // parsed back to an int in doInBackground.
        new DownloadFileFromURL().execute(String.valueOf(componentObj.co_componente_id));
    }

    @Override
    public void onClick(View v)
    {
        FragmentTransaction fragmentTransaction;
        switch (v.getId()){
            case R.id.revi_cons_btn:
                Fragment revisionFragment = new RevisionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("lay", lay);

                // This path passes group id 0 and no product. RevisionFragment instead receives
                // the serialized concept and component objects.
                bundle.putInt("groupconceptsid",0);
                bundle.putSerializable("producto",null);
                bundle.putSerializable("conceptObj", conceptObj);
                bundle.putSerializable("componentObj", componentObj);

                revisionFragment.setArguments(bundle);
                fragmentTransaction = getFragmentManager().beginTransaction().replace(lay, revisionFragment);
                fragmentTransaction.addToBackStack(null).commit();
                break;
            case R.id.ventan_btn:
                Fragment fragment = new VentanillasApoyarFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("lay", lay);
                bundle1.putString("id_componente", String.valueOf(componentObj.co_componente_id));
                // Resets the position kept in SingleTon to 0 before the service-window screen
                // opens.
                SingleTon.setPositionTipos(0);
                fragment.setArguments(bundle1);
                fragmentTransaction = getFragmentManager().beginTransaction().replace(lay, fragment);
                fragmentTransaction.addToBackStack(null).commit();
                break;
            case R.id.descar_btn:
                if(Connectivity.isConnected(getContext())){
                    if (IntentsUtils.canReadPdf(getContext())){
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When storage permission is missing this tap only requests it, with
                            // request code 12; no download starts on this tap.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    12);
                        }
                        else{
                            downloadfile();
                        }
                    }else{
                        // Reached when IntentsUtils.canReadPdf reports no PDF viewer, so nothing
                        // is downloaded.
                        Alerts.showToastMessage(getActivity(), getString(R.string.msg_suggest_install_pdf));
                    }

                }else{
                    Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
                }
                break;
            case R.id.regis_btn:
                    // The cast requires the host activity to be MainActivity; any other host
                    // throws ClassCastException here.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.initRegisterSolicitud(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        lay = bundle.getInt("lay");
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_wiz_desg, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.apoyo_al_productor_title));
        if(SingleTon.getSettings().getBoolean("return_flag",false)){
            getActivity().onBackPressed();
        }
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread and read in onPostExecute. AsyncTask makes the
         * background result visible to the main-thread callback. It stays true only if the whole
         * download and viewer launch finish without an exception.
         */
        boolean succeeded;
        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Descargando, espera un momento por favor.");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                DataBaseAccess databaseAccess = DataBaseAccess.getInstance(getActivity());
                databaseAccess.open();
                // The database returns the PDF file name for the component id. That name is
                // appended to the base URL and also used as the local file name.
                String doc = databaseAccess.getComponentePdf(Integer.valueOf(f_url[0]));
                String url =  SingleTon.getBaseUrlPDF() + doc;
                // Set before the work so that any exception further down, caught by one of the two
                // handlers, flips it back to false.
                succeeded = true;

                String root = Environment.getExternalStorageDirectory().toString();
                File mydir = new File(root + "/ProgramasSagarpa/");
                // mkdirs also creates missing parent folders. If the folder already exists it just
                // returns false, and the code goes on either way.
                mydir.mkdirs();

                mydir.listFiles();
                URL urlt = new URL(url);
                URLConnection conection = urlt.openConnection();
                conection.connect();
                conection.getContentLength();


                // The stream is buffered in 8192 bytes and copied in 1024-byte chunks until read
                // returns -1 at end of stream.
                InputStream input = new BufferedInputStream(urlt.openStream(), 8192);
                OutputStream output = null;
                try {
                    output = new FileOutputStream(root + "/ProgramasSagarpa/"+doc);

                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                } finally {
                    // The nested finally closes the input even if closing the output throws.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }

                try {
                    File file = new File(root + "/ProgramasSagarpa/" + doc);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Lets the viewer read the content Uri that FileProvider grants.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                    } else{
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, "application/pdf");

                    startActivity(intent);
                } catch (Exception e) {
                    // A failure to open the viewer still marks the download as failed, so the user
                    // sees the same toast.
                    succeeded = false;
                    Log.e("Error File: ",e.getMessage());
                }
            } catch (Exception e) {
                succeeded = false;
                Log.e("Error: ", e.getMessage());
            }

            // The return value is unused; the outcome is signalled only through succeeded.
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if(!succeeded){
                Toast.makeText(getActivity().getApplicationContext(), "El archivo no se encuentra disponible, intente de nuevo", Toast.LENGTH_LONG).show();
            }
            // Dismissed on both success and failure, since the dialog was made non-cancelable.
            pDialog.dismiss();
        }

    }
}
