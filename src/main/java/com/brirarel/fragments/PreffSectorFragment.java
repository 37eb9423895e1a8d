/*
 * Lets the user pick preferred products in three sectors plus a fixed list of subsectors, and
 * stores the choice per user as JSON in SharedPreferences. When the view is built, it loads the
 * saved UserPreferences. If none exist, it builds each sector list from the database products and
 * seeds five subsectors. Tapping a sector opens PreffProductsActivity with that sector's list, and
 * the list that comes back replaces the fragment's copy before the counters and grids of chosen
 * items are redrawn. The next button saves all four lists and a "preferencesActive" flag, while
 * the clean button unselects every saved item and goes back.
 */
package com.brirarel.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.activities.PreffProductsActivity;
import com.brirarel.adapters.PrefItemAdapter;
import com.brirarel.adapters.PreffSectorAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.db.models.Producto;
import com.brirarel.db.models.UserPreferences;
import com.brirarel.objs.PreffSectorObj;
import com.brirarel.objs.UserObj;
import com.brirarel.utils.ExpandableHeightGridView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PreffSectorFragment extends Fragment implements View.OnClickListener{

    private Button sig_btn;
    private Button btnClean;
    private ImageView agriImgV, pecImgV, pesImbV;
    private TextView agriTv, pecTv, pesTv;
    private String sectorSelected;
    /**
     * Read from the "lay" argument in onCreate and only forwarded, under the same key, to
     * PreffProductsActivity.
     */
    private int lay;

    /**
     * Sector ids serve both as the database query key for getProducts and as the "sector" extra
     * that tells onActivityResult which list a result belongs to; they are compared with equals.
     */
    private static String AGRICOLA_SECTOR_ID = "02";
    private static String PECUARIO_SECTOR_ID = "12";
    private static String PESQUERO_SECTOR_ID = "22";

    private Bundle    bundle;

    /**
     * Key inside the per-user SharedPreferences file under which the UserPreferences JSON is kept.
     */
    private static final String PREFERENCES_LOCAL = "localPreferences";
    /**
     * Suffix of the SharedPreferences file name; it stays empty while SingleTon has no user
     * object, so every session without a user shares one file.
     */
    private String userLoged = "";


    private PreffSectorAdapter adapter;
    /**
     * The adapter built in initView receives this list, and the next button saves it as the
     * general list.
     */
    private ArrayList<PreffSectorObj> subSectorsList = new ArrayList<>();

    /**
     * Only filled in the path where nothing was saved, as the source rows for the matching
     * preference lists.
     */
    ArrayList<Producto> agriculturaProducts = new ArrayList<>();
    ArrayList<Producto> pecuarioProducts = new ArrayList<>();
    ArrayList<Producto> pesqueroProducts = new ArrayList<>();

    /**
     * Working selections per sector: filled by getSectorPreferences, replaced by onActivityResult
     * and saved by the next button.
     */
    ArrayList<PreffSectorObj> agriculturaPreferences = new ArrayList<>();
    ArrayList<PreffSectorObj> pecuarioPreferences = new ArrayList<>();
    ArrayList<PreffSectorObj> pesqueroPreferences = new ArrayList<>();

    private RecyclerView preffSectorRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private ExpandableHeightGridView agriculturaGridView;
    private ExpandableHeightGridView pecuarioGridView;
    private ExpandableHeightGridView pesqueroGridView;

    private LinearLayout agriSectorContainer;
    private LinearLayout pecSectorContainer;
    private LinearLayout pesSectorContainer;

    private LinearLayout agriculturaPrefContainer;
    private LinearLayout pecuarioPrefContainer;
    private LinearLayout pesqueroPrefContainer;

    /**
     * Opens the database helper, queries the products of the given sector and closes it again; the
     * empty list created first is only replaced by the query result.
     */
    private ArrayList<Producto> getData(String sectorID) {
        ArrayList<Producto> value = new ArrayList<>();
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(this.getContext());
        dataBaseAccess.open();
        value = dataBaseAccess.getProducts(sectorID);
        dataBaseAccess.close();

        return value;
    }

    /**
     * Binds views and listeners first, because getSectorPreferences writes the counters and fills
     * the grids and containers bound here.
     */
    private void initView(View v) {

        getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard), Context.MODE_PRIVATE);

        agriImgV = (ImageView) v.findViewById(R.id.sector_agri_iv);
        pecImgV = (ImageView) v.findViewById(R.id.sector_pec_iv);
        pesImbV = (ImageView) v.findViewById(R.id.sector_pes_iv);

        // Gridview
        agriculturaGridView = (ExpandableHeightGridView) v.findViewById(R.id.agriculturaGridView);
        pecuarioGridView = (ExpandableHeightGridView) v.findViewById(R.id.pecuarioGridView);
        pesqueroGridView = (ExpandableHeightGridView) v.findViewById(R.id.pesqueroGridView);

        // Sector agricola
        agriSectorContainer = (LinearLayout) v.findViewById(R.id.agriSectorLayout);
        agriSectorContainer.setOnClickListener(this);
        agriTv = (TextView) v.findViewById(R.id.sector_agri_num);

        pecSectorContainer = (LinearLayout) v.findViewById(R.id.pecSectorLayout);
        pecSectorContainer.setOnClickListener(this);
        pecTv = (TextView) v.findViewById(R.id.sector_pec_num);

        pesSectorContainer = (LinearLayout) v.findViewById(R.id.pesSectorLayout);
        pesSectorContainer.setOnClickListener(this);
        pesTv = (TextView) v.findViewById(R.id.sector_pes_num);

        sig_btn = (Button) v.findViewById(R.id.sig_btn);
        sig_btn.setOnClickListener(this);
        // Clears the control flag, unselects every saved item, shows a notice and pops back
        // through the host; any exception, including a failed cast to MainActivity, is printed and
        // swallowed.
        v.findViewById(R.id.btn_limpiar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    saveControlPreferences(false);
                    resetValuesPreferences();
                    Toast.makeText(getContext(), getString(R.string.lbl_clean_preferences), Toast.LENGTH_LONG).show();
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.onBackPressed();
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Contenedor de preferencias elegidas
        agriculturaPrefContainer = (LinearLayout) v.findViewById(R.id.agricolaPrefContainer);
        pecuarioPrefContainer = (LinearLayout) v.findViewById(R.id.pecuarioPrefContainer);
        pesqueroPrefContainer = (LinearLayout) v.findViewById(R.id.pesqueroPrefContainer);

        sectorSelected = AGRICOLA_SECTOR_ID;

        // UPDATE COLOR ICONS
        ImageViewCompat.setImageTintList(agriImgV, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.green)));
        ImageViewCompat.setImageTintList(pecImgV, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.green)));
        ImageViewCompat.setImageTintList(pesImbV, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.green)));

        agriculturaGridView.setExpanded(true);
        pecuarioGridView.setExpanded(true);
        pesqueroGridView.setExpanded(true);

        preffSectorRecyclerView = (RecyclerView) v.findViewById(R.id.preffSectorRecyclerView);
        // Must run before the adapter is created, so the adapter is built over the subsector list
        // already loaded or seeded.
        getSectorPreferences();
        adapter = new PreffSectorAdapter(getActivity(), subSectorsList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        preffSectorRecyclerView.setLayoutManager(mLayoutManager);
        preffSectorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        preffSectorRecyclerView.setAdapter(adapter);
    }

    /**
     * Works on the stored copy only: Gson builds new objects on each read, so the lists held by
     * this fragment keep their selections. When nothing was saved, nothing is written.
     */
    private void resetValuesPreferences() {
        // Obtenemos las preferencias guardadas del usuario
        UserPreferences userPreferences = getUserPreferences();
        if(userPreferences != null) {
            // Desmarcar todos los elementos guardados de cada lista
            if(userPreferences.getAgricolaArrayList() != null) {
                resetSelected(userPreferences.getAgricolaArrayList());
            }

            if (userPreferences.getPecuarioArrayList() != null) {
                resetSelected(userPreferences.getPecuarioArrayList());
            }

            if (userPreferences.getPesqueroArrayList() != null) {
                resetSelected(userPreferences.getPesqueroArrayList());
            }

            if (userPreferences.getGeneralArrayList() != null) {
                resetSelected(userPreferences.getGeneralArrayList());
            }
            saveUserPreferences(userPreferences);
        }
    }

    /**
     * Writes the flag to the "control" file with commit, which writes synchronously; failures are
     * printed and ignored.
     */
    private void saveControlPreferences(boolean state) {
        try {
            // Preferences
            SharedPreferences sharedPrefControl = getActivity().getSharedPreferences("control", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefControl.edit();
            editor.putBoolean("preferencesActive", state);
            editor.commit(); // commit changes
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getSectorPreferences() {
        // Obtenemos las preferencias guardadas del usuario
        UserPreferences userPreferences = getUserPreferences();
        // A saved list replaces the in-memory one; a null list leaves the current contents, which
        // are empty on a fresh view.
        if(userPreferences != null) {
            // Inicializar el array del sector con los productos preseleccionados
            if(userPreferences.getAgricolaArrayList() != null) {
                agriculturaPreferences.clear();
                agriculturaPreferences.addAll(userPreferences.getAgricolaArrayList());
            }

            if(userPreferences.getPecuarioArrayList() != null) {
                pecuarioPreferences.clear();
                pecuarioPreferences.addAll(userPreferences.getPecuarioArrayList());
            }

            if(userPreferences.getPesqueroArrayList() != null) {
                pesqueroPreferences.clear();
                pesqueroPreferences.addAll(userPreferences.getPesqueroArrayList());
            }

            // Inicializar el array de subsectores con los productos preseleccionados
            if(userPreferences.getGeneralArrayList() != null) {
                subSectorsList.clear();
                subSectorsList.addAll(userPreferences.getGeneralArrayList());
            }
        }else  {
            // Fallback when nothing is saved. Each empty sector list is filled with one row per
            // database product: the numeric id becomes a string, and the name and selected flag
            // are copied.
            if (agriculturaPreferences.size() <= 0) {
                agriculturaProducts = getData(AGRICOLA_SECTOR_ID);
                for (int i = 0; i < agriculturaProducts.size(); i++) {
                    PreffSectorObj objAgri = new PreffSectorObj(String.valueOf(agriculturaProducts.get(i).getProductid()), agriculturaProducts.get(i).getProductname(), agriculturaProducts.get(i).isSelected());// ID, Name, isSelected
                    agriculturaPreferences.add(objAgri);
                }
            }

            if (pecuarioPreferences.size() <= 0) {
                pecuarioProducts = getData(PECUARIO_SECTOR_ID);
                for (int i = 0; i < pecuarioProducts.size(); i++) {
                    PreffSectorObj objPec = new PreffSectorObj(String.valueOf(pecuarioProducts.get(i).getProductid()), pecuarioProducts.get(i).getProductname(), pecuarioProducts.get(i).isSelected());// ID, Name, isSelected
                    pecuarioPreferences.add(objPec);

                }
            }

            if (pesqueroPreferences.size() <= 0) {
                pesqueroProducts = getData(PESQUERO_SECTOR_ID);
                for (int i = 0; i < pesqueroProducts.size(); i++) {
                    PreffSectorObj objPes = new PreffSectorObj(String.valueOf(pesqueroProducts.get(i).getProductid()), pesqueroProducts.get(i).getProductname(), pesqueroProducts.get(i).isSelected());// ID, Name, isSelected
                    pesqueroPreferences.add(objPes);
                }
            }

            // Subsectors
            if(subSectorsList.size() <= 0) {
                subSectorsList.clear();
                PreffSectorObj obj0 = new PreffSectorObj("0", "Insumos", false);
                subSectorsList.add(obj0);
                PreffSectorObj obj1 = new PreffSectorObj("1", "Infraestructura", false);
                subSectorsList.add(obj1);
                PreffSectorObj obj2 = new PreffSectorObj("2", "Equipo e implementos", false);
                subSectorsList.add(obj2);
                PreffSectorObj obj3 = new PreffSectorObj("3", "Capacitación", false);
                subSectorsList.add(obj3);
                PreffSectorObj obj4 = new PreffSectorObj("4", "Desarrollo social y humano", false);
                subSectorsList.add(obj4);
            }
        }

        // Valida la cuenta de los productos seleccionados
        if (getItemsSelected(agriculturaPreferences) != 0)
            agriTv.setText(String.valueOf(getItemsSelected(agriculturaPreferences)));

        if (getItemsSelected(pecuarioPreferences) != 0)
            pecTv.setText(String.valueOf(getItemsSelected(pecuarioPreferences)));

        if (getItemsSelected(pesqueroPreferences) != 0)
            pesTv.setText(String.valueOf(getItemsSelected(pesqueroPreferences)));

        // Shows the grid of chosen items for each sector, or hides its container when none is
        // chosen.
        showPrefferenceSetted(agriculturaPreferences, AGRICOLA_SECTOR_ID);
        showPrefferenceSetted(pecuarioPreferences, PECUARIO_SECTOR_ID);
        showPrefferenceSetted(pesqueroPreferences, PESQUERO_SECTOR_ID);
    }

    /**
     * Sends the current list of the chosen sector as a serializable extra. Request code 2 is the
     * one onActivityResult waits for. A sector id matching none of the three sends no "array"
     * extra.
     */
    private void initPrefferenceProductsFragment(String sector) {
        Intent intent = new Intent(getActivity(), PreffProductsActivity.class);
        intent.putExtra("lay", lay);
        intent.putExtra("sector", sector);

        if(sector.equals(AGRICOLA_SECTOR_ID)) {
            intent.putExtra("array", agriculturaPreferences);
        }else if(sector.equals(PECUARIO_SECTOR_ID)) {
            intent.putExtra("array", pecuarioPreferences);
        }else if(sector.equals(PESQUERO_SECTOR_ID)) {
            intent.putExtra("array", pesqueroPreferences);
        }
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 finishing with result code 2 is applied; any other outcome, such as
        // leaving with RESULT_CANCELED (0), keeps the lists unchanged. The result intent must
        // carry both "sector" and "array".
        if(requestCode == 2 && resultCode == 2) {
            String sector = data.getStringExtra("sector");
            ArrayList<PreffSectorObj> productsList = (ArrayList<PreffSectorObj>)data.getSerializableExtra("array");
            if(sector.equals(AGRICOLA_SECTOR_ID)) {
                agriculturaPreferences.clear();
                agriculturaPreferences.addAll(productsList);
                // Unlike getSectorPreferences, this writes the count even when it is 0, so
                // clearing every item shows "0".
                agriTv.setText(String.valueOf(getItemsSelected(agriculturaPreferences)));
            } else if(sector.equals(PECUARIO_SECTOR_ID)) {
                pecuarioPreferences.clear();
                pecuarioPreferences.addAll(productsList);
                pecTv.setText(String.valueOf(getItemsSelected(pecuarioPreferences)));
            } else if(sector.equals(PESQUERO_SECTOR_ID)) {
                pesqueroPreferences.clear();
                pesqueroPreferences.addAll(productsList);
                pesTv.setText(String.valueOf(getItemsSelected(pesqueroPreferences)));
            }
            // All three sectors are redrawn, though only one list changed.
            showPrefferenceSetted(agriculturaPreferences, AGRICOLA_SECTOR_ID);
            showPrefferenceSetted(pecuarioPreferences, PECUARIO_SECTOR_ID);
            showPrefferenceSetted(pesqueroPreferences, PESQUERO_SECTOR_ID);
        }
    }

    /**
     * Counts items whose isSelected() is true; an empty list gives 0.
     */
    private int getItemsSelected(ArrayList<PreffSectorObj> list) {
        int value = 0;
        for(int i = 0; i < list.size(); i++) {
            if(list.get(i).isSelected())
                value ++;
        }
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, since they are read here without a
        // null check.
        bundle = getArguments();
        lay = bundle.getInt("lay");
        // Registers this fragment as current and sets the shared action title on the host.
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.preferencias));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preff_sectors, container, false);
        initView(v);
        return v;
    }

    /**
     * Clears the flag on every item in place and returns the same list.
     */
    public ArrayList<PreffSectorObj> resetSelected(ArrayList<PreffSectorObj> array) {
        for (PreffSectorObj obj : array) {
            obj.isSelected = false;
        }
        return array;
    }

    /**
     * Returns true at the first selected item; an empty list gives false.
     */
    public boolean isSelected(ArrayList<PreffSectorObj> array) {
        for (PreffSectorObj obj : array) {
            if (obj.isSelected)
                return true;
        }
        return false;
    }

    /**
     * The next button saves and leaves; the three sector containers open the product picker for
     * their sector; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        String idSectorSelect = "";
        switch (v.getId()) {
            case R.id.sig_btn :
                // Builds a fresh snapshot from the in-memory lists, so the whole stored record is
                // replaced, not merged.
                UserPreferences userPreferences = new UserPreferences();
                userPreferences.setGeneralArrayList(subSectorsList);
                userPreferences.setAgricolaArrayList(agriculturaPreferences);
                userPreferences.setPecuarioArrayList(pecuarioPreferences);
                userPreferences.setPesqueroArrayList(pesqueroPreferences);
                // The flag becomes true if any item in any of the four lists is selected, e.g. one
                // chosen subsector with no products still gives true.
                updateControlPreferences(subSectorsList, agriculturaPreferences, pecuarioPreferences, pesqueroPreferences);
                // Preferences
                saveUserPreferences(userPreferences);
                // Opens MainActivity as a new activity instead of popping this fragment.
                startActivity(new Intent(getActivity(), MainActivity.class));
                return;
            case R.id.agriSectorLayout:
                idSectorSelect = AGRICOLA_SECTOR_ID;
                break;
            case R.id.pecSectorLayout:
                idSectorSelect = PECUARIO_SECTOR_ID;
                break;
            case R.id.pesSectorLayout:
                idSectorSelect = PESQUERO_SECTOR_ID;
                break;
            default:
                return;
        }
        initPrefferenceProductsFragment(idSectorSelect);
    }

    /**
     * Filters the selected items into a new list for a PrefItemAdapter. For example, with 5 farm
     * products of which 2 are selected, the farm grid shows those 2 and its container is made
     * visible. An id matching no sector changes nothing.
     */
    private void showPrefferenceSetted(ArrayList<PreffSectorObj> arrayList, String id_sector) {
        ArrayList<PreffSectorObj> array = new ArrayList<>();
        for(int i = 0; i < arrayList.size(); i++) {
            if(arrayList.get(i).isSelected()) {
                array.add(arrayList.get(i));
            }
        }
        if(array.size() > 0) {
            PrefItemAdapter adapter = new PrefItemAdapter(getContext(), array);
            if(id_sector.equals(AGRICOLA_SECTOR_ID)) {
                agriculturaGridView.setAdapter(adapter);
                agriculturaPrefContainer.setVisibility(View.VISIBLE);
            }
            if(id_sector.equals(PECUARIO_SECTOR_ID)) {
                pecuarioGridView.setAdapter(adapter);
                pecuarioPrefContainer.setVisibility(View.VISIBLE);
            }
            if(id_sector.equals(PESQUERO_SECTOR_ID)) {
                pesqueroGridView.setAdapter(adapter);
                pesqueroPrefContainer.setVisibility(View.VISIBLE);
            }
        } else  {
            if(id_sector.equals(AGRICOLA_SECTOR_ID)) {
                agriculturaPrefContainer.setVisibility(View.GONE);
            }
            if(id_sector.equals(PECUARIO_SECTOR_ID)) {
                pecuarioPrefContainer.setVisibility(View.GONE);
            }
            if(id_sector.equals(PESQUERO_SECTOR_ID)) {
                pesqueroPrefContainer.setVisibility(View.GONE);
            }
        }
    }

    private void updateControlPreferences(ArrayList<PreffSectorObj> arraySubsector, ArrayList<PreffSectorObj> arrayAgri, ArrayList<PreffSectorObj> arrayPec, ArrayList<PreffSectorObj> arrayPes) {
        boolean newState = false;
        boolean subsectorSelected = isSelected(arraySubsector);
        boolean agriSelected = isSelected(arrayAgri);
        boolean pecSelected = isSelected(arrayPec);
        boolean pesSelected = isSelected(arrayPes);
        // Validamos si al menos una preferencia cuenta con valor de seleccionado
        newState = (subsectorSelected || agriSelected  || pecSelected || pesSelected);
        // salvamos el nuevo estado
        saveControlPreferences(newState);
        System.out.println("ESTATUS: "+newState);
    }

    public UserPreferences getUserPreferences() {
        if(SingleTon.getUserObj() != null) {
            userLoged = SingleTon.getUserObj().email.replaceAll("[^a-zA-Z0-9]", "");
        }
        SharedPreferences sharedPref = getActivity().getSharedPreferences("userPreferences" + userLoged, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPref.getString(PREFERENCES_LOCAL, "");
        UserPreferences obj = gson.fromJson(json, UserPreferences.class);
        return obj;
    }

    /**
     * A null argument stores an empty string, which getUserPreferences reads back as null. Errors
     * are printed and swallowed.
     */
    public void saveUserPreferences( UserPreferences userPreferences) {
        try {
            UserObj userObj = SingleTon.getUserObj();
            if(userObj != null) {
                userLoged = SingleTon.getUserObj().email.replaceAll("[^a-zA-Z0-9]", "");
            }
            SharedPreferences sharedPref = getActivity().getSharedPreferences("userPreferences" + userLoged, Context.MODE_PRIVATE);

            SharedPreferences.Editor mEditor = sharedPref.edit();
            Gson gson = new Gson();
            String json = "";
            if(userPreferences != null) {
                json =  gson.toJson(userPreferences);
            }
            mEditor.putString(PREFERENCES_LOCAL, json);
            mEditor.commit();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
