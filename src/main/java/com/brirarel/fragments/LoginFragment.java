/*
 * Shows a login form and sends three kinds of ConnectToServer request: authentication, a favorites
 * lookup and a password reset, with public methods that parse the replies. validateLogin checks
 * that both fields are filled, that the device is online and whether a stored lockout window has
 * passed before loginConnection sends the credentials. On a successful reply the full JSON
 * (password blanked), a login flag and four encrypted token values go to shared settings, the user
 * is set in SingleTon, favorites are requested and the screen is left with a back press. After
 * three failed replies in one instance a lockout time is stored, and validateLogin then refuses
 * attempts until more than 15 minutes have passed.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.objs.UserObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.Encript;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.RegexUtil;

import java.net.URLDecoder;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

	private int lay;
	private Bundle b;
	/**
	 * Counts failed replies for this instance only; a new LoginFragment starts again at 0, so
	 * three failures must happen in the same instance to store a lockout.
	 */
	private int countFails = 0;
	private EditText user, pass;
	private TextView newUser, forgot;
	private Button loginBtn;
	private RegisterFragment registerFragment;
	/**
	 * Set by showLoadDialog; getResponse and getResponseRecuperaPass dismiss it.
	 */
	private LoadDialog load;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.newUser:
			// GENERA FRAGMENT PARA REGISTRO
			initRegisFrag();
			break;
		case R.id.loginBtn:
			// INIT LOGIN WS
			validateLogin();
			break;
		case R.id.forgotPass:
			recuperaPass();
			break;
		}
	}

	/**
	 * FUNCIONES DE INICIALIZACION
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must exist and hold "lay", the container id reused for the register screen.
		b = this.getArguments();

		lay = b.getInt("lay");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_login, container, false);

		initViews(v);
		SingleTon.getActionTxt().setText(
				getActivity().getString(R.string.iniciar_sesion_title));

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onResume() {
		super.onResume();

		SingleTon.setCurrentFragment(this);
	}

	/**
	 * GENERIC METHODS
	 */
	private void initViews(View v) {

		user = (EditText) v.findViewById(R.id.editUser);
		pass = (EditText) v.findViewById(R.id.editPass);

		newUser = (TextView) v.findViewById(R.id.newUser);
		newUser.setOnClickListener(this);

		forgot = (TextView) v.findViewById(R.id.forgotPass);
		forgot.setOnClickListener(this);

		loginBtn = (Button) v.findViewById(R.id.loginBtn);
		// Clearing the transformation method shows the button label as written instead of in all
		// caps.
		loginBtn.setTransformationMethod(null);
		loginBtn.setOnClickListener(this);

	}

	private void initRegisFrag() {

		registerFragment = new RegisterFragment();

		Bundle b = new Bundle();
		b.putInt("lay", lay);

		// A newly built fragment has no arguments, so this check always passes here.
		if (registerFragment.getArguments() == null)
			registerFragment.setArguments(b);

		getFragmentManager().beginTransaction()
				.replace(lay, registerFragment).addToBackStack(null).commit();
	}

	public void validateLogin() {
		String msg = "";

		// Only non-emptiness is checked; no email format check is done on login.
		if (user.getText().toString().length() > 0) {

			if (pass.getText().toString().length() > 0) {

				if (Connectivity.isConnected(getActivity())) {
					// With no lockout stored, the credentials are sent at once.
					if (!SingleTon.getSettings().getBoolean("isDate", false)) {

						loginConnection();
						return;
					} else {

						Date d1 = IntentsUtils.getDateLogin(IntentsUtils
								.Day());
						Date d2 = IntentsUtils
								.getDateLogin(SingleTon.getSettings()
										.getString("date", ""));

						// min is treated as elapsed minutes since the stored lockout time: above
						// 15 clears the fail count and retries the login, 0 to 15 builds a wait
						// message.
						int min = IntentsUtils.blockMin(d1, d2);

						if (min > 15) {
							countFails = 0;
							loginConnection();
							return;
						} else {
							// The wait shown is 15 minus min, e.g. min 4 gives "11 minutos"; min
							// 15 gives "menos de 1 minuto", and a value matching no case, such as
							// a negative one, leaves msg empty.
							switch (min) {
							case 0:
								msg = "15 minutos";
								break;
							case 1:
								msg = "14 minutos";
								break;
							case 2:
								msg = "13 minutos";
								break;
							case 3:
								msg = "12 minutos";
								break;
							case 4:
								msg = "11 minutos";
								break;
							case 5:
								msg = "10 minutos";
								break;
							case 6:
								msg = "9 minutos";
								break;
							case 7:
								msg = "8 minutos";
								break;
							case 8:
								msg = "7 minutos";
								break;
							case 9:
								msg = "6 minutos";
								break;
							case 10:
								msg = "5 minutos";
								break;
							case 11:
								msg = "4 minutos";
								break;
							case 12:
								msg = "3 minutos";
								break;
							case 13:
								msg = "2 minutos";
								break;
							case 14:
								msg = "1 minuto";
								break;
							case 15:
								msg = "menos de 1 minuto";
								break;
							}

							msg = "¡Usuario bloqueado espere" + " " + msg
									+ " " + "para intentar de nuevo!";
						}
					}
				} else {
					msg = getResources().getString(R.string.wifi_alert);
				}
			} else {
				msg = getResources().getString(R.string.msg_pass_is_not_valid);
			}
		} else {
			msg = getResources().getString(R.string.msg_email_is_not_valid);
		}
		// Every path that did not return above ends here with one toast, the lockout message or a
		// validation message.
		genToast(msg);
	}

	private void loginConnection() {

		showLoadDialog();

		if (Connectivity.isConnected(getActivity())) {
			try {

				JSONObject json = new JSONObject();
				json.put("email", user.getText().toString());
				json.put("pass", pass.getText().toString());

				// CG
				JSONObject cg = new JSONObject();
				cg.put("ci", "YOUR_CLIENT_ID");
				cg.put("cs", "YOUR_CLIENT_SECRET");
				cg.put("ap", 1);

				json.put("cg", cg);

				// ConnectToServer gets the service name, an integer, this fragment, the JSON body
				// and a second integer; nothing is called on conn after it is built.
				Object[] param = { "autentificausuario", 2, this, json,
						0 };

				ConnectToServer conn = new ConnectToServer(param);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends {"tipo":1,"llave":[email]} to ask for the user's saved favorites; any failure is only
	 * printed.
	 */
	private void requestFavorites(String email) {

		try {

			JSONObject mainObj = new JSONObject();

			JSONArray jsonArray = new JSONArray();
			mainObj.put("tipo", 1);

			jsonArray.put(email);

			mainObj.put("llave", jsonArray);

			Object[] params = { "obtidsmdb", 27, this, mainObj, 1 };

			ConnectToServer connectToServer = new ConnectToServer(params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any missing key, including "usuariodatos", "ok", "messages" or a user field, throws
	 * JSONException and ends in the generic service-problem toast.
	 */
	public void getResponse(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONObject userObj = jsonObject.getJSONObject("usuariodatos");

			int ok1 = jsonObject.getInt("ok");

			String messageD = "";
			int type = 0;

			JSONArray mainObjmessages = jsonObject.getJSONArray("messages");
			// The loop keeps only the last message's Description and Type, which is what the
			// failure toast shows.
			for (int i = 0; i < mainObjmessages.length(); i++) {
				JSONObject message = mainObjmessages.getJSONObject(i);

				messageD = message.getString("Description");
				type = message.getInt("Type");
			}

			UserObj user = new UserObj();
			user.rfc = userObj.getString("rfc");
			user.password = userObj.getString("password");
			user.nombre = userObj.getString("nombre");
			user.apellidop = userObj.getString("apellidop");
			user.apellidom = userObj.getString("apellidom");
			user.email = userObj.getString("email");
			user.tipopersona = userObj.getString("tipopersona");
			user.curp = userObj.getString("curp");
			user.cp = userObj.getString("cp");
			user.extranjero = userObj.getBoolean("extranjero");
			user.razonsocial = userObj.getString("razonsocial");
			user.paginaweb = userObj.getString("paginaweb");
			user.tipopersona = userObj.getString("tipopersona");
			user.telefono = userObj.getString("telefono");
			user.telefonofijo = userObj.getString("telefonofijo");

			// Success needs both ok equal to 1 and a non-empty email.
			if (user.email.length() > 0 && ok1 == 1) {

				// SE ALMACENA RESPUESTA JSON POR CADA LOGIN
				userObj.put("password", "");
				SingleTon.getEditor().putString("loginJson",
						jsonObject.toString());
				SingleTon.getEditor().putBoolean("userLogin", true);

				// LLAVES TOKEN
				JSONObject it = jsonObject.getJSONObject("it");

				String tok = it.getString("access");
				String cl = it.getString("cierre");
				String ref = it.getString("refresh");
				String cad = it.getString("caducidad");

				// All four token values are encrypted with SingleTon.mContext before they are
				// stored.
				SingleTon.getEditor().putString("tok", Encript.encrypt(tok, SingleTon.mContext));
				SingleTon.getEditor().putString("cl", Encript.encrypt(cl, SingleTon.mContext));
				SingleTon.getEditor().putString("ref", Encript.encrypt(ref, SingleTon.mContext));
				SingleTon.getEditor().putString("cad", Encript.encrypt(cad, SingleTon.mContext));

				SingleTon.getEditor().commit();
				SingleTon.setUserObj(user);
				SingleTon.parseJsonLogin();
				((MainActivity) getActivity()).logged(true);
				genToast("Bienvenido " + user.nombre);

				// Favorites are requested before leaving; the reply lands in
				// getResponseLoginFavorites.
				requestFavorites(user.email);

				SingleTon.getEditor().putString("email", user.email);
				SingleTon.getEditor().putString("nombre", user.nombre);
				SingleTon.getEditor().commit();
				// Leaves the login screen through the activity's back handling once the user is
				// stored.
				getActivity().onBackPressed();

			} else {
				genToast(messageD);
				countFails++;
				// Only the third failure stores the lockout; the lockout branch in validateLogin
				// resets the count after more than 15 minutes.
				if (countFails == 3) {
					SingleTon.getEditor().putString("date",
							IntentsUtils.Day());
					SingleTon.getEditor().putBoolean("isDate", true);
					SingleTon.getEditor().commit();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			genToast(getString(R.string.generic_msg_service_problem));
		}

		// Runs after success, a failed login or a JSONException, so the loading dialog closes in
		// each of these cases.
		load.dismiss();
	}

	public void getResponseLoginFavorites(String json) {

		try {

			int ok = 0;

			// Unlike the login reply, this one is URL-decoded as UTF-8 before parsing; favorites
			// are stored only when "ids" exists and ok is 1, and any exception is only printed.
			JSONObject jsonObject = new JSONObject(URLDecoder.decode(json, "UTF-8"));
			if(jsonObject.has("ids")){

				JSONArray jsonArray = jsonObject.getJSONArray("ids");

				ok = (jsonObject.getInt("ok"));
				if(ok == 1){

					// Both puts go to the editor before commit, so only the second value is saved.
					SingleTon.getEditor().putString("listFavorites", "");
					SingleTon.getEditor().putString("listFavorites", jsonArray.toString());
					SingleTon.getEditor().commit();

				}

			}

		}catch (Exception ex){ ex.printStackTrace(); }

	}

	/**
	 * If building the body fails, the request is still sent with an empty JSON object.
	 */
	private void initConnectionRecuperaPass(String email) {
		showLoadDialog();

		JSONObject json = new JSONObject();

		try {
			json.put("usuarioemail", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Object[] params = { "resetpass", 25, this, json, 1 };

		ConnectToServer connectToServer = new ConnectToServer(params);
	}

	public void getResponseRecuperaPass(String response) {
		// Dismissed first so the dialog closes even when parsing fails.
		load.dismiss();

		try {
			Toast msg;
			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.getString("ok").equals("1")) {

				msg = Toast.makeText(
						getActivity(),
						"Se ha enviado la nueva contraseña al correo ingresado.",
						Toast.LENGTH_SHORT);
			} else {
				// Only the first server message is shown, unlike getResponse, which keeps the
				// last.
				JSONArray array = jsonObject.getJSONArray("messages");
				JSONObject jsonObject2 = array.getJSONObject(0);
				String message = jsonObject2.getString("Description");

				msg = Toast.makeText(getActivity(), message,
						Toast.LENGTH_SHORT);
			}
			msg.show();

		} catch (JSONException e) {
			e.printStackTrace();
			genToast(getString(R.string.generic_msg_service_problem));
		}

	}

	/**
	 * Makes a fresh dialog each time and replaces the reference held in load.
	 */
	private void showLoadDialog() {
		load = LoadDialog.newInstance();
		load.setCancelable(false);
		load.show(getFragmentManager(), "load dialog");
	}

	private void recuperaPass() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("¿Olvidó su contraseña?");

		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_recuperar_contrasena, null);
		builder.setView(layout);

		final AlertDialog dialog = builder.create();

		final EditText emailInput = (EditText) layout
				.findViewById(R.id.input_email_recupera);

		Button send = (Button) layout.findViewById(R.id.enviar_button);
		send.setTransformationMethod(null);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The reset request is sent only for an address that RegexUtil accepts; in either
				// case the dialog closes.
				if (RegexUtil.validarEmail(emailInput.getText().toString()))
					initConnectionRecuperaPass(emailInput.getText().toString());
				else
					Alerts.showToastMessage(
							getActivity(),
							getString(R.string.msg_email_is_not_valid));

				dialog.dismiss();
			}
		});

		Button cancel = (Button) layout.findViewById(R.id.cancel_button);
		cancel.setTransformationMethod(null);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void genToast(final String msg) {

		// Posts to the UI thread so the toast can be shown from any thread; prefixing with ""
		// shows a null message as the text "null".
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG)
						.show();
			}
		});

	}

}
