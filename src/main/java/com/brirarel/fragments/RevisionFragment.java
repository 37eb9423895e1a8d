/*
 * Builds a compliance checklist for one concept and turns it into a percentage. The concept's
 * considerations and requirements are loaded from the database and shown as unchecked boxes in two
 * layouts. The consult button counts the checked boxes and opens `PorcentFragment` with that
 * percentage plus the objects received in the arguments. `onCreate` reads those arguments, and
 * `onCreateView` binds titles and the header image. `onResume` either goes straight back when the
 * shared "return_flag" setting is true, or rebuilds the checklist, which resets every box to
 * unchecked.
 */
package com.brirarel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.db.models.Producto;
import com.brirarel.objs.ComponentObj;
import com.brirarel.objs.ConceptObj;
import com.brirarel.objs.RevisionsObj;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class RevisionFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled by `getData` from the database and forwarded as is to the percentage fragment.
     */
    private RevisionsObj revisionsObj;
    private ConceptObj conceptObj;
    private ComponentObj componentObj;
    private LinearLayout cons_lay;
    private LinearLayout reqs_lay;
    private Producto producto;
    private ImageView mHeaderImage;
    /**
     * `imgRes` stays 0 when no header image was passed, and 0 means the layout's own image is
     * kept.
     */
    private int groupconceptsid, count_b, count_a, lay,imgRes = 0;
    private Button consulta;
    private TextView concept_name,component_name;
    /**
     * Holds the consideration boxes first, then the requirement boxes, in display order; its size
     * is the denominator of the percentage.
     */
    private ArrayList<CheckBox> checks = new ArrayList<>();

    /**
     * Clears `checks` and both layouts before rebuilding, so repeated resumes do not stack
     * duplicate rows; the database is opened just for the query and closed at the end.
     */
    private void getData() {
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        revisionsObj = dataBaseAccess.getConciders(conceptObj.concepto_id);

        checks.clear();
        cons_lay.removeAllViews();
        reqs_lay.removeAllViews();

        for(int i = 0;i<revisionsObj.considObjs.size();i++){
            count_a = i;

            LayoutInflater ll = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each row inflates its own copy of the checkbox layout, so every row has a distinct
            // `CheckBox` even though they share the id `checkbox_req`.
            View inf = ll.inflate(R.layout.checkbox_layout,null);
            CheckBox cb = (CheckBox)inf.findViewById(R.id.checkbox_req);
            cb.setText(revisionsObj.considObjs.get(i).conceptoconsideraciondesc);
            cb.setChecked(false);

            checks.add(cb);

            cons_lay.addView(inf);
        }

        for(int i = 0;i<revisionsObj.requisObjs.size();i++){
            count_b = i;

            LayoutInflater ll = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inf = ll.inflate(R.layout.checkbox_layout,null);
            CheckBox cb = (CheckBox)inf.findViewById(R.id.checkbox_req);
            cb.setText(revisionsObj.requisObjs.get(i).conceptorequisitodesc);
            cb.setChecked(false);

            checks.add(cb);

            reqs_lay.addView(inf);
        }

        dataBaseAccess.close();
    }

    /**
     * Integer percentage of checked boxes, truncated: 2 checked of 3 gives 200/3 = 66. The
     * zero-count branch also covers an empty checklist, avoiding a division by zero.
     */
    private int getPorcent(){
        int porcent = 0;
        int counter = 0;

        for(int i = 0;i<checks.size();i++){
            if(checks.get(i).isChecked()){
                counter++;
            }
        }

        if(counter==0){
            porcent = 0;
        }else{
            porcent = (counter*100)/checks.size();
        }

        return porcent;
    }

    /**
     * Hides the two shared action views while this screen is shown.
     */
    private void setupFavoriteLogo(){
        SingleTon.getAction().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    public RevisionFragment() {
    }

    /**
     * Bundles the percentage with everything this fragment received plus the loaded
     * `revisionsObj`. `addToBackStack` means back returns here, where `onResume` runs `getData`
     * again and clears the boxes.
     */
    public void initPorcent(int porcent){
        Bundle args = new Bundle();
        args.putInt("lay", lay);
        args.putInt("groupconceptsid", groupconceptsid);
        args.putInt("porcent", porcent);
        args.putSerializable("producto", producto);
        args.putSerializable("conceptObj", conceptObj);
        args.putSerializable("componentObj", componentObj);
        args.putSerializable("revisionsObj", revisionsObj);
        args.putInt("imgRes", imgRes);

        Fragment nextFrag= new PorcentFragment();
        nextFrag.setArguments(args);
        getFragmentManager().beginTransaction()
                .replace(lay, nextFrag)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.consulta) {
            initPorcent(getPorcent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        lay = bundle.getInt("lay");
        groupconceptsid = bundle.getInt("groupconceptsid");
        producto = (Producto) bundle.getSerializable("producto");
        conceptObj = (ConceptObj) bundle.getSerializable("conceptObj");
        componentObj = (ComponentObj) bundle.getSerializable("componentObj");
        imgRes = bundle.getInt("imgRes");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.revision_frag, container, false);

        concept_name = (TextView)v.findViewById(R.id.concept_name);
        component_name = (TextView)v.findViewById(R.id.component_name);

        // Both header texts come from `componentObj`, including the concept title.
        concept_name.setText(componentObj.cn_concepto_titulo);
        component_name.setText(componentObj.co_componente_nombre);

        cons_lay = (LinearLayout)v.findViewById(R.id.cons_lay);
        reqs_lay = (LinearLayout)v.findViewById(R.id.reqs_lay);
        consulta = (Button)v.findViewById(R.id.consulta);
        consulta.setOnClickListener(this);

        mHeaderImage = (ImageView)v.findViewById(R.id.headerImage);
        if(imgRes!=0){
            mHeaderImage.setImageResource(imgRes);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the shared "return_flag" setting is true, every resume pops back immediately
        // instead of loading data.
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionTxt().setText("Cumplimiento");
        setupFavoriteLogo();
        if(SingleTon.getSettings().getBoolean("return_flag",false)){
            getActivity().onBackPressed();
        }else{
            getData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
