/*
 * Hosts a three-tab pager of request screens. The tabs are, in order, queries, history and my
 * queries. onCreate reads the required "lay" argument, switches the window to pan mode for the
 * soft keyboard, and commits lay under this class's simple name through the SingleTon editor. A
 * page listener guards tabs 1 and 2. A user who is not logged in gets a login prompt once the
 * swipe settles on either of those tabs. A logged-in foreign user, or a user whose tipopersona is
 * neither "1" nor "2", gets an info dialog. Every dialog either returns the pager to tab 0 or
 * opens the login or edit screen through MainActivity.
 */
package com.brirarel.fragments.consultadesolicitudes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.fragments.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class ASolicitudesFragment extends Fragment {

    private static String TAG = ASolicitudesFragment.class.getSimpleName();

    private Bundle bundle;

    private int lay;

    public TabLayout tabLayoutSolicitudes;
    public ViewPager viewPagerSolicitudes;
    private ViewPagerAdapter viewPagerAdapter;

    private BSolicitudesConsultasFragment BSolicitudesConsultasFragment;
    private CSolicitudesHistorialFragment CSolicitudesHistorialFragment;
    private DSolicitudesListaFragment DSolicitudesListaFragment;

    private boolean isLogged;

    /**
     * Holds the last page index reported by onPageScrolled. onPageScrollStateChanged reads it once
     * the swipe settles, and at that point it is the page that was settled on.
     */
    private int scrollPosition = 0;


    public ASolicitudesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();

        // getArguments is used without a null check, so the fragment must be created with a bundle
        // that contains "lay".
        lay = bundle.getInt("lay");

        getActivity().getWindow().

                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Stores the container id under the key "ASolicitudesFragment" and commits it
        // synchronously.
        SingleTon.getEditor().putInt("ASolicitudesFragment", lay);
        SingleTon.getEditor().commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_solicitudes, container, false);
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.solicitudes_title_bar));
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void initView(View view) {
        tabLayoutSolicitudes = (TabLayout) view.findViewById(R.id.tabs_solicitudes);
        viewPagerSolicitudes = (ViewPager) view.findViewById(R.id.viewpager_solicitudes);

        // The three tab fragments are created again each time the view is built.
        BSolicitudesConsultasFragment = new BSolicitudesConsultasFragment();
        CSolicitudesHistorialFragment = new CSolicitudesHistorialFragment();
        DSolicitudesListaFragment = new DSolicitudesListaFragment();

        setupViewPager(viewPagerSolicitudes);
        tabLayoutSolicitudes.setupWithViewPager(viewPagerSolicitudes);

        // The pager always opens on the queries tab.
        viewPagerSolicitudes.setCurrentItem(0);
    }


    /**
     * Puts lay into this fragment's own arguments bundle and hands that bundle to LoginFragment.
     * It then replaces the contents of container lay with the login screen and adds the change to
     * the back stack, so Back returns here.
     */
    private void launchLogin() {
        LoginFragment loginFragment = new LoginFragment();
        bundle.putSerializable("lay", lay);
        if (loginFragment.getArguments() == null) {
            loginFragment.setArguments(bundle);
        }

        SingleTon.setCurrentFragment(loginFragment);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(lay, loginFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void setupViewPager(ViewPager viewPager) {


        // Uses the child fragment manager because the tab fragments are nested inside this
        // fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        viewPagerAdapter.notifyDataSetChanged();
        // The order of these calls fixes the page indices 0, 1 and 2 that the page listener
        // switches on.
        viewPagerAdapter.addFrag(BSolicitudesConsultasFragment, getString(R.string.tab_title_querys));
        viewPagerAdapter.addFrag(CSolicitudesHistorialFragment, getString(R.string.tab_title_history));
        viewPagerAdapter.addFrag(DSolicitudesListaFragment, getString(R.string.tab_title_my_queries));

        viewPager.setAdapter(viewPagerAdapter);

        // The login flag is read only once, during setup. A later login is not seen by the
        // listener until the view is built again.
        isLogged = SingleTon.getSettings().getBoolean("userLogin", false);

        // Tabs 1 and 2 require a logged-in user with additional data
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping between pages, position is the page on the left. When the pager
                // goes idle, it is the current page.
                scrollPosition = position;
            }

            @Override
            public void onPageSelected(int index) {
                switch (index) {

                    case 0: {
                        break;
                    }

                    case 1: {

                        // This returns without a dialog for a user who is not logged in. That case
                        // is handled in onPageScrollStateChanged, which shows the login prompt
                        // once the swipe settles.
                        if (!isLogged) return;

                        // The foreign-user check comes before the tipopersona check. Such a user
                        // sees the info dialog without the "Ingresar" button.
                        if (SingleTon.getUserObj().extranjero) {
                            showInfo("Solo personas de nacionalidad mexicana pueden solicitar su historial", false);
                            return;
                        }

                        // A tipopersona of "1" or "2" opens the tab with no dialog.
                        if (SingleTon.getUserObj().tipopersona.equals("1") || SingleTon.getUserObj().tipopersona.equals("2")) {
                            return;
                        }

                        // Passing true adds the "Ingresar" button, which opens the edit screen so
                        // the user can enter the missing data.
                        showInfo("Debes ingresar datos adicionales para acceder a esta sección", true);

                        break;
                    }

                    // Applies the same three checks as tab 1, in the same order.
                    case 2: {

                        if (!isLogged) return;

                        if (SingleTon.getUserObj().extranjero) {
                            showInfo("Solo personas de nacionalidad mexicana pueden solicitar su historial", false);
                            return;
                        }

                        if (SingleTon.getUserObj().tipopersona.equals("1") || SingleTon.getUserObj().tipopersona.equals("2")) {
                            return;
                        }

                        showInfo("Debes ingresar datos adicionales para acceder a esta sección", true);

                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // A state of 0 is the pager's idle state, so the prompt appears only after a swipe
                // has fully settled.
                if (state == 0) {
                    if (scrollPosition == 1 || scrollPosition == 2) {
                        if (!isLogged) {
                            showDialogConfirm(viewPager);
                        }
                    }
                }
            }
        });
    }


    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
            SingleTon.setCurrentFragment(this);
            // Every resume, including a return from another screen, moves the pager back to tab 0
            // and hides the action bar button.
            viewPagerSolicitudes.setCurrentItem(0);
            SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }

//==================================================================================================
//  showDialogConfirm
//==================================================================================================

    private void showDialogConfirm(ViewPager viewPager) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.dialog_confirmar_acceso, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();

        // The dialog cannot be dismissed with Back or an outside touch. The user must pick
        // continue or log in.
        alertDialog.setCancelable(false);

        TextView message = (TextView) dialogView.findViewById(R.id.dialog_confirmar_body);

        message.setText(R.string.fr_solicitudes_msg_must_logged);

        TextView text = (TextView) dialogView.findViewById(R.id.dialog_continue);
        text.setTransformationMethod(null);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Continuing as a guest moves the pager back to the queries tab, away from the
                // guarded tab.
                viewPager.setCurrentItem(0);
            }
        });

        text = (TextView) dialogView.findViewById(R.id.dialog_login);
        text.setTransformationMethod(null);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ((MainActivity) getActivity()).initLoginFragment();
            }
        });

        alertDialog.show();
    }

    //==============================================================================================
    //  showInfo
    //==============================================================================================

    private void showInfo(String msg, boolean addNe) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The inflated layout becomes the dialog's custom title. The message itself is set on the
        // dialog below.
        final View dialogView = inflater.inflate(R.layout.dialog_edos_list, null);

        TextView message = (TextView) dialogView.findViewById(R.id.dialog_confirmar_title);

        dialog.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Every outcome of this dialog except "Ingresar" returns the pager to tab 0.
                viewPagerSolicitudes.setCurrentItem(0);
            }
        });

        if (addNe) {
            // The "Ingresar" button is shown only when addNe is true. It calls
            // initEditFragment(true) and does not change the current tab.
            dialog.setNegativeButton("Ingresar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity) getActivity()).initEditFragment(true);
                }
            });
        }

        AlertDialog alert = dialog.create();
        alert.setMessage(msg);
        alert.setCustomTitle(dialogView);
        alert.show();
    }

}
