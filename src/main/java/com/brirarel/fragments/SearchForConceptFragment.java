/*
 * Loads every concept from the database into a list and filters it as the user types, ignoring
 * case and the listed accents, across each concept's title and main benefit. `onCreate` reads the
 * container id and an optional initial query from the arguments. `onViewCreated` loads the data,
 * builds the adapter with the full list, and applies the initial query. Only then does it attach
 * the text listener, so the prefilled text is filtered exactly once. The search button only hides
 * the keyboard. `onResume` records this fragment as current and saves a button label and a return
 * number to shared settings.
 */
package com.brirarel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.SearchForProductosRecyclerAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.ConceptObj;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchForConceptFragment extends Fragment implements View.OnClickListener {

    private EditText mSearchEditText;
    private ImageButton fr_search_concept_search_btn;
    private RecyclerView mProductosRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;
    private SearchForProductosRecyclerAdapter adapter;

    public TabLayout tabLayout;

    /**
     * `searchText` is the optional initial query from the arguments; null or empty means the full
     * list is shown.
     */
    private String sectorID = "02", searchText;

    /**
     * The unfiltered source list; each search runs over it and hands the adapter a new filtered
     * list.
     */
    private ArrayList<ConceptObj> listConcepts = new ArrayList<>();

    private int lay;


    /**
     * Every edit refilters, including deletions down to an empty field. Empty text matches
     * everything via `contains("")`, so clearing the field restores the full list. The keyboard
     * search action filters only non-empty text but returns true in both cases, so the action is
     * consumed.
     */
    private void addListenerToSearchText() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getSearchConcepts(editable.toString());
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().length() > 0) {
                        getSearchConcepts(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces `listConcepts` with a fresh list from the database; it runs before the adapter is
     * built, so the adapter starts with the loaded data.
     */
    private void getData() {
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        listConcepts = dataBaseAccess.getProductsByFilter();

        dataBaseAccess.close();
    }

    /**
     * Both sides are stripped of accents and upper-cased before `contains`, so "cafe" matches a
     * title "Café" (both become "CAFE"); title and benefit are joined with a space, and a null
     * field joins as the text "null".
     */
    private void getSearchConcepts(String param){
        ArrayList<ConceptObj> temp = new ArrayList<>();
        //Comprobar si contiene el parametro de "param"
        for(int i = 0;i<listConcepts.size();i++){
            if(replaceAccents(listConcepts.get(i).concepto_titulo + " " + listConcepts.get(i).concepto_principal_beneficio).toUpperCase().contains(replaceAccents(param).toUpperCase())){
                temp.add(listConcepts.get(i));
            }
        }

        adapter.updateSearchAdapter(temp);
    }

    /**
     * Each character found in the first string is replaced by the character at the same index in
     * the second, e.g. 'é' at index 3 becomes 'e'; other characters are kept, and null input
     * returns null.
     */
    private String replaceAccents(String target) {
        if (target == null) {
            return null;
        } else {
            char[] array = target.toCharArray();
            int index = -1;
            for (int i = 0; i < array.length; i++) {
                if ((index = "ÁáÉéÍíÓóÚúÑñÜü".indexOf(array[i])) > -1) {
                    array[i] = "AaEeIiOoUuNnUu".charAt(index);
                }
            }
            return new String(array);
        }
    }

    public SearchForConceptFragment() {
    }

    @Override
    public void onClick(View view) {
        // Only hides the soft keyboard; filtering has already happened through the text listener.
        if (view.getId() == R.id.fr_search_concept_search_btn) {
            View viewToHideKeyboard = getActivity().getCurrentFocus();
            if (viewToHideKeyboard != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewToHideKeyboard.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        lay = b.getInt("lay");
        searchText = b.getString("searchText");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.concepto));

        View view = inflater.inflate(R.layout.fragment_search_for_concept, container, false);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
        // `commit` writes these settings synchronously before the method returns.
        SingleTon.getEditor().putString("nameButton", "Ver otros conceptos");
        SingleTon.getEditor().putInt("numberReturn", 3);
        SingleTon.getEditor().commit();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getData();

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mSearchEditText = (EditText) view.findViewById(R.id.fr_search_concept_search_input);
        mProductosRecyclerView = (RecyclerView) view.findViewById(R.id.fr_search_concept_header_search_recycler_view);
        mProductosRecyclerView.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mProductosRecyclerView.setLayoutManager(mLinearLayoutManager);

        adapter = new SearchForProductosRecyclerAdapter(listConcepts, lay);
        // Set adapter on recycler view
        mProductosRecyclerView.setAdapter(adapter);

        fr_search_concept_search_btn = (ImageButton) view.findViewById(R.id.fr_search_concept_search_btn);
        fr_search_concept_search_btn.setOnClickListener(this);


        // The text is set before `addListenerToSearchText`, so the watcher does not fire here and
        // the explicit call performs the single initial filter.
        if(!TextUtils.isEmpty(searchText) && !searchText.isEmpty()){
            mSearchEditText.setText(searchText);
            getSearchConcepts(searchText);
        }
        addListenerToSearchText();
    }
}
