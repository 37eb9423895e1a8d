/*
 * Supplies the pages of a FragmentPagerAdapter, building a new fragment for each position
 * requested. Page 0 is a program detail for a fixed product; pages 1 to 4 receive the container id
 * lay in their arguments and are registered as observers of one shared Observable. updateFragments
 * notifies those observers. Page 4 depends on a stored login setting.
 */
package com.brirarel.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirarel.SingleTon;
import com.brirarel.db.models.Producto;
import com.brirarel.fragments.ProgramDetailFragment;
import com.brirarel.fragments.WizEdoFragment;
import com.brirarel.fragments.favoritos.AFavoritesFragment;
import com.brirarel.fragments.lomassolicitado.ALoMasSolicitadoFragment;
import com.brirarel.fragments.notificaciones.ANotificacionesFragment;
import com.brirarel.utils.FragmentObserver;
import com.brirarel.utils.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class HomePageAdapter extends FragmentPagerAdapter {
    /**
     * Overwritten by each getItem call, so it only ever holds the most recently built page's
     * arguments.
     */
    private Bundle bundle;
    /**
     * The page count comes from the caller and is not tied to the five cases below; any position
     * above 4 gets an empty Fragment.
     */
    private int size;
    private int lay;
    private Observable observable = new FragmentObserver();
    private final List<Fragment> mFragmentList = new ArrayList<>();

    public HomePageAdapter(FragmentManager fm, int lay, int size) {
        super(fm);
        this.lay = lay;
        this.size =  size;
    }

    @Override
    public int getCount() {
        return this.size;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Page 0 always shows the same hard-coded product, passed under "producto"
                // together with lay.
                Producto producto = new Producto(2672,"",2,"2016-12-21 12:00:00","2016-12-21 12:00:00");
                this.bundle = new Bundle();
                this.bundle.putSerializable("producto", producto);
                this.bundle.putInt("lay", this.lay);
                Fragment mFragment = new ProgramDetailFragment();
                mFragment.setArguments(this.bundle);
                // Stores the new detail page in SingleTon as the current fragment.
                SingleTon.setCurrentFragment(mFragment);
                return mFragment;
            case 1:
                this.bundle = new Bundle();
                this.bundle.putSerializable("lay", this.lay);
                WizEdoFragment wizEdoFragment = new WizEdoFragment();
                wizEdoFragment.setArguments(this.bundle);
                // Each getItem call adds its new fragment as another observer.
                // FragmentPagerAdapter normally calls getItem only when no fragment for that
                // position is already held by the FragmentManager.
                observable.addObserver(wizEdoFragment);
                return wizEdoFragment;
            case 2:
                this.bundle = new Bundle();
                this.bundle.putSerializable(Keys.GENERIC_LAYOUT, this.lay);
                ALoMasSolicitadoFragment aLoMasSolicitadoFragment = new ALoMasSolicitadoFragment();
                aLoMasSolicitadoFragment.setArguments(this.bundle);
                observable.addObserver(aLoMasSolicitadoFragment);
                return aLoMasSolicitadoFragment;
            case 3:
                this.bundle = new Bundle();
                this.bundle.putSerializable(Keys.GENERIC_LAYOUT, this.lay);
                ANotificacionesFragment aNotificacionesFragment = new ANotificacionesFragment();
                aNotificacionesFragment.setArguments(this.bundle);
                observable.addObserver(aNotificacionesFragment);
                return aNotificacionesFragment;
            case 4:
                // A missing "userLogin" setting counts as true. When the setting is false, the
                // case falls through to default and page 4 is an empty Fragment.
                if (SingleTon.getSettings().getBoolean("userLogin",true)) {
                    this.bundle = new Bundle();
                    this.bundle.putSerializable("lay", this.lay);
                    AFavoritesFragment aFavoritesFragment = new AFavoritesFragment();
                    aFavoritesFragment.setArguments(this.bundle);
                    observable.addObserver(aFavoritesFragment);
                    return aFavoritesFragment;
                }
            default:
                return new Fragment();
        }
    }

    public void updateFragments() {
        // java.util.Observable calls its observers' update methods only while hasChanged is true,
        // so whether the pages refresh depends on how FragmentObserver manages that state.
        observable.notifyObservers();
    }
}
