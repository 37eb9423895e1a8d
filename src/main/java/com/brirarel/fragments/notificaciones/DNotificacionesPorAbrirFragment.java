/*
 * Lists the notifications that are near to opening from the local database, showing a no-records
 * label if the query returns nothing. A row tap passes that notification's concept id to the
 * hosting ANotificacionesFragment, reached through the fragment registered in SingleTon, which
 * then opens the concept detail. The list is loaded only when the view is created, in initView.
 */
package com.brirarel.fragments.notificaciones;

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
import com.brirarel.adapters.NotificacionesAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.db.models.Notificaciones;
import com.brirarel.interfaces.OnItemClick;

import java.util.ArrayList;

public class DNotificacionesPorAbrirFragment extends Fragment {
    private ArrayList<Notificaciones> notificacionesList;
    private NotificacionesAdapter notificacionesAdapter;
    private RecyclerView notificacionesRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mNoRegistros;
    private int lay;

    private void initView(View view) {
        notificacionesRecyclerView = view.findViewById(R.id.fr_notificaciones_listview);
        mNoRegistros = view.findViewById(R.id.no_register_title_d_tv);
        getDataAndPopulate();
    }

    /**
     * The list, layout manager and adapter are rebuilt each time the view is created. The click
     * listener attached below reads rows from this adapter by position.
     */
    private void getDataAndPopulate() {
        notificacionesList = new ArrayList<>();
        notificacionesList = DataBaseAccess.getInstance(getActivity()).getNotificationsNearToOpen();
        notificacionesRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        notificacionesRecyclerView.setLayoutManager(mLinearLayoutManager);
        notificacionesAdapter = new NotificacionesAdapter(notificacionesList);
        notificacionesRecyclerView.setAdapter(notificacionesAdapter);
        notificacionesAdapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast holds only while the fragment registered in SingleTon is the hosting
                // ANotificacionesFragment, which its onResume sets; otherwise it throws.
                ANotificacionesFragment fr = (ANotificacionesFragment) SingleTon.getCurrentFragment();
                fr.initConceptDetail(((Notificaciones) notificacionesAdapter.getItem(position)).getConceptoId());
            }
        });
        // With 0 rows the label becomes visible; otherwise its visibility comes from the layout.
        if (notificacionesList.size() == 0) {
            mNoRegistros.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notificaciones_list_c, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
