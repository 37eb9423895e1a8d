/*
 * Shows service points (ventanillas) from the local database as clustered green markers on a
 * Google map, filtered by a type the user picks from a dialog. The fragment reads its container id
 * and component id from its arguments and loads the type list in initView. Markers are drawn only
 * after onMapReady builds the ClusterManager, which then passes marker clicks back to the listener
 * methods here. A cluster click either zooms to its items or fans out items stacked on one spot,
 * and an item click opens VentanillasDetalleFragment in the same container. The chosen type index
 * is kept through SingleTon and the camera position through cp, so both are restored when the view
 * is rebuilt.
 */
package com.brirarel.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.IconRendererCluster;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.objs.ContProvObj;
import com.brirarel.objs.MyItem;
import com.brirarel.objs.ProvObj;
import com.brirarel.objs.VentanillaObj;
import com.brirarel.objs.VentanillaTipoObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Connectivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as its own map callback, click listener and cluster listener; the cluster callbacks fire
 * only after onMapReady registers this instance on the ClusterManager.
 */
public class VentanillasApoyarFragment extends Fragment implements OnMapReadyCallback,View.OnClickListener,
        ClusterManager.OnClusterClickListener<MyItem>,
        ClusterManager.OnClusterInfoWindowClickListener<MyItem>,
        ClusterManager.OnClusterItemClickListener<MyItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<MyItem>{

    private ContProvObj obj;
    private GoogleMap map;
    private MapView mapView;
    private String arg;
    /**
     * View id of the container this fragment sits in; the detail and list fragments replace that
     * same container, and it is passed on to them under the "lay" key.
     */
    private int lay;
    private CardView cardViewSpinner;
    private CardView card_view_buscar;
    private EditText search;
    private LoadDialog load;
    private Button searchBtn;
    private TextView spinner_ventanillas_tv;
    private ArrayList<ProvObj> provObjs = new ArrayList<>();
    private ArrayList<ProvObj> aux = new ArrayList<>();
    /**
     * True while ProvListFragment is shown over this fragment; initProvListFrag flips it on each
     * call.
     */
    private boolean flag = false;
    /**
     * Types read from the database; entry k matches nombresTipo entry k + 1.
     */
    private ArrayList<VentanillaTipoObj> ventanillaTipoObjs = new ArrayList<>();
    /**
     * Labels offered in the type dialog, with the "all" label first.
     */
    final ArrayList<String> nombresTipo = new ArrayList<>();
    private ClusterManager<MyItem> mClusterManager;
    private String id_componente;
    /**
     * Label of the type now shown, passed on to the detail fragment.
     */
    private String tipoVentanilla;
    private boolean isInicializate=false;
    /**
     * Camera saved in onPause and used once by onMapReady, which then resets it to null.
     */
    private CameraPosition cp;
    private int positionTipos;
    /**
     * Mean Earth radius in meters, used by getPoint to turn meters into degrees.
     */
    private static int EARTH_RADIUS = 6371000;

    public VentanillasApoyarFragment() {
        // Required empty public constructor
    }

    /**
     * Posts the toast to the UI thread so it can be called from a background thread; the "" + msg
     * concatenation prints a null message as "null".
     */
    private void genToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Point at the given distance in meters from center, in direction d (radians)
    private LatLng getPoint(LatLng center, int radius, double d) {
        // Flat-earth offset for short distances: dy becomes degrees of latitude, and dx is divided
        // by cos(lat) because longitude lines converge. For radius 10 and d = 0 at latitude 0, dx
        // = 10 and dy = 0, so newLng = lon + 10 / 6371000 * 180 / π ≈ lon + 0.00009 degrees and
        // the latitude is unchanged.
        double dx, dy;
        dx = radius * Math.cos(d);
        dy = radius * Math.sin(d);
        double lat = center.latitude;
        double lon = center.longitude;
        double newLat = lat + (dy / EARTH_RADIUS / Math.PI * 180);
        double newLng = lon + (dx / (EARTH_RADIUS * Math.cos(lat / 180 * Math.PI)) / Math.PI * 180);
        return new LatLng(newLat, newLng);
    }

    /**
     * Replaces the shared container with the detail screen and adds the swap to the back stack, so
     * Back brings this fragment back and its new view gets a fresh onMapReady.
     */
    private void initDetailVentanilla(String idVentanilla){
        Fragment fragment = new VentanillasDetalleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("lay", lay);
        bundle.putString("id_ventanilla", idVentanilla);
        bundle.putString("tipo_ventanilla", tipoVentanilla);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(null).commit();
    }

    /**
     * The MapView only works if lifecycle calls are forwarded to it, and onCreate must come before
     * getMapAsync. The type list is filled here, before the map is ready, because onMapReady
     * indexes nombresTipo.
     */
    private void initView(View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        cardViewSpinner = view.findViewById(R.id.card_spinner_ventanilla);
        card_view_buscar = view.findViewById(R.id.card_view_buscar);
        search = (EditText)view.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBtn = (Button)view.findViewById(R.id.goSearch);
        spinner_ventanillas_tv = (TextView)view.findViewById(R.id.spinner_ventanillas_tv);
        spinner_ventanillas_tv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        getTipoVentanillas();
    }

    @Override
    public boolean onClusterClick(final Cluster<MyItem> cluster) {

        // The bounds start with every item position, and the positions are also collected to test
        // whether they all coincide.
        Collection<MyItem> items = cluster.getItems();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        ArrayList<LatLng> cordinenadasItems = new ArrayList<>();
        for(ClusterItem i : items){
            builder.include(i.getPosition());
            cordinenadasItems.add(i.getPosition());
        }

        // A HashSet of LatLng collapses equal coordinates, so a size of 1 means zooming alone
        // could never separate the items.
        Set<LatLng> aux = new HashSet<>(cordinenadasItems);
        if (aux.size() == 1){
            // All items share one position: spread them in a circle around the cluster
            int i = 0;
            for(MyItem clusterItem : cluster.getItems()){
                i++;
                // Item i is placed 10 m from the cluster centre at angle i·2π/size; with 4 items
                // the angles are π/2, π, 3π/2 and 2π, one per quarter turn. The copy keeps the
                // title, snippet, icon and id, so an item click still opens the right detail.
                MyItem n = new MyItem(getPoint(cluster.getPosition(), 10
                            ,i * 2 * Math.PI / cluster.getSize()), clusterItem.getTitle(),clusterItem.getSnippet(),clusterItem.getmBitmapDescriptor()
                            ,clusterItem.getmIdVentanilla());
                mClusterManager.removeItem(clusterItem);
                mClusterManager.addItem(n);
                builder.include(n.getPosition());
            }
            // Reclusters so the moved items render as separate markers; the bounds then cover the
            // original point and the new ring, and the 10 px padding zooms in close.
            mClusterManager.cluster();
            LatLngBounds bounds = builder.build();
            try {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Distinct positions are all fitted with 100 px padding; camera failures are only
            // logged, so a click does not crash the map.
            LatLngBounds bounds = builder.build();
            try {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Returning true marks the click as handled, so the map does not apply its default marker
        // behaviour.
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MyItem> cluster) {

    }

    @Override
    public boolean onClusterItemClick(MyItem myItem) {
        // The id is the clave that setOnMap stored on the item.
        initDetailVentanilla(myItem.getmIdVentanilla());
        return true;
    }

    @Override
    public void onClusterItemInfoWindowClick(MyItem myItem) {

    }

    /**
     * A null bundle leaves lay at 0 and id_componente null.
     */
    private void readBundle(Bundle bundle){
        if(bundle!=null){
            arg=bundle.getString("arg");
            lay = bundle.getInt("lay");
            id_componente = bundle.getString("id_componente");
        }
    }

    private void setOnMap(VentanillaObj v){
        try {
            // Coordinates are stored as strings; a record that fails to parse throws here and is
            // logged and skipped, so one bad row does not stop the rest.
            double lat = new Double(v.latitud);
            double longitud = new Double(v.longitud);
            LatLng l = new LatLng(lat,longitud);
            // The snippet holds the address, two line breaks and the phone; v.clave becomes the id
            // used when the item is clicked.
            MyItem offsetItem = new MyItem(lat,longitud,v.nombre,v.direccion+"\n "+"\n "
                    +"Teléfono: "+v.telefono, BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN),v.clave);
            mClusterManager.addItem(offsetItem);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Offers to open the system location settings; Cancel only closes the dialog.
     */
    private void showAlertRequestUserdtoEnableGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.dialogtitlegps);
        builder.setMessage(R.string.dialoggpsactivate);
        builder.setPositiveButton(R.string.dialogaccept,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.dialogcancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void showLoadDialog(){
        // Not cancelable, so it stays until code dismisses it; it is shown through the activity's
        // fragment manager under a fixed tag.
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getActivity().getSupportFragmentManager(),"load dialog");
    }

    /**
     * i indexes nombresTipo. Index 0 is "Todas las ventanillas" and loads every type. Any other i maps to
     * ventanillaTipoObjs.get(i - 1) because nombresTipo has that extra first entry. map.clear removes the
     * drawn markers and clearItems empties the cluster model, so both are needed before reloading.
     */
    private void showMarks(int i){
        map.clear();
        mClusterManager.clearItems();
        tipoVentanilla=nombresTipo.get(i);
        ArrayList<VentanillaObj> ret = new ArrayList<>();
        // The database is opened once per call and closed after every item is added, before
        // clustering.
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        if(tipoVentanilla.equals("Todas las ventanillas")){
            for(int j=0; j<ventanillaTipoObjs.size();j++){
                ArrayList<VentanillaObj> ventanillaObjs =  dataBaseAccess
                        .getVentanillas(ventanillaTipoObjs.get(j).tipoid);
                for(int k=0;k<ventanillaObjs.size();k++){
                    setOnMap(ventanillaObjs.get(k));
                }
            }
        }else {
            String idTipoVentanilla = ventanillaTipoObjs.get(i - 1).tipoid;
            ArrayList<VentanillaObj> ventanillaObjs = dataBaseAccess.getVentanillas(idTipoVentanilla);
            for (int n=0;n<ventanillaObjs.size();n++ ) {
                // Only rows whose tipoid matches the chosen type are drawn.
                if(ventanillaObjs.get(n).tipoid.equals(idTipoVentanilla)) {
                    setOnMap(ventanillaObjs.get(n));
                }
            }
        }
        dataBaseAccess.close();
        // Items added to the manager are only rendered once cluster() runs.
        mClusterManager.cluster();
    }

    private void showTiposVentanilla(){
        // Labels are copied into an array because setItems takes a String[]; the chosen index
        // equals the nombresTipo index that showMarks expects.
        String [] data = new String[nombresTipo.size()];
        for(int i=0; i<nombresTipo.size();i++){
            data[i] = nombresTipo.get(i);
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleView = inflater.inflate(R.layout.dialog_edos_list,null);
        builder.setItems(data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spinner_ventanillas_tv.setText(nombresTipo.get(which));
                showMarks(which);
                // Stored in SingleTon so onMapReady shows the same type when the view is rebuilt.
                SingleTon.setPositionTipos(which);
            }
        });
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCustomTitle(titleView);
        ListView divider = dialog.getListView();
        divider.setDivider(new ColorDrawable(Color.GRAY));
        divider.setDividerHeight(1);
        dialog.show();
        // Sized after show() to 80% of the screen each way; on a 1080×1920 pixel screen that gives
        // 864×1536.
        int width = (int)(getResources().getDisplayMetrics().widthPixels*0.80);
        int height = (int)(getResources().getDisplayMetrics().heightPixels*0.80);
        dialog.getWindow().setLayout(width,height);
    }

    /**
     * nombresTipo is kept in step with ventanillaTipoObjs: nombresTipo.size() == ventanillaTipoObjs.size() + 1, and
     * nombresTipo.get(0) is the "all" entry. An empty id_componente means no component filter.
     */
    public void getTipoVentanillas(){
        // Both lists are cleared first, so a repeat call rebuilds them instead of appending
        // duplicates.
        ventanillaTipoObjs.clear();
        nombresTipo.clear();
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        if(id_componente.equals("")) {
            ventanillaTipoObjs.addAll(dataBaseAccess.getTiposVentanilla());
        }else{
            ventanillaTipoObjs.addAll(dataBaseAccess.getTiposVentanilla(id_componente));
        }
        nombresTipo.add("Todas las ventanillas");
        // With three types, nombresTipo ends with four labels, and choosing index 2 makes
        // showMarks read ventanillaTipoObjs.get(1).
        for(int i=0;i<ventanillaTipoObjs.size();i++){
            VentanillaTipoObj c = ventanillaTipoObjs.get(i);
            nombresTipo.add(c.tipo);
        }
        dataBaseAccess.close();
    }

    /**
     * Toggles a ProvListFragment over this one: the first call puts it in the shared container on
     * the back stack and hides this fragment; the next call pops it with onBackPressed and shows
     * this fragment again.
     */
    public void initProvListFrag(){
        FragmentManager fm =  getActivity().getSupportFragmentManager();
        if(!flag) {
            Fragment fragment = new ProvListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("lay", lay);
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(null).commit();
            fm.beginTransaction().hide(this).commit();
            flag = true;
        }else{
            getActivity().onBackPressed();
            fm.beginTransaction().show(this).commit();
            flag = false;
        }
    }

    /**
     * Either fine or coarse permission is enough; with neither granted it returns without touching
     * the map, since setMyLocationEnabled needs one of them.
     */
    public void locationEnabled(){
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return;
        }
        map.setMyLocationEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ventanillas_apoyar, container, false);
        // The arguments must be read before initView, which loads the types using id_componente.
        readBundle(getArguments());
        // Being offline only shows a toast; the screen still loads from the local database.
        if(!Connectivity.isConnected(getActivity()))
            Alerts.showToastMessage(getActivity(),getResources().getString(R.string.wifi_alert));
        initView(view, savedInstanceState);
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.ventanillas));
        LocationManager locationManager =(LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; if it is off, the user is offered the settings screen.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            showAlertRequestUserdtoEnableGPS();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.spinner_ventanillas_tv){
            showTiposVentanilla();
        }
    }

    @Override
    public void onResume() {
        // The map view gets each lifecycle call the fragment gets, as MapView requires.
        mapView.onResume();
        super.onResume();
        // Set again here because the detail screen sets itself as current while it is shown.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        getArguments().putInt("positionTipos",positionTipos);
        // Saved so onMapReady restores the same view when the fragment's view is rebuilt.
        this.cp = map.getCameraPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed with the view, since onCreateView inflates a new one each time.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for both location permissions with request code 11; the result goes to the
            // activity, so in this branch this method does not turn on my-location.
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    11);
        }
        else {
            locationEnabled();
        }
        // A new ClusterManager is built on each map ready and set as the marker-click and
        // camera-idle listener, so it reclusters when the camera stops and passes clicks to the
        // four listeners set on it.
        mClusterManager = new ClusterManager<>(getActivity(), map);
        map.setOnMarkerClickListener(mClusterManager);
        map.setOnCameraIdleListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        mClusterManager.setRenderer(new IconRendererCluster(getActivity(),map,mClusterManager));

        // A saved camera takes priority and is used only once; otherwise the map moves to a fixed
        // point and animates to zoom 4.
        if(cp!=null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
            cp = null;
        }else {
            CameraUpdate pos = CameraUpdateFactory.newLatLng(new LatLng(23, -102));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(4);
            map.moveCamera(pos);
            map.animateCamera(zoom);
        }

        // The stored index points into nombresTipo, which is filled in initView before the map is ready.
        showMarks(SingleTon.getPositionTipos());
        spinner_ventanillas_tv.setText(nombresTipo.get(SingleTon.getPositionTipos()));
    }
}
