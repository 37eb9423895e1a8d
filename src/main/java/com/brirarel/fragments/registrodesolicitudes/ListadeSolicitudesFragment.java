/*
 * Shows a fixed list of four request programs and opens the registration screen for the chosen
 * one. A screen opens either when the user taps a row or, on view creation, when the arguments
 * carry a flow number. Both paths meet in setSelectedFragment, which reads the program's closing
 * date from the local database and navigates only if that date has not passed. Each launched
 * fragment receives lay, the layout id this fragment got in its own arguments. On resume the
 * fragment registers itself with SingleTon as current; on view creation it sets the shared action
 * bar title.
 */
package com.brirarel.fragments.registrodesolicitudes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.RegSolListRecycleViewAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.AInnovationRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.ARegistroPIMAF;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.AInOurHandsStartSessionFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.BAInOurHandsListFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.AProcafeRegisterFragment;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.FechaObj;
import com.brirarel.objs.RequestSupportObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ListadeSolicitudesFragment extends Fragment{

    private RecyclerView mSupportRequestRecyclerView;
    /**
     * Row models in display order. The index of each entry is the option number that
     * setSelectedFragment switches on, so reordering the adds in setListValuesRecyclerView changes
     * which screen a row opens.
     */
    private ArrayList<RequestSupportObj> mSupportRequestArrayList = new ArrayList<>();
    private RegSolListRecycleViewAdapter mSupportRequestAdapter;

    /**
     * Layout id read from the arguments and forwarded unchanged to every fragment this one
     * launches.
     */
    private int lay;
    private boolean isProcafe, isPIMAF, isInOurHands;
    /**
     * Flow number from the "tipoFlujo" argument. Values 1 to 4 open an option on view creation;
     * any other value, including 0 when the argument is absent, just shows the list.
     */
    private int mFlujo;

    /**
     * Created once with this fragment and reused by initRegistroPIMAF, so every PIMAF launch from
     * this instance passes the same fragment object.
     */
    ARegistroPIMAF registroPIMAFFragment= new ARegistroPIMAF();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both lay and mFlujo keep their default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
            mFlujo= bundle.getInt("tipoFlujo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_registro_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
        // Hides the shared action button, which the innovation screen makes visible while it is
        // shown.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private String getStrId(int id){
        return getActivity().getResources().getString(id);
    }

    private void initView(View v){
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.registro_solicitudes_menu));

        mSupportRequestRecyclerView = (RecyclerView) v.findViewById(R.id.fr_registro_recycler_view);
        mSupportRequestRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mSupportRequestRecyclerView.setLayoutManager(llm);

        // The list field lives as long as the fragment and this method runs on every view
        // creation, so clearing first keeps the four rows from being added again when the view is
        // rebuilt.
        mSupportRequestArrayList.clear();
        setListValuesRecyclerView();

        // Flow numbers start at 1 and option positions at 0, so flow 3 opens option 2, the third
        // row.
        switch (mFlujo){
            case 1:
                setSelectedFragment(0);
                break;
            case 2:
                setSelectedFragment(1);
                break;
            case 3:
                setSelectedFragment(2);
                break;
            case 4:
                setSelectedFragment(3);
                break;
            default:
                return;
        }
        // Reset after the automatic open so a later view creation shows the list instead of
        // jumping forward again; the default branch returns before this and leaves mFlujo
        // unchanged.
        mFlujo=0;
    }

    private void setListValuesRecyclerView(){
        mSupportRequestArrayList.add(
                new RequestSupportObj(
                        getStrId(R.string.title_pimaf),
                        getStrId(R.string.sub_title_pimaf)
                )
        );
        mSupportRequestArrayList.add(new RequestSupportObj(getStrId(R.string.title_tbar_innovation), getStrId(R.string.sub_title_innovacion)));
        mSupportRequestArrayList.add(new RequestSupportObj(getStrId(R.string.title_tbar_inourhands), getStrId(R.string.sub_title_inourhands)));
        mSupportRequestArrayList.add(new RequestSupportObj(getStrId(R.string.title_tbar_procafe), getStrId(R.string.sub_title_procafe)));

        // The click listener is attached only after the adapter exists, since setOnClickRecordList
        // registers it on mSupportRequestAdapter.
        mSupportRequestAdapter = new RegSolListRecycleViewAdapter(mSupportRequestArrayList);
        mSupportRequestRecyclerView.setAdapter(mSupportRequestAdapter);
        setOnClickRecordList();
    }

    private void setOnClickRecordList(){
        mSupportRequestAdapter.SetOnItemRSolClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                setSelectedFragment(position);
            }
        });
    }

    /**
     * Gates every option on its registration closing date before navigating. The parameter opc is
     * the row position, 0 to 3, whether it comes from a tap or from the flow number.
     */
    private void setSelectedFragment(int opc){
        Bundle arg = new Bundle();


        AInnovationRegisterFragment registerInnovationFragment = new AInnovationRegisterFragment();
        AInOurHandsStartSessionFragment inOurHandsStartSessionFragment = new AInOurHandsStartSessionFragment();
        AProcafeRegisterFragment procafeRegisterFragment = new AProcafeRegisterFragment();


        // Options 0, 2 and 3 each get their own database key for the date lookup; option 1 has no
        // case and keeps 0.
        int currentlayout = 0;
        switch (opc){
            case 0:
                currentlayout = 4917;
                break;
            case 2:
                currentlayout = 4913;
                break;
            case 3:
                currentlayout = 4916;
                break;
        }

        FechaObj fecha;
        fecha = DataBaseAccess.getInstance(getActivity()).getFechaRecepcion(currentlayout);

        // The stored end date must match day/month/year hour:minute; after parsing, it is
        // reformatted as day-month-year for the closed-registration message.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat sdfd = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date fechaEnd = sdf.parse(fecha.finFecha);
            String nuevaFecha = sdfd.format(fechaEnd);

            Date currentDate = new Date();
          // Once the current time is past the end date nothing opens. Option 1 gets a generic
          // "registration is closed" toast, and the others name the formatted closing day.
          if(currentDate.after(fechaEnd)){
              if(opc == 1)
                  Alerts.showToastMessage(getActivity(), "Este registro se encuentra cerrado");
              else
                  Alerts.showToastMessage(getActivity(), "Este registro cerro el d\u00eda "+nuevaFecha);
          }else{
              switch (opc){
                  case 0:
                      // The warning appears only when both fine and coarse location are denied; if
                      // either one is granted the PIMAF form opens directly. Accepting the dialog
                      // requests both permissions with request code 11.
                      if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED  && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED  ){
                          AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                          alertDialog.setTitle("Alerta");
                          alertDialog.setMessage("Es necesario aceptar los permisos de geolocalizaci\u00f3n para tener acceso al formulario");
                          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Aceptar",
                                  new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int which) {
                                          ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.ACCESS_FINE_LOCATION , android.Manifest.permission.ACCESS_COARSE_LOCATION }, 11 );
                                      }
                                  });

                          alertDialog.show();
                      }else{
                          initRegistroPIMAF();

                      }
                      break;
                  case 1:
                          // Each launched screen gets lay both in its arguments and as the layout
                          // id passed to FragmentUtils.
                          arg.putSerializable(Keys.GENERIC_LAYOUT, lay);
                          FragmentUtils.launchFragment((AppCompatActivity) getContext(), registerInnovationFragment, arg, lay);
                      break;
                  case 2:
                          arg.putSerializable(Keys.GENERIC_LAYOUT, lay);
                          // A saved In Our Hands login skips the sign-in screen: the username
                          // field of the stored login JSON is passed on as the CURP. If that JSON
                          // cannot be parsed, the error is only printed and nothing opens.
                          if (SingleTon.getSettings().getBoolean("userLoginIOH", false)) {

                              String userJson = SingleTon.getSettings().getString("loginIOHJson", "");
                              try {
                                  JSONObject jsonObject = new JSONObject(userJson);
                                  String curp = jsonObject.getString(Keys.RESPONSE_USERNAME);
                                  launchRecordListInOurHands(curp);
                              } catch (JSONException e) {
                                  e.printStackTrace();
                              }

                          } else {
                              FragmentUtils.launchFragment((AppCompatActivity) getContext(), inOurHandsStartSessionFragment, arg, lay);
                          }
                      break;
                  case 3:
                          arg.putSerializable(Keys.GENERIC_LAYOUT, lay);
                          FragmentUtils.launchFragment((AppCompatActivity) getContext(), procafeRegisterFragment, arg, lay);
                      break;
              }
          }


        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the In Our Hands record list for the given CURP, passed under the "USEROBJ" key
     * together with lay.
     */
    private void launchRecordListInOurHands(String curp) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
        bundle.putString("USEROBJ", curp);
        BAInOurHandsListFragment ainOurHandsListFragment = new BAInOurHandsListFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), ainOurHandsListFragment, bundle, lay);
    }


    /**
     * Launches the PIMAF registration held in registroPIMAFFragment, with lay as its argument and
     * as its layout id.
     */
    public void initRegistroPIMAF(){
        Bundle arg = new Bundle();
        arg.putSerializable(Keys.GENERIC_LAYOUT, lay);
        FragmentUtils.launchFragment((AppCompatActivity) getContext(), registroPIMAFFragment, arg, lay);
    }

}
