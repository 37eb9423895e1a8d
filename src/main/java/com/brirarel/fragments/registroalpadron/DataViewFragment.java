/*
 * Collects a person's registration data, keyed by an 18-character CURP, and hands it to
 * AsentDataFragment. Typing the 18th CURP character starts either an online lookup through
 * ObtenerCURPTask, whose list result getResponseRenapoCURPonPadron fills in, or offline validation
 * in curpOffline. The two paths record their source in curpData.valida as 1 or 2. Catalogue
 * choices (schooling, learning interest, phone type, phone company) are picked through
 * GenericListDialog and stored by the public setters. The next button runs validations, then
 * nextForm or editData. In edit mode, onCreate reads one entry of the "usuario" array from the
 * passed JSON, fillFromEdit shows it, and deleteFolio can remove it.
 */
package com.brirarel.fragments.registroalpadron;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.brirarel.background.request.ObtenerCURPTask;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.GenericListDialog;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.objs.CurpData;
import com.brirarel.objs.GenricObj;
import com.brirarel.objs.PadronFormObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.CurpUtil;
import com.brirarel.utils.Keys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataViewFragment extends Fragment implements View.OnClickListener {
	private EditText input_curp, input_rfc, input_name, input_pa, input_sa,
			input_email, input_tel;
	/**
	 * Holds the CURP-derived data sent onward; valida is 1 after an online result and 2 after
	 * offline validation, and the next steps read it to decide whether to rebuild the data from
	 * the input fields.
	 */
	private CurpData curpData = new CurpData();
	private TextView input_escol, input_aprende, input_compa, input_tel_type;
	private ArrayList<GenricObj> escols = new ArrayList<GenricObj>();
	private ArrayList<GenricObj> estuds = new ArrayList<GenricObj>();
	/**
	 * Currently chosen catalogue items; each stays null until picked or filled in edit mode, and
	 * validations refuses to continue while escol, aprender, tipoTel or compania is null.
	 */
	private GenricObj compania, escol, aprender, tipoTel;
	private ArrayList<GenricObj> tipos = new ArrayList<GenricObj>();
	/**
	 * Phone companies for the chosen phone type only; empty until a type is set, because
	 * setTipoTel and fillFromEdit reload it from the database by tipoTel.id.
	 */
	private ArrayList<GenricObj> compans = new ArrayList<GenricObj>();
	private Button btn_next;
	/**
	 * Index of the edited entry within the "usuario" array of json; used only in edit mode.
	 */
	private int position;
	private JSONObject jsonObject;
	private boolean edit;
	private int lay;
	private String json;

	/**
	 * Resets valida by replacing curpData, and makes the name fields focusable again because a
	 * successful online lookup locks them.
	 */
	private void cleanDataCURP() {
		curpData = new CurpData();
		input_name.setText("");
		input_name.setFocusableInTouchMode(true);
		input_pa.setText("");
		input_pa.setFocusableInTouchMode(true);
		input_sa.setText("");
		input_sa.setFocusableInTouchMode(true);
	}

	private void curpOffline(String curp) {
		if (CurpUtil.validarCURP(curp)) {

			// Offline mode keeps the name fields editable; nextForm and editData later build the
			// data from the inputs because of this marker.
			curpData.valida = 2;
		} else {
			SingleTon.showCustomDialog(getFragmentManager(), "Atención",
					"Debes introducir un CURP válido", "Aceptar");
			cleanDataCURP();
		}
		if (getView() != null) {
			SingleTon.hideKeyboard(getView());
		}
	}

	/**
	 * Unlike nextForm, also passes the original json, the edit flag and the position, so the next
	 * screen receives the entry being edited.
	 */
	private void editData() {

		if (curpData.valida == 2) {
			curpData.sn_primer_apellido = input_pa.getText().toString();
			curpData.sn_segundo_apellido = input_sa.getText().toString();
			curpData.ln_nombre = input_name.getText().toString();
			// The birth date, gender letter and state code are all cut from the typed CURP, since
			// no lookup result exists offline.
			curpData.dt_fecha_nac_const = getDateOffline();
			curpData.id_sn_genero = getGeneroOffline();
			curpData.curp = input_curp.getText().toString();
			DataBaseAccess dataBaseAccess = DataBaseAccess
					.getInstance(getActivity());
			dataBaseAccess.open();
			// The two-letter state code from the CURP is looked up in the local catalogue, and its
			// EdoID text is parsed to an int.
			int edoID = Integer.parseInt(dataBaseAccess
					.getEdoRegNom(getEdoOffline()).EdoID);
			curpData.estadoId = edoID;
			dataBaseAccess.close();
		}
		PadronFormObj padronFormObj = new PadronFormObj();
		padronFormObj.curp = curpData;
		padronFormObj.email = input_email.getText().toString();
		padronFormObj.tel = input_tel.getText().toString();
		padronFormObj.aprender = aprender;
		padronFormObj.compania = compania;
		padronFormObj.escol = escol;
		padronFormObj.tipoTel = tipoTel;

		Fragment fragment = new AsentDataFragment();
		Bundle args = new Bundle();
		args.putSerializable(Keys.LISTADO_LAY, lay);
		args.putSerializable("padronFormObj", padronFormObj);
		args.putString("json", json);
		args.putBoolean("edit", edit);
		args.putInt("position", position);
		fragment.setArguments(args);

		// Added to the back stack, so pressing back returns to this form.
		getFragmentManager().beginTransaction().addToBackStack(DataViewFragment.class.getName()).replace(lay, fragment).commit();

	}

	private void fillFromEdit() {
		try {
			input_curp.setText(jsonObject.getString("CURP"));
			input_rfc.setText(jsonObject.getString("RFC"));
			input_name.setText(jsonObject.getString("Nombre"));
			input_pa.setText(jsonObject.getString("PrimerA"));
			input_sa.setText(jsonObject.getString("SegundoA"));
			input_email.setText(jsonObject.getString("Email"));
			// Only the first phone of the ATelefono array is shown and used for matching type and
			// company.
			input_tel.setText(jsonObject.getJSONArray("ATelefono")
					.getJSONObject(0).getString("nu_telefono"));
			// Each catalogue is scanned for the item whose id equals the stored id; the first
			// match wins and the field stays unchanged if none matches.
			for (int i = 0; i < escols.size(); i++) {
				if (escols.get(i).id == jsonObject.getInt("Escolaridad")) {
					escol = escols.get(i);
					break;
				}
			}
			for (int i = 0; i < estuds.size(); i++) {
				if (estuds.get(i).id == jsonObject.getInt("IndicadorAE")) {
					aprender = estuds.get(i);
					break;
				}
			}
			for (int i = 0; i < tipos.size(); i++) {
				if (tipos.get(i).id == jsonObject
						.getJSONArray("ATelefono").getJSONObject(0).getInt("id_nu_tipo_telefono")) {
					tipoTel = tipos.get(i);
					break;
				}
			}

			// The company list depends on the phone type, so it has to be loaded for tipoTel
			// before the stored company id can be matched.
			DataBaseAccess dataBaseAccess = DataBaseAccess
					.getInstance(getActivity());
			dataBaseAccess.open();
			compans.clear();
			compans.addAll(dataBaseAccess.getCompTel(tipoTel.id));
			dataBaseAccess.close();

			for (int i = 0; i < compans.size(); i++) {

				if (compans.get(i).id == jsonObject
						.getJSONArray("ATelefono").getJSONObject(0).getInt("id_nu_compania_telefonica")) {
					compania = compans.get(i);
					break;
				}
			}
			input_escol.setText(escol.desc);
			input_aprende.setText(aprender.desc);
			input_compa.setText(compania.desc);
			input_tel_type.setText(tipoTel.desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses a two-digit-year date such as "850312"; returns null if the text does not match
	 * yyMMdd. The two-digit year is placed within the 100 years before the current time.
	 */
	public static Date getDateFromShortString(String dateTimeStr) {
		// SimpleDateFormat is created per call rather than shared.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
		Calendar start = Calendar.getInstance();
		start.add(Calendar.YEAR, -100);
		dateFormat.set2DigitYearStart(start.getTime());
		Date date = null;
		try {
			date = dateFormat.parse(dateTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Parses dd/MM/yyyy text such as "12/03/1985"; returns null when the text does not match.
	 */
	public static Date getDateFromString(String date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date2 = null;
		try {
			date2 = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date2;
	}

	// Birth date is encoded as yyMMdd in characters 4-9 of the CURP
	private String getDateOffline() {
		// Example: if those six characters are "850312", the parsed date is 12 March 1985 and the
		// result is "1985-03-12".
		return getDateString(getDateFromShortString(
				input_curp.getText().toString().substring(4, 10)).getTime());
	}

	/**
	 * Formats a millisecond timestamp as yyyy-MM-dd in the device's default time zone.
	 */
	public static String getDateString(long timeStamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date netDate = (new Date(timeStamp));
		return dateFormat.format(netDate);
	}

	// State code in characters 11-12 of the CURP
	private String getEdoOffline() {
		return input_curp.getText().toString().substring(11, 13);
	}

	/**
	 * Maps the looked-up gender word to a letter; only the exact text "HOMBRE" gives "H", and any
	 * other value gives "M".
	 */
	private String getGen(String string) {
		if (string.equals("HOMBRE")) {
			return "H";
		} else {
			return "M";
		}
	}

	// Gender letter in character 10 of the CURP
	private String getGeneroOffline() {
		return input_curp.getText().toString().substring(10, 11);
	}

	private void getRenapoCURPonPadron(String curp) {
		// Shows the loading dialog; getResponseRenapoCURPonPadron dismisses it once it has handled
		// the lookup.
		SingleTon.showLoadDialog(getFragmentManager());
		try {
			ObtenerCURPTask curpTask = new ObtenerCURPTask(this, this.getContext(),
					"http://mx.gob.sagarpa/datos", "datos", 4);
			String[] miArray = { curp };
			// Runs on the thread pool executor so the lookup does not wait behind other AsyncTasks
			// on the serial executor.
			curpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, miArray);

		} catch (Exception e) {
			e.printStackTrace();
			Alerts.showToastMessage(getActivity(),
					"Hubo un problema con la solicitud, intentalo de nuevo.");
		}
	}

	/**
	 * Builds the PadronFormObj for a new record; for offline data the fields are first copied from
	 * the inputs, in the same way as editData.
	 */
	private void nextForm() {

		if (curpData.valida == 2) {
			curpData.sn_primer_apellido = input_pa.getText().toString();
			curpData.sn_segundo_apellido = input_sa.getText().toString();
			curpData.ln_nombre = input_name.getText().toString();
			curpData.dt_fecha_nac_const = getDateOffline();
			curpData.id_sn_genero = getGeneroOffline();
			curpData.curp = input_curp.getText().toString();
			DataBaseAccess dataBaseAccess = DataBaseAccess
					.getInstance(getActivity());
			dataBaseAccess.open();
			int edoID = Integer.parseInt(dataBaseAccess
					.getEdoRegNom(getEdoOffline()).EdoID);
			curpData.estadoId = edoID;
			dataBaseAccess.close();
		}
		PadronFormObj padronFormObj = new PadronFormObj();
		padronFormObj.curp = curpData;
		padronFormObj.email = input_email.getText().toString();
		padronFormObj.tel = input_tel.getText().toString();
		padronFormObj.aprender = aprender;
		padronFormObj.compania = compania;
		padronFormObj.escol = escol;
		padronFormObj.tipoTel = tipoTel;

		Fragment fragment = new AsentDataFragment();
		Bundle args = new Bundle();
		args.putSerializable(Keys.LISTADO_LAY, lay);
		args.putSerializable("padronFormObj", padronFormObj);
		fragment.setArguments(args);

		getFragmentManager().beginTransaction().addToBackStack(DataViewFragment.class.getName()).replace(lay, fragment).commit();

	}

	/**
	 * Returns a new array holding every element except the one at pos; for example, length 3 and
	 * pos 1 keeps elements 0 and 2, and a pos outside the range copies all of them.
	 */
	private JSONArray removeJSONArray(JSONArray jarray, int pos) {

		JSONArray Njarray = new JSONArray();

		try {

			for (int i = 0; i < jarray.length(); i++) {

				if (i != pos)
					Njarray.put(jarray.get(i));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Njarray;
	}

	private void showCustomListDialog(String message, ArrayList<GenricObj> list,
			int tipo) {
		FragmentManager fm = getFragmentManager();
		DialogFragment editNameDialogFragment = GenericListDialog.newInstance(
				this, message, list, tipo);
		editNameDialogFragment.setCancelable(true);
		editNameDialogFragment.show(fm, "genericListDialog");
	}

	private void textWatcher() {
		input_curp.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				// Fires only when the text is exactly 18 characters long; going past 18 does
				// nothing, and editing back down to 18 fires again.
				if (s.length() == 18) {
					if (Connectivity.isConnected(getActivity())) {
						getRenapoCURPonPadron(s.toString());
					} else {
						curpOffline(s.toString());
					}

				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported. RFC, second surname and
	 * email are never checked, and the phone must be exactly 10 characters.
	 */
	private void validations() {
		if (CurpUtil.validarCURP(input_curp.getText().toString())) {
			if (input_name.getText().length() > 0) {
				if (input_pa.getText().length() > 0) {
					if (escol != null) {
						if (aprender != null) {
							if (input_tel.getText().length() == 10) {
								if (tipoTel != null) {
									if (compania != null) {
										// The edit flag decides whether a new record is started or
										// the edited entry is passed along with its position.
										if(!edit){
										nextForm();
										}else{
											editData();
										}
									} else {
										SingleTon.showCustomDialog(
												getFragmentManager(),
												"Error de compañía de télefono",
												"Debes seleccionar una compañía de télefono",
												"Aceptar");
									}
								} else {
									SingleTon.showCustomDialog(
											getFragmentManager(),
											"Error de tipo de télefono",
											"Debes seleccionar un tipo de télefono",
											"Aceptar");
								}
							} else {
								SingleTon.showCustomDialog(getFragmentManager(),
										"Error de télefono",
										"Debes introducir un télefono válido",
										"Aceptar");
							}
						} else {
							SingleTon
									.showCustomDialog(
											getFragmentManager(),
											"Error en interes",
											"Debes seleccionar si esta interesado en recibir ayuda de aprendizaje",
											"Aceptar");
						}
					} else {
						SingleTon.showCustomDialog(getFragmentManager(),
								"Error de escolaridad",
								"Debes seleccionar tu escolaridad", "Aceptar");
					}
				} else {
					SingleTon.showCustomDialog(getFragmentManager(),
							"Error en primer apellido",
							"Debes introducir tu primer apellido", "Aceptar");
				}
			} else {
				SingleTon.showCustomDialog(getFragmentManager(),
						"Error de Nombre", "Debes introducir tu nombre",
						"Aceptar");
			}
		} else {
			SingleTon.showCustomDialog(getFragmentManager(),
					"Error de CURP", "Debes introducir un CURP válido",
					"Aceptar");
		}

	}

	/**
	 * Parses the full stored json again, drops the entry at position from "usuario", and saves the
	 * result under the "base_pad_json" preference.
	 */
	public void deleteFolio() {
		JSONObject jsonBase = null;

		try {

			jsonBase = new JSONObject(json);
			Log.i("json primero", jsonBase.toString());
			JSONArray usuariosArray = jsonBase.getJSONArray("usuario");

			usuariosArray = removeJSONArray(usuariosArray, position);

			jsonBase.put("usuario", usuariosArray);
			Log.i("json segundo", jsonBase.toString());

			SingleTon.savePreferences("base_pad_json", jsonBase.toString());

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * The list is read by index: 0 CURP, 1 first surname, 2 second surname, 3 given name, 4 gender
	 * word, 5 dd/MM/yyyy birth date, 6 state name. An empty list or the text "null" at index 0 is
	 * treated as an invalid CURP.
	 */
	public void getResponseRenapoCURPonPadron(ArrayList<String> arrayList) {
		if (arrayList.size() > 0) {
			if (arrayList.get(0) == null) {
				// A real null first element falls back to offline validation of the typed CURP.
				curpOffline(input_curp.getText().toString());
			} else {
				if (!arrayList.get(0).equals("null")) {
					curpData.valida = 1;
					curpData.sn_primer_apellido = arrayList.get(1);
					curpData.sn_segundo_apellido = arrayList.get(2);
					curpData.ln_nombre = arrayList.get(3);
					// Converts the lookup format to the stored one; for example, "12/03/1985"
					// becomes "1985-03-12".
					curpData.dt_fecha_nac_const = getDateString(getDateFromString(
							arrayList.get(5)).getTime());
					curpData.id_sn_genero = getGen(arrayList.get(4));
					curpData.curp = arrayList.get(0);
					String estado = "";
					// Two state names from the lookup are renamed to the names used by the local
					// state catalogue before getEdoReg is called.
					if (arrayList.get(6).contains("DISTRITO FEDERAL")) {
						estado = "CIUDAD DE MEXICO";
					} else if (arrayList.get(6).contains("ESTADO DE MEXICO")) {
						estado = "MEXICO";
					} else {
						estado = arrayList.get(6);
					}

					DataBaseAccess dataBaseAccess = DataBaseAccess
							.getInstance(getActivity());
					dataBaseAccess.open();
					int edoID = Integer.parseInt(dataBaseAccess.getEdoReg(estado).EdoID);
					curpData.estadoId = edoID;
					dataBaseAccess.close();
					input_name.setText(curpData.ln_nombre);
					// Names from the lookup are made non-focusable so they cannot be edited;
					// cleanDataCURP makes them focusable again.
					input_name.setFocusable(false);
					input_pa.setText(curpData.sn_primer_apellido);
					input_pa.setFocusable(false);
					input_sa.setText(curpData.sn_segundo_apellido);
					input_sa.setFocusable(false);

				} else {
					SingleTon.showCustomDialog(getFragmentManager(),
							"Atención", "Debes introducir un CURP válido",
							"Aceptar");
					cleanDataCURP();
				}
			}
		} else {
			SingleTon.showCustomDialog(getFragmentManager(), "Atención",
					"Debes introducir un CURP válido", "Aceptar");
			cleanDataCURP();
		}

		// Runs after every branch, so the loading dialog opened by getRenapoCURPonPadron is always
		// closed here.
		SingleTon.dissmissLoad();
		SingleTon.hideKeyboard(getView());
	}

	@Override
	public void onClick(View v) {
		// The last argument of showCustomListDialog tells the dialog which list is shown: 0
		// schooling, 1 learning interest, 2 phone type, 3 phone company.
		switch (v.getId()) {
		case R.id.input_escol:
			showCustomListDialog("Seleccione", escols, 0);
			break;
		case R.id.input_aprende:
			showCustomListDialog("Seleccione", estuds, 1);
			break;
		case R.id.btn_next:
			validations();

			break;
		case R.id.input_tel_type:
			showCustomListDialog("Seleccione", tipos, 2);
			break;

		case R.id.input_compa:
			showCustomListDialog("Seleccione", compans, 3);

			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are required; "lay" is the container id that the next fragment replaces.
		lay = args.getInt("lay");
		edit = args.getBoolean("edit");
		if (edit) {
			// In edit mode the shared action button becomes a delete button, and the chosen entry
			// is pulled from "usuario" at position.
			SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
			SingleTon.getActionBtnTxt().setText("Eliminar");
			position = args.getInt("position");
			json = args.getString("json");
			try {
				jsonObject = new JSONObject(args.getString("json"))
						.getJSONArray("usuario").getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SingleTon.getActionBtnTxt().setVisibility(View.GONE);
		}
		// Favorite and share actions are hidden while this form is shown; onDestroy makes them
		// visible again.
		SingleTon.getActionFavorite().setVisibility(View.GONE);
		SingleTon.getActionShare().setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_pad_frag, container, false);
		// The learning-interest choices are fixed: id 0 "NO" and id 1 "SI". The cleared list
		// avoids duplicates when the view is recreated.
		estuds.clear();
		GenricObj g = new GenricObj();
		g.id = 0;
		g.desc = "NO";
		estuds.add(g);
		GenricObj g2 = new GenricObj();
		g2.id = 1;
		g2.desc = "SI";
		estuds.add(g2);
		DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
		dataBaseAccess.open();
		escols = dataBaseAccess.getEscolaridadObjs();
		tipos = dataBaseAccess.getTipoTelObjs();
		dataBaseAccess.close();
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		input_curp = (EditText) view.findViewById(R.id.input_curp);
		input_rfc = (EditText) view.findViewById(R.id.input_rfc);
		input_name = (EditText) view.findViewById(R.id.input_name);
		input_pa = (EditText) view.findViewById(R.id.input_pa);
		input_sa = (EditText) view.findViewById(R.id.input_sa);
		input_email = (EditText) view.findViewById(R.id.input_email);
		input_tel = (EditText) view.findViewById(R.id.input_tel);
		input_escol = (TextView) view.findViewById(R.id.input_escol);
		input_escol.setOnClickListener(this);
		input_aprende = (TextView) view.findViewById(R.id.input_aprende);
		input_aprende.setOnClickListener(this);
		input_compa = (TextView) view.findViewById(R.id.input_compa);
		input_compa.setOnClickListener(this);
		input_tel_type = (TextView) view.findViewById(R.id.input_tel_type);
		input_tel_type.setOnClickListener(this);
		// The watcher is attached before fillFromEdit, so writing an 18-character stored CURP into
		// the field triggers a lookup as well.
		textWatcher();
		if (edit) {
			fillFromEdit();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
		SingleTon.getActionShare().setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the current one in SingleTon each time it returns to the
		// foreground.
		SingleTon.setCurrentFragment(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	public void setAprender(GenricObj notifyGenericListener) {
		aprender = notifyGenericListener;
		input_aprende.setText(notifyGenericListener.desc);
	}

	public void setCompania(GenricObj notifyGenericListener) {
		compania = notifyGenericListener;
		input_compa.setText(notifyGenericListener.desc);
	}

	public void setEscolaridad(GenricObj notifyGenericListener) {
		escol = notifyGenericListener;
		input_escol.setText(notifyGenericListener.desc);
	}

	/**
	 * Changing the phone type clears the chosen company and reloads the company list for the new
	 * type, since companies depend on the type.
	 */
	public void setTipoTel(GenricObj notifyGenericListener) {
		tipoTel = notifyGenericListener;
		input_tel_type.setText(notifyGenericListener.desc);
		compania = null;
		input_compa.setText("Seleccione compañía telefónica");
		DataBaseAccess dataBaseAccess = DataBaseAccess
				.getInstance(getActivity());
		dataBaseAccess.open();
		compans.clear();
		compans.addAll(dataBaseAccess.getCompTel(tipoTel.id));
		dataBaseAccess.close();
	}

	@SuppressLint("InflateParams")
	public void showMessageExitAlert() {
		// After the user confirms, the entry is deleted from the stored JSON and MainActivity
		// returns to the padrón list.
		Alerts.showConfirmAlert(getActivity(),
				R.string.delete_register, R.string.msg_eliminar,
				R.string.dialogaccept, R.string.dialogreturn, true,
				new CallBackAlertConfirm() {

					@Override
					public void onConfirmClicked(boolean isAccepted) {
						if (isAccepted) {
							deleteFolio();
							((MainActivity) getActivity()).initListPadronFragment();
						}
					}
				});
	}

}
