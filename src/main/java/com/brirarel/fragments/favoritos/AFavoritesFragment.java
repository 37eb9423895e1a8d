/*
 * Shows the signed-in user's favorite concepts in a pull-to-refresh list. When the view is
 * created, and on every swipe, validateBeforeRequest checks connectivity and either shows an
 * offline toast or calls requestFavorites, which turns the spinner on and hands a JSON request
 * plus this fragment to ConnectToServer. getFavoritesResponse takes a URL-encoded JSON reply,
 * stores the raw id list in shared settings, resolves each id to a concept header in the local
 * database, sorts them by title and passes them to the adapter. The fragment expects an arguments
 * bundle holding "lay".
 */
package com.brirarel.fragments.favoritos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.FavoritesAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.ComponentObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public class AFavoritesFragment extends Fragment implements Observer {

    private RecyclerView favoritesRecyclerView;
    private FavoritesAdapter favoritesAdapter;

    private List<ComponentObj> listComponenteObj = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;

    private SwipeRefreshLayout mSwipeRefreshLayoutFavorites;

    private Bundle bundle;
    /**
     * Read from the arguments in onCreate and handed unchanged to FavoritesAdapter.
     */
    private int lay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        lay = bundle.getInt("lay");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites_list, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View view){

        mSwipeRefreshLayoutFavorites = (SwipeRefreshLayout) view.findViewById(R.id.fr_favorites_swipe_layout);
        mSwipeRefreshLayoutFavorites.setColorSchemeResources(R.color.primary_color,
                R.color.dark_primary_color, R.color.accent_color, R.color.verde_limon);
        favoritesRecyclerView = (RecyclerView) view.findViewById(R.id.fr_favorites_listview);


        // Must run after the swipe layout is looked up, because both branches of
        // validateBeforeRequest change its refreshing state.
        validateBeforeRequest();

        //Leer y desplegar los favoritos
        favoritesRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        favoritesRecyclerView.setLayoutManager(mLinearLayoutManager);
        favoritesAdapter = new FavoritesAdapter(getContext(), listComponenteObj, lay);
        favoritesRecyclerView.setAdapter(favoritesAdapter);


        mSwipeRefreshLayoutFavorites.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        validateBeforeRequest();
                    }
                }
        );
    }

    /**
     * In the offline branch the spinner is switched off, so a swipe never leaves it running. In
     * the online branch the stored "email" setting is used, or an empty string when none is saved.
     */
    private void validateBeforeRequest(){
        if (Connectivity.isConnected(getContext())){
            requestFavorites(SingleTon.getSettings().getString("email", ""));
        } else {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
            mSwipeRefreshLayoutFavorites.setRefreshing(false);
        }
    }
    /**
     * Empty Observer callback, so any notification sent to this fragment has no effect.
     */
    @Override
    public void update(Observable o, Object arg) {

    }


    public void requestFavorites(String email){
        mSwipeRefreshLayoutFavorites.setRefreshing(true);

        try {
            JSONObject json = new JSONObject();
            JSONArray jsa = new JSONArray();
            json.put("tipo", 1);
            jsa.put(email);
            json.put("llave", jsa);
            Object obj[] ={"obtidsmdb", 26, this, json, 1};
            new ConnectToServer(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Expects "ids" as an array of objects whose "key" array starts with a numeric string, plus a
     * "messages" array and an "ok" integer. A decoding failure, a missing field or a non-numeric
     * id ends in the generic toast in the catch block.
     */
    public void getFavoritesResponse(String json){
        mSwipeRefreshLayoutFavorites.setRefreshing(false);
        try {

            JSONObject jo = new JSONObject(URLDecoder.decode(json,"UTF-8"));

            JSONArray ids = jo.getJSONArray("ids");
            JSONArray messages = jo.getJSONArray("messages");

            String message = "";
            // The stored "listFavorites" is replaced with the raw ids JSON before "ok" is checked,
            // so it is saved even when the reply reports failure.
            SingleTon.getEditor().remove("listFavorites");
            SingleTon.getEditor().putString("listFavorites", ids.toString());
            SingleTon.getEditor().commit();


            //SQL query para obtener los conceptos
            DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
            dataBaseAccess.open();
            // The finally block closes the database even when parsing an id throws partway through
            // the loop.
            try {
                // The list is cleared first so repeated refreshes do not pile up duplicate rows.
                listComponenteObj.clear();
                for (int i=0; i<ids.length(); i++) {

                    // For an entry {"key":["42"]}, this looks up the header for concept 42.
                    ComponentObj conceptObJ = dataBaseAccess.getConceptHeader(Integer.parseInt(ids.getJSONObject(i).getJSONArray("key").getString(0)));

                    // Headers with a non-positive concept id or component id are dropped from the
                    // list.
                    if (conceptObJ.cn_concepto_id>0 && conceptObJ.co_componente_id>0 ){
                        listComponenteObj.add(conceptObJ);
                    }
                }
            } finally {
                dataBaseAccess.close();
            }

            // Keeps the description of the last message
            for (int i=0; i<messages.length(); i++) {
                message = messages.getJSONObject(i).getString("Description");
                String id = messages.getJSONObject(i).getString("Id");
                String type = messages.getJSONObject(i).getString("Type");
            }


            // Only an "ok" of 1 refreshes the list. Any other value leaves the list filled but not
            // sorted or pushed to the adapter, and shows a message instead.
            if ((jo.getInt("ok"))==1) {

                Collections.sort(listComponenteObj, new Comparator<ComponentObj>() {
                    @Override
                    public int compare(ComponentObj lhs, ComponentObj rhs) {
                        // Orders titles with String.compareTo, which is case-sensitive, so "b"
                        // sorts after "Z".
                        return lhs.cn_concepto_titulo.compareTo(rhs.cn_concepto_titulo);
                    }
                });

                favoritesAdapter.updateItems(listComponenteObj);
                System.out.println("SIZE--> " + listComponenteObj.size());
            } else {
                // With no favorite ids, the fixed text replaces the server message. Otherwise the
                // toast shows the last message description, or an empty string if "messages" was
                // empty.
                if (ids.toString().equals("[]")){
                    message = "No tiene conceptos de apoyo seleccionados como favoritos";
                }
                Alerts.showToastMessage(getActivity(), message);
            }
        } catch (Exception e) {
            Alerts.showToastMessage(getActivity(), "Hubo un problema con tu registro, intenta de nuevo más tarde");
        }
    }
    }
