/*
 * Hosts a five-page tabbed pager inside the activity, reading a container id and a starting page
 * from its arguments. Selecting a tab shows a progress dialog, moves the pager, picks a toolbar
 * title and sets the activity's main and secondary options for that page, then hides the dialog.
 * The nested adapter builds all five child fragments once, in its constructor, and returns them by
 * index. Page 0 and the notifications page register themselves with SingleTon as the current
 * fragment, and onResume registers this fragment. A static field points at the live instance from
 * view creation until destroy.
 */
package com.brirarel.fragments;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.HomePageAdapter;
import com.brirarel.db.models.Producto;
import com.brirarel.fragments.favoritos.AFavoritesFragment;
import com.brirarel.fragments.lomassolicitado.ALoMasSolicitadoFragment;
import com.brirarel.fragments.notificaciones.ANotificacionesFragment;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Container view id read from the "lay" argument; it is handed to every child page and used as
	 * the replace target in initDetail and for the login screen.
	 */
	private int lay;
	private String title;
	private ProgressDialog pDialog;
	/**
	 * Page to open first, read from the "p" argument; it is applied after setup through a posted
	 * Runnable, not directly in initView.
	 */
	private int position = 0;

	/**
	 * Set in onCreateView; onDestroy clears it only if it still points at this instance, so
	 * destroying an older instance never wipes a newer one.
	 */
	public static HomeFragment fragment;
	public TabLayout tabLayout;
	public ViewPager viewPager;

	private HomePageAdapter homePageAdapter;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be present, or the next line throws; a missing "lay" or "p" key reads as
		// 0.
		Bundle bundle = getArguments();

		lay = bundle.getInt("lay");
		position = bundle.getInt("p");

		// Any exception while setting the toolbar title is only printed, so onCreate still
		// finishes.
		try {
			SingleTon.getActionTxt().setText(getContext().getString(R.string.app_name_title));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_prog_apoy, container,
				false);
		fragment = this;

		initView(v);

		return v;
	}

	private void initView(View v) {

		tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);

		// Uses the activity's fragment manager, not a child manager, and all five pages are built
		// here in the adapter constructor.
		GmxViewPagerAdapter pagerAdapter = new GmxViewPagerAdapter(
				getActivity().getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// preLoading replaces any earlier dialog; each case of the switch below hides it
				// again once the page's options are set.
				preLoading();
				System.out.println("TAB POSITION: " + tab.getPosition());
				viewPager.setCurrentItem(tab.getPosition());
				// Reset so that a position outside 0–4 leaves the title null and the toolbar text
				// untouched.
				title = null;
				Log.d("Gmx", "" + tab.getPosition());
				switch (tab.getPosition()) {
					case 0: //Programas y Brirarel
						title = getString(R.string.programas_apoyo_title);
						// getItem returns the cached instance and, for position 0, also registers
						// it, so this call registers the same fragment twice.
						SingleTon.setCurrentFragment(pagerAdapter.getItem(0));
						((MainActivity) getActivity()).setMainOptionVisible(View.VISIBLE);
						((MainActivity) getActivity()).setSecondaryOptionVisible(View.GONE);

						// Only this page shows the main option, so the filter icon is refreshed to
						// match the current preference.
						onChangeFilter();
						pDialog.hide();
						break;

					case 1:// Apoyo al productor
						title = getString(R.string.apoyo_al_productor_title);
						((MainActivity) getActivity()).setMainOptionVisible(View.GONE);
						((MainActivity) getActivity()).setSecondaryOptionVisible(View.GONE);

						pDialog.hide();
						break;

					case 2://Lo más solicitado
						title = getString(R.string.mas_solicitado_title2018);
						((MainActivity) getActivity()).setMainOptionVisible(View.GONE);
						((MainActivity) getActivity()).setSecondaryOptionVisible(View.GONE);
						pDialog.hide();
						break;

					case 3: //Notificacion
						title = getString(R.string.notifications_title);
						// Its lists open a concept through the current fragment, so this tab registers.
						SingleTon.setCurrentFragment(pagerAdapter.getItem(3));
						((MainActivity) getActivity()).setMainOptionVisible(View.GONE);
						((MainActivity) getActivity()).setSecondaryOptionVisible(View.GONE);
						pDialog.hide();
						break;

					case 4: //Favoritos
						title = getString(R.string.favorites_title);

						// The default of true means a missing flag counts as logged in; the login
						// prompt appears only when the flag is stored as false.
						if (!SingleTon.getSettings().getBoolean("userLogin", true)) showDialogMustBeLogged();
						((MainActivity) getActivity()).setMainOptionVisible(View.GONE);
						((MainActivity) getActivity()).setSecondaryOptionVisible(View.GONE);
						pDialog.hide();
						break;
				}

				if(!TextUtils.isEmpty(title)) {
					// The Runnable reads the title field when it runs, not when it is posted, so a
					// quicker tab change can make it show the newer title.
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

		// Swipes are fed back into the tabs, so a swipe selects a tab and runs onTabSelected
		// above.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		// Deferred with a Handler so the starting page is set after the pager and listeners are in
		// place.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				System.out.println("Handler position: " + position);
				viewPager.setCurrentItem(position);
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Dismisses any dialog still held before making a new one, so pDialog never leaves an older
	 * dialog showing; it is not cancellable, so it stays until a tab case hides it.
	 */
	private void preLoading() {

		Log.i("Loadin  ", "Iniciando pagina");
		if (pDialog != null) pDialog.dismiss();
		pDialog = new ProgressDialog(getActivity());

		pDialog.setMessage("Descargando, espera un momento por favor.");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registers this fragment as current on every resume, replacing whatever a child page
		// registered.
		SingleTon.setCurrentFragment(this);
		onChangeFilter();
	}

	@Override
	public void onDestroy() {
		if (pDialog != null) pDialog.dismiss();
		if (fragment == this) fragment = null;
		((MainActivity) getActivity()).setMainOptionVisible(View.GONE);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((MainActivity) getActivity()).setMainOptionVisible(View.VISIBLE);
	}

	/**
	 * The five pages live in a fixed array, so the pager always gets the same instance for a
	 * position instead of a new fragment per call.
	 */
	public class GmxViewPagerAdapter extends FragmentStatePagerAdapter {

		private Fragment[] childFragments;

		public GmxViewPagerAdapter(FragmentManager fm) {
			super(fm);

			childFragments = new Fragment[] {
			        // Programas y Brirarel.
					CreateFragment(0),
					CreateFragment(1),
					CreateFragment(2),
					CreateFragment(3),
					CreateFragment(4)
			};
		}

		@Override
		public Fragment getItem(int position) {

			// A position above 4 would throw; getCount keeps the pager within 0–4.
			Fragment fragment = childFragments[position];
			if (position == 0) {
				SingleTon.setCurrentFragment(fragment);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return childFragments.length;
		}

		/**
		 * Each page gets the container id, but under the key that page reads: putInt "lay" for
		 * page 0, putSerializable "lay" for pages 1 and 4, and Keys.GENERIC_LAYOUT for pages 2 and
		 * 3.
		 */
		private Fragment CreateFragment(int pos) {

			Bundle b;
			Fragment fr;

			switch (pos) {
				case 0: // Programas y Brirarel
					System.out.println("POSITION" + pos);
					// A fixed Producto is passed as the item shown by the program page.
					Producto item = new Producto(2672, "", 2, "2016-12-21 12:00:00", "2016-12-21 12:00:00");

					b = new Bundle();
					b.putSerializable("producto", item);
					b.putInt("lay", lay);

					fr = new ProgramFragment();
					fr.setArguments(b);
					return fr;
				case 1:
					b = new Bundle();
					b.putSerializable("lay", lay);

					fr = new WizEdoFragment();
					fr.setArguments(b);
					return fr;
				case 2:
					b = new Bundle();
					b.putSerializable(Keys.GENERIC_LAYOUT, lay);

					fr = new ALoMasSolicitadoFragment();
					fr.setArguments(b);
					return fr;
				case 3:// Notifications
					System.out.println("POSITION" + pos);
					b = new Bundle();
					b.putSerializable(Keys.GENERIC_LAYOUT, lay);

					fr = new ANotificacionesFragment();
					fr.setArguments(b);
					return fr;

				case 4:

					System.out.println("POSITION" + pos);
					// The login check runs only when the adapter is built, so logging in later
					// does not swap page 4 from MustBeLoggedFragment to the favorites page until a
					// new adapter is created.
					if(SingleTon.getSettings().getBoolean("userLogin", true)) {

						b = new Bundle();
						b.putSerializable("lay", lay);

						fr = new AFavoritesFragment();
						fr.setArguments(b);

					}else{

						b = new Bundle();
						b.putSerializable("lay", lay);

						fr = new MustBeLoggedFragment();
						fr.setArguments(b);

					}

					return fr;
				// Not reached from the constructor, which only passes 0 to 4.
				default:
					return new Fragment();
			}

		}
	}

	/**
	 * Chooses the filled filter icon when the activity's user preference returns true, else the
	 * outline one; on API 21 and up the icon is loaded with the app theme, below that with the
	 * single-argument getDrawable.
	 */
	public void onChangeFilter() {

		ImageView actionFilter = SingleTon.getActionFilter();
		boolean isFilter = ((MainActivity) getActivity()).getUserPreferences();
		int picture = (isFilter ? R.drawable.filterlleno_2x : R.drawable.filter_2x);
		System.out.println("ESTATUS: " + isFilter);
		Drawable drawable = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
				getResources().getDrawable(picture, getActivity().getApplicationContext().getTheme()) : getResources().getDrawable(picture));
		actionFilter.setImageDrawable(drawable);
	}

	private void showDialogMustBeLogged(){

		// Runs the confirm alert on the UI thread; confirming opens LoginFragment in the same
		// container, while declining does nothing.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Alerts.showConfirmAlert(getActivity(), R.string.app_name, R.string.fr_solicitudes_msg_must_logged, R.string.iniciar_sesion_title,
						R.string.dialogcontinue, false, new CallBackAlertConfirm() {
							@Override
							public void onConfirmClicked(boolean isOk) {

								if(isOk){

									Bundle bundle = new Bundle();
									bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
									LoginFragment loginFragment = new LoginFragment();
									FragmentUtils.launchFragment((AppCompatActivity) getActivity(), loginFragment, bundle, lay);

								}

							}
						});
			}
		});

	}

	/**
	 * Opens a ProgramFragment for the given item in place of the container's content and adds it
	 * to the back stack, so Back returns to the tabs.
	 */
	public void initDetail(Producto item) {

		Bundle b = new Bundle();
		b.putSerializable("producto", item);
		b.putInt("lay", lay);

		ProgramFragment detail = new ProgramFragment();
		detail.setArguments(b);

		getFragmentManager().beginTransaction().replace(lay, detail).addToBackStack(null).commit();

	}
}
