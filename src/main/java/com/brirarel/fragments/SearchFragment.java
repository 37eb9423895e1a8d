/*
 * Hosts the search section as a tab-driven pager and keeps the shared action bar in step with the
 * visible tab. The layout value passed in the arguments flows to every child page and to the login
 * screen. Selecting a tab moves the pager, updates the title and action icons, and prompts for
 * login on the favourites tab when the user is logged out. The title is reset on creation, view
 * build and resume, and the last call, in onResume, wins. The last created instance is exposed
 * statically until it is destroyed.
 */
package com.brirarel.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.fragments.favoritos.AFavoritesFragment;
import com.brirarel.fragments.lomassolicitado.ALoMasSolicitadoFragment;
import com.brirarel.fragments.notificaciones.ANotificacionesFragment;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

public class SearchFragment extends Fragment implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    private String title;
    /**
     * Last instance whose view was built; other code can reach the live search screen through it,
     * and it is null before any view is built and after that instance is destroyed.
     */
    public static SearchFragment fragment;
    /**
     * Layout value read from the arguments and forwarded unchanged to each child page and to the
     * login screen.
     */
    private int lay;

    public SearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is added, or getArguments() returns null here;
        // a bundle without the key yields 0.
        lay = getArguments().getInt("lay");
        try{
            // Any failure while setting the title is printed and ignored, so creation continues.
            SingleTon.getActionTxt().setText(getContext().getString(R.string.app_name_title));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prog_apoy, container, false);
        // Published here rather than in onCreate, so the static reference only points to an
        // instance that has a view.
        fragment = this;
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the fragment is registered first, then the title is set to the concept
        // label, overriding the app name set in onCreate and the preferences label set in
        // initView, then the filter icon is refreshed.
        SingleTon.setCurrentFragment(this);
        setActionTxt();
        onChangeFilter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setMainOptionVisible(View.VISIBLE);//se muestra el action que tiene el search
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager  = (ViewPager) view.findViewById(R.id.viewpager);
        SingleTon.getActionTxt().setText(getString(R.string.preferencias));

        // Swiping between pages is disabled; pages change only through the tabs
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Pages are built on demand by position; the state adapter can drop and restore off-screen
        // pages, so each page relies only on its arguments.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows the tabs declared in the layout, so a position beyond the
                // five handled cases gets an empty fragment.
                return tabLayout.getTabCount();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fr;
                Bundle bnd;
                switch (position) {
                    case 0:
                        bnd = new Bundle();
                        bnd.putSerializable("lay", lay);
                        fr = new SearchForConceptFragment();
                        break;

                    case 1:
                        bnd = new Bundle();
                        bnd.putSerializable("lay", lay);
                        fr = new WizEdoFragment();
                        break;

                    case 2:
                        bnd = new Bundle();
                        // Pages 2 and 3 receive the layout under Keys.GENERIC_LAYOUT, while pages
                        // 0, 1 and 4 use the literal "lay" key, so each child must read the key it
                        // is given here.
                        bnd.putSerializable(Keys.GENERIC_LAYOUT, lay);
                        fr = new ALoMasSolicitadoFragment();
                        break;

                    case 3:
                        bnd = new Bundle();
                        bnd.putSerializable(Keys.GENERIC_LAYOUT, lay);
                        fr = new ANotificacionesFragment();
                        break;

                    case 4:
                        // A missing "userLogin" setting defaults to true, so favourites load
                        // unless the user is explicitly marked as logged out.
                        if (!SingleTon.getSettings().getBoolean("userLogin", true)) {
                            return new Fragment();
                        } else {
                            bnd = new Bundle();
                            bnd.putSerializable("lay", lay);
                            fr = new AFavoritesFragment();
                        }
                        break;

                    default:
                        return new Fragment();
                }
                fr.setArguments(bnd);
                return fr;
            }
        });

        viewPager.setOffscreenPageLimit(0);

        // Together with the page-change listener added at the end, this keeps tab and page in both
        // directions; since swipes are blocked, tab selection is the practical driver.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Cleared first so a tab without a case leaves the action title untouched.
                title = null;
                switch (tab.getPosition()) {
                    case 0:
                        title = getString(R.string.concepto);
                        ((MainActivity)getActivity()).setMainOptionVisible(View.VISIBLE);
                        ((MainActivity)getActivity()).setSecondaryOptionVisible(View.GONE);
                        ((MainActivity)getActivity()).initSearchForConceptFragment();
                        break;

                    case 1:
                        title = getString(R.string.apoyo_al_productor_title);
                        ((MainActivity)getActivity()).setMainOptionVisible(View.GONE);
                        ((MainActivity)getActivity()).setSecondaryOptionVisible(View.GONE);
                        break;

                    case 2:
                        title = getString(R.string.mas_solicitado_title2018);
                        ((MainActivity)getActivity()).setMainOptionVisible(View.GONE);
                        ((MainActivity)getActivity()).setSecondaryOptionVisible(View.GONE);
                        break;

                    case 3:
                        title = getString(R.string.notifications_title);
                        ((MainActivity)getActivity()).setMainOptionVisible(View.GONE);
                        ((MainActivity)getActivity()).setSecondaryOptionVisible(View.GONE);
                        break;

                    case 4:
                        // When logged out, the pager still moves to an empty page for this tab and
                        // the login prompt is shown on top of it.
                        title = getString(R.string.favorites_title);

                        if (!SingleTon.getSettings().getBoolean("userLogin", true))
                            showDialogMustBeLogged();

                        ((MainActivity)getActivity()).setMainOptionVisible(View.GONE);
                        ((MainActivity)getActivity()).setSecondaryOptionVisible(View.GONE);
                        break;
                }

                if (!TextUtils.isEmpty(title)) {
                    // The title update is deferred to a later pass of the main looper, after this
                    // selection handling finishes. The runnable reads the title field when it
                    // runs, so if another tab is selected first, the newer title is used.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            SingleTon.getActionTxt().setText(title);
                        }
                    });
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tab indicator on the pager's current page when the page changes without a tab
        // click.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void setActionTxt() {
        SingleTon.getActionTxt().setText(getString(R.string.concepto));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * runOnUiThread runs at once when already on the UI thread, which is the case for tab
     * callbacks.
     */
    private void showDialogMustBeLogged() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Alerts.showConfirmAlert(getActivity(), R.string.app_name, R.string.fr_solicitudes_msg_must_logged, R.string.iniciar_sesion_title, R.string.dialogcontinue,
                        false, new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean confirmed) {
                        // Only a confirmation opens the login screen, with the same layout value
                        // in both the bundle and the launch call; declining leaves the empty
                        // favourites page showing.
                        if (confirmed){
                            Bundle bnd = new Bundle();
                            bnd.putSerializable(Keys.GENERIC_LAYOUT, lay);
                            AppCompatActivity activity = (AppCompatActivity) SearchFragment.this.getActivity();
                            LoginFragment fragment = new LoginFragment();
                            FragmentUtils.launchFragment(activity, fragment, bnd, lay);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the filled filter icon when the activity reports stored user preferences, and the
     * outline icon otherwise.
     */
    public void onChangeFilter(){
        ImageView imageRight = SingleTon.getActionFilter();
        boolean userPreferences = ((MainActivity)getActivity()).getUserPreferences();
        //si ha seleccionado el usuario alguna opcion de filtro, se muestra el icono lleno
        int drawableId = userPreferences ? R.drawable.filterlleno_2x : R.drawable.filter_2x;
        System.out.println("ESTATUS: "+userPreferences);
        // The theme-aware getDrawable overload exists from API 21; older devices use the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageRight.setImageDrawable(getResources().getDrawable(drawableId, getActivity().getApplicationContext().getTheme()));
        } else{
            imageRight.setImageDrawable(getResources().getDrawable(drawableId));
        }
    }

    @Override
    public void onDestroy() {
        // Only cleared if it still points here, so destroying an old instance does not wipe a
        // newer one that has already replaced it.
        if (fragment == this) fragment = null;
        ((MainActivity)getActivity()).setMainOptionVisible(View.GONE);
        super.onDestroy();
    }
}
