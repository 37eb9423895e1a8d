/*
 * Hosts a tabbed ViewPager with a single "Insumos" page, whose content is a ProgramDetailFragment
 * built from the product in this fragment's arguments. When a concept row is tapped,
 * ProgramDetailFragment reaches this fragment through SingleTon.getCurrentFragment and calls
 * initConceptDetail. That method replaces the container with id lay by a ConceptDetailFragment.
 * The search button clears the back stack and puts SearchForConceptFragment into the same
 * container. onResume clears the stored return flag and return name.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.models.Producto;
import com.brirarel.objs.ConceptObj;

public class ProgramFragment extends Fragment  implements View.OnClickListener{
    private int lay;
    private ImageButton fr_search_concept_search_btn;

    private ProgramDetailFragment nextFrag;
    private int groupconceptsid;
    private Producto producto;

    /**
     * This value is passed as "imgRes" in initConceptDetail. No code here assigns it any value
     * other than 0.
     */
    private int resImage = 0;

    /**
     * Both fields are static, so they are shared by all instances, and each onCreateView
     * overwrites them with its own views.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // lay is the id of the container view that the fragment transactions below replace.
        lay = bundle.getInt("lay");
        producto = (Producto) bundle.getSerializable("producto");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_frag, container, false);

        fr_search_concept_search_btn = (ImageButton) view.findViewById(R.id.fr_search_concept_search_btn);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The child fragment manager is used, so the page fragment is nested inside this fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager is posted to run later, after the tab layout is attached. The tabs
        // take their titles from MyAdapter.getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        fr_search_concept_search_btn.setOnClickListener(this);

        return view;
    }

    /**
     *  Receives the id of the fragment button to perform its action.
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fr_search_concept_search_btn:
                Fragment search = new SearchForConceptFragment();
                // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry
                // before the search screen replaces the container.
                getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                SingleTon.getToolbar().setTitle(getString(R.string.concepto));
                Bundle bundle = new Bundle();
                // lay is stored as a Serializable, which boxes it as an Integer, not with putInt.
                bundle.putSerializable("lay", lay);
                if(search.getArguments() == null)
                    search.setArguments(bundle);
                // fragment identifier
                SingleTon.setCurrentFragment(search);
                // replace the container given by this class's layout id
                getActivity().getSupportFragmentManager().beginTransaction().replace(lay, search).commit();
                break;

        }
    }

    // fragment detail concept
    public void initConceptDetail(ConceptObj obj, Producto prod){
        // groupconceptsid is 5 once getItem has created the page, and 0 before that.
        Bundle bundle = new Bundle();
        bundle.putInt("lay",lay);
        bundle.putInt("groupconceptsid",groupconceptsid);
        bundle.putSerializable("conceptObj", obj);
        bundle.putSerializable("product", prod);
        bundle.putInt("imgRes", resImage);

        Fragment frag = new ConceptDetailFragment();
        frag.setArguments(bundle);
        // The transaction is not added to the back stack.
        getFragmentManager().beginTransaction().replace(lay, frag).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.getActionTxt().setText(getString(R.string.programas_apoyo_title));

        // The return flag and return name are cleared only when the flag is set, and commit writes
        // them at once.
        if(SingleTon.getSettings().getBoolean("return_flag", false)){
            SingleTon.getEditor().putBoolean("return_flag",false);
            SingleTon.getEditor().putString("return_name","");
            SingleTon.getEditor().commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle save){
        super.onSaveInstanceState(save);
    }

    public class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The pager has exactly one page, so only position 0 is ever requested.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position){
                case 0:
                    return "Insumos";
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // getItem also stores the new page in nextFrag and sets groupconceptsid to 5.
            // FragmentPagerAdapter calls it only when the page is not already held by the fragment
            // manager. Any position other than 0 returns null.
            nextFrag = new ProgramDetailFragment();
            Bundle bundle = new Bundle();
            switch (position){
                case 0:
                    bundle.putSerializable("product",producto);
                    bundle.putInt("groupconceptsid",5);
                    groupconceptsid = 5;
                    nextFrag.setArguments(bundle);
                    return nextFrag;
            }
            return null;
        }
    }
}
