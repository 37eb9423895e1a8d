/*
 * Shows the products of one sector in a RecyclerView. The sector id comes from the "sector_id"
 * argument in onCreate, the products are read from the database while the view is built, and the
 * adapter also receives HomeFragment.fragment. Each time the fragment resumes it registers itself
 * as current in SingleTon.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.ProductosRecyclerAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.db.models.Producto;

import java.util.ArrayList;

public class ProductosListaFragment extends Fragment {

    private String sectorID; //indica si es pecuario, agricola o pesquero
    private ArrayList<Producto> listProducts = new ArrayList<>();

    /**
     * Opens the database helper, loads the products of the current sector into listProducts and
     * closes it again.
     */
    private void getData() {

        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        listProducts = dataBaseAccess.getProducts(sectorID);
        dataBaseAccess.close();
    }

    private void initView(View v)
    {


        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.productos_rv);
        getData();
        // getData runs first, so the adapter is built over the list just loaded.
        recyclerView.setAdapter(new ProductosRecyclerAdapter(HomeFragment.fragment, listProducts, getActivity() ));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreate runs before onCreateView, where initView queries by this id.
        sectorID = getArguments().getString("sector_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productos_lista, container, false);
        initView(view);
        SingleTon.getActionTxt().setText(getString(R.string.programas_apoyo_title));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume marks this fragment as current again when the user comes
        // back to it.
        SingleTon.setCurrentFragment(this);
    }
}
