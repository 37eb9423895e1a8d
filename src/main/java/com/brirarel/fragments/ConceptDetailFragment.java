/*
 * Shows the detail screen for one concept and lets the user move to related screens from it. The
 * component header is loaded from the local database by the id of conceptObj and used to fill the
 * text views. Tapping a suggested concept swaps conceptObj and refreshes this same instance in
 * place. Favorites are toggled through a server request: count records which action comes next,
 * and the SharedPreferences array "listFavorites" holds a local copy of the ids. The PDF option
 * checks connectivity, a PDF reader and write permission, then downloads the file to external
 * storage in an AsyncTask and opens it in a viewer.
 */
package com.brirarel.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.brirarel.adapters.ConceptAdapt;
import com.brirarel.adapters.OptionsAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.db.models.Producto;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.interfaces.RecyclerTouchListener;
import com.brirarel.objs.ComponentObj;
import com.brirarel.objs.ConceptObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.IntentsUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the two header text views itself. Several methods cast getActivity() to
 * MainActivity, so the host activity must be that class.
 */
public class ConceptDetailFragment extends Fragment implements View.OnClickListener {
    private TextView concept_name;
    private TextView component_name;
    private TextView beneficio, date_end, date_ini, regTuSolicitud, hanSolicitado,date_nota,montos;
    private ConceptObj conceptObj;
    private ComponentObj componentObj;
    private DataBaseAccess db;
    private NestedScrollView nestedScrollView;
    private RecyclerView optionsRecyclerView;
    private Button mRegSolicitudBtn;
    private TextView tvSuggestions;
    private RecyclerView rvSuggestions;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<String> optionsList;
    private OptionsAdapter optionsAdapter;
    /**
     * lay is the container view id that the replace() transactions target; groupconceptsid is read
     * from the arguments and passed on to RevisionFragment unchanged.
     */
    private int lay, groupconceptsid;
    private ConceptAdapt conceptAdapt;
    /**
     * Kept so getSuggestions can detach the previous listener before it attaches a new one.
     * Without that, every refresh would add another listener and a single tap would fire once per
     * earlier refresh.
     */
    private RecyclerView.OnItemTouchListener suggestionsTouchListener;
    private Bundle bundle;
    private LoadDialog load;

    /**
     * A value of 1 means the concept is not a stored favorite, so the next action inserts it; 2
     * means it is one, so the next action deletes it. For any other value setFavoritesAction
     * returns without sending a request.
     */
    private int count = 1;
    private boolean isFavorite = false;
    /**
     * Set to a fixed drawable in onCreate and passed on to RevisionFragment as "imgRes".
     */
    private int imgRes = 0;
    private Producto producto;

    /**
     * The component id is sent as a string because the task takes String params; doInBackground
     * parses it back. componentObj must already be loaded by getData, otherwise this dereference
     * fails.
     */
    public void downloadfile(){
        new DownloadFileFromURL().execute(componentObj.co_componente_id+"");
    }

    /**
     * onPreExecute shows a modal progress dialog. doInBackground looks up the file name, streams
     * the file to disk and starts a viewer. onPostExecute shows a toast on failure and closes the
     * dialog. succeeded is set to true once the URL is built, and any later exception resets it to
     * false.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        boolean succeeded = false;
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            String file_url;
            try {
                //-- Look up the PDF file name for the component --//
                DataBaseAccess msdb = DataBaseAccess.getInstance(getActivity());
                msdb.open();
                // params[0] is the component id string built in downloadfile or
                // onRequestPermissionsResult.
                final String pdf =  msdb.getComponentePdf(Integer.valueOf(params[0]));
                //-- Build the url to download files---//
                String baseUrl = SingleTon.getBaseUrlPDF()+pdf;
                Log.i("url pdf",baseUrl);
                //------------------------------------//
                file_url = baseUrl;
                int count;
                succeeded = true;
                //------Creates the new folder---------//
                String sdCard = Environment.getExternalStorageDirectory().toString();
                String rootPath =  sdCard + "/ProgramasSagarpa/";
                // mkdirs returns false when the folder already exists; the result is ignored, so
                // an existing folder is reused.
                File dir = new File(rootPath);dir.mkdirs();
                File f = new File(rootPath);
                f.listFiles();

                URL url = new URL(file_url);
                URLConnection conection = url.openConnection();
                InputStream input = null;
                OutputStream output = null;
                try {
                    conection.connect();
                    int lenghtOfFile = conection.getContentLength();
                    // The file is read through an 8 KB buffered stream and written in 1 KB chunks
                    // until read returns -1 at end of stream.
                    input = new BufferedInputStream(url.openStream(), 8192);
                    //------Save to folder------------------//
                    output = new FileOutputStream(rootPath + pdf);
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                } finally {
                    try {
                        if (output != null) output.close();
                    } finally {
                        try {
                            if (input != null) input.close();
                        } finally {
                            if (conection instanceof HttpURLConnection) ((HttpURLConnection) conection).disconnect();
                        }
                    }
                }

                try{
                    File pdfFile = new File(rootPath+pdf);
                    Uri pdfPath = null;
                    // Android N (7.0)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pdfPath = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", pdfFile);
                    } else {
                        pdfPath = Uri.fromFile(pdfFile);
                    }

                    Intent intentPDF = new Intent(Intent.ACTION_VIEW);
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    // The read grant lets the viewer open the content URI.
                    intentPDF.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intentPDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentPDF.setDataAndType(pdfPath, "application/pdf");
                    startActivity(intentPDF);
                }catch (Exception e){
                    succeeded = false;
                    Log.e("Error File: ", e.getMessage());
                }
            } catch (Exception e) {
                this.succeeded = false;
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after the background work, so it can show the toast and
            // dismiss the dialog.
            if(!succeeded){
                Toast.makeText(getActivity().getApplicationContext(),"El archivo no se encuentra disponible, intente de nuevo",Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Descargando, espera un momento por favor.");
            progressDialog.setIndeterminate(false);
            // A non-cancelable dialog keeps the user on this screen until the download ends.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Argument keys read here are "lay", "groupconceptsid", "product" and "conceptObj". If
            // there are no arguments, the exception is caught and the fields keep their defaults.
            Bundle mArgs = getArguments();
            lay = mArgs.getInt("lay");
            groupconceptsid = mArgs.getInt("groupconceptsid");
            producto = (Producto) mArgs.getSerializable("product");
            conceptObj = (ConceptObj) mArgs.getSerializable("conceptObj");
            // The whole arguments bundle is also handed to MainActivity through setConceptBundle.
            imgRes = R.drawable.img_brirarel;
           ((MainActivity) getActivity()).setConceptBundle(mArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three option labels come from string resources. initDetail compares the chosen text
        // against the same resources, so a label change must stay matched there.
        View view = inflater.inflate(R.layout.concept_frag, container, false);

        concept_name = (TextView) view.findViewById(R.id.concept_name);
        component_name = (TextView) view.findViewById(R.id.component_name);
        beneficio = (TextView) view.findViewById(R.id.beneficio);
        montos = (TextView)view.findViewById(R.id.montos);
        date_ini = (TextView) view.findViewById(R.id.date_ini);
        date_end = (TextView) view.findViewById(R.id.date_end);
        date_nota = (TextView) view.findViewById(R.id.date_nota);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        regTuSolicitud = (TextView) view.findViewById(R.id.registra_sol);
        regTuSolicitud.setOnClickListener(this);
        hanSolicitado = (TextView) view.findViewById(R.id.han_solicitado) ;
        hanSolicitado.setOnClickListener(this);
        optionsRecyclerView = (RecyclerView) view.findViewById(R.id.optionsRecyclerView);
        rvSuggestions = (RecyclerView) view.findViewById(R.id.rv_suggestions);
        tvSuggestions = (TextView) view.findViewById(R.id.tv_suggestions);
        optionsList = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        optionsRecyclerView.setLayoutManager(mLinearLayoutManager);
        optionsList.add(getString(R.string.menu_revisar));
        optionsList.add(getString(R.string.ventanillasDinamicas));
        optionsList.add(getString(R.string.info_pdf));
        optionsAdapter = new OptionsAdapter(optionsList);
        optionsRecyclerView.setAdapter(optionsAdapter);
        // Nested scrolling is turned off so the list scrolls with the surrounding NestedScrollView
        // instead of on its own.
        optionsRecyclerView.setNestedScrollingEnabled(false);
        optionsRecyclerView.setHasFixedSize(true);
        // getData runs before getSuggestions, and each reloads componentObj from the current
        // conceptObj.
        getData();
        getSuggestions();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Clears the toolbar title, then sets it to the product name, or leaves it blank when there is
     * no product. Any exception from the SingleTon views is caught and logged.
     */
    private void setActionTxt(){
        try{
            SingleTon.getActionTxt().setText("");
            if(producto != null){
                SingleTon.getActionTxt().setText(producto.getProductname());
            }else{
                SingleTon.getActionTxt().setText("");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstance) {
        super.onSaveInstanceState(saveInstance);
    }

    /**
     * Reloads the header only when conceptObj is non-null. If conceptObj is null and nothing was
     * loaded before, componentObj is null, the first setText throws, and the catch leaves the
     * views unchanged.
     */
    private void getData() {
        try {
            db = DataBaseAccess.getInstance(getActivity());
            if ( conceptObj != null){
                componentObj = db.getConceptHeader(conceptObj.concepto_id);
            }
            concept_name.setText(componentObj.cn_concepto_titulo);
            component_name.setText(componentObj.co_componente_nombre);
            beneficio.setText(componentObj.concepto_beneficio_desc_gral);
            montos.setText(componentObj.concepto_monto_max_gral);
            date_nota.setText(componentObj.conceptonotas);

            // The notes text view is hidden when there are no notes. A missing opening or closing
            // date is shown as "-".
            if(componentObj.conceptonotas != null){
                date_nota.setText(componentObj.conceptonotas);
                date_nota.setVisibility(View.VISIBLE);
            }else{
                date_nota.setVisibility(View.GONE);
            }
            if(componentObj.conceptofechaapertura != null){
                date_ini.setText(componentObj.conceptofechaapertura);
            }else{
                date_ini.setText("-");
            }


            if(componentObj.conceptofechacierre != null){
                date_end.setText(componentObj.conceptofechacierre);
            }else{
                date_end.setText("-");
            }
            if (componentObj.co_componente_id == 40){
                mRegSolicitudBtn.setOnClickListener(this);
                mRegSolicitudBtn.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries concepts related to the current component id and concept title. A tap on a
     * suggestion makes it the current concept and calls onRefreshView, which reruns this method
     * for the new concept. When there are no results, tvSuggestions is shown in place of the list.
     */
    private void getSuggestions() {
        try {
            db = DataBaseAccess.getInstance(getActivity());
            if (conceptObj != null) {
                componentObj = db.getConceptHeader(conceptObj.concepto_id);
            }
            int id_componente = componentObj.co_componente_id;
            String concepto_titulo = conceptObj.concepto_titulo;
            final ArrayList<ConceptObj> suggestions = db.getSuggestions(id_componente, concepto_titulo);
            // The old listener is removed first so that repeated refreshes never leave more than
            // one listener attached.
            if (suggestionsTouchListener != null) {
                rvSuggestions.removeOnItemTouchListener(suggestionsTouchListener);
                suggestionsTouchListener = null;
            }
            if (suggestions.size() > 0) {
                System.out.println("SUGGEST:: "+suggestions.size());
                conceptAdapt = new ConceptAdapt(getActivity(), suggestions);
                rvSuggestions.setAdapter(conceptAdapt);
                rvSuggestions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                rvSuggestions.addOnItemTouchListener(suggestionsTouchListener = new RecyclerTouchListener(getActivity(), rvSuggestions, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // position indexes the suggestions list captured for this build, which is
                        // the same list the adapter shows.
                        ConceptObj selectedConcptObj  = suggestions.get(position);
                        conceptObj = selectedConcptObj;

                        ConceptDetailFragment.this.getView().invalidate();
                        onRefreshView();
                    }
                }));
                tvSuggestions.setVisibility(View.GONE);
            }else{
                tvSuggestions.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses text in the pattern "yyyy-MM-dd hh:mm:ss" as UTC. Returns null when parsing fails,
     * because the exception is only logged.
     */
    private Date getDateFromString(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date stringDate = null;
        try {
            stringDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    /**
     * Formats epoch milliseconds as day/month/year in the time zone that SingleTon supplies.
     */
    public static String getDateString(long timeStemp){
        SimpleDateFormat datetime = new SimpleDateFormat("dd/MM/yyyy");
        datetime.setTimeZone(SingleTon.getCurrentTZ());
        Date d = new Date(timeStemp);
        return datetime.format(d);
    }

    /**
     * Each time the screen comes back, it shows the secondary option and the "Detalle" title,
     * redraws the favorite and share actions, and registers itself as the current fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setSecondaryOptionVisible(View.VISIBLE);
        SingleTon.getActionTxt().setText("Detalle");
        setupFavoriteLogo();
        try {
            SingleTon.setCurrentFragment(this);
            // When return_flag is set, a return_name of "return_a" keeps the user here and clears
            // both keys. Any other value makes the screen go back. commit() writes synchronously.
            boolean isFromNotification = SingleTon.getSettings().getBoolean("return_flag", false);
            if (isFromNotification) {
                if (SingleTon.getSettings().getString("return_name", "").equals("return_a")) {
                    SingleTon.getEditor().putBoolean("return_flag", false);
                    SingleTon.getEditor().putString("return_name", "");
                    SingleTon.getEditor().commit();
                } else {
                    getActivity().onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts with the empty favorite icon and wires the share action to send the concept title as
     * plain text. It then scans the stored favorites: a matching id shows the filled icon, sets
     * count to 2 and stops, while each non-matching entry sets count to 1. With an empty list the
     * loop never runs, so count keeps its current value.
     */
    private void setupFavoriteLogo() {
        SingleTon.getAction().setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_off));
        SingleTon.getAction().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String shareMsg = getString(R.string.msg_share, componentObj.cn_concepto_titulo);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Drawable myFabSrc =  getResources().getDrawable(R.drawable.ic_action_wrench);
        myFabSrc.setAlpha(0);
        try {
            JSONArray mArray = getArraySP();
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject jsonObj = mArray.getJSONObject(i);
                // Each stored entry has the form {"key": [idString]}, as written by
                // insertFavorite, so the id is compared as a string.
                String _id = jsonObj.getJSONArray("key").getString(0);
                if (String.valueOf(conceptObj.concepto_id).equals(_id)) {
                    setIconFavorite(true);
                    count = 2;
                    break;
                } else {
                    setIconFavorite(false);
                    count = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SingleTon.getAction().setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_off));
        }
    }

    /**
     * The dialog is kept in load so getResponseFavoritesService can dismiss it. Making it
     * non-cancelable keeps the user from acting again while the request is open.
     */
    private void showLoadDialog() {
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getFragmentManager(), "load dialog");
    }

    /**
     * Replaces the whole stored favorites array with the given JSON text; commit() writes
     * synchronously.
     */
    private void saveArraySp(String arr) {
        SingleTon.getEditor().putString("listFavorites", arr);
        SingleTon.getEditor().commit();
    }

    /**
     * Returns an empty array when the preference is missing, empty or not valid JSON, so callers
     * can loop over the result without null checks.
     */
    private JSONArray getArraySP() {
        JSONArray mArray = new JSONArray();
        SharedPreferences sp = SingleTon.getSettings();
        String jsonPreferences = sp.getString("listFavorites", "");
        try {
            if (jsonPreferences.length() != 0) {
                mArray = new JSONArray(jsonPreferences);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mArray;
    }

    private void setIconFavorite(boolean b) {
        if (b) {
            SingleTon.getAction().setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_on));
        } else {
            SingleTon.getAction().setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_off));
        }
        SingleTon.getAction().setVisibility(View.VISIBLE);
    }

    /**
     * The first pass keeps the index of the last matching entry, and the second pass copies
     * everything except that index. With stored ids ["5","7","5"] and concept 5, index is 2 and
     * the result is ["5","7"]. With no match, index stays -1 and every entry is copied.
     */
    private void deleteFavorite() {
        JSONArray mArray = getArraySP();
        JSONArray newArray = new JSONArray();
        int index = -1;
        try {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject jsonObj = mArray.getJSONObject(i);
                String _id = jsonObj.getJSONArray("key").getString(0);
                if (String.valueOf(conceptObj.concepto_id).equals(_id)) {
                    index = i;
                }
            }
            for (int i = 0; i < mArray.length(); i++) {
                if (i != index) {
                    JSONObject jsonObj = mArray.getJSONObject(i);
                    newArray.put(jsonObj);
                }
            }
            saveArraySp(newArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the concept id without checking whether it is already present.
     */
    private void insertFavorite() {
        JSONArray mArray = getArraySP();
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray keyArray = new JSONArray();
            keyArray.put(String.valueOf(conceptObj.concepto_id));
            jsonObj.put("key", keyArray);
            mArray.put(jsonObj);
            saveArraySp(mArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the request from count: 1 sends "INS" and 2 sends "DEL". The email comes from
     * preferences and is an empty string when none is saved.
     */
    public void setFavoritesAction() {
        String email = SingleTon.getSettings().getString("email", "");
        int id = 0;
        String mode = "";
        switch (count) {
            case 1:
                id = conceptObj.concepto_id;
                mode = "INS";
                break;
            case 2:
                id = conceptObj.concepto_id;
                mode = "DEL";
                break;
            default:
                return;
        }
        requestFavoritesService(email, mode, id);
    }

    //Service connection
    private void requestFavoritesService(String email, String mode, int id) {
        // The payload is {"modo": mode, "tipo": 2, "llave": [email, id, "1"]}.
        // getResponseFavoritesService handles the reply and dismisses the dialog shown here.
        showLoadDialog();
        try {
            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            obj.put("modo", mode);
            obj.put("tipo", 2);
            array.put(email);
            array.put(String.valueOf(id));
            array.put("1");
            obj.put("llave", array);
            Object[] args = {"favogral", 24, this, obj, 1};
            new ConnectToServer(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When "ok" is 1, the icon, the local favorites list and count are all flipped together, so
     * the next request uses the opposite mode. Otherwise, the specific "already a favorite"
     * message shows the filled icon without changing count or the local list. Any parsing failure
     * resets count to 1.
     */
    public void getResponseFavoritesService(String response) {
        load.dismiss();
        Log.i("resp", response);
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray mArray = mainObject.getJSONArray("messages");
            String description = "";
            // Each pass overwrites description, so only the last message's text is used below. A
            // missing key throws into the catch.
            for (int i = 0; i < mArray.length(); i++) {
                description = mArray.getJSONObject(i).getString("Description");
                String id = mArray.getJSONObject(i).getString("Id");
                String type = mArray.getJSONObject(i).getString("Type");
            }
            if (mainObject.getInt("ok") == 1) {
                if (count == 1) {
                    setIconFavorite(true);
                    insertFavorite();
                    Alerts.showToastMessage(getActivity(), "Concepto guardado como favorito");
                    count = 2;
                } else {
                    setIconFavorite(false);
                    deleteFavorite();
                    Alerts.showToastMessage(getActivity(), "Concepto eliminado");
                    count = 1;
                }
            } else {
                if (description.equals("El concepto ya está en la lista de favoritos del usuario")) {
                    setIconFavorite(true);
                    Alerts.showToastMessage(getActivity(), description);
                } else {
                    setIconFavorite(false);
                    Alerts.showToastMessage(getActivity(), "Hubo un problema con tu registro, intenta de nuevo más tarde");
                }
            }
        } catch (Exception e) {
            count = 1;
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(), "Hubo un problema con tu registro, intenta de nuevo más tarde");
        }
    }

    /**
     * Reloads the header, the suggestions and the favorite state for the current conceptObj. The
     * scroll to top is posted so that it runs after the new content is laid out.
     */
    public void onRefreshView() {
        try {
            SingleTon.getActionTxt().setText("Detalle");
            getData();
            getSuggestions();
            setupFavoriteLogo();
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.scrollTo(0, 0);
                    nestedScrollView.pageScroll(View.FOCUS_UP);
                    nestedScrollView.smoothScrollTo(0, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the favorite and share actions and the secondary option that onResume made visible, so
     * they do not stay on the next screen.
     */
    @Override
    public void onDestroy() {
        SingleTon.getAction().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
        ((MainActivity)getActivity()).setSecondaryOptionVisible(View.GONE);
        super.onDestroy();
    }

    /**
     * Dispatches by label text. The windows option replaces the lay container with
     * VentanillasApoyarFragment, passing the component id as a string, and resets the SingleTon
     * position to 0. The PDF option requires a connection and a PDF reader app. If write
     * permission is missing, it requests it with code 12 and returns; code 12 is the case
     * onRequestPermissionsResult handles. Both transactions use the back stack, so Back returns
     * here.
     */
    public void initDetail(String detailName) {
        if (detailName.toString().equals(getString(R.string.ventanillasDinamicas))) {
            Fragment fragment = new VentanillasApoyarFragment();
            bundle = new Bundle();
            bundle.putInt("lay", lay);
            bundle.putString("id_componente", String.valueOf(componentObj.co_componente_id));
            SingleTon.setPositionTipos(0);
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(lay, fragment)
                    .addToBackStack(null)
                    .commit();
        }

        if (detailName.toString().equals(getString(R.string.menu_revisar))) {
            initRevision();
        }
        if (detailName.toString().equals(getString(R.string.info_pdf))) {
            if (Connectivity.isConnected(getActivity())){
                boolean isValidPDF = IntentsUtils.canReadPdf(getActivity());
                if(isValidPDF) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                12);
                        return;

                    }
                    downloadfile();
                }else{
                    Alerts.showToastMessage(getActivity(), getString(R.string.msg_suggest_install_pdf));
                }
            }else {
                Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
            }

        }
    }

    /**
     * Passes the current screen state to RevisionFragment. The product is stored under the key
     * "producto".
     */
    public void initRevision() {
        Bundle args = new Bundle();
        args.putInt("lay", lay);
        args.putInt("groupconceptsid", groupconceptsid);
        args.putSerializable("producto", producto);
        args.putSerializable("conceptObj",  conceptObj);
        args.putSerializable("componentObj",  componentObj);
        args.putInt("imgRes", imgRes);
        Fragment fragment = new RevisionFragment();
        fragment.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(lay, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Sends the two header actions to MainActivity by view id. Clicks on any other view are logged
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        Log.d("MGM", "onClick: "+v.getId());
        switch (v.getId()){
            case R.id.registra_sol:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.initRegisterSolicitud(0);
                break;

            case R.id.han_solicitado:
                MainActivity activity = (MainActivity) getActivity();
                activity.initLoMasSolicitado();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only the first result is checked, since one permission was requested. When it is
        // granted, the download starts with the current component id, as downloadfile does.
        switch (requestCode){
            case 12:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadFileFromURL().execute(componentObj.co_componente_id+"");
                }

        }
    }
}
