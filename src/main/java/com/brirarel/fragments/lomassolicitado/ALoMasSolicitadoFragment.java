/*
 * Reads the most-requested element list from the local database once, when the view is created. It
 * shows either the list with a header label or an empty-state label. Each time the fragment
 * resumes, onResume writes navigation values into shared settings and hides the shared action
 * button text. A scroll listener hides the header label once the end of the list is in view.
 */
package com.brirarel.fragments.lomassolicitado;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.LoMasSolicitadoAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.db.models.Elemento;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ALoMasSolicitadoFragment extends Fragment implements Observer {

    public static ALoMasSolicitadoFragment fragment;

    private Bundle bundle;

    /**
     * Read from the arguments in onCreate and passed to LoMasSolicitadoAdapter.
     */
    private int lay;

    private RecyclerView mostRequestedRecyclerView;
    private LoMasSolicitadoAdapter loMasSolicitadoAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private TextView mDateLabelTextView, mEmptyLabelMosRequestedTextView;

    private List<Elemento> theMostRequestedList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        lay = bundle.getInt("lay");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lo_mas_solicitado_lista, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting return_flag to false matters because BLoMasSolicitadoListaDetalle calls
        // onBackPressed on resume while that flag is true. The list here clears it when it comes
        // back into view. All three values are written by the single commit below.
        SingleTon.getEditor().putBoolean("return_flag", false);
        SingleTon.getEditor().putString("nameButton", "VER OTROS INCENTIVOS");
        SingleTon.getEditor().putInt("numberReturn", 4);
        SingleTon.getEditor().commit();
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View v){
        mostRequestedRecyclerView = (RecyclerView) v.findViewById(R.id.fr_the_most_requested_listview);
        mEmptyLabelMosRequestedTextView = (TextView) v.findViewById(R.id.fr_the_most_requested_empty_view_label);
        mDateLabelTextView = (TextView) v.findViewById(R.id.fr_the_most_requested_date_label);

        getDataandPopulate();
    }


    /**
     * A new list is built on every call. The database is opened and closed around the single read.
     */
    private void getDataandPopulate(){
        theMostRequestedList = new ArrayList<>();

        //Objener la lista de los mejores activos
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        theMostRequestedList.addAll(dataBaseAccess.getMostRequestedList());
        dataBaseAccess.close();

        //If the request brings an empty list
        if (theMostRequestedList.size() != 0){
            mDateLabelTextView.setText("Listado de elementos más solicitados en el sistema SURI de 2018");
            mEmptyLabelMosRequestedTextView.setVisibility(View.GONE);
            mDateLabelTextView.setVisibility(View.VISIBLE);
            mostRequestedRecyclerView.setVisibility(View.VISIBLE);
            mostRequestedRecyclerView.setHasFixedSize(true);
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            mostRequestedRecyclerView.setLayoutManager(mLinearLayoutManager);
            loMasSolicitadoAdapter = new LoMasSolicitadoAdapter(getContext(), theMostRequestedList, lay);
            mostRequestedRecyclerView.setHasFixedSize(true);
            mostRequestedRecyclerView.setAdapter(loMasSolicitadoAdapter);

        } else {
            mEmptyLabelMosRequestedTextView.setVisibility(View.VISIBLE);
            mostRequestedRecyclerView.setVisibility(View.GONE);
            mDateLabelTextView.setVisibility(View.GONE);
        }
        // The scroll listener is attached in both branches. In the empty branch the list is
        // hidden, so it has nothing to scroll.
        setScrollAction();

    }


    /**
     * Parses text in "yyyy-MM-dd HH:mm:ss" form and reformats it as the full month name and year,
     * in the default locale. If parsing fails, the month part stays empty and the sentence ends
     * with "a ".
     */
    private String parseDateString(String fecha){
        String month_name = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMMM yyyy");
        try {

            month_name = dateFormat2.format(simpleDateFormat.parse(fecha));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "Listado de elementos más solicitados en el sistema SURI a "+month_name;
    }

    private void setScrollAction(){
        mostRequestedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();

                // For example, with first visible position 7, 5 children and 12 items, 12 >= 12
                // hides the label. With first visible position 3, 8 < 12 shows it.
                int lastVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition() + visibleItemCount;
                if(lastVisibleItem>=totalItemCount) {
                    mDateLabelTextView.setVisibility(View.GONE);
                } else {
                    mDateLabelTextView.setVisibility(View.VISIBLE);
                }
            }

        });

    }
    @Override
    public void update(Observable o, Object arg) {

    }
}
