/*
 * Shows the result screen for one concept: its title, component name and a percentage, plus a
 * small toggleable menu whose entries go back, open the simulator or jump to a program screen. All
 * the data comes from the arguments read in onCreate, and onCreateView needs componentObj and
 * porcent to be present. Several actions write to shared preferences or toolbar views reached
 * through SingleTon. onDestroy casts the host activity to MainActivity, so the screen must be
 * hosted by that activity.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.models.Producto;
import com.brirarel.fragments.lomassolicitado.ALoMasSolicitadoFragment;
import com.brirarel.objs.ComponentObj;
import com.brirarel.objs.ConceptObj;
import com.brirarel.objs.RevisionsObj;

public class PorcentFragment extends Fragment implements View.OnClickListener{

    private int groupconceptsid;
    private int imgRes=0;
    private TextView concept_name;
    private TextView component_name;
    private TextView cumples_txt;
    private ImageView mHeaderImage;
    private int porcent;
    private int lay;
    /*menu revisar*/
    private TextView porcent_txt;
    private LinearLayout circle_menu;
    private LinearLayout menu_revisar;
    private LinearLayout menu_registro;
    private LinearLayout menu_return;
    private LinearLayout menu_simulador;
    private Button view_more;
    /*ESTOS SON OBTENIDOS DE ALO MAS SOLICITADO*/
    private Producto producto;
    private ConceptObj conceptObj;
    private ComponentObj componentObj;
    private RevisionsObj revisionsObj;
    /**
     * A new instance is created in onCreate and is not attached to any fragment manager.
     */
    private ALoMasSolicitadoFragment ALoMasSolicitadoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. The serialized objects may come back null when their key is
        // missing, but componentObj is dereferenced in onCreateView.
        Bundle extras = getArguments();
        lay=extras.getInt("lay");
        groupconceptsid=extras.getInt("groupconceptsid");
        porcent=extras.getInt("porcent");
        producto=(Producto)extras.getSerializable("producto");
        conceptObj=(ConceptObj)extras.getSerializable("conceptObj");
        componentObj=(ComponentObj)extras.getSerializable("componentObj");
        revisionsObj=(RevisionsObj)extras.getSerializable("revisionsObj");
        imgRes=extras.getInt("imgRes");

        ALoMasSolicitadoFragment=new ALoMasSolicitadoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.porcent_frag, container, false);
        concept_name=(TextView)v.findViewById(R.id.concept_name);
        component_name=(TextView)v.findViewById(R.id.component_name);
        concept_name.setText(componentObj.cn_concepto_titulo);
        component_name.setText(componentObj.co_componente_nombre);
        porcent_txt=(TextView)v.findViewById(R.id.porcent_txt);
        porcent_txt.setText(porcent+"%");
        cumples_txt=(TextView)v.findViewById(R.id.cumples_txt);
        // The layout text uses "|" as a placeholder for the number. With porcent 80, a text like
        // "a | b" becomes "a 80 b"; every "|" is replaced.
        String cumples = (""+cumples_txt.getText()).replace("|",""+porcent);
        cumples_txt.setText(cumples);

        //Menu revisar
        circle_menu=(LinearLayout) v.findViewById(R.id.circle_menu);
        menu_revisar=(LinearLayout) v.findViewById(R.id.menu_revisar);
        menu_revisar.setOnClickListener(this);
        menu_simulador=(LinearLayout) v.findViewById(R.id.menu_simulador);
        menu_simulador.setOnClickListener(this);
        menu_registro=(LinearLayout) v.findViewById(R.id.menu_registro);
        menu_registro.setOnClickListener(this);
        menu_return=(LinearLayout) v.findViewById(R.id.menu_return);
        menu_return.setOnClickListener(this);

        mHeaderImage=(ImageView)v.findViewById(R.id.headerImage);
        // A value of 0 means no image was passed, so the header keeps the image set in the layout.
        if(imgRes!=0)
            mHeaderImage.setImageResource(imgRes);
        view_more=(Button) v.findViewById(R.id.view_more);
        // The button label comes from the saved "nameButton" setting; when that key is absent the
        // label is empty.
        view_more.setText(SingleTon.getSettings().getString("nameButton", ""));
        Log.i("es titulo", SingleTon.getSettings().getString("nameButton", ""));
        view_more.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
        setupFavoriteLogo();
    }

    @Override
    public void onDestroy() {
        // The toolbar views are shared through SingleTon, so they are hidden here to stop them
        // staying visible on the next screen.
        SingleTon.getAction().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
        ((MainActivity) getActivity()).setSecondaryOptionVisible(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupFavoriteLogo() {
        SingleTon.getAction().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }
    public void showMenu(){
        // Any state other than VISIBLE, including INVISIBLE, switches the menu to VISIBLE.
        circle_menu.setVisibility(circle_menu.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.menu_registro:
                showMenu();

                break;
            case R.id.view_more:
                ((MainActivity) getActivity()).initProgramaBrirarel();
                break;
            case R.id.menu_revisar:
                showMenu();
                // The menu is toggled first and then the activity's back handling runs, returning
                // to the previous screen.
                getActivity().onBackPressed();
                break;
            case R.id.menu_simulador:
                Fragment f = new WizEdoFragment();
                Bundle bundle= new Bundle();
                bundle.putInt("lay", lay);
                f.setArguments(bundle);

                // The simulator replaces this fragment in the same container and goes on the back
                // stack, so back returns here.
                getFragmentManager().
                        beginTransaction().
                        replace(lay, f).
                        addToBackStack(null).
                        commit();
                showMenu();
                break;
            case R.id.menu_return:
                showMenu();
                // The return flags are committed synchronously before the back press, so they are
                // already saved when the previous screen reads them.
                SingleTon.getEditor().putBoolean("return_flag", true);
                SingleTon.getEditor().putString("return_name","return_a");
                SingleTon.getEditor().commit();
                getActivity().onBackPressed();
                break;
        }

    }

}
