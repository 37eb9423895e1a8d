/*
 * Shows the concepts of one product as a list of group headers with concept rows under them,
 * filtered by the sector preferences the user saved on the device. onCreate shows a blocking
 * progress dialog and reads the arguments. onCreateView creates the adapter, loads the saved
 * preferences into four lists that keep only the selected entries, and then queries the database
 * to fill the adapter. The preferences must be loaded before buildDataAdapter runs because the
 * query takes those four lists. onViewCreated attaches the adapter, sends taps on concept rows to
 * the current ProgramFragment, and registers a MainActivity listener that rebuilds the list after
 * a data load.
 */
package com.brirarel.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.ConceptAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.db.models.Producto;
import com.brirarel.db.models.UserPreferences;
import com.brirarel.objs.ConceptTypeObj;
import com.brirarel.objs.PreffSectorObj;
import com.brirarel.objs.RowObj;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ProgramDetailFragment  extends Fragment {
    private int lay;
    private ListView listView;
    private Producto producto;
    private ConceptAdapter adapter;
    private ProgressDialog pDialog;
    private ImageView header;
    private int groupconceptsid;

    /**
     * These four lists hold only the selected preferences. getSectorPreferences refills them, and
     * buildDataAdapter passes them to getConcepts.
     */
    ArrayList<PreffSectorObj> agricolaPreffs = new ArrayList<PreffSectorObj>();
    ArrayList<PreffSectorObj> pecuarioPreffs = new ArrayList<PreffSectorObj>();
    ArrayList<PreffSectorObj> pesqueroPreffs = new ArrayList<PreffSectorObj>();
    ArrayList<PreffSectorObj> generalPreffs = new ArrayList<PreffSectorObj>();

    private static String AGRICOLA_SECTOR_ID = "02";
    private static String PECUARIO_SECTOR_ID = "12";
    private static String PESQUERO_SECTOR_ID = "22";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog is shown before anything else so it covers the preference load. It is dismissed
        // at the end of getSectorPreferences.
        preLoading();
        super.onCreate(savedInstanceState);
        // If no arguments were set, getArguments returns null and the first getInt throws. The
        // exception is caught here, so lay, producto and groupconceptsid keep their default
        // values.
        try {

            Bundle bundle = this.getArguments();


            lay = bundle.getInt("lay");
            producto = (Producto) bundle.getSerializable("product");
            groupconceptsid = bundle.getInt("groupconceptsid");

            // Stores the return button label and a return counter in the shared settings. commit
            // writes both values at once, synchronously.
            SingleTon.getEditor().putString("nameButton", "Ver otros incentivos");
            SingleTon.getEditor().putInt("numberReturn", 3);
            SingleTon.getEditor().commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it while the preferences load.
     * pDialog must exist before getSectorPreferences runs, because that method dismisses it.
     */
    private void preLoading(){
        Log.i("Loadin  ", "Iniciando pagina");
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Descargando, espera un momento por favor.");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_view, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        header = (ImageView)view.findViewById(R.id.headerImage);

        // The adapter is created empty here, buildDataAdapter appends rows to it, and
        // onViewCreated attaches it to the list.
        adapter = new ConceptAdapter(getActivity());
        // The order matters: the preference lists must be filled before buildDataAdapter uses them
        // as query filters.
        getSectorPreferences();
        buildDataAdapter();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {

                // Only level-1 rows carry a conceptObj, so taps on group headers are ignored.
                if(((RowObj) adapter.getItem(position)).conceptObj != null){

                    // The detail screen opens only when the fragment registered in SingleTon is a
                    // ProgramFragment; in any other case the tap does nothing.
                    if(SingleTon.getCurrentFragment() instanceof ProgramFragment){
                        ((ProgramFragment)SingleTon.getCurrentFragment()).initConceptDetail(((RowObj) adapter.getItem(position)).conceptObj, producto);
                    }

                }

            }
        });
        ((MainActivity)getActivity()).setOnLoadListener(new MainActivity.OnLoadDataListener() {
            @Override
            public void onLoadSuccess() {
                // buildDataAdapter only appends rows, so a fresh adapter is made to avoid
                // duplicating the old rows. The preference lists are not reloaded and keep the
                // values from the last getSectorPreferences call.
                adapter = new ConceptAdapter(getActivity());
                listView.setAdapter(adapter);
                buildDataAdapter();
                Log.d("load", "Termino de cargar");
            }

            @Override
            public void onLoadError() {

            }
        });
    }

    private void getSectorPreferences(){
        ArrayList<PreffSectorObj> agricola = new ArrayList<>();
        ArrayList<PreffSectorObj> pecuario = new ArrayList<>();
        ArrayList<PreffSectorObj> pesquero = new ArrayList<>();
        ArrayList<PreffSectorObj> general = new ArrayList<>();
        //local preferences
        String fileName = "";
        if (SingleTon.getUserObj() != null) {
            fileName = SingleTon.getUserObj().email.replaceAll("[^a-zA-Z0-9]", "");
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("userPreferences"+fileName,
                getActivity().MODE_PRIVATE);
        Gson gson = new Gson();
        UserPreferences u = gson.fromJson(prefs.getString("localPreferences", ""), UserPreferences.class);
        if (u != null) {
            if (u.getAgricolaArrayList() != null){
                agricola.clear();
                agricola.addAll(u.getAgricolaArrayList());
            }
            if (u.getPecuarioArrayList() != null){
                pecuario.clear();
                pecuario.addAll(u.getPecuarioArrayList());
            }
            if (u.getPesqueroArrayList() != null){
                pesquero.clear();
                pesquero.addAll(u.getPesqueroArrayList());
            }
            if (u.getGeneralArrayList() != null){
                general.clear();
                general.addAll(u.getGeneralArrayList());
            }
        }
        // Each list is cleared before it is refilled, so repeated calls replace the old contents
        // instead of adding to them.
        agricolaPreffs.clear();
        agricolaPreffs.addAll(getPrefsSetted(agricola));
        pecuarioPreffs.clear();
        pecuarioPreffs.addAll(getPrefsSetted(pecuario));
        pesqueroPreffs.clear();
        pesqueroPreffs.addAll(getPrefsSetted(pesquero));
        generalPreffs.clear();
        generalPreffs.addAll(getPrefsSetted(general));

        // Dismisses the dialog that preLoading showed in onCreate.
        pDialog.dismiss();
    }

    /**
     * Returns a new list with only the entries where isSelected() is true, in their original
     * order. An empty input gives an empty list.
     */
    private ArrayList<PreffSectorObj> getPrefsSetted(ArrayList<PreffSectorObj> set){
        ArrayList<PreffSectorObj> list = new ArrayList<>();
        for(int i=0;i<set.size();i++){
            if (set.get(i).isSelected()){
                list.add(set.get(i));
            }
        }
        return list;
    }


    private void buildDataAdapter(){
        try{
            DataBaseAccess dbAccess = DataBaseAccess.getInstance(getActivity());
            dbAccess.open();
            // The database is opened just for this one query and closed right after it.
            ArrayList<ConceptTypeObj> values =  dbAccess.getConcepts(5, 8, generalPreffs, agricolaPreffs, pecuarioPreffs, pesqueroPreffs);
            dbAccess.close();

            // When the query returns no groups, no rows are added and the list stays empty.
            if(values.size() > 0) {
                listView.invalidate();
                for (int i = 0; i < values.size(); i++) {
                    // Each group becomes a level-0 header row. A null group name, or the name
                    // "VACIA", is shown as empty text.
                    RowObj item = new RowObj();

                    //group
                    if(values.get(i).tipo_concepto_nombre != null && !values.get(i).tipo_concepto_nombre.equals("VACIA"))
                        item.item0 = values.get(i).tipo_concepto_nombre;
                    else
                        item.item0 = "";
                    item.level = 0;
                    item.isAgricolaAvailable = values.get(i).isAgricolaAvailable();
                    item.isPecuarioAvailable = values.get(i).isPecuarioAvailable();
                    item.isPesqueroAvailable = values.get(i).isPesqueroAvailable();
                    // A header is added only when its group has concepts, so an empty group adds
                    // no rows at all.
                    if(values.get(i).concepts.size() > 0){
                        adapter.addSectionHeaderItem(item);
                        System.out.println("TAG addHeaderItem");
                    }
                    //items
                    for (int j = 0; j < values.get(i).concepts.size(); j++) {
                        // Concept rows are level 1 and carry the ConceptObj that the click handler
                        // checks for.
                        RowObj subItem = new RowObj();
                        subItem.item0 = values.get(i).concepts.get(j).concepto_titulo;
                        subItem.item1 = values.get(i).concepts.get(j).concepto_beneficio_importe;
                        subItem.item2 = values.get(i).concepts.get(j).concepto_principal_beneficio;
                        subItem.conceptObj = values.get(i).concepts.get(j);
                        subItem.level = 1;
                        adapter.addItem(subItem);

                        System.out.println("TAG addItem");
                    }

                }
            }
        }catch (Exception e){
            // On any exception, the adapter keeps whatever rows were added before the failure.
            e.printStackTrace();
        }

    }

}
