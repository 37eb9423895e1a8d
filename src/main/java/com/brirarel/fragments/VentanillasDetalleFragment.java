/*
 * Shows one service point's name, phone, address, component and type, read from the local database
 * by the id passed in its arguments, and opens its location in Google Maps when the address card
 * is tapped. onCreate reads the arguments before onCreateView runs the queries, because initView
 * needs id_ventanilla. If the shared return_flag setting is true when the fragment resumes, it
 * leaves at once through onBackPressed.
 */
package com.brirarel.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.VentanillaObj;

public class VentanillasDetalleFragment extends Fragment implements View.OnClickListener{

    private Bundle bundle;
    private int lay;
    private TextView mTitulo_tv, mTelefono_tv, mDireccion_tv, mComponente_tv, mTipoVentanilla_tv;

    VentanillaObj ventanilla;
    private String id_ventanilla;
    private CardView direccion_cv;
    /**
     * Set from the arguments in onCreate, then replaced in initView by the type name read from the
     * database.
     */
    private String tipoVentanilla;

    public VentanillasDetalleFragment() {
        // Required empty public constructor
    }

    private void initView(View view){
        // All three lookups share one open and close of the database; the type name is found
        // through the record's tipoid, so the record is read first.
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        ventanilla = dataBaseAccess.getVentanilla(id_ventanilla);
        tipoVentanilla = dataBaseAccess.getTipoVentanilla(ventanilla.tipoid);
        String componente = dataBaseAccess.getComponentesVentanilla(id_ventanilla);
        dataBaseAccess.close();
        mTitulo_tv = view.findViewById(R.id.nombre_ventanilla_tv);
        mTelefono_tv = view.findViewById(R.id.tel_ven_tv);
        mDireccion_tv = view.findViewById(R.id.dire_ven_tv);
        mComponente_tv = view.findViewById(R.id.compon_ven_tv);
        mTipoVentanilla_tv = view.findViewById(R.id.tipo_ventanilla_tv);
        direccion_cv = view.findViewById(R.id.direccion_card);
        direccion_cv.setOnClickListener(this);
        mTitulo_tv.setText(ventanilla.nombre);
        mTelefono_tv.setText(ventanilla.telefono);
        mDireccion_tv.setText(ventanilla.direccion);
        mComponente_tv.setText(componente);
        mTipoVentanilla_tv.setText(tipoVentanilla);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.direccion_card) {
            // Builds a maps query from the coordinates with the URL-encoded address as its label;
            // setClassName sends the intent straight to the Google Maps app.
            String uri = "http://maps.google.com/maps?q=loc:" + ventanilla.latitud + ","
                    + ventanilla.longitud + " (" + Uri.encode(ventanilla.direccion) + ")";
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Expects the bundle the caller sets with lay, id_ventanilla and tipo_ventanilla; without
        // arguments this call fails.
        lay = bundle.getInt("lay");
        id_ventanilla = bundle.getString("id_ventanilla");
        tipoVentanilla =  bundle.getString("tipo_ventanilla");
        // Marked as current here; the map screen marks itself again in onResume once this screen
        // is popped.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ventanillas_detalle, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to this screen with the flag set skips it and
        // returns to the previous one.
        if(SingleTon.getSettings().getBoolean("return_flag",false)){
            getActivity().onBackPressed();
        }

    }
}
