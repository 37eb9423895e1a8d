/*
 * Shows three notification lists as swipeable tabs and opens a concept's detail screen when one of
 * them asks. onCreate reads the container id "lay" from the arguments, onViewCreated builds the
 * tab strip and pager, and the inner adapter hands the pager the three child list fragments in tab
 * order. onResume registers this instance in SingleTon, and the child lists reach
 * initConceptDetail through that registration, so the call only works once this fragment has
 * resumed. The fragment's own argument bundle is passed to every child through getItem.
 */
package com.brirarel.fragments.notificaciones;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.ConceptDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ANotificacionesFragment extends Fragment implements Observer {


    private static String TAG = ANotificacionesFragment.class.getSimpleName();
    /**
     * Id of the container view this fragment is shown in, read from the "lay" argument; it stays 0
     * if the arguments were missing.
     */
    private int lay;
    private Bundle bundle;
    private BNotificacionesAbiertasFragment abiertasFragment;
    private CNotificacionesPorCerrarFragment porCerrarFragment;
    private DNotificacionesPorAbrirFragment porAbrirFragment;
    public TabLayout tabLayoutNotificaciones;
    private ViewPagerAdapter viewPagerAdapter;
    public ViewPager viewPagerNotificaciones;
    /**
     * Index of the leftmost visible page, overwritten on every scroll callback while the user
     * swipes.
     */
    private int scrollPosition = 0;

    /**
     * Replaces the container lay with a ConceptDetailFragment for the concept loaded from the
     * database by this id, with the group id fixed at 0 and no product. The transaction goes on
     * the back stack, so Back returns to the tabs. It uses the parent fragment manager, not the
     * child one, so the detail screen replaces this whole fragment rather than a single tab.
     */
    public void initConceptDetail(String conceptId) {
        Bundle args = new Bundle();
        args.putInt("lay", lay);
        args.putInt("groupconceptsid", 0);
        args.putSerializable("conceptObj", DataBaseAccess.getInstance(getActivity()).getConcept(conceptId));
        args.putSerializable("producto", null);
        Fragment fragment = new ConceptDetailFragment();
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(null).commit();
    }

    /**
     * Runs only after the view is inflated because it looks up the tab strip and pager in it. The
     * child fragments are created before setupViewPager adds them, and the pager has its adapter
     * before setupWithViewPager links the tabs to it.
     */
    private void initView(View view) {

        tabLayoutNotificaciones = view.findViewById(R.id.tabs_Notificaciones);
        viewPagerNotificaciones = view.findViewById(R.id.viewpager_Notificaciones);
        abiertasFragment = new BNotificacionesAbiertasFragment();
        porCerrarFragment = new CNotificacionesPorCerrarFragment();
        porAbrirFragment = new DNotificacionesPorAbrirFragment();
        setupViewPager(viewPagerNotificaciones);
        tabLayoutNotificaciones.setupWithViewPager(viewPagerNotificaciones);
        // Starts on the first tab, the opened notifications.
        viewPagerNotificaciones.setCurrentItem(0);
    }

    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.notifyDataSetChanged();
        // The order of the addFrag calls sets the tab order: 0 opened, 1 near to close, 2 near to
        // open.
        viewPagerAdapter.addFrag(abiertasFragment, getString(R.string.its_open_title));
        viewPagerAdapter.addFrag(porCerrarFragment, getString(R.string.for_close_title));
        viewPagerAdapter.addFrag(porAbrirFragment, getString(R.string.for_open_title));
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            bundle = getArguments();
            // With no arguments, bundle is null, the exception is caught below and lay keeps 0,
            // which initConceptDetail would then use as the container id.
            lay = bundle.getInt("lay");
            // Clears the shared action text; the opened-list tab sets it again when its view is
            // created.
            SingleTon.getActionTxt().setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notificaciones, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The near-to-close and near-to-open lists cast this registered fragment back to
        // ANotificacionesFragment, so their click handling depends on this line running first.
        SingleTon.setCurrentFragment(this);
        // The four values are staged on the shared editor and written together by the commit
        // below.
        SingleTon.getEditor().putBoolean("return_flag", false);
        SingleTon.getEditor().putString("return_name", "");
        SingleTon.getEditor().putString("nameButton", "Ver otros incentivos");
        SingleTon.getEditor().putInt("numberReturn", 3);
        SingleTon.getEditor().commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so index i names
     * the same tab in each, and getCount, getItem and getPageTitle all depend on that.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList;


        private final List<String> mFragmentTitleList;


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            mFragmentList = new ArrayList<>();
            mFragmentTitleList = new ArrayList<>();

        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in initView rather than a new one, after giving it this
            // fragment's arguments, so each of the three tabs receives the same bundle, including
            // lay.
            Fragment fragment = mFragmentList.get(position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
