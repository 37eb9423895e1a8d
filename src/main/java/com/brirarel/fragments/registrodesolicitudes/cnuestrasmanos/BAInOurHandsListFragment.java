/*
 * Shows the records of the signed-in user in three tabs, with a floating button that opens the
 * request form. The tab pager builds a BInOurHandsRecordListFragment per page, passing the
 * container id, the username from the arguments and a list type of 1, 2 or 3.
 * launchNextFragmentRecordList opens CAInOurHandsRequestFormFragment after blanking the stored
 * form entries, and it needs connectivity only for error requests. initConceptDetail loads a
 * concept from the local database and shows its detail on the back stack. Confirming exit clears
 * the stored login state and hands control back to MainActivity.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.objs.ConceptObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

import java.util.ArrayList;
import java.util.List;

public class BAInOurHandsListFragment extends Fragment implements View.OnClickListener {

    public ViewPager viewPagerOurHands;
    public TabLayout tabLayoutOurHands;
    /**
     * Created in setupViewPager; it holds the three titled entries that give the pager its page
     * count.
     */
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Container id from the arguments, used by FragmentUtils.launchFragment and as the replace
     * target in initConceptDetail; it is 0 when there are no arguments.
     */
    private int lay;
    private Bundle bundle;

    /**
     * Set by onPageScrolled to the index of the page being scrolled.
     */
    private int scrollPosition = 0;

    private FloatingActionButton mAddFloatingActionButton;

    /**
     * These three instances are passed only to addFrag, where they fix the page count at three;
     * the pages actually shown come from getItem.
     */
    private BInOurHandsRecordListFragment mBInOurHandsRecordListFragment;
    private BInOurHandsRecordListFragment mBInOurHandsRecordListFragment2;
    private BInOurHandsRecordListFragment mBInOurHandsRecordListFragment3;

    /**
     * Username that AInOurHandsStartSessionFragment passes under "USEROBJ"; it is forwarded to
     * every page and is null when there are no arguments.
     */
    private String mUser;

    /**
     * metodo para inicializacion de campos
     *
     */

    private void initView(View view) {
        tabLayoutOurHands = (TabLayout) view.findViewById(R.id.tabs_ioh_tab);
        viewPagerOurHands = (ViewPager) view.findViewById(R.id.viewpager_ioh_vp);
        mAddFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.fr_record_list_floating_action_button);

        mAddFloatingActionButton.setOnClickListener(this);

        mBInOurHandsRecordListFragment = new BInOurHandsRecordListFragment();
        mBInOurHandsRecordListFragment2 = new BInOurHandsRecordListFragment();
        mBInOurHandsRecordListFragment3 = new BInOurHandsRecordListFragment();

        setupViewPager(viewPagerOurHands);
        tabLayoutOurHands.setupWithViewPager(viewPagerOurHands);
        viewPagerOurHands.setCurrentItem(0);
    }

    /**
     * Blanks the login JSON and both stored arrays and sets "userLoginIOH" to false, reversing
     * what the sign-in screen saved. It commits before calling the activity, so the cleared state
     * is in place when navigation happens.
     */
    private void launchLogin() {
        SingleTon.getEditor().putString("loginIOHJson", "");
        SingleTon.getEditor().putString("nuestrasManosObjArray", "");
        SingleTon.getEditor().putString("nuestrasManosObjArrayError", "");
        SingleTon.getEditor().putBoolean("userLoginIOH", false);
        SingleTon.getEditor().commit();
        ((MainActivity) getActivity()).initRegisterSolicitud(3);
    }

    /**
     * metodo para toma de adaptador para pager con fragments
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.notifyDataSetChanged();
        // The order of addFrag fixes tab order: position 0 gets the seg title, 1 the pending title
        // and 2 the error title, matching listType 1, 2 and 3 in getItem.
        viewPagerAdapter.addFrag(mBInOurHandsRecordListFragment, getString(R.string.seg_title));
        viewPagerAdapter.addFrag(mBInOurHandsRecordListFragment2, getString(R.string.pendie_title));
        viewPagerAdapter.addFrag(mBInOurHandsRecordListFragment3, getString(R.string.error_title));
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

    /**
     * metodo para iniciar concepto del documento
     *
     * @param name concepto id
     */
    public void initConceptDetail(String name) {
        // The detail screen gets the container id, group id 0, the concept and a null product.
        Bundle conceptBundle = new Bundle();
        conceptBundle.putInt("lay", lay);
        conceptBundle.putInt("groupconceptsid", 0);
        DataBaseAccess dba = DataBaseAccess.getInstance(getActivity());
        // The database is opened only for the lookup and closed before navigation. The concept is
        // stored as whatever getConcept returns for this name.
        dba.open();
        ConceptObj concept = dba.getConcept(name);
        dba.close();
        conceptBundle.putSerializable("conceptObj", concept);
        conceptBundle.putSerializable("producto", null);
        Fragment detail = new ConceptDetailFragment();
        detail.setArguments(conceptBundle);
        // replace plus addToBackStack lets back navigation return to this list.
        getFragmentManager()
                .beginTransaction()
                .replace(lay, detail)
                .addToBackStack(null)
                .commit();
    }

    /**
     * metodo para ir al formulario de solicitud de nuestras manos
     *
     * @param error si es una solicitud error
     * @param requestError configuracion de lugar del error
     *
     */
    public void launchNextFragmentRecordList(boolean error, int requestError) {
        // Both entries are blanked and committed before the form is opened.
        SingleTon.getEditor().putString("dataSendNManosConcept", "");
        SingleTon.getEditor().putString("nuestrasManosObj", "");
        SingleTon.getEditor().commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
        bundle.putBoolean(Keys.IS_ERROR_REQUEST, error);
        bundle.putInt(Keys.IS_ERROR_REQUEST_POSITION, requestError);
        Fragment launchFragment;
        // Example: the floating button calls (false, 0), which opens the form without a
        // connectivity check. A call with error true while offline only shows the save alert and
        // returns without navigating.
        if(error) {
            if (Connectivity.isConnected(getActivity())) {
                launchFragment = new CAInOurHandsRequestFormFragment();
            }else {
                Alerts.showToastMessage(getActivity(), getResources().getString(R.string.save_regiter_alert));
                return;
            }
        } else {
            launchFragment = new CAInOurHandsRequestFormFragment();
        }
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), launchFragment, bundle, lay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_record_list_floating_action_button:
                launchNextFragmentRecordList(false, 0);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are kept in a field. lay stays 0 and mUser stays null when there are none.
        bundle = this.getArguments();
        if (bundle != null) {
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
            mUser = bundle.getString("USEROBJ");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bain_our_hands_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Only a confirmed dialog runs launchLogin; cancelling leaves the stored session untouched.
     */
    public void showAlertConfirmExitIYH(Activity activity) {
        Alerts.showConfirmAlert(
                activity,
                "Est\u00e1 a punto de salir de El campo en nuestras manos, seleccione aceptar para confirmar su salida",
                R.string.dialogaccept,
                R.string.dialogcancel,
                true,
                new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean confirm) {
                        if (confirm) {
                            launchLogin();
                        }
                    }
                }
        );
    }

    /**
     * adaptador para pager con fragments
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Read only by getCount, which makes the page count equal to the number of addFrag calls,
         * three here.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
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
            // A new page fragment is built each time the adapter asks for one. Its listType is
            // position + 1, so position 1 gives listType 2; a position above 2 would get no
            // listType at all.
            Fragment BInOurHandsRecordListFragment =  new BInOurHandsRecordListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
            bundle.putString("USEROBJ", mUser);
            switch (position) {
                case 0:
                    bundle.putInt("listType", 1);
                    break;
                case 1:
                    bundle.putInt("listType", 2);
                    break;
                case 2:
                    bundle.putInt("listType", 3);
                    break;
            }
            BInOurHandsRecordListFragment.setArguments(bundle);
            return BInOurHandsRecordListFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position past the added titles.
            return mFragmentTitleList.get(position);
        }
    }
}
