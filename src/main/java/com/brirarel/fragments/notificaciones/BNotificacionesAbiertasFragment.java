/*
 * Lists the opened notifications from the local database vertically, or shows a no-records label
 * when there are none. onViewCreated sets the shared action title, then initView finds the list
 * and label and fills them through getDataAndPopulate. Unlike the other two tabs, its rows get no
 * click listener.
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

import java.util.ArrayList;

public class BNotificacionesAbiertasFragment extends Fragment {

    private ArrayList<Notificaciones> notificacionesList;
    private NotificacionesAdapter notificacionesAdapter;
    private RecyclerView notificacionesRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mNoRegistros;
    private int lay;

    private void initView(View view) {
        notificacionesRecyclerView = view.findViewById(R.id.fr_notificaciones_listview);
        mNoRegistros = view.findViewById(R.id.no_register_title_a_tv);
        getDataAndPopulate();
    }
    /**
     * Reads the data once each time the view is created, so database changes show only after the
     * tab's view is rebuilt. With 0 rows the label is made visible; with one or more rows it keeps
     * the visibility set in the layout.
     */
    private void getDataAndPopulate() {
        notificacionesList = new ArrayList<>();
        notificacionesList = DataBaseAccess.getInstance(getActivity()).getOpenedNotifications();
        notificacionesRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        notificacionesRecyclerView.setLayoutManager(mLinearLayoutManager);
        notificacionesAdapter = new NotificacionesAdapter(notificacionesList);
        notificacionesRecyclerView.setAdapter(notificacionesAdapter);
        if (notificacionesList.size() == 0) {
            mNoRegistros.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notificaciones_list_a, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the action text, which ANotificacionesFragment cleared in onCreate, with the
        // notifications title.
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.not_title));
        initView(view);
    }
}
