/*
 * Shows service windows from the local database as clustered green markers on a Google map, and
 * opens a detail screen when one is tapped. When the view is created, the layout container id is
 * read from the arguments and the window types are loaded. The map then arrives later through
 * onMapReady, which needs a location permission. After that it centres the camera and calls
 * showMarksCaders with the type index stored in SingleTon. Two lists filled by getTipoCader are
 * shared state: nombresTipo holds one more entry than ventanillaTipoObjs, a leading "all" label.
 * showMarksCaders relies on that offset when it maps a picked index back to a type.
 */
package com.brirarel.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.MyItem;
import com.brirarel.objs.VentanillaObj;
import com.brirarel.objs.VentanillaTipoObj;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

public class MapaCADERSFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        ClusterManager.OnClusterClickListener<MyItem>,
        ClusterManager.OnClusterInfoWindowClickListener<MyItem>,
        ClusterManager.OnClusterItemClickListener<MyItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<MyItem> {

    /**
     * Container view id read from the arguments; it is 0 when no arguments were passed.
     * initDetailVentanilla replaces this container with the detail screen.
     */
    private int lay;
    private String tipoCader;
    private String id_cader;
    private Marker myMarker;
    private GoogleMap mMap;
    private Bundle bundle;
    private MapView mapView;
    private boolean flag=false;
    /**
     * Stays null if onMapReady returns early for lack of permission. In that case no markers are
     * ever added.
     */
    private ClusterManager<MyItem> myItemClusterManager;
    private ArrayList< VentanillaTipoObj> ventanillaTipoObjs = new ArrayList<VentanillaTipoObj>();
    final ArrayList<String> nombresTipo = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_mapa_caders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // readBundle is called before the id is fixed and before initView. getTipoCader, which
        // initView calls, reads id_cader, so the id must already be set.
        readBundle(getArguments());
        //TODO verificar el id_cader que se va a utilizar
        id_cader="1";
        initView(view, savedInstanceState);
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionTxt().setText("CADERS");
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            lay= bundle.getInt("lay");
        }
    }

    private void initView(View v, Bundle savedInstanceState) {
        mapView = (MapView) v.findViewById(R.id.fr_maapa_caders_mapview);
        // MapView needs its lifecycle forwarded by hand. The onDestroy, onLowMemory, onResume and
        // onPause overrides below each pass the matching call on to it.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Runs at once, while onMapReady comes later, so nombresTipo and ventanillaTipoObjs are filled
        // before showMarksCaders reads them.
        getTipoCader();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // Holding either the fine or the coarse permission is enough. With neither, the method
        // returns before anything is set up: no cluster manager, no camera move and no markers.
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //      READY FOR CLUSTER
        myItemClusterManager=new ClusterManager<MyItem>(getActivity(),mMap);
        // The cluster manager is installed as the map's marker-click and camera-idle listener. It
        // needs the camera-idle call to re-cluster after each pan or zoom.
        mMap.setOnMarkerClickListener(myItemClusterManager);
        mMap.setOnCameraIdleListener(myItemClusterManager);
        mMap.setMyLocationEnabled(true);
        myItemClusterManager.setOnClusterClickListener(this);
        myItemClusterManager.setOnClusterInfoWindowClickListener(this);
        myItemClusterManager.setOnClusterItemClickListener(this);
        myItemClusterManager.setOnClusterInfoWindowClickListener(this);


        CameraUpdate cam;
        // Only a stored latitude above zero counts as a usable position. A zero or negative
        // latitude uses the fixed fallback point instead.
        if(SingleTon.getGpsConfig().getLatitude()>0){
            LatLng buenFinList=new LatLng(SingleTon.getGpsConfig().getLatitude(),SingleTon.getGpsConfig().getLongitude());
            cam = CameraUpdateFactory.newLatLng(buenFinList);
        }else{
            //Centro CD CADER
            LatLng cdcader=new LatLng(19.3712151977603, -99.16150333331304);
            cam =CameraUpdateFactory.newLatLng(cdcader);
        }
        // moveCamera recentres at once; the zoom to level 10 is then animated.
        CameraUpdate zoom=CameraUpdateFactory.zoomTo(10);
        mMap.moveCamera(cam);
        mMap.animateCamera(zoom);
        // The stored position indexes nombresTipo, so it must lie in 0..nombresTipo.size()-1.
        showMarksCaders(SingleTon.getPositionTipos());

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled, so the map's default behaviour (opening the
        // info window and centring on the marker) does not run.
        return true;
    }

    private void showMarksCaders(int currentPosition ) {
        // Both the map and the cluster manager are emptied first, so calling this again for
        // another type replaces the markers instead of adding to them.
        mMap.clear();
        myItemClusterManager.clearItems();
        tipoCader=nombresTipo.get(currentPosition);
        ArrayList<VentanillaObj> ventanillaObjs = new ArrayList<VentanillaObj>();
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        // The value in the position 0 of array is "Todas las ventanillas";
        if (tipoCader.equals("Todas las ventanillas")) {
            // For the "all" entry, the windows of every loaded type are queried and placed in
            // turn.
            for (int c = 0; c < ventanillaTipoObjs.size(); c++) {
                ventanillaObjs = dataBaseAccess.getVentanillas(ventanillaTipoObjs.get(c).tipoid);
                for (int dc = 0; dc < ventanillaObjs.size(); dc++) {
                    setOnMap(ventanillaObjs.get(dc));
                }
            }
        } else {
            String tipo_id = ventanillaTipoObjs.get(currentPosition - 1).tipoid;
            ArrayList<VentanillaObj> ventanillaObjs2 = dataBaseAccess.getVentanillas(tipo_id);
            for (int dc = 0; dc < ventanillaObjs2.size(); dc++) {
                if (ventanillaObjs2.get(dc).tipoid.equals(tipo_id)) {
                    setOnMap(ventanillaObjs2.get(dc));
                }
            }
        }
        // The database is closed before clustering, because cluster() only uses items that are
        // already in memory.
        dataBaseAccess.close();
        // Items added with addItem are not drawn until cluster() runs.
        myItemClusterManager.cluster();

    }

    private void setOnMap(final VentanillaObj ventanillaObj) {
        //    Pongo los KioskCader en el mapa
        double latitude=new Double(ventanillaObj.latitud);
        double longitud=new Double(ventanillaObj.longitud);
        LatLng latLngKiosk=new LatLng(latitude,longitud);
        // The snippet puts the address on the first line, then a line holding one space, then the
        // phone label and number.
        String info =ventanillaObj.direccion+"\n" + " \n Tel\u00e9fono: " + ventanillaObj.telefono;
        MyItem myItem=new MyItem(latitude,longitud, ventanillaObj.nombre, info, BitmapDescriptorFactory.
                defaultMarker(BitmapDescriptorFactory.HUE_GREEN),ventanillaObj.clave);
        myItemClusterManager.addItem(myItem);
    }

    public void getTipoCader(){
        ventanillaTipoObjs.clear();
        nombresTipo.clear();
        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        //Traigo todos los tipos si id_cader esta vacio
        if(id_cader.equals("")){
            ventanillaTipoObjs.addAll(dataBaseAccess.getTiposVentanilla());
        }else{
            ventanillaTipoObjs.addAll(dataBaseAccess.getTiposVentanilla(id_cader));
        }
        // The label is added first so that it sits at index 0, ahead of the types, which creates
        // the offset that showMarksCaders relies on.
        nombresTipo.add("Todas las ventanillas");
        for(int c=0;c<ventanillaTipoObjs.size();c++){
            VentanillaTipoObj oTipoCader=ventanillaTipoObjs.get(c);
            nombresTipo.add(oTipoCader.tipo);
        }
        dataBaseAccess.close();

    }


    @Override
    public boolean onClusterClick(Cluster<MyItem> cluster) {
        final LatLngBounds.Builder builder1 = LatLngBounds.builder();
        // The bounds grow to cover every item in the cluster, so the camera frames all of them.
        for (ClusterItem item : cluster.getItems()) {
            builder1.include(item.getPosition());
        }

        // Get the LatLngBounds
        final LatLngBounds bounds = builder1.build();
        // Animate camera to the bounds
        try {
            // The 100 is padding in pixels around the bounds. newLatLngBounds can throw if the map
            // has not been laid out yet, so any failure is only logged.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true stops the cluster manager's default cluster-click handling.
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MyItem> cluster) {

    }

    @Override
    public boolean onClusterItemClick(MyItem myItem) {
        // The id here is the clave stored in setOnMap.
        initDetailVentanilla(myItem.getmIdVentanilla());

        return true;
    }

    @Override
    public void onClusterItemInfoWindowClick(MyItem myItem) {

    }


    private void initDetailVentanilla(String id_ventanilla) {
        Fragment f = new VentanillasDetalleFragment();
        Bundle bundle = new Bundle();
        // The same container id is passed on, so the detail screen can open further screens in the
        // same place.
        bundle.putInt("lay", lay);
        bundle.putString("id_ventanilla" , id_ventanilla);
        bundle.putString("tipo_ventanilla" , "Ventanilla x");
        f.setArguments(bundle);

        // Adding the transaction to the back stack lets the back button return to the map.
        getFragmentManager().
                beginTransaction().
                replace(lay, f).
                addToBackStack(null).
                commit();
    }



}
