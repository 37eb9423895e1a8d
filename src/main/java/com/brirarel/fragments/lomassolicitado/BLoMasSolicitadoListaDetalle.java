/*
 * Shows the concepts linked to one element chosen from the most-requested list. onCreate reads
 * "lay", "elementoid" and "elementonombre" from the arguments. initView loads the detail rows for
 * that element id from the local database, sets the title and binds the adapter. Tapping a row
 * looks up the full concept and swaps a ConceptDetailFragment into the container whose id is lay,
 * adding the swap to the back stack. onResume registers this fragment with SingleTon and goes back
 * at once while the shared return_flag setting is true.
 */
package com.brirarel.fragments.lomassolicitado;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.LoMasSolicitadoAdapterDetalle;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.ConceptObj;
import com.brirarel.objs.MostRequestedConcept;

import java.util.ArrayList;

public class BLoMasSolicitadoListaDetalle extends Fragment {

    private static String TAG = BLoMasSolicitadoListaDetalle.class.getSimpleName();


    private LoMasSolicitadoAdapterDetalle loMasSolicitadoAdapterDetalle;
    private RecyclerView mostRequestedDetailRecyclerView;
    private LinearLayoutManager mLinearLayoutManagerDetail;
    /**
     * lay is used as the container view id in the fragment replace below, and is also passed to
     * the adapter and to the next fragment.
     */
    private int elementoid, lay;
    private String elementoNombre;
    private ArrayList<MostRequestedConcept> theMostRequestedListDetail;

    private TextView mTitleHeader;
    private Bundle bundle;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        lay = bundle.getInt("lay");
        elementoid = bundle.getInt("elementoid");
        elementoNombre = bundle.getString("elementonombre");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lo_mas_solicitado_detail, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered as the current fragment before the flag check, so the registration happens
        // even when the fragment is about to be left.
        SingleTon.setCurrentFragment(this);
        // ALoMasSolicitadoFragment sets this flag back to false in its own onResume.
        if (SingleTon.getSettings().getBoolean("return_flag", false)){
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v){
        mTitleHeader = (TextView) v.findViewById(R.id.fr_the_most_requested_detail_title_labels);
        mostRequestedDetailRecyclerView = (RecyclerView) v.findViewById(R.id.fr_the_most_requested_detail_listview);

        // The database is opened only for the detail query and closed before the views are filled.
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();

        //Get the list of all the most requested for the detail view
        theMostRequestedListDetail = new ArrayList<>();
        theMostRequestedListDetail = dataBaseAccess.getMostRequestedListDetail(elementoid);
        dataBaseAccess.close();

        mTitleHeader.setText(elementoNombre);

        mostRequestedDetailRecyclerView.setHasFixedSize(true);
        mLinearLayoutManagerDetail = new LinearLayoutManager(getContext());
        mostRequestedDetailRecyclerView.setLayoutManager(mLinearLayoutManagerDetail);
        loMasSolicitadoAdapterDetalle = new LoMasSolicitadoAdapterDetalle(theMostRequestedListDetail, HomeFragment.fragment, getActivity(), lay);
        mostRequestedDetailRecyclerView.setAdapter(loMasSolicitadoAdapterDetalle);

        // The click handler reads from theMostRequestedListDetail, the same list handed to the
        // adapter, so a row position indexes the concept shown in that row.
        loMasSolicitadoAdapterDetalle.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View v, int position) {

                // The local bundle shadows the field of the same name. The arguments passed to
                // ConceptDetailFragment carry lay, a groupconceptsid of 0, a null "producto" and
                // the looked-up concept.
                Bundle bundle = new Bundle();
                bundle.putInt("lay", lay);
                bundle.putInt("groupconceptsid", 0);
                bundle.putSerializable("producto", null);


                //Obtener la informacion
                DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
                dataBaseAccess.open();

                //This search for the respective ConceptObJ
                ConceptObj conceptObJ = dataBaseAccess.getConcept(String.valueOf(theMostRequestedListDetail.get(position).getConceptoid()));
                dataBaseAccess.close();

                bundle.putSerializable("conceptObj", conceptObJ);


                Fragment bFragment = new ConceptDetailFragment();
                bFragment.setArguments(bundle);
                // Adding the transaction to the back stack lets the back button return to this
                // detail list, which then runs onResume and the return_flag check again.
                getFragmentManager().beginTransaction()
                        .replace(lay, bFragment)
                        .addToBackStack(null)
                        .commit();

            }
        });

    }
}
