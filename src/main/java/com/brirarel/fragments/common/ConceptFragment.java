/*
 * Form for adding, editing or deleting one support-concept entry kept as JSON text in the shared
 * settings. The fragment arguments choose the settings key, the component id, the entry index and
 * whether this is a new entry or an edit. The user picks a concept and then a subconcept from
 * database-backed dialogs, and these supply percentages and a cap. The demo* methods then derive
 * total investment, support amount, producer contribution and the state and federal shares into
 * the views. The running figures live in fields that these methods share, so each result depends
 * on which edits came before. Saving or deleting rewrites two parallel arrays, "conceptos" and
 * "conceptosDesc", whose entries at the same index belong together, and then navigates back.
 */
package com.brirarel.fragments.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.ApoyoConcDialog;
import com.brirarel.objs.ConceptosApoyoObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both buttons and both selector labels through one click listener, routing on the view
 * id.
 */
public class ConceptFragment extends Fragment implements View.OnClickListener{

	private static String TAG;
	
	/**
	 * Person type passed to both concept queries; no shown code changes it.
	 */
	private String mPersonType = "F";
	/**
	 * Filled from the database each time a selector is tapped and handed to the selection dialog.
	 */
	private ArrayList<ConceptosApoyoObj> mConceptosAList = new ArrayList<ConceptosApoyoObj>();
	private ArrayList<ConceptosApoyoObj> mConceptosBList = new ArrayList<ConceptosApoyoObj>();

	private int lay;
	/**
	 * Settings key holding the JSON document; set only as a side effect of getComponentId, so it
	 * stays null when "from" is outside 0..2.
	 */
	private String string_id;
	/**
	 * Index of the edited entry in both "conceptos" and "conceptosDesc"; used by update and
	 * delete.
	 */
	private int position;
	private boolean isUpdate;
	/**
	 * Component id used to filter concept queries; also produced by getComponentId.
	 */
	private String idnucomponente;
	private boolean flag;
	
	/**
	 * Percentage of total investment that becomes support; demoOperations divides it by 100.
	 */
	private double mTopeApoyo = 0;
	/**
	 * Absolute ceiling on the support amount; reset to 0 when a new concept is chosen and set from
	 * the subconcept.
	 */
	private double Nu_tope_apoyo_cap = 0;
	
	/**
	 * State and federal percentages applied to the support amount (mont_apo), not to the
	 * investment.
	 */
	private double mPorctEst = 0;
	private double mPorctFed = 0;
	/**
	 * Running figures shared by the calculation methods: ap_fed is the federal share, mont_apo the
	 * support amount, ap_prod the producer contribution, ap_prod_base the minimum contribution
	 * from the last full recalculation, another the other-government amount, and inv_total_b the
	 * investment plus that amount.
	 */
	private double ap_fed = 0;
	private double costo_uni = 0;
	private double inv_total = 0;
	private double por_mont = 0;
	private double mont_apo = 0;
	private double ap_prod = 0;
	private double ap_sta = 0;
	private double por_sta = 0;
	private double inv_total_b = 0;
	private double ap_prod_base = 0;
	private double another = 0;
	private double quantity = 0;
	
	
	
	private DataBaseAccess db;
	private ConceptosApoyoObj concept;
	private ConceptosApoyoObj subConcept;
	
	private TextView 
		concept_dv_support_concept,
		concept_dv_support_subconcept,
		concept_dv_state_support, 
		concept_dv_support_amount, 
		concept_dv_total_inversion;
	
	private EditText 
		concept_dv_request_quantity,
		concept_dv_unitary_cost,
		concept_dv_contribution_to_producer,
		concept_dv_federal_support,
		concept_dv_another_goberment_amount,
		concept_dv_description;
	/**
	 * Numeric form of the subconcept key, parsed in setSubConcept.
	 */
	private int mSubConceptoId = 0;
	
	private Button 
		fr_concept_list_btn_next, 
		fr_ioh_concept_list_btn_delete, 
		fr_ioh_concept_list_btn_update_concept;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fr_ioh_concept_list_btn_update_concept:
			// Hides the keyboard before validation so that any pending focus-loss handling does
			// not hold the keyboard open while the screen changes.
			SingleTon.hideKeyboard(getView());
			if(isRequestConceptFormValid())
				saveConcept(position);
			break;
		case R.id.fr_ioh_concept_list_btn_delete:
			deleteConcept();
			break;
		// A subconcept list can only be loaded once a concept exists, because the query filters by
		// the concept's key.
		case R.id.concept_dv_support_subconcept:
			if(concept != null){
				mConceptosBList.clear();
				DataBaseAccess db = DataBaseAccess.getInstance(getActivity());
				db.open();
				mConceptosBList = db.getConceptosDeApoyoTope(idnucomponente, mPersonType,concept.getSn_clave_beneficio());
				db.close();
				showConceptDialog(mConceptosBList, R.id.concept_dv_support_subconcept);
			}
			break;
		case R.id.concept_dv_support_concept:
			// clear() empties the list object that the previous dialog received; the field is then
			// replaced by the new query result.
			mConceptosAList.clear();
			db.open();
			mConceptosAList = db.getConceptosDeApoyo(idnucomponente, mPersonType);			
			db.close();			
			showConceptDialog(mConceptosAList, R.id.concept_dv_support_concept);
			break;
		}
	}

	/**
	 * Rebuilds both arrays without the entry at position, keeping the pairs aligned. This assumes
	 * "conceptosDesc" is at least as long as "conceptos"; otherwise getJSONObject throws. When
	 * nothing is stored, nothing happens and the screen stays open.
	 */
	private void deleteConcept() {
		String dataToSend = SingleTon.getSettings().getString(string_id, "");
		JSONArray redData = new JSONArray();
		JSONArray redDescData = new JSONArray();
		try {
			if (dataToSend.length() != 0) {
				JSONObject jsonObject = new JSONObject(dataToSend);
				JSONArray dataRequirements = jsonObject.getJSONArray("conceptos");
				JSONArray dataRequirementsDesc = jsonObject.getJSONArray("conceptosDesc");
				// Example: with three stored pairs and position 1, pairs 0 and 2 are copied, and
				// they become the new indexes 0 and 1.
				for (int i = 0; i < dataRequirements.length(); i++) {
					if (i != position) {
						JSONObject jsonObject2 = dataRequirements.getJSONObject(i);
						JSONObject jsonObject3 = dataRequirementsDesc.getJSONObject(i);
						redData.put(jsonObject2);
						redDescData.put(jsonObject3);
					}
				}
				jsonObject.put("conceptos", redData);
				jsonObject.put("conceptosDesc", redDescData);

				
				

				// When the last pair is removed, the key is stored as an empty string and
				// "countRForm" is dropped, so later reads take the "nothing stored" path.
				if ((jsonObject.getJSONArray("conceptosDesc").length() > 0) && (jsonObject.getJSONArray("conceptos").length() > 0)) {
					SingleTon.getEditor().putString(string_id, jsonObject.toString());
				}else{
					SingleTon.getEditor().putString(string_id, "");
					SingleTon.getEditor().remove("countRForm");
				}
				// commit() writes synchronously, so the previous screen sees the new data when it
				// resumes.
				SingleTon.getEditor().commit();
				// Navigation happens only on the success path; a JSONException leaves the user on
				// this form.
				launchNextFragment();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets only the derived or optional fields; quantity and unit cost are kept so that
	 * demoOperations can recompute from them.
	 */
	private void clear() {
		concept_dv_contribution_to_producer.setText("0");
		concept_dv_federal_support.setText("0");
		concept_dv_another_goberment_amount.setText("0");
		concept_dv_another_goberment_amount.setText("0");
		concept_dv_description.setText("");
	}

	/**
	 * Requires arguments; "from" must be 0, 1 or 2 to select a settings key and component id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		lay = bundle.getInt("lay");
		isUpdate = bundle.getBoolean("isUpdate");
		db = DataBaseAccess.getInstance(getActivity());
		
		// getComponentId must run before any settings read because it also assigns string_id.
		idnucomponente = getComponentId(bundle.getInt("from"));
		position = bundle.getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_inourhands_concept_form, container,false);
		fr_concept_list_btn_next = (Button) root.findViewById(R.id.fr_concept_list_btn_next);
		fr_concept_list_btn_next.setVisibility(View.GONE);
		
		fr_ioh_concept_list_btn_delete = (Button) root.findViewById(R.id.fr_ioh_concept_list_btn_delete);
		fr_ioh_concept_list_btn_delete.setOnClickListener(this);
		
		fr_ioh_concept_list_btn_update_concept = (Button)root.findViewById(R.id.fr_ioh_concept_list_btn_update_concept);
		fr_ioh_concept_list_btn_update_concept.setOnClickListener(this);
		
		concept_dv_support_concept = (TextView) root.findViewById(R.id.concept_dv_support_concept);
		concept_dv_support_concept.setOnClickListener(this);
		
		concept_dv_support_subconcept = (TextView) root.findViewById(R.id.concept_dv_support_subconcept);
		concept_dv_support_subconcept.setOnClickListener(this);
		
		concept_dv_state_support = (TextView) root.findViewById(R.id.concept_dv_state_support);
		concept_dv_support_amount = (TextView) root.findViewById(R.id.concept_dv_support_amount);
		concept_dv_total_inversion = (TextView)root.findViewById(R.id.concept_dv_total_inversion);
		
		concept_dv_request_quantity = (EditText)root.findViewById(R.id.concept_dv_request_quantity);
		concept_dv_unitary_cost = (EditText)root.findViewById(R.id.concept_dv_unitary_cost);
		concept_dv_contribution_to_producer = (EditText)root.findViewById(R.id.concept_dv_contribution_to_producer);
		concept_dv_federal_support = (EditText)root.findViewById(R.id.concept_dv_federal_support);
		concept_dv_another_goberment_amount = (EditText)root.findViewById(R.id.concept_dv_another_goberment_amount);
		// The other-government amount starts at "0" so that the total and saved entry have a value
		// even if the user never edits it.
		concept_dv_another_goberment_amount.setText("0");
		
		
		
		concept_dv_description = (EditText)root.findViewById(R.id.concept_dv_description);
		
		// Watchers are attached before getDataUpdate fills the fields. They only recalculate while
		// their field has focus, so the programmatic fill does not trigger recalculation.
		setTxtWatcher();
		
		prueba();
		
		
		// A new entry has nothing to delete; an edit loads the stored pair into the form.
		if (isUpdate == false) {
			fr_ioh_concept_list_btn_delete.setVisibility(View.GONE);
		} else {
			getDataUpdate();
		}
		
		return root;
	}
	
	/**
	 * Wires focus and IME listeners. Pressing GO or leaving the producer field applies the
	 * contribution change. Entering that field empties it so the user types a fresh value. Leaving
	 * quantity, cost or other-government rewrites the text from the last parsed value. Leaving the
	 * federal field applies the federal change.
	 */
	private void prueba() {
		
		concept_dv_contribution_to_producer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_GO) {
					SingleTon.hideKeyboard(getView());
					demoAportProdOperations();
			        return true;
			    }
				return false;
			}
		});
		
		concept_dv_contribution_to_producer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					demoAportProdOperations();
				}else{
					// If the user leaves the field empty, demoAportProdOperations restores the
					// previous ap_prod text.
					concept_dv_contribution_to_producer.setText("");
				}
			}
		});
		
		concept_dv_request_quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Text that was never parsed, such as an empty field or ".", is replaced by
					// the last good quantity.
					concept_dv_request_quantity.setText(setDecimalFormat(quantity));
				}
			}
		});
		
		concept_dv_unitary_cost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					concept_dv_unitary_cost.setText(setDecimalFormat(costo_uni));
				}
			}
		});
		
		concept_dv_federal_support.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					demoFedOperations();
				}
			}
		});
		
		concept_dv_another_goberment_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					concept_dv_another_goberment_amount.setText(setDecimalFormat(another));
				}
			}
		});
		
	}

	/**
	 * Acts only on a nonzero value that differs from ap_fed. A higher value is refused: the text
	 * reverts to ap_fed and the state share is recomputed. A lower value moves the difference to
	 * the state share. Example: ap_fed 600, ap_sta 400 and the user types 500, giving apoyoRest
	 * 100, ap_sta 500 and ap_fed 500.
	 */
	private void demoFedOperations() {
		if(concept_dv_federal_support.getText().length()>0 && !concept_dv_federal_support.getText().toString().equals(".")){
			if(Double.parseDouble(concept_dv_federal_support.getText().toString())!=0){
				if(Double.parseDouble(concept_dv_federal_support.getText().toString())!=ap_fed){
					if(Double.parseDouble(concept_dv_federal_support.getText().toString())>ap_fed){
						por_sta = mPorctEst / 100;
						ap_sta = mont_apo * por_sta;
						concept_dv_state_support.setText(setDecimalFormat(ap_sta));
						concept_dv_federal_support.setText(setDecimalFormat(ap_fed));
					}else{
						Double apoyoRest = 0d;
						apoyoRest = ap_fed - Double.parseDouble(concept_dv_federal_support.getText().toString());
						ap_sta = ap_sta + apoyoRest;
						ap_fed = Double.parseDouble(concept_dv_federal_support.getText().toString());
						concept_dv_state_support.setText(setDecimalFormat(ap_sta));
					}
				}
			}
		}
	}

	/**
	 * Only a rise above the current ap_prod is accepted, and it is taken from the federal share.
	 * Example: quantity 10, cost 100, ap_prod 500, ap_fed 300, mPorctEst 40 and the user types
	 * 600. Then apoyoRest is 100, mont_apo is 1000-600=400, ap_fed becomes 200 and ap_sta becomes
	 * 160. A lower value reverts, and the toast quotes ap_prod_base.
	 */
	private void demoAportProdOperations() {
		if(concept_dv_contribution_to_producer.getText().length()>0 && !concept_dv_contribution_to_producer.getText().toString().equals(".")){
			if(Double.parseDouble(concept_dv_contribution_to_producer.getText().toString())!=0){
				if(Double.parseDouble(concept_dv_contribution_to_producer.getText().toString())!=ap_prod){
					if(Double.parseDouble(concept_dv_contribution_to_producer.getText().toString())>ap_prod){
						double apoyoRest = 0;
						apoyoRest = Double.parseDouble(concept_dv_contribution_to_producer.getText().toString()) - ap_prod;
						// The support amount is rebuilt from quantity times cost minus the
						// contribution, taking the absolute difference so it is never negative.
						mont_apo = quantity * costo_uni;
						if(mont_apo>Double.parseDouble(concept_dv_contribution_to_producer.getText().toString())){
							mont_apo = mont_apo -  Double.parseDouble(concept_dv_contribution_to_producer.getText().toString());
						}else{
							mont_apo = Double.parseDouble(concept_dv_contribution_to_producer.getText().toString()) - mont_apo;
						}
						double ff = ap_fed;
						// The federal share absorbs the increase but is floored at 0 rather than
						// going negative.
						if(ap_fed>apoyoRest){
							ap_fed = ff - apoyoRest;
						}else{
							ap_fed = 0;
						}
						por_sta = mPorctEst / 100;
						ap_sta = mont_apo * por_sta;
						ap_prod = Double.parseDouble(concept_dv_contribution_to_producer.getText().toString());
						concept_dv_state_support.setText(setDecimalFormat(ap_sta));
						concept_dv_support_amount.setText(setDecimalFormat(mont_apo));
						concept_dv_federal_support.setText(setDecimalFormat(ap_fed));
					}else{
						concept_dv_contribution_to_producer.setText(setDecimalFormat(ap_prod));
						SingleTon.genToast(getActivity(), "La aportación mínima que debes hacer para la solicitud del apoyo es de $" + setDecimalFormat(ap_prod_base)+".");
					}
				}
			}
		}else{
			// An empty field or a lone "." puts back the current contribution.
			concept_dv_contribution_to_producer.setText(setDecimalFormat(ap_prod));
		}
	}
	
	

	/**
	 * Full recalculation. Quantity and cost are taken from their fields when parseable, and the
	 * total investment is updated only when both are. Support is the total times mTopeApoyo/100,
	 * capped at Nu_tope_apoyo_cap. Example: quantity 4, cost 250, mTopeApoyo 50 and cap 300 give
	 * total 1000 and support 500, capped to 300. The producer pays 700, state (40%) gets 120 and
	 * federal (60%) gets 180.
	 */
	private void demoOperations() {
		
		if (concept_dv_request_quantity.getText().length()>0) {
			if (!concept_dv_request_quantity.getText().toString().equals(".")) {
				quantity = Double.parseDouble(concept_dv_request_quantity.getText().toString());	
			}
		}
		
		
		if (concept_dv_unitary_cost.getText().length()>0) {
			if (!concept_dv_unitary_cost.getText().toString().equals(".")) {
				costo_uni = Double.parseDouble(concept_dv_unitary_cost.getText().toString());	
			}
		}
		
		
		
		if(concept_dv_request_quantity.getText().length()>0 && concept_dv_unitary_cost.getText().length()>0){
			if (!concept_dv_request_quantity.getText().toString().equals(".") && !concept_dv_unitary_cost.getText().toString().equals(".")) {
				costo_uni = Double.parseDouble(concept_dv_unitary_cost.getText().toString());
				quantity = Double.parseDouble(concept_dv_request_quantity.getText().toString());
				inv_total = quantity * costo_uni;
				concept_dv_total_inversion.setText(setDecimalFormat(inv_total));
			}
		}
		
		por_mont = mTopeApoyo / 100;
		mont_apo = inv_total * por_mont;
		
		// While the cap is 0, as after a new concept and before a subconcept, any positive support
		// is clamped to 0.
		if (mont_apo>Nu_tope_apoyo_cap) {
			mont_apo = Nu_tope_apoyo_cap;
			concept_dv_support_amount.setText(setDecimalFormat(Nu_tope_apoyo_cap));
		} else {
			concept_dv_support_amount.setText(setDecimalFormat(mont_apo));
		}
		
		// Absolute difference keeps the producer contribution non-negative.
		if(inv_total>mont_apo){
			ap_prod = inv_total - mont_apo;
		}else{
			ap_prod = mont_apo - inv_total;
		}
		
		concept_dv_contribution_to_producer.setText(setDecimalFormat(ap_prod));
		// Records the minimum contribution; later manual edits may only raise it.
		ap_prod_base = ap_prod;
		
		por_sta = mPorctEst / 100;
		ap_sta = mont_apo * por_sta;
		concept_dv_state_support.setText(setDecimalFormat(ap_sta));

		ap_fed = mont_apo * (mPorctFed / 100);
		concept_dv_federal_support.setText(setDecimalFormat(ap_fed));
		
		
	}

	/**
	 * Fills the form from the pair stored at position in both arrays. Empty concept and subConcept
	 * objects are created so the validation checks pass. A JSONException leaves the form partly
	 * filled.
	 */
	private void getDataUpdate() {
		String dataToSend = SingleTon.getSettings().getString(string_id, "");
		try {
			if (dataToSend.length() != 0) {
				JSONObject jsonObject = new JSONObject(dataToSend);
				JSONArray dataRequirements = jsonObject.getJSONArray("conceptos");
				JSONArray dataRequirementsDesc = jsonObject.getJSONArray("conceptosDesc");
				JSONObject jsonObject2 = dataRequirements.getJSONObject(position);
				JSONObject jsonObject3 = dataRequirementsDesc.getJSONObject(position);

				concept = new ConceptosApoyoObj();
				subConcept = new ConceptosApoyoObj();
				concept_dv_support_concept.setText(jsonObject3.getString(Keys.REQ_CONCEPTINNO));
				
				mPorctFed = Double.parseDouble(jsonObject3.getString(Keys.PORCFED));
				mPorctEst = Double.parseDouble(jsonObject3.getString(Keys.PORCEST));
				
				mTopeApoyo = Double.parseDouble(jsonObject3.getString(Keys.TOPEAPOYPORC));
				concept_dv_support_subconcept.setText(jsonObject3.getString(Keys.REQ_SUBCONCENTINNO));
				Nu_tope_apoyo_cap = jsonObject3.getDouble(Keys.TOPEAPOY);
				concept_dv_request_quantity.setText(jsonObject2.getString(Keys.REQ_QUANTITY));
				concept_dv_unitary_cost.setText(jsonObject2.getString(Keys.REQ_UCOST));
				concept_dv_contribution_to_producer.setText(jsonObject2.getString(Keys.REQ_IPROD));
				concept_dv_federal_support.setText(jsonObject2.getString(Keys.REQ_FEDERAL_S));
				concept_dv_state_support.setText(jsonObject2.getString(Keys.REQ_STATE_S));
				concept_dv_another_goberment_amount.setText(jsonObject2.getString(Keys.REQ_GOVER_S));
				concept_dv_support_amount.setText(jsonObject2.getString(Keys.REQ_A_SUP));
				concept_dv_description.setText(jsonObject2.getString(Keys.REQ_DESC));
				concept_dv_total_inversion.setText(jsonObject2.getString(Keys.REQ_TINVEST));
				quantity = jsonObject2.optDouble(Keys.REQ_QUANTITY, 0);
				costo_uni = jsonObject2.optDouble(Keys.REQ_UCOST, 0);
				ap_prod = jsonObject2.optDouble(Keys.REQ_IPROD, 0);
				another = jsonObject2.optDouble(Keys.REQ_GOVER_S, 0);
				mont_apo = jsonObject2.optDouble(Keys.REQ_A_SUP, 0);
				ap_fed = jsonObject2.optDouble(Keys.REQ_FEDERAL_S, 0);
				ap_sta = jsonObject2.optDouble(Keys.REQ_STATE_S, 0);
			}
		} catch (JSONException e) {
		}

	}

	/**
	 * The "#.##" pattern gives at most two decimals with no trailing zeros or grouping, for
	 * example 2.456 becomes "2.46" and 2.0 becomes "2". The separator follows the default locale's
	 * symbols.
	 */
	private String setDecimalFormat(double number) {
		DecimalFormat df = new DecimalFormat("#.##");
		String value = df.format(number);
		return value;
	}

	/**
	 * Registers this fragment as the current one so that shared code can reach it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TAG = ConceptFragment.class.getName();
		SingleTon.setCurrentFragment(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Takes percentages from the concept's string fields; parseDouble throws if any is null or not
	 * numeric. The subconcept and cap are reset, so validation fails until a new subconcept is
	 * picked. No recalculation happens here.
	 */
	public void setConcept(ConceptosApoyoObj con) {
		concept = con;
		mTopeApoyo = Double.parseDouble(concept.nu_tope_apoyo_porc_cap);
		mPorctFed = Double.parseDouble(concept.nu_porc_federal);
		mPorctEst = Double.parseDouble(concept.nu_porc_estatal);
		concept_dv_support_concept.setText(concept.getLn_nombre_beneficio());
		subConcept = null;
		mSubConceptoId = 0;
		Nu_tope_apoyo_cap = 0;
		concept_dv_support_subconcept.setText("Seleccione apoyo");
		clear();
	}
	
	/**
	 * Clears the derived fields first so that demoOperations can then overwrite them with values
	 * computed from the current quantity and cost under the new cap.
	 */
	public void setSubConcept(ConceptosApoyoObj con) {
		subConcept = con;
		// The subconcept key must be an integer string, or Integer.parseInt throws.
		mSubConceptoId = Integer.parseInt(subConcept.getSn_clave_beneficio());
		
		Nu_tope_apoyo_cap = subConcept.getNu_tope_apoyo_cap();
		
		concept_dv_support_subconcept.setText(subConcept.getLn_nombre_beneficio());
		clear();
		demoOperations();
	}
	
	private void showMsg(int id) {
		Alerts.showToastMessage(getActivity(), getResources().getString(id));
	}
	
	/**
	 * Checks run in a fixed order and the first failure shows its message. Only presence is
	 * checked, not whether the numbers parse.
	 */
	public boolean isRequestConceptFormValid() {
		int msgId;
		if (concept != null) {
			if(subConcept != null){
				if (concept_dv_request_quantity.getText().length()>0) {
					if (concept_dv_unitary_cost.getText().length()>0) {
						if (concept_dv_description.getText().length()>0) {
							return true;
						}else{
							msgId = R.string.dview_msg_no_value_descripcion_support;
						}
					}else{
						msgId = R.string.dview_msg_no_value_unitary_cost;
					}				
				}else{
					msgId = R.string.dview_msg_no_value_request_quantity;
				}
			}else{
				msgId = R.string.dview_msg_no_selection_subsuport_selected;
			}
		} else {
			msgId = R.string.dview_msg_no_selection_suport_selected;
		}
		showMsg(msgId);
		return false;
	}

	/**
	 * Each watcher recalculates only while its own field has focus. This keeps setText calls made
	 * by the calculation methods and by getDataUpdate from re-entering the calculations.
	 */
	private void setTxtWatcher() {
		concept_dv_request_quantity.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					if (concept_dv_request_quantity.isFocused()) {
						demoOperations();
					}
				}
			}
		});
		
		
		concept_dv_unitary_cost.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					if (concept_dv_unitary_cost.isFocused()) {
						demoOperations();
					}
				}
			}
		});
		
		concept_dv_another_goberment_amount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// The displayed total becomes the investment plus the other-government amount.
				// inv_total itself is not changed, so the next demoOperations run shows the
				// investment alone again.
				if(editable.length()>0){
					if (concept_dv_another_goberment_amount.isFocused()) {
						if (concept_dv_another_goberment_amount.getText().length()>0 && !concept_dv_another_goberment_amount.getText().toString().equals(".")) {
							another = Double.parseDouble(concept_dv_another_goberment_amount.getText().toString());
							inv_total_b = inv_total + another;
							concept_dv_total_inversion.setText(setDecimalFormat(inv_total_b));
						}
					}
				}
			}
		});
	}

	/**
	 * Loads the stored document or starts an empty one, builds the pair for this form, then
	 * replaces index id when editing or appends when adding, and saves. Any exception is printed,
	 * and the keyboard is still hidden and the screen still closed.
	 */
	private void saveConcept(int id) {
		String dataToSend = SingleTon.getSettings().getString(string_id, "");
		JSONObject jsonObject = null;
		JSONArray dataRequirements = null;
		JSONArray dataRequirementsDesc = null;
		try {
			if (dataToSend.length() != 0) {
				jsonObject = new JSONObject(dataToSend);
				dataRequirements = jsonObject.getJSONArray("conceptos");
				dataRequirementsDesc = jsonObject.getJSONArray("conceptosDesc");
			}else{
				jsonObject = new JSONObject();
				dataRequirementsDesc = new JSONArray();
				dataRequirements = new JSONArray();
			}
			
			
			
			
			JSONObject jasonData = new JSONObject();
			// When editing, subConcept is the empty object from getDataUpdate, so its key may be
			// null; the stored key is reused then. If it is still null, org.json's put drops the
			// field.
			String key = subConcept.getSn_clave_beneficio();
			if (key == null && isUpdate && dataRequirements.optJSONObject(id) != null) {
				key = dataRequirements.optJSONObject(id).optString(Keys.REQ_KEY, null);
			}
			jasonData.put(Keys.REQ_KEY, key);
			jasonData.put(Keys.REQ_DESC, concept_dv_description.getText()
					.toString());
			// The support amount is saved from the mont_apo field, while the other amounts are
			// saved from their views' text.
			jasonData.put(Keys.REQ_A_SUP, setDecimalFormat(mont_apo));
			jasonData.put(Keys.REQ_IPROD,
					concept_dv_contribution_to_producer.getText()
					.toString());
			jasonData.put(Keys.REQ_TINVEST,
					concept_dv_total_inversion.getText().toString());
			jasonData.put(Keys.REQ_QUANTITY, concept_dv_request_quantity
					.getText().toString());
			jasonData.put(Keys.REQ_UCOST, concept_dv_unitary_cost
					.getText().toString());
			jasonData.put(Keys.REQ_FEDERAL_S,
					concept_dv_federal_support.getText()
					.toString());
			jasonData.put(Keys.REQ_STATE_S,
					concept_dv_state_support.getText().toString());
			jasonData.put(Keys.REQ_GOVER_S,
					concept_dv_another_goberment_amount
					.getText().toString());
			JSONObject jasonData2 = new JSONObject();
			// Display names fall back to the label text, which covers the empty objects created
			// when editing.
			jasonData2.put(Keys.REQ_CONCEPTINNO, concept.getLn_nombre_beneficio() != null ? concept.getLn_nombre_beneficio() : concept_dv_support_concept.getText().toString());
			jasonData2.put(Keys.REQ_SUBCONCENTINNO, subConcept.getLn_nombre_beneficio() != null ? subConcept.getLn_nombre_beneficio() : concept_dv_support_subconcept.getText().toString());
			// Percentages and cap are kept in the description entry so that getDataUpdate can
			// restore the calculation inputs without a database query.
			jasonData2.put(Keys.PORCFED, mPorctFed);
			jasonData2.put(Keys.PORCEST, mPorctEst);
			jasonData2.put(Keys.TOPEAPOYPORC, mTopeApoyo);
			jasonData2.put(Keys.TOPEAPOY, Nu_tope_apoyo_cap);
			if (isUpdate) {
				dataRequirements.put(id, jasonData);
				dataRequirementsDesc.put(id, jasonData2);
			} else {
				dataRequirements.put(jasonData);
				dataRequirementsDesc.put(jasonData2);
			}
			jsonObject.put("conceptosDesc", dataRequirementsDesc);
			jsonObject.put("conceptos", dataRequirements);
			SingleTon.getEditor().putString(string_id, jsonObject.toString());
			SingleTon.getEditor().commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Keyboard.hideSoftKeyboard(getActivity());
		launchNextFragment();
	}
	
	private void launchNextFragment() {
		SingleTon.getCurrentActivity().onBackPressed();
	}

	/**
	 * motiveId tells the dialog which selector opened it; this fragment is passed along with the
	 * list.
	 */
	private void showConceptDialog(ArrayList<ConceptosApoyoObj> list, int motiveId) {
		String title = "Seleccione";
		DialogFragment dialog = ApoyoConcDialog.newInstance(this, title,list, motiveId);
		dialog.setCancelable(true);
		dialog.show(getFragmentManager(), "concept dialog");
	}
	
	/**
	 * Maps the "from" argument to a settings key and a component id. Any other value leaves
	 * string_id unset and returns null.
	 */
	private String getComponentId(int opc) {
		switch (opc) {

		case 0:
			string_id = "dataSendInnovacionConcept";
			return "3655";
		case 1:
			string_id = "dataSendNManosConcept";
			return "4913";
		case 2:
			string_id = "pro_cafe";
			return "4917";
		
		default:
			break;
		}
		return null;
	}

}
