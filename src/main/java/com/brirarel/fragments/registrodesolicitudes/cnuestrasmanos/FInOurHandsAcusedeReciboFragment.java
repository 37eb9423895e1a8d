/*
 * Shows the filing acknowledgment for a request: the acuse number from the fragment arguments, the
 * applicant's CURP/RFC from the JSON stored under "nuestrasManosObj", and a list of support
 * concepts from the JSON stored under "dataSendNManosConcept". onCreate reads the arguments first.
 * onViewCreated then binds the views, gives the RecyclerView its layout manager, and only after
 * that fills the text fields and the list. Both fill steps read from the shared SingleTon settings
 * and swallow JSON errors, so a bad stored value only leaves that part blank. The confirm button
 * hands control back to the hosting MainActivity.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.GenericConceptAdapter;
import com.brirarel.db.models.Concepto;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FInOurHandsAcusedeReciboFragment extends Fragment implements View.OnClickListener {

    private TextView mIOHAcuseTextView;
    private TextView mIOHCurpTextView;

    private RecyclerView recyclerViewConcepts;
    private LinearLayoutManager mIOHConceptLinearLayoutManager;
    private GenericConceptAdapter genericConceptsAdapter;

    /**
     * Container view id taken from the arguments; it is passed on as both argument and target
     * container when another fragment is launched.
     */
    private int lay;
    /**
     * Acknowledgment number shown at the top of the screen; it stays null if the fragment was
     * created without arguments.
     */
    private String acuse;

    public FInOurHandsAcusedeReciboFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields keep their defaults, lay 0 and acuse null.
        if(args!= null) {
            lay = args.getInt(Keys.GENERIC_LAYOUT);
            acuse = args.getString("acuse");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; the view lookups wait for onViewCreated, which runs after this
        // returns.
        View rootView = inflater.inflate(R.layout.fragment_acuse_de_recibo_in_your_hands, container, false);

        return rootView;
    }
    /**
     * Lanza el fragment de consulta por CURP
     */
    private void launchRecordList() {
        Bundle  datos = new Bundle();
        datos.putSerializable(Keys.GENERIC_LAYOUT, lay);
        BCurpRequest fRequest = new BCurpRequest();
        FragmentUtils.launchFragment((AppCompatActivity)getActivity(), fRequest, datos, lay);
    }

    private void populateNuestrasManosConcepts(){
        // An empty stored value skips the whole block, so the RecyclerView never gets an adapter
        // and shows nothing.
        String conceptosJson = SingleTon.getSettings().getString("dataSendNManosConcept", "");
        JSONObject reqObj = null;

        try {

            if(conceptosJson.length() != 0) {
                reqObj = new JSONObject(conceptosJson);
                JSONArray conceptos = reqObj.getJSONArray("conceptos");
                JSONArray conceptosDesc = reqObj.getJSONArray("conceptosDesc");
                ArrayList<Concepto> dataList = new ArrayList<Concepto>();

                // Both arrays are read with the same index i, so the i-th descriptor pairs with
                // the i-th amounts entry; conceptosDesc needs at least as many entries as
                // conceptos, or getJSONObject throws and the catch leaves the list empty.
                for(int i=0; i<conceptos.length(); i++) {
                    Concepto dataObject = new Concepto();
                    JSONObject conceptoObj = conceptos.getJSONObject(i);
                    JSONObject conceptoDescObj = conceptosDesc.getJSONObject(i);

                    //set concepto values
                    dataObject.setConceptodeapoyosolicitado(conceptoDescObj.getString(Keys.REQ_CONCEPTINNO));
                    // Concept and subconcept names come from the descriptor object, while the
                    // support amount, producer contribution and total investment come from the
                    // concept object; all five are copied as strings.
                    dataObject.setSubconceptodeapoyosolicitado(conceptoDescObj.getString(Keys.REQ_SUBCONCENTINNO));
                    dataObject.setMontoapoyo(conceptoObj.getString(Keys.REQ_A_SUP));
                    dataObject.setAportacionproductor(conceptoObj.getString(Keys.REQ_IPROD));
                    dataObject.setInversiontotal(conceptoObj.getString(Keys.REQ_TINVEST));

                    dataList.add(dataObject);
                }

                // The adapter is built only after every entry has parsed, so one malformed entry
                // means no list is shown at all.
                genericConceptsAdapter = new GenericConceptAdapter(dataList, getContext(), true);
                recyclerViewConcepts.setAdapter(genericConceptsAdapter);

                genericConceptsAdapter.SetOnItemClickListener(new OnItemClick(){
                    @Override
                    public void onItemClick(View view , int position) {

                    }
                });

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void setFormValues(){

        String nuestrasManosObjJson  = null;
        JSONObject nuestrasManosObj = null;
        JSONArray nuestrasManosObjHeadRes = null;
        JSONObject nuestrasManosObjHeadDataListSolicitante = null;
        String curp = "";

        // Set before the try block so the acuse number still appears when the session JSON fails
        // to parse.
        mIOHAcuseTextView.setText(acuse);

        try {
            nuestrasManosObjJson = SingleTon.getSettings().getString("nuestrasManosObj", "");
            // An empty or malformed stored string throws here. The broad catch then skips the
            // CURP setText call; the acuse number is already shown.
            nuestrasManosObj = new JSONObject(nuestrasManosObjJson);
            nuestrasManosObjHeadRes = new JSONArray();
            nuestrasManosObjHeadDataListSolicitante = new JSONObject();

            if(nuestrasManosObj.length() >= 0){
                // The path walked is data[i] → "1" → "parametros" → "solicitante" → "curp_rfc".
                // Any missing key throws, and the catch then skips the CURP setText call.
                JSONArray dataList = nuestrasManosObj.getJSONArray("data");
                for(int i=0; i<dataList.length(); i++){
                    // Each pass overwrites curp, so with two entries the second entry's value is
                    // shown; an empty "data" array leaves the default "".
                    curp =  dataList.getJSONObject(i).getJSONObject("1").getJSONObject("parametros").getJSONObject("solicitante").getString("curp_rfc");
                }
            }

            //SET FORM VALUES
            mIOHCurpTextView.setText(curp);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIOHAcuseTextView =(TextView)view.findViewById(R.id.fr_acuse_ioh_numero);
        mIOHCurpTextView = (TextView)view.findViewById(R.id.fr_ioh_apoyo_curp);

        recyclerViewConcepts = (RecyclerView)view.findViewById(R.id.acuse_concep_list_ioh);

        //Btn
        Button nextButton = (Button) view.findViewById(R.id.fr_ioh_apoyo_confirmar_btn);
        nextButton.setOnClickListener(this);

        // The layout manager must be attached before populateNuestrasManosConcepts sets the
        // adapter, which is why the fill calls come last.
        recyclerViewConcepts.setHasFixedSize(true);
        //use a linear layout manager
        LinearLayoutManager conceptLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewConcepts.setLayoutManager(conceptLayoutManager);

        //populate session values
        setFormValues();

        //populate concepts
        populateNuestrasManosConcepts();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the current-fragment reference is also restored after returning
        // from the back stack.
        SingleTon.setCurrentFragment(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fr_ioh_apoyo_confirmar_btn: {
                ((MainActivity) getActivity()).initRegisterSolicitud(3);
                break;
            }
        }
    }
}
