/*
 * Runs the address step of a registration form and builds the full record to send or store. It
 * loads three catalog lists from the local database, lets the user pick from them in list dialogs
 * and fill in the address fields, then checks the inputs in `validations`. `nextForm` merges this
 * address with the earlier steps held in `padronFormObj` into one "usuario" JSON record. When
 * online, the record goes to the server through `ConnectToServer`, with this fragment as a
 * parameter, and the reply is handled in `getResult`. When offline, the record is written into the
 * "base_pad_json" preference. In edit mode, the record at `position` pre-fills the form and is
 * replaced in place instead of appended.
 */
package com.brirarel.fragments.registroalpadron;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.CustomPadDialog;
import com.brirarel.dialgos.GenericListDialog;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.objs.GenricObj;
import com.brirarel.objs.PadronFormObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the three catalog selectors and the next button, all of which are
 * routed through `onClick`.
 */
public class AsentDataFragment extends Fragment implements View.OnClickListener{

	private EditText input_cp, input_vial_name, input_no_ext, 
	input_no_int, input_asent_name, input_refer;
	private TextView input_ambyt, input_vial, input_asent;
	private Button btn_next;
	/**
	 * Is true only if the most recent 5-character postal code passed `validateCP`. `validations`
	 * reads it, so it must be refreshed whenever the code field changes.
	 */
	private boolean cp;
	private int lay;
	private GenricObj ambito, vialidad, asentamiento, cpObj;
	private PadronFormObj padronFormObj;
	/**
	 * In edit mode this holds the single record taken from `json`. Otherwise it holds the whole
	 * base object read from preferences, whose "usuario" array gets new offline records appended.
	 */
	private JSONObject jsonObject;
	private boolean edit;
	/**
	 * `position` and `json` are set only in edit mode; `nextForm` and `deleteFolio` read them to
	 * find the record being edited.
	 */
	private int position;
	private String json;
	private ArrayList<GenricObj> ambits = new ArrayList<GenricObj>();
	private ArrayList<GenricObj> vials = new ArrayList<GenricObj>();
	private ArrayList<GenricObj> asents = new ArrayList<GenricObj>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry these keys. A missing "edit" reads as false, so the fragment
		// falls back to the new-record path.
		Bundle args = getArguments();
		lay = args.getInt("lay");
		padronFormObj = (PadronFormObj) args.getSerializable("padronFormObj");
		edit = args.getBoolean("edit");
		if(edit){
			position = args.getInt("position");
			json = args.getString("json");
			try {
				JSONObject js = new JSONObject(json);
				// From here on, `jsonObject` points at one record, not at the enclosing object.
				jsonObject = js.getJSONArray("usuario").getJSONObject(position);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		} else {
			String json = SingleTon.getSettings().getString("base_pad_json", "");
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.data_ase_frag, container, false);
		// The three catalogs are read once per view creation between `open` and `close`, and then
		// serve both the list dialogs and the id lookups in `fillEdit`.
		DataBaseAccess db = DataBaseAccess.getInstance(getActivity());
		db.open();
		ambits.addAll(db.getAmbitoObjs());
		vials.addAll(db.getTipoVialidadObjs());
		asents.addAll(db.getTipoAsentamientoObjs());
		db.close();
		input_ambyt = (TextView)rootView.findViewById(R.id.input_ambyt);
		input_ambyt.setOnClickListener(this);
		input_vial = (TextView)rootView.findViewById(R.id.input_vial);
		input_vial.setOnClickListener(this);
		input_asent = (TextView)rootView.findViewById(R.id.input_asent);
		input_asent.setOnClickListener(this);
		
		input_cp = (EditText)rootView.findViewById(R.id.input_cp);
		input_vial_name = (EditText)rootView.findViewById(R.id.input_vial_name);
		input_no_ext = (EditText)rootView.findViewById(R.id.input_no_ext);
		input_no_int = (EditText)rootView.findViewById(R.id.input_no_int);
		input_asent_name = (EditText)rootView.findViewById(R.id.input_asent_name);
		input_refer = (EditText)rootView.findViewById(R.id.input_refer);
		btn_next = (Button)rootView.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// The watcher is attached before `fillEdit`, so the postal code that `fillEdit` writes
		// runs through `afterTextChanged` and sets `cp`. With the order reversed, `cp` would stay
		// false and an unchanged edit would fail validation.
		setWatcher();
		if(edit){
			fillEdit();
		}
		return rootView;
	}
	
	/**
	 * Every stored value comes from the first element of the record's "ADireccion" array. Catalog
	 * entries are matched by id to recover the selected objects. Any missing key throws, and the
	 * fields not yet filled are left blank.
	 */
	private void fillEdit(){
		try {
			for(int i = 0; i < ambits.size(); i++){
				if(ambits.get(i).id == jsonObject.getJSONArray("ADireccion").getJSONObject(0).getInt("id_nu_tipo_ambito")){
					ambito = ambits.get(i);
					break;
				}
			}
			for(int i = 0; i < vials.size(); i++){
				if(vials.get(i).id == jsonObject.getJSONArray("ADireccion").getJSONObject(0).getInt("id_nu_tipo_vialidad")){
					vialidad = vials.get(i);
					break;
				}
			}
			for(int i = 0; i < asents.size(); i++){
				if(asents.get(i).id == jsonObject.getJSONArray("ADireccion").getJSONObject(0).getInt("id_nu_tipo_asentamiento")){
					asentamiento = asents.get(i);
					break;
				}
			}
			
			input_ambyt.setText(ambito.desc);
			input_vial.setText(vialidad.desc);
			input_asent.setText(asentamiento.desc);
			input_cp.setText(jsonObject.getJSONArray("ADireccion").getJSONObject(0).getString("sn_codigo_postal"));
			input_vial_name.setText(jsonObject.getJSONArray("ADireccion").getJSONObject(0).getString("ln_nombre_vialidad"));
			input_no_ext.setText(jsonObject.getJSONArray("ADireccion").getJSONObject(0).getString("sn_numero_ext_num_uno"));
			input_no_int.setText(jsonObject.getJSONArray("ADireccion").getJSONObject(0).getString("sn_numero_interior_num"));
			input_asent_name.setText(jsonObject.getJSONArray("ADireccion").getJSONObject(0).getString("ln_nombre_asentamiento"));
			input_refer.setText(jsonObject.getJSONArray("ADireccion").getJSONObject(0).getString("sn_referencia_ubicacion"));
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * `validations` calls this only after every check passes, so `ambito`, `vialidad` and
	 * `asentamiento` are non-null here.
	 */
	private void nextForm(){
		Log.i("nextForm", "nextForm");
		// The load dialog is dismissed on the offline paths below, on a JSON error, or in
		// getResult on the online paths.
		SingleTon.showLoadDialog(getFragmentManager());
		try {
			// Personal data comes from the earlier steps in `padronFormObj`; "PerteneceOrg",
			// "Nacionalidad", "TipoPersona" and "IdModulo" are fixed values.
			JSONObject usuario = new JSONObject();
			usuario.put("IndicadorAE", padronFormObj.aprender.id);
			usuario.put("FechaNacimiento", padronFormObj.curp.dt_fecha_nac_const);
			usuario.put("Email", padronFormObj.email);
			usuario.put("RFC", padronFormObj.curp.sn_rfc);
			usuario.put("Estado", padronFormObj.curp.estadoId);
			usuario.put("Genero", padronFormObj.curp.id_sn_genero);
			usuario.put("PerteneceOrg", "SI");
			usuario.put("Nacionalidad", 1);
			usuario.put("CURP", padronFormObj.curp.curp);
			usuario.put("PrimerA", padronFormObj.curp.sn_primer_apellido);
			usuario.put("TipoPersona", "F");
			usuario.put("PendienteValidaRENAPO", padronFormObj.curp.valida);
			usuario.put("SegundoA", padronFormObj.curp.sn_segundo_apellido);
			usuario.put("Nombre", padronFormObj.curp.ln_nombre);
			usuario.put("Escolaridad", padronFormObj.escol.id);
			usuario.put("IdModulo", 1);
			
			// Only one phone entry is sent, built from the number, company and phone type chosen
			// earlier.
			JSONArray phones = new JSONArray();
			JSONObject phone = new JSONObject();
			phone.put("nu_telefono", padronFormObj.tel);
			phone.put("id_nu_compania_telefonica", padronFormObj.compania.id);
			phone.put("id_nu_tipo_telefono", padronFormObj.tipoTel.id);
			phones.put(phone);
			usuario.put("ATelefono", phones);
			//ADireccion Array
			JSONArray adireccion = new JSONArray();
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("sn_codigo_postal", input_cp.getText().toString());
			jsonobject.put("ln_nombre_vialidad", input_vial_name.getText().toString());
			jsonobject.put("id_nu_tipo_asentamiento", asentamiento.id);
			jsonobject.put("id_nu_tipo_ambito", ambito.id);				
			
			jsonobject.put("ln_nombre_asentamiento", input_asent_name.getText().toString());
			
			// Address keys that have no input on this screen are sent as empty strings, so the
			// object always carries the full key set.
			jsonobject.put("sn_numero_ext_num_dos", "");
			jsonobject.put("sn_numero_interior_alfanum", "");
			jsonobject.put("sn_numero_ext_num_uno", input_no_ext.getText().toString());
			jsonobject.put("sn_referencia_posterior", "");
			jsonobject.put("sn_referencia_ubicacion", input_refer.getText().toString());
			
			jsonobject.put("sn_referencia_vialidad", "");
			jsonobject.put("sn_numero_ext_alfnum_uno", "");
			jsonobject.put("sn_numero_interior_num", input_no_int.getText().toString());
			jsonobject.put("id_nu_tipo_vialidad", vialidad.id);
			
			adireccion.put(jsonobject);
			usuario.put("ADireccion", adireccion);
			if(!edit){
				Log.i("en edit", "si viene");
				if(Connectivity.isConnected(getActivity())){
					JSONArray array = new JSONArray();
					// A copy of the base JSON is sent with "usuario" replaced by a fresh array, so
					// just this one record is sent and the pending records, in memory and in
					// preferences, stay untouched.
					JSONObject send = new JSONObject(jsonObject.toString());
					send.put("usuario", array);
					send.getJSONArray("usuario").put(usuario);
					// The reply to this call is handled in `getResult`. The early return skips the
					// offline dialog below.
					Object[] params = {"/consulta/AltaBeneficiarios", 32, this,
							send, 2 };
					new ConnectToServer(params);
					return;
				} else {
					// The offline new record is appended to the in-memory base object, and the
					// whole object is saved back to preferences.
					jsonObject.getJSONArray("usuario").put(usuario);
					SingleTon.savePreferences("base_pad_json", jsonObject.toString());
					SingleTon.dissmissLoad();
				}
			} else {
				Log.i("en edit", "no viene");
				// Edit mode re-parses the original `json` and uses `JSONArray.put(index, value)`
				// to overwrite the record at `position`. Online, the whole object is sent,
				// including the other records in its "usuario" array.
				JSONObject js = new JSONObject(json);
				js.getJSONArray("usuario").put(position, usuario);
				if(Connectivity.isConnected(getActivity())){
					Object[] params = {"/consulta/AltaBeneficiarios", 32, this,
							js, 2 };
					new ConnectToServer(params);
					return;
				} else {
					SingleTon.dissmissLoad();
					SingleTon.savePreferences("base_pad_json", js.toString());
				}
			}
			// Offline: the record is stored locally for later upload
			showCustomDialog("Registro guardado","Sus datos se almacenaron para su posterior publicación "
					+ "cuando el dispositivo cuente con acceso a internet", "Continuar", 0);
		} catch (JSONException e) {
			SingleTon.dissmissLoad();
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a new array with every element except index `pos`. For example, [a, b, c] with pos 1
	 * gives [a, c], and an out-of-range pos gives a full copy. If an element read fails, the copy
	 * built so far is returned.
	 */
	private JSONArray removeJSONArray(JSONArray array, int pos){
		JSONArray aux = new JSONArray();
		try {
			for(int j = 0; j < array.length(); j++){
				if(j != pos){
					aux.put(array.get(j));
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return aux;
	}
	
	private void setWatcher(){
		input_cp.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Validation runs only when the length is exactly 5; other lengths leave `cp`
				// unchanged. For example, a valid "12345" sets `cp` true, and typing a sixth digit
				// keeps it true, but the length check in `validations` still rejects the field.
				if (s.length() == 5) {
					cp = validateCP(s.toString());
					if (!cp) {
						SingleTon.showCustomDialog(getFragmentManager(), "Atención", "Debes introducir un código postal válido", "Aceptar");
					}
				}
			}
		});
	}
	
	/**
	 * The three setters store the picked catalog object and show its `desc`; `validations` and
	 * `nextForm` depend on these fields.
	 */
	public void setAmbito(GenricObj ambito){
		this.ambito = ambito;
		input_ambyt.setText(ambito.desc);
	}
	
	public void setVialidad(GenricObj vialidad){
		this.vialidad = vialidad;
		input_vial.setText(vialidad.desc);
	}
	
	public void setAsentamiento(GenricObj asent){
		this.asentamiento = asent;
		input_asent.setText(asent.desc);
	}
	
	/**
	 * The dialog cannot be cancelled. `exit` is passed through to `CustomPadDialog`: this class
	 * uses 0 after a save or a successful send, and 1 when the person is already registered.
	 */
	private void showCustomDialog(String title, String msg, String yes, int exit){
		
		DialogFragment customDialog = CustomPadDialog
				.newInstance(this,
						title,
						msg,
						yes, exit);
		customDialog.setCancelable(false);
		customDialog.show(getFragmentManager(), "CustomPadDialog");
	}
	
	/**
	 * `req` tells the list dialog which catalog it is showing: 0 for ámbito, 1 for vialidad, 2 for
	 * asentamiento, matching `onClick`.
	 */
	private void showCustomListDialog(String mssg, ArrayList<GenricObj> list, int req){
		
		DialogFragment customDialog = GenericListDialog
				.newInstance(this,
						mssg,
						list, req);
		customDialog.setCancelable(true);
		customDialog.show(getFragmentManager(), "genericListDialog");
	}
	
	/**
	 * Opens and closes the database on each call; the result depends only on `getValidaCP` for
	 * this code.
	 */
	private boolean validateCP(String cp){
		DataBaseAccess db = DataBaseAccess.getInstance(getActivity());
		db.open();
		boolean a = db.getValidaCP(cp);
		db.close();
		return a;
	}
	
	/**
	 * Checks run in a fixed order, and only the first failing field gets a dialog. `nextForm` runs
	 * only when every check passes.
	 */
	private void validations(){
		Log.i("validation", "validation");
		if(ambito == null){
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes seleccionar un ámbito", 
					"Aceptar");
		} else if(vialidad == null){
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes seleccionar un tipo de vialidad", 
					"Aceptar");
		} else if(input_vial_name.getText().length() <= 0){
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes escribir el nombre de la vialidad", 
					"Aceptar");
		} else if(input_no_ext.getText().length() <= 0){
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes introducir el número exterior", 
					"Aceptar");
		} else if(asentamiento == null){
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes seleccionar el tipo de asentamiento", 
					"Aceptar");
		} else if(input_asent_name.getText().length() <= 0){
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes escribir el nombre del asentamiento", 
					"Aceptar");
		} else if(input_cp.getText().length() != 5 || !cp){
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes introducir un código postal válido", 
					"Aceptar");
		} else if(input_refer.getText().length() <= 0) {
			SingleTon.showCustomDialog(getFragmentManager(), 
					"Atención", "Debes escribir una referencia del asentamiento", 
					"Aceptar");
		} else {
			nextForm();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_ambyt:
			showCustomListDialog("Seleccione", ambits, 0);
			break;
		case R.id.input_vial:
			showCustomListDialog("Seleccione", vials, 1);
			break;
		case R.id.input_asent:
			showCustomListDialog("Seleccione", asents, 2);
			break;
		case R.id.btn_next:
			Log.i("button", "button");
			validations();
			break;
		default:
			break;
		}		
	}
	
	public void returnToList(){
		// With flag 0, entries above the one named "com.brirarel.MainActivity" are popped and that
		// entry itself stays.
		getFragmentManager().popBackStack("com.brirarel.MainActivity", 0);
	}
	
	/**
	 * The reply is parsed as a JSON array whose first element carries "success". On success the
	 * dialog shows "message" and "folio"; otherwise it shows the folio found under "errors". If
	 * parsing fails, no dialog is shown, although the load dialog has already been dismissed.
	 */
	public void getResult(String result){
		SingleTon.dissmissLoad();
		try {
			JSONArray array = new JSONArray(result);
			JSONObject object = array.getJSONObject(0);
			if(object.getBoolean("success")){
				showCustomDialog(object.getString("message"),"Folio: "+
						object.getString("folio") +" Se ha registrado de forma exitosa al Padrón "
						+ "de Solicitantes y Beneficiarios. Duda, cambio o irregularidad favor de "
						+ " comunicarse al: 01 800-000-0000", "Continuar", 0);
			} else {
				showCustomDialog("¡Atención!","El beneficiario ya se encuentra registrado en otra organización"
						+ " con el siguiente folio: " + object.getJSONObject("errors").getString("id_nu_persona"), "Aceptar", 1);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Re-parses the `json` received in edit mode, removes the entry at `position` from "usuario",
	 * and saves the result as the new "base_pad_json".
	 */
	public void deleteFolio(){
		try {
			JSONObject js = new JSONObject(json);
			Log.i("json primero", js.toString());
			JSONArray deletearray = removeJSONArray(js.getJSONArray("usuario"), position);
			js.put("usuario", deletearray);
			Log.i("json segundo", js.toString());
			SingleTon.savePreferences("base_pad_json", js.toString());
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public void showMessageExitAlert() {
		// Only a confirmed choice deletes the record and then asks `MainActivity` to show the list
		// fragment; cancelling leaves everything unchanged.
		Alerts.showConfirmAlert(getActivity(),
				R.string.delete_register,
				R.string.msg_eliminar,
				R.string.dialogaccept,
				R.string.dialogreturn,
				true, new CallBackAlertConfirm() {

					@Override
					public void onConfirmClicked(boolean confirmed) {
						if(confirmed){
							deleteFolio();
							((MainActivity)getActivity()).initListPadronFragment();
						}
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the current one in `SingleTon` each time it becomes visible.
		SingleTon.setCurrentFragment(this);
	}
	
}
