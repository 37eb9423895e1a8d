/*
 * Lists two fixed apps in a RecyclerView and can open a given app's page in the store. The list is
 * built fresh each time the view is created. initDetail tries the store's market scheme first and
 * falls back to the web store page.
 */
package com.brirarel.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.AppsAdapter;
import com.brirarel.db.models.Aplicacion;

import java.util.ArrayList;

public class MasAppsFragment extends Fragment{

    private AppsAdapter appsAdapter;
    private ArrayList<Aplicacion> appsList;
    private RecyclerView appsRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    public static MasAppsFragment newInstance() {
        return new MasAppsFragment();
    }

    /**
     * Stores the "arg" and "lay" arguments; onViewCreated does not read them.
     */
    public static MasAppsFragment newInstance(String arg, int lay) {
        Bundle b = new Bundle();
        b.putString("arg",arg);
        b.putInt("lay", lay);
        MasAppsFragment myFrag = new MasAppsFragment();
        myFrag.setArguments(b);
        return myFrag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mas_apps, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appsRecyclerView = (RecyclerView) view.findViewById(R.id.fr_masApps_listview);
        appsList = new ArrayList<>();

        appsRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        appsRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The third constructor argument is an identifier of the same kind that initDetail appends
        // to the store URLs.
        appsList.add(new Aplicacion("SAGARPA Produce", R.drawable.produce_app, "com.sagarpa"));
        appsList.add(new Aplicacion("Mercados SAGARPA", R.drawable.mercados_a, "com.agromercado"));

        appsAdapter = new AppsAdapter(appsList);
        appsRecyclerView.setAdapter(appsAdapter);

        // The title is set in onViewCreated, while the current-fragment registration happens in
        // onResume.
        SingleTon.getActionTxt().setText(getResources().getString(R.string.mas_apps_short));

    }

    public void initDetail(String nameUrl) {
        Uri uri = Uri.parse("market://details?id=" + nameUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The flags open the store as a separate task that is kept out of history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + nameUrl)));
        }

    }
}
