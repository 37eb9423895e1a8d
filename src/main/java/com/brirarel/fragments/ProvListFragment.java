/*
 * Lists the shared provider objects in a RecyclerView sorted by `proveedorestablecim`, filters
 * them by a substring search and opens a detail fragment for a tapped row. `onCreate` reads the
 * container id from the arguments. `onCreateView` sorts the shared list, builds the adapter over
 * it and wires the search button and item taps. A search hands a filtered copy to the adapter. A
 * tap replaces this fragment with `ProvDetailFragment` in the same container, passing the
 * container id, the tapped position and a fixed argument string.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.ProvsRecyclerAdapter;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.ProvObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A {@link Fragment} subclass.
 */
public class ProvListFragment extends Fragment implements View.OnClickListener {
    /**
     * Id of the container view this fragment lives in; it is read from the "lay" argument and
     * reused as the target for the detail transaction, so arguments must be set before `onCreate`.
     */
    private int lay;
    private Button searchBtn;
    private EditText search;
    private RecyclerView provsList;
    private ProvsRecyclerAdapter adapter;
    private Bundle bundle;
    private LinearLayoutManager mLayoutManager;
    /**
     * Always set to "E" in `onCreate` and passed unchanged to the detail fragment under the key
     * "arg".
     */
    private String arg;

    public ProvListFragment() {}

    /**
     * Posts the toast to the UI thread so it can be called from any thread; the `""+txt`
     * concatenation turns a null message into the text "null".
     */
    private void genToast(String txt){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),""+txt,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Case-sensitive substring match on `proveedorbusqueda` over the shared list, e.g. "ab"
     * matches "cabo" but not "AB"; empty text matches every entry because `contains("")` is true.
     * When nothing matches, the adapter keeps its current rows, a toast is shown and the field is
     * cleared.
     */
    private void goSearc(String text){
        ArrayList<ProvObj> temp = new ArrayList<>();

        for(int j = 0;j<SingleTon.getProvObjs().size();j++){
            if(SingleTon.getProvObjs().get(j).proveedorbusqueda.contains(text)){
                temp.add(SingleTon.getProvObjs().get(j));
            }
        }

        if(temp.size()>0){
            adapter.updateAdapter(temp);
        }else{
            genToast("No se encotraron clientes con los parametros de busqueda");
            search.setText("");
        }

    }

    /**
     * The tapped adapter position goes under "index" as a Serializable; `addToBackStack` lets the
     * back button return to this list.
     */
    private void initDetailFrag(int index){
        Bundle args = new Bundle();
        args.putInt("lay",lay);
        args.putSerializable("index",index);
        args.putString("arg", arg);

        Fragment nextFrag= new ProvDetailFragment();
        nextFrag.setArguments(args);
        getFragmentManager().beginTransaction()
                .replace(lay, nextFrag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Needs `adapter` to exist, so it is called only after the adapter is built in `onCreateView`.
     */
    private void setOnClick(){
        adapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                initDetailFrag(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search button is registered with this listener; the query is the field's
        // current text.
        if(view.getId()== R.id.goSearch){
            goSearc(search.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `getArguments()` must be non-null here, because "lay" is read from it.
        bundle = this.getArguments();
        lay = bundle.getInt("lay");
        arg = "E";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prov_list, container, false);

        provsList = (RecyclerView)v.findViewById(R.id.provsList);
        search = (EditText)v.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()==0){
                }
            }
        });

        searchBtn = (Button)v.findViewById(R.id.goSearch);
        searchBtn.setOnClickListener(this);

        // Sorts the shared list in place, so every other holder of `SingleTon.getProvObjs()` sees
        // the new order; `String.compareTo` is case-sensitive, so uppercase initials sort before
        // lowercase ones.
        Collections.sort(SingleTon.getProvObjs(), new Comparator<ProvObj>() {
            @Override
            public int compare(ProvObj obj1, ProvObj obj2) {
                return obj1.proveedorestablecim.compareTo(obj2.proveedorestablecim);
            }
        });

        // The adapter is given the shared list itself, not a copy, so it starts with the full
        // sorted set.
        adapter = new ProvsRecyclerAdapter(getActivity(),SingleTon.getProvObjs());
        mLayoutManager = new LinearLayoutManager(getActivity());
        provsList.setLayoutManager(mLayoutManager);
        provsList.setItemAnimator(new DefaultItemAnimator());
        provsList.setAdapter(adapter);

        setOnClick();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
