/*
 * Hosts a tab strip and a ViewPager of five child screens, and keeps the action bar title, the
 * activity's option buttons and the filter icon in step with the chosen tab. onCreate reads the
 * container view id passed under "lay", and onCreateView inflates the layout, publishes the
 * instance in a static field and wires the pager adapter and tab listener. onResume registers the
 * fragment as current and refreshes the title and filter icon. The same container id is forwarded
 * to every child page, to the login screen and to the detail screen opened by initDetail.
 */
package com.brirarel.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.models.Producto;
import com.brirarel.fragments.favoritos.AFavoritesFragment;
import com.brirarel.fragments.lomassolicitado.ALoMasSolicitadoFragment;
import com.brirarel.fragments.notificaciones.ANotificacionesFragment;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

public class PreferencesFragment extends Fragment implements View.OnClickListener {

    public TabLayout tabLayout;

    public ViewPager viewPager;
    /**
     * Set in onCreateView and cleared in onDestroy only while it still points at this instance, so
     * an older instance being destroyed never clears a newer one that replaced it.
     */
    public static PreferencesFragment fragment;
    /**
     * Container view id, used as the replace target in initDetail and the login launch and passed
     * to each child page.
     */
    private int lay;

    public PreferencesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present or this throws; a Bundle without the "lay" key yields 0.
        this.lay = this.getArguments().getInt("lay");
        // Any exception while setting the title is printed and swallowed so creation carries on.
        try {
            SingleTon.getActionTxt().setText(this.getContext().getString(R.string.app_name_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_prog_apoy, container, false);
        fragment = this;
        initView(rootView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Hides the main option that onViewCreated made visible.
        if (fragment == this) fragment = null;
        MainActivity activity = (MainActivity) getActivity();
        activity.setMainOptionVisible(View.GONE);

        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        SingleTon.setCurrentFragment(this);
        this.setActionTxt();
        // Re-reads getUserPreferences each time the fragment comes back to the foreground, so the
        // filter icon matches the current value.
        this.onChangeFilter();

    }

    private void setActionTxt() {
        SingleTon.getActionTxt().setText(getString(R.string.app_name_title));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        activity.setMainOptionVisible(View.VISIBLE);
    }

    /**
     * Kept as a field because the posted Runnable reads it when it runs, not when it is posted;
     * two quick selections before it runs show the later title.
     */
    private String title;

    private void initView(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // The title order is app_name_title from onCreate, then preferencias here, then
        // app_name_title again from onResume, which stays until a tab is selected.
        SingleTon.getActionTxt().setText(getString(R.string.preferencias));

        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Page count follows the tabs declared in the inflated layout; any position past 4
                // gets a blank Fragment from the default case.
                return tabLayout.getTabCount();
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                Bundle b = null;
                android.support.v4.app.Fragment f = null;
                switch (position) {
                    case 0:
                        b = new Bundle();
                        // Pages 0, 1 and 4 read the container id under "lay", while pages 2 and 3
                        // read it under Keys.GENERIC_LAYOUT.
                        b.putSerializable("lay", lay);
                        f = new PreffSectorFragment();
                        break;
                    case 1:
                        b = new Bundle();
                        b.putSerializable("lay", lay);
                        f = new WizEdoFragment();
                        break;
                    case 2:
                        b = new Bundle();
                        b.putSerializable(Keys.GENERIC_LAYOUT, lay);
                        f = new ALoMasSolicitadoFragment();
                        break;
                    case 3:
                        b = new Bundle();
                        b.putSerializable(Keys.GENERIC_LAYOUT, lay);
                        f = new ANotificacionesFragment();
                        break;
                    case 4:
                        // Favorites are only available to logged-in users
                        SharedPreferences sharedPreferences = SingleTon.getSettings();
                        // A missing key defaults to true, so a user with no stored flag is treated
                        // as logged in.
                        boolean userLogin = sharedPreferences.getBoolean("userLogin", true);
                        if (!userLogin) {
                            // Logged-out users get a blank page; the tab listener shows the login
                            // prompt separately.
                            return new Fragment();
                        }
                        b = new Bundle();
                        b.putSerializable("lay", lay);
                        f = new AFavoritesFragment();
                        break;
                    default:
                        return new Fragment();
                }
                f.setArguments(b);
                return f;
            }
        };
        viewPager.setAdapter(fragmentStatePagerAdapter);
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // created ahead of time.
        viewPager.setOffscreenPageLimit(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager, and the listener added below moves the tab when
                // the pager is swiped, so both paths reach this callback.
                viewPager.setCurrentItem(tab.getPosition());
                title = null;
                switch (tab.getPosition()) {
                    case 0:
                        title = getString(R.string.preferencias);
                        MainActivity activity = (MainActivity) getActivity();
                        activity.setMainOptionVisible(View.VISIBLE);
                        activity.setSecondaryOptionVisible(View.GONE);
                        // Only the first tab shows the main option and calls initPreferences;
                        // every other tab hides both options.
                        activity.initPreferences();
                        break;
                    case 1:
                        title = getString(R.string.apoyo_al_productor_title);

                        activity = (MainActivity) getActivity();
                        activity.setMainOptionVisible(View.GONE);
                        activity.setSecondaryOptionVisible(View.GONE);
                        break;
                    case 2:
                        title = getString(R.string.mas_solicitado_title2018);

                        activity = (MainActivity) getActivity();
                        activity.setMainOptionVisible(View.GONE);
                        activity.setSecondaryOptionVisible(View.GONE);
                        break;
                    case 3:
                        title = getString(R.string.notifications_title);

                        activity = (MainActivity) getActivity();
                        activity.setMainOptionVisible(View.GONE);
                        activity.setSecondaryOptionVisible(View.GONE);
                        break;
                    case 4:
                        title = getString(R.string.favorites_title);
                        activity = (MainActivity) getActivity();
                        SharedPreferences sharedPreferences = SingleTon.getSettings();
                        boolean userLogin = sharedPreferences.getBoolean("userLogin", true);
                        if(!userLogin) {
                            // The tab stays selected behind the dialog and shows the blank page
                            // returned by getItem.
                            showDialogMustBeLogged();
                        }

                        activity.setMainOptionVisible(View.GONE);
                        activity.setSecondaryOptionVisible(View.GONE);
                        break;
                    default:
                        break;
                }
                // title stays null only in the default case, which leaves the current action bar
                // text unchanged.
                if (!TextUtils.isEmpty(title)) {
                    // A Handler built here binds to this thread's looper, so the text update runs
                    // after the current selection callback returns.
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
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


        // Keeps the tab indicator following swipes, which in turn fires onTabSelected to update
        // the title and options.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    private void showDialogMustBeLogged() {
        // Marshals the dialog onto the UI thread whichever thread calls this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Alerts.showConfirmAlert(getActivity(),
                        R.string.app_name,
                        R.string.fr_solicitudes_msg_must_logged,
                        R.string.iniciar_sesion_title,
                        R.string.dialogcontinue,
                        false,
                        new CallBackAlertConfirm() {
                            @Override
                            public void onConfirmClicked(boolean confirm) {
                                // Choosing continue (confirm false) only closes the dialog and
                                // leaves the blank favorites page in place.
                                if(confirm) {
                                    Bundle b = new Bundle();
                                    b.putSerializable(Keys.GENERIC_LAYOUT, lay);
                                    LoginFragment loginFragment = new LoginFragment();
                                    // The login screen goes into the same container this fragment
                                    // occupies.
                                    FragmentUtils.launchFragment((AppCompatActivity) getActivity(), loginFragment, b, lay);
                                }
                            }
                        });
            }
        });

    }

    /**
     * Uses the parent fragment manager rather than the child one, so ProgramFragment replaces this
     * whole fragment in the container, not a single page. Adding to the back stack lets back
     * navigation return here with the tabs rebuilt.
     */
    public void initDetail(Producto p) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        Fragment fragment = new ProgramFragment();
        Bundle bundle = new Bundle();
        // putSerializable accepts Producto only because it is Serializable; the detail screen
        // receives the product under "producto" and the container id under "lay".
        bundle.putSerializable("producto", p);
        bundle.putInt("lay", this.lay);
        fragment.setArguments(bundle);
        transaction.replace(this.lay, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onChangeFilter() {
        ImageView effFilter = SingleTon.getActionFilter();
        // A true result picks the filled icon and false keeps the outline icon.
        boolean estatus = ((MainActivity) getActivity()).getUserPreferences();
        int img = R.drawable.filter_2x;
        if (estatus) {
            img = R.drawable.filterlleno_2x;
        }
        System.out.println("ESTATUS: " + estatus);
        // API 21 and above use the theme-aware overload; older versions fall back to the
        // single-argument form, which resolves without a theme.
        Drawable filterDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? this.getResources().getDrawable(img, this.getActivity().getApplicationContext().getTheme()) : this.getResources().getDrawable(img);
        effFilter.setImageDrawable(filterDrawable);
    }

}
