/*
 * Shows a form for one support concept and stores it in a JSON list kept in shared preferences
 * through SingleTon. The fragment arguments pick the preference key, the component id and the
 * source flags. In update mode the entry at a given position is loaded and can be overwritten or
 * deleted; otherwise a new entry is appended. Typing a quantity and a unit cost runs
 * getInversionTotal. That method derives the total investment, the capped support amount, the
 * federal and state shares and the producer contribution, and caches them in Double fields. Focus
 * listeners then keep manual edits to the contribution and federal fields within the limits that
 * calculation set. saveConcept writes the numeric values from those cached fields, so the
 * calculation must have run before a save.
 */
package com.brirarel.fragments.registrodesolicitudes.ainnovacion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.fragments.templates.DataViewConcept;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the delete, update and next buttons and for the button container;
 * each case in onClick is chosen by view id.
 */
public class DInnovationFormConcept extends Fragment implements View.OnClickListener {

	private int layoutId;
	private Button mInnovationNextButton;
	private Button mDeleteButton;
	private Button mUpdateConceptButton;
	private LinearLayout mLinearLayoutBtnContainer;

	
	/**
	 * Preference key set by getComponentId. Every load, save and delete of the concept list goes
	 * through it. It stays null when "from" is not 0, 1 or 2.
	 */
	private String string_id;
    /**
     * Index into both the "conceptos" and "conceptosDesc" arrays. It is used to load, overwrite
     * and delete an entry in update mode.
     */
    private int position = 0;
    private boolean isUpdate = false;
    private boolean isFromProcafe = false;
    private boolean isFromOurHands = false;
    /**
     * Comes from the stored entry or from setClaveId, and is written back under REQ_KEY on save.
     */
    String claveId;
    private LinearLayout mUnidadMedidaContainer;
    private EditText mUnidadMedidaET;
    private String idnucomponente;

    /**
     * These Double fields hold the last computed or accepted amounts. saveConcept formats them,
     * and the focus listeners compare against them to restore or rebalance the fields.
     */
    Double requestQuantity = 0.0;
    Double unitaryCost = 0.0;
    Double totalInvestment = 0.0;
    Double supportAmount = 0.0;
    Double federalSupport = 0.0;
    Double stateSupport = 0.0;
    Double producerContribution = 0.0;
    Double otherGovernmentAmount = 0.0;
    /**
     * The producer contribution computed by getInversionTotal. The contribution listener rejects
     * any value below it.
     */
    Double minimumContribution = 0.0;
    /**
     * The federal share from getInversionTotal. It is the upper bound for the federal field.
     */
    Double maxFederalSupport = 0.0;
    /**
     * Quantity times unit cost, without the other government amount. That amount is added on top
     * of this value.
     */
    Double baseTotalInvestment = 0.0;

    DataViewConcept dataView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle getters return 0 or false for missing keys, so a missing "from" selects case 0
		// and a missing "position" means index 0.
		Bundle arguments = getArguments();
		this.layoutId = arguments.getInt(Keys.GENERIC_LAYOUT);
		this.position = arguments.getInt("position");
		this.isUpdate = arguments.getBoolean("isUpdate");
		this.idnucomponente = getComponentId(arguments.getInt("from"));
	}
	
	/**
	 * Sets string_id and the source flags as side effects and returns the component id passed to
	 * DataViewConcept. Any other value returns null and leaves string_id and both flags unset.
	 */
	private String getComponentId(int from){

        String nuComponet = null;

        switch (from){

        case 0:
            this.string_id = "dataSendInnovacionConcept";
            nuComponet = "3655";
            break;

        case 1:
            this.string_id = "dataSendNManosConcept";
            this.isFromOurHands = true;
            nuComponet = "4913";
            break;

        case 2:
            this.string_id = "dataSendNProcafeConcept";
            this.isFromProcafe = true;
            nuComponet = "4916";
            break;
        }

        return nuComponet;
	}

    private String TextViewToString(TextView view){
        return view.getText().toString();
    }

    /**
     * Strips commas before parsing, so "1,234.5" gives 1234.5. Empty or unparsable text prints the
     * stack trace and returns 0.
     */
    private double TextViewToDouble(TextView view){

        try{

            view.getText().toString().replace(",","");

            double value = Double.parseDouble(view.getText().toString().replace(",",""));

            return value;

        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    private String EditTextToString(EditText view){
        return view.getText().toString();
    }

    /**
     * Same rule as TextViewToDouble: commas are removed, and any parse failure yields 0.
     */
    private double EditTextToDouble(EditText view){

        try{
            return Double.parseDouble(view.getText().toString().replace(",",""));
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Gives at most two decimals and no grouping, e.g. 1234.567 becomes "1234.57". The separator
     * is always a dot.
     */
    private String setDecimalFormat(double val){

        // With "#.##", trailing zeros are dropped, so 5.0 is shown as "5" and 2.50 as "2.5".
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        String formate = df.format(val);

        return formate;
    }

    /**
     * Multiplies by ten and returns the string form of the double, e.g. 2.5 gives "25.0".
     */
    private String setCurrentValue(Double currentValue) {
        double val = currentValue * 10;
        return String.valueOf(val);
    }

    /**
     * mTopeApoyo is read as a percentage: "50" gives 0.5, so 2000 yields 1000. A non-numeric
     * string throws NumberFormatException here.
     */
    private double calcularPorcentajedeApoyo( double val){
        double porc = Double.parseDouble(this.dataView.mTopeApoyo) / 100.0 ;
        return val * porc;
    }

    /**
     * With no cap (zero or less), the support is 0. Otherwise the percentage applies, and the cap
     * itself is the support when that amount exceeds it. Example at 50%: cap 3000 gives 3000 on an
     * investment of 8000, and 1000 on 2000.
     */
    private double obtenerMontodeApoyoConTopeMax(double t0ta1_3nv3r510n){
        double montoApoyo = 0.0;
        double topedeApoyo = this.dataView.getNu_tope_apoyo_cap();
        // A zero cap makes the support 0. getInversionTotal then sets the producer contribution
        // equal to the whole investment.
        if( topedeApoyo > 0) {
            //existe un tope de apoyo
            if( calcularPorcentajedeApoyo(t0ta1_3nv3r510n) > topedeApoyo)
                montoApoyo = topedeApoyo;
            else
                montoApoyo = calcularPorcentajedeApoyo(t0ta1_3nv3r510n);
        }

        return montoApoyo;
    }

    private double obtenerAportaciondelProductor(double t0ta1_3nv3r510n, double montodeapoyoconTopeMax){
        // The producer pays whatever the support does not cover: 8000 with support 3000 gives
        // 5000.
        double aportacionproductor = t0ta1_3nv3r510n - montodeapoyoconTopeMax;

        return aportacionproductor;
    }

    private double calcularPorcentajeEstatal(double montodeapoyo){
        // A fixed 20 percent share: a support of 3000 gives 600.
        return montodeapoyo * 0.20;
    }

    private double obtenerInversionTotal(double requestQuantity, double unitaryCost, double another_government_amount){
        // For example, 10 × 200 + 500 gives 2500.
        return (requestQuantity * unitaryCost) + another_government_amount;
    }

    private boolean isValidEText(EditText editText){
        // Text made only of whitespace counts as empty.
        return !editText.getText().toString().trim().isEmpty();
    }

    private boolean isValidTextView(TextView textView, String item){
        // Returns false while the view still shows the placeholder text, which is how an
        // unselected spinner is detected.
        return !textView.getText().toString().contains(item);
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_innovation_concept_form, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment in SingleTon each time it resumes.
		SingleTon.setCurrentFragment(this);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.mLinearLayoutBtnContainer = (LinearLayout) view.findViewById(R.id.fr_innovacion_update_btns_container);
		// onClick has no case for the container id, so a click on it falls through to default.
		this.mLinearLayoutBtnContainer.setOnClickListener(this);
		
		this.mDeleteButton = (Button) view.findViewById(R.id.fr_innovation_concept_list_btn_delete);
		this.mDeleteButton.setOnClickListener(this);
		
		this.mUpdateConceptButton = (Button) view.findViewById(R.id.fr_innovation_concept_list_btn_update_concept);
		this.mUpdateConceptButton.setOnClickListener(this);
		
		this.mInnovationNextButton = (Button) view.findViewById(R.id.fr_innovation_concept_list_btn_next);
		this.mInnovationNextButton.setOnClickListener(this);

        this.mUnidadMedidaContainer = (LinearLayout) view.findViewById(R.id.concept_dv_support_unidad_med_container);
        this.mUnidadMedidaET = (EditText) view.findViewById(R.id.concept_dv_request_unidad);

		// The hidden state and other-government fields stay in the layout. Validation still
		// requires the other-government field to be non-empty, and getInversionTotal fills it with
		// "0".
		if(this.isFromOurHands){
            this.dataView = new DataViewConcept(getContext(), view, idnucomponente, "F", true);

            dataView.getmFederalSupportEditText().setFocusable(false);
            dataView.getmStateSupportEditText().setVisibility(View.GONE);
            dataView.mConceptStateTitle.setVisibility(View.GONE);
            dataView.getmAnotherGobermentAmountEditText().setVisibility(View.GONE);

        }else{
            this.dataView = new DataViewConcept(getContext(), view, idnucomponente, "F");
        }

		if(this.isFromProcafe){
            // The unit-of-measure row is shown only for this source; it is also saved and loaded
            // only then.
            this.mUnidadMedidaContainer.setVisibility(View.VISIBLE);
        }

		// Update mode loads the stored entry and shows the update/delete container instead of the
		// next button.
		if(this.isUpdate == true){

			this.getDataUpdate();
			this.mInnovationNextButton.setVisibility(View.GONE);
		}
		else{
            this.mInnovationNextButton.setVisibility(View.VISIBLE);
			this.mLinearLayoutBtnContainer.setVisibility(View.GONE);
		}


        // The watchers are attached after getDataUpdate. The setText calls made while loading
        // therefore do not fire them, and the stored amounts set there are kept.
        this.setTextWatcher();
	}

    /**
     * The order of steps matters. The percentages and the cap must reach dataView before
     * getInversionTotal runs, because that method reads them. Then the stored amounts overwrite
     * the computed ones, while minimumContribution and maxFederalSupport keep the computed limits.
     * An empty preference loads nothing. A JSONException stops loading silently and leaves the
     * form partly filled.
     */
    private void getDataUpdate(){
        String json = SingleTon.getSettings().getString(this.string_id, "");

        try {

            if(json.length() != 0){

                JSONObject jsonObject = new JSONObject(json);

                JSONArray jsonArrayProyectos = jsonObject.getJSONArray("conceptos");

                JSONArray jsonArrayProyectosDesc = jsonObject.getJSONArray("conceptosDesc");

                // position must be valid in both arrays, or getJSONObject throws and the rest of
                // the form stays unfilled.
                JSONObject jsonObjectProyect = jsonArrayProyectos.getJSONObject(this.position);

                JSONObject jsonObjectProyectDesc = jsonArrayProyectosDesc.getJSONObject(this.position);

                //Concepto de Apoyo
                this.dataView.getmCustomSpinnerSupportConcept().setText(jsonObjectProyectDesc.getString(Keys.REQ_CONCEPTINNO));

                //Porcentajes de Apoyo
                this.dataView.mPorctFed = jsonObjectProyectDesc.getString(Keys.PORCFED);
                this.dataView.mPorctEst = jsonObjectProyectDesc.getString(Keys.PORCEST);
                // These three values feed calcularPorcentajedeApoyo and the share calculations in
                // getInversionTotal.
                this.dataView.mTopeApoyo = jsonObjectProyectDesc.getString(Keys.TOPEAPOYPORC);

                //Sub Concepto de Apoyo
                this.dataView.getmCustomSpinnerSupportSubconcept().setText(jsonObjectProyectDesc.getString(Keys.REQ_SUBCONCENTINNO));

                //Tope de Apoyo
                this.dataView.Nu_tope_apoyo_cap = jsonObjectProyectDesc.getDouble(Keys.TOPEAPOY);

                //Cantidad de Solicitud
                this.dataView.getmRequestQuantityEditText().setText(jsonObjectProyect.getString(Keys.REQ_QUANTITY));

                //Costo Unitario
                this.dataView.getmUnitaryCostEditText().setText(jsonObjectProyect.getString(Keys.REQ_UCOST));

                //Obtenemos la Inversion Total
                this.getInversionTotal();

                //Aportacion del Productor y montos de apoyo
                this.dataView.getmContributiontoProducerEditText().setText(jsonObjectProyect.getString(Keys.REQ_IPROD));
                this.dataView.getmFederalSupportEditText().setText(jsonObjectProyect.getString(Keys.REQ_FEDERAL_S));
                this.dataView.getmStateSupportEditText().setText(jsonObjectProyect.getString(Keys.REQ_STATE_S));
                this.dataView.getmAnotherGobermentAmountEditText().setText(jsonObjectProyect.getString(Keys.REQ_GOVER_S));
                this.dataView.getmSupportAmountEditText().setText(jsonObjectProyect.getString(Keys.REQ_A_SUP));
                // The cached fields are parsed back from the text just set, with commas stripped,
                // so they match what was stored.
                this.producerContribution = TextViewToDouble(this.dataView.getmContributiontoProducerEditText());
                this.federalSupport = TextViewToDouble(this.dataView.getmFederalSupportEditText());
                this.stateSupport = TextViewToDouble(this.dataView.getmStateSupportEditText());
                this.otherGovernmentAmount = TextViewToDouble(this.dataView.getmAnotherGobermentAmountEditText());
                this.supportAmount = TextViewToDouble(this.dataView.getmSupportAmountEditText());
                // Recombines the total, e.g. base 2000 plus a stored other amount of 500 gives
                // 2500.
                this.totalInvestment = this.baseTotalInvestment + this.otherGovernmentAmount;
                this.dataView.getmDescriptionEditText().setText(jsonObjectProyect.getString(Keys.REQ_DESC));

                //Clave
                if(jsonObjectProyect.has(Keys.REQ_KEY))
                    this.claveId = jsonObjectProyect.getString(Keys.REQ_KEY);

                // getString throws if the key is absent, but by this point every other field has
                // already been filled.
                if(isFromProcafe)
                    this.mUnidadMedidaET.setText(jsonObjectProyect.getString(Keys.REQ_UNIDAD_MEDIDA));
            }

        } catch (JSONException e) {
        }
    }
	
	/**
	 * Rebuilds both arrays without the entry at position, so the two lists stay aligned index by
	 * index. Nothing happens when no list is stored. The loop reads conceptosDesc at every index
	 * of conceptos, so a shorter conceptosDesc throws and nothing is written.
	 */
	private void deleteConcept(){
		
		String json = SingleTon.getSettings().getString(this.string_id, "");
		
		try {

            JSONArray jsonArray = new JSONArray();
            JSONArray conceptoArray = new JSONArray();

			if(json.length() != 0){

                JSONObject jsonObject = new JSONObject(json);

                jsonArray = jsonObject.getJSONArray("conceptos");
                conceptoArray = jsonObject.getJSONArray("conceptosDesc");

				JSONArray newJsonArray = new JSONArray();
				JSONArray newConceptoArray = new JSONArray();

                // Deleting position 1 from [A, B, C] leaves [A, C].
                for(int a = 0; a < jsonArray.length(); a++){
					
					if(a != this.position){

                        JSONObject obj = jsonArray.getJSONObject(a);
                        JSONObject objconcepto = conceptoArray.getJSONObject(a);

                        newJsonArray.put(obj);
                        newConceptoArray.put(objconcepto);
					}
				}

                jsonObject.put("conceptos", newJsonArray);
                jsonObject.put("conceptosDesc", newConceptoArray);

                SingleTon.getEditor().putString(this.string_id, jsonObject.toString());
				SingleTon.getEditor().commit();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The quantity and unit cost watchers recalculate everything through getInversionTotal. The
	 * contribution and federal fields are handled only when they lose focus. The other-government
	 * watcher adjusts just the total. getInversionTotal resets the other-government text, which
	 * fires that watcher again.
	 */
	private void setTextWatcher(){

		this.dataView.getmRequestQuantityEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Text that does not start with a digit is ignored. getInversionTotal itself then
                // checks both fields.
                if(editable.toString().length() > 0){

                    if(Character.isDigit(editable.toString().charAt(0))){
                        getInversionTotal();
                    }
                }
            }
        });

        this.dataView.getmUnitaryCostEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(editable.toString().length() > 0){


                    // Any non-empty text triggers the calculation. A value such as "." fails to
                    // parse inside getInversionTotal and leaves the unit cost at 0.
                    getInversionTotal();
                }
            }
        });

        //Al dejar la aportacion del productor se recalculan el apoyo federal, el monto de apoyo y el estatal
        this.dataView.getmContributiontoProducerEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // The check runs only when the field loses focus, so partial input while typing is
                // never judged.
                if(!hasFocus){

                    EditText editText = (EditText) view;

                    if(editText.getText().toString().length() > 0){

                        // Only "$" and "," are removed. Text that is still not a number gets the
                        // previous contribution back.
                        Double contribution;
                        try {
                            contribution = getDoubleFromCurrencyFormat(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            dataView.getmContributiontoProducerEditText().setText(setDecimalFormat(producerContribution));
                            return;
                        }

                        // Comparing string forms skips the rebalance when the value did not
                        // change. For example, "5,000" parses to 5000.0 and equals a stored
                        // 5000.0.
                        if(!String.valueOf(producerContribution).equals(String.valueOf(contribution))){

                            // For example, with a minimum of 5000, entering 4000 shows the toast,
                            // restores 5000 and resets the federal support to its maximum.
                            if(contribution < minimumContribution){

                                Alerts.showToastMessage(getActivity(),
                                        "La aportaci\u00f3n m\u00ednima que debes hacer para la solicitud del apoyo es de $"
                                        + setDecimalFormat(minimumContribution));
                                dataView.getmContributiontoProducerEditText().setText(setDecimalFormat(minimumContribution));
                                producerContribution = minimumContribution;
                                federalSupport = maxFederalSupport;

                            }else if(contribution >= minimumContribution){

                                // For example, base 8000 and contribution 6000 give federal 2000.
                                // A negative result means the contribution exceeds the investment,
                                // so the previous value is restored.
                                Double federal = baseTotalInvestment - contribution;

                                if(federal < 0.0){
                                    dataView.getmContributiontoProducerEditText().setText(setDecimalFormat(producerContribution));
                                    return;
                                }

                                producerContribution = contribution;
                                federalSupport = federal;

                            }else{
                                return;
                            }

                            dataView.getmFederalSupportEditText().setText(setDecimalFormat(federalSupport));

                            // The support is recomputed from the cached quantity and cost, 8000 −
                            // 6000 = 2000. The state share is reset to 0, so at this point the
                            // whole support is federal.
                            supportAmount = requestQuantity * unitaryCost - producerContribution;
                            dataView.getmSupportAmountEditText().setText(setDecimalFormat(supportAmount));

                            stateSupport = 0.0;
                            dataView.getmStateSupportEditText().setText(setDecimalFormat(stateSupport));
                        }
                    }else{
                        dataView.getmContributiontoProducerEditText().setText(setDecimalFormat(producerContribution));
                    }
                }
            }
        });

        //El apoyo federal no puede superar el maximo calculado; la diferencia pasa al apoyo estatal
        this.dataView.getmFederalSupportEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(!hasFocus){

                    EditText editText = (EditText) view;

                    if(editText.getText().toString().length() > 0){

                        Double federal;
                        try {
                            // Unlike the contribution field, commas are not stripped here, so
                            // "1,000" fails to parse and the previous federal value comes back.
                            federal = Double.valueOf(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            dataView.getmFederalSupportEditText().setText(setDecimalFormat(federalSupport));
                            return;
                        }

                        // A value above the computed maximum is clamped to it, and the state share
                        // drops to 0.
                        if(federal > maxFederalSupport){
                            dataView.getmFederalSupportEditText().setText(setDecimalFormat(maxFederalSupport));
                            stateSupport = 0.0;
                            dataView.getmStateSupportEditText().setText(setDecimalFormat(stateSupport));
                            federalSupport = maxFederalSupport;
                        }else if(federal <= maxFederalSupport){
                            // The state share takes the rest: support 3000 with federal 2000 gives
                            // state 1000.
                            stateSupport = supportAmount - federal;
                            dataView.getmStateSupportEditText().setText(setDecimalFormat(stateSupport));
                            federalSupport = federal;
                        }
                    }else{
                        // An emptied field gets the last accepted federal value back.
                        dataView.getmFederalSupportEditText().setText(setDecimalFormat(federalSupport));
                    }
                }
            }
        });

        //Otro monto de apoyo gubernamental se suma a la inversion total
        this.dataView.getmAnotherGobermentAmountEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(editable.toString().length() > 0){

                    try {
                        // For example, base 2000 and "500" give a total of 2500.
                        otherGovernmentAmount = Double.valueOf(editable.toString());
                        totalInvestment = otherGovernmentAmount + baseTotalInvestment;
                        dataView.getmTotalInversionTextView().setText(setDecimalFormat(totalInvestment));
                    } catch (NumberFormatException e) {
                        otherGovernmentAmount = 0.0;
                        // Unparsable text such as "." is replaced with "0.". That setText fires
                        // this watcher again, and "0." parses as 0.0, so the cycle stops. The
                        // cursor moves to the end so typing can continue.
                        dataView.getmAnotherGobermentAmountEditText().setText("0.");
                        dataView.getmAnotherGobermentAmountEditText().setSelection(dataView.getmAnotherGobermentAmountEditText().getText().length());
                    }
                }else{
                    // An empty field makes the total fall back to quantity times cost without the
                    // other amount.
                    totalInvestment = requestQuantity * unitaryCost;
                    dataView.getmTotalInversionTextView().setText(setDecimalFormat(totalInvestment));
                }
            }
        });

        this.dataView.getmAnotherGobermentAmountEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(!hasFocus && ((EditText) view).getText().toString().length() == 0){
                    // An empty field is filled on blur. This fires the watcher, which sets the
                    // amount to 0 and lets validation pass.
                    dataView.getmAnotherGobermentAmountEditText().setText("0.0");
                }
            }
        });
	}



	/**
	 * For example, "$1,234.50" gives 1234.5. Any other stray character makes Double.valueOf throw
	 * NumberFormatException, which the contribution listener catches.
	 */
	private Double getDoubleFromCurrencyFormat(String currency){
		//Quita el signo de pesos y las comas
		String onlyNumbers = currency.replaceAll( "[$,]", "" );
		return Double.valueOf(onlyNumbers);
	}

    /**
     * Central calculation, and it runs only when both fields are non-empty. Example: quantity 10
     * and cost 800 give a total of 8000. With a 50 percent rate and a cap of 3000, the support is
     * 3000. mPorctFed "80" gives federal 2400, which is also the maximum. mPorctEst "20" gives
     * state 600. The contribution is 5000, which is also the minimum. The other amount is reset to
     * 0.
     */
    private void getInversionTotal(){



        if( dataView.getmRequestQuantityEditText().getText().toString().length() > 0 && dataView.getmUnitaryCostEditText().getText().toString().length() > 0){

            try {
                // Unparsable input is treated as 0, so the total and every derived amount become
                // 0.
                requestQuantity = Double.valueOf(dataView.getmRequestQuantityEditText().getText().toString());
            }catch (NumberFormatException e){
                requestQuantity = 0.0;
                e.printStackTrace();
            }

            try {
                unitaryCost = Double.valueOf(dataView.getmUnitaryCostEditText().getText().toString());

            }catch (NumberFormatException e){
                unitaryCost = 0.0;
                e.printStackTrace();
            }


            totalInvestment = requestQuantity * unitaryCost;

            // Kept separately so the other-government watcher and the contribution listener can
            // add to or subtract from the product.
            this.baseTotalInvestment = totalInvestment;

            this.dataView.getmTotalInversionTextView().setText(setDecimalFormat(totalInvestment));


            this.supportAmount = this.obtenerMontodeApoyoConTopeMax(totalInvestment);
            this.dataView.getmSupportAmountEditText().setText(setDecimalFormat(this.supportAmount));

            this.federalSupport = this.supportAmount * (Double.valueOf(this.dataView.mPorctFed)/100);
            // The first computed federal share becomes the ceiling that the federal field listener
            // enforces.
            this.maxFederalSupport = federalSupport;

            this.dataView.getmFederalSupportEditText().setText(setDecimalFormat(this.federalSupport));

            this.stateSupport = this.supportAmount * (Double.valueOf(this.dataView.mPorctEst)/100);
            this.dataView.getmStateSupportEditText().setText(setDecimalFormat(this.stateSupport));

            this.producerContribution = totalInvestment - this.supportAmount;
            // This computed contribution is the floor: the user may raise it but not lower it.
            this.minimumContribution = this.producerContribution;
            this.dataView.getmContributiontoProducerEditText().setText(setDecimalFormat(this.producerContribution));

            this.otherGovernmentAmount = 0.0;
            // Resetting this field fires its watcher, which sets totalInvestment to base + 0.
            this.dataView.getmAnotherGobermentAmountEditText().setText(setDecimalFormat(this.otherGovernmentAmount));
        }


    }

    /**
     * Another way to compute the amounts with the helper methods. The total includes the other
     * amount, the support is capped, the contribution is the remainder, the state share is a fixed
     * 20 percent of the support, and the federal share is the support times the cap percentage.
     * Any exception is printed and stops the remaining updates.
     */
    @SuppressLint("DefaultLocale")
    private void showTotalInversion() {
        double totalInversion = 0;
        double supportAmount = 0;
        double producerContribution = 0;
        double stateSupport = 0;
        double federalSupport = 0;

        // Runs when at least one of the two fields is non-empty; an empty field counts as 0
        // through TextViewToDouble.
        if (isValidEText(this.dataView.getmRequestQuantityEditText()) || isValidEText(this.dataView.getmUnitaryCostEditText())) {

            try{
                //Obtenemos la Inversion Total
                totalInversion = obtenerInversionTotal( TextViewToDouble(this.dataView.getmRequestQuantityEditText()) , TextViewToDouble(this.dataView.getmUnitaryCostEditText()), TextViewToDouble(this.dataView.getmAnotherGobermentAmountEditText()) );

                if( totalInversion > 0){

                    this.dataView.getmTotalInversionTextView().setText( String.valueOf( String.format("%.2f", totalInversion) ));

                    //Monto de Apoyo
                    supportAmount = obtenerMontodeApoyoConTopeMax(totalInversion);
                    this.dataView.getmSupportAmountEditText().setText( String.valueOf( String.format("%.2f", supportAmount) ) );

                    if(supportAmount > 0){
                        producerContribution = obtenerAportaciondelProductor( totalInversion, supportAmount );
                        this.dataView.getmContributiontoProducerEditText().setText( String.valueOf( String.format("%.2f",producerContribution) ) );
                        stateSupport = calcularPorcentajeEstatal(supportAmount);
                        this.dataView.getmStateSupportTextView().setText( String.format("%.2f", String.valueOf(stateSupport)) );
                        federalSupport = calcularPorcentajedeApoyo(supportAmount);
                        this.dataView.getmFederalSupportEditText().setText( String.valueOf( String.format("%.2f", federalSupport) ) );
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
			case R.id.fr_innovation_concept_list_btn_delete:
				
				// Deletion removes the entry without validation and then returns to the previous
				// screen.
				this.deleteConcept();
				this.launchNextFragment();
				break;
			
			case R.id.fr_innovation_concept_list_btn_update_concept:

				Keyboard.hideSoftKeyboard(getActivity());

				if( this.isRequestConceptFormValid() ){
					// In update mode saveConcept replaces the entry at position.
					this.saveConcept(this.position);
					Keyboard.hideSoftKeyboard(getActivity());
					this.launchNextFragment();
				}

                break;
			
			case R.id.fr_innovation_concept_list_btn_next:

				if(isRequestConceptFormValid()){

					// The next button is shown only outside update mode. There saveConcept
					// appends, so the 0 is never used as an index.
					saveConcept(0);
					Keyboard.hideSoftKeyboard(getActivity());
					this.launchNextFragment();
				}

			    break;

			default:
				break;
		}
	}

	private void launchNextFragment(){
		// Returns to the previous screen by popping the back stack.
		getActivity().getSupportFragmentManager().popBackStack();
	}

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Only the exact text
     * "0" is rejected as a quantity or cost, so "0.0" or "00" passes. The other-government field
     * must be non-empty, which getInversionTotal and the blur listener normally ensure.
     */
    private boolean isRequestConceptFormValid(){

        boolean rq = true;
        int message = 0;

        //Concepto de Apoyo
        if( isValidTextView( this.dataView.getmCustomSpinnerSupportConcept() , "Seleccione apoyo" ) ){
            rq = true;
        }else{
            rq = false;
            message = R.string.dview_msg_no_selection_suport_selected;

            showMsg(message);
            return rq;
        }

        //Sub - Concepto de Apoyo
        if( isValidTextView( this.dataView.getmCustomSpinnerSupportSubconcept() , "Seleccione apoyo") ){
            rq = true;
        }else{
            rq = false;
            message = R.string.dview_msg_no_selection_subsuport_selected;

            showMsg(message);
            return rq;
        }


        //Cantidad de Solictud
        if( isValidEText( this.dataView.getmRequestQuantityEditText() ) && !(this.dataView.getmRequestQuantityEditText().getText().toString().equals("0")) ){
            rq = true;
        }else{
            rq = false;
            message = R.string.dview_msg_no_value_request_quantity;

            showMsg(message);
            return rq;
        }

        //Costo Unitario
        if( isValidEText( this.dataView.getmUnitaryCostEditText() ) && !( this.dataView.getmUnitaryCostEditText().getText().toString().equals("0") )  ){
            rq = true;
        }else{
            rq = false;
            message = R.string.dview_msg_no_value_unitary_cost;

            showMsg(message);
            return rq;
        }


        //Otro Monto de Apoyo Gubernamental
        if( isValidEText( this.dataView.getmAnotherGobermentAmountEditText() ) ){
            rq = true;
        }else{
            rq = false;
            message = R.string.dview_msg_no_value_another_support;

            showMsg(message);
            return rq;
        }


        //Descripcion del Apoyo
        if( isValidEText( this.dataView.getmDescriptionEditText() ) ){
            rq = true;
        }else{
            rq = false;
            message = R.string.dview_msg_no_value_descripcion_support;

            showMsg(message);
            return rq;
        }






        return rq;
    }

    private void showMsg(int res){

        // Resolves the string resource and shows it as a toast.
        String message = getResources().getString(res);

        Alerts.showToastMessage( getActivity(), message );
    }

	
	/**
	 * Builds two parallel objects. The amounts are formatted from the cached fields, while
	 * concept, subconcept, percentages and cap go to the Desc entry. A stored string of length 0
	 * or 1 is treated as having no list. Otherwise both arrays must already exist, or getJSONArray
	 * throws and nothing is saved.
	 */
	private void saveConcept(int position){

		//Agregar al JsonObject el concepto y el subconcepto de apoyo
		
		String json = SingleTon.getSettings().getString(this.string_id, "");
		
		try {
			JSONObject jsonObject;
			JSONArray jsonArrayProyectos;
			JSONArray jsonArrayProyectosDesc;
			
			if(json.length() == 0 || json.length() == 1){
				
				jsonObject = new JSONObject();
				jsonArrayProyectosDesc = new JSONArray();
				jsonArrayProyectos = new JSONArray();
				
			}
			else{
				
				jsonObject = new JSONObject(json);
				jsonArrayProyectos = jsonObject.getJSONArray("conceptos");
				jsonArrayProyectosDesc = jsonObject.getJSONArray("conceptosDesc");
			}
			
			JSONObject jsonObjectProyect = new JSONObject();

            // org.json removes a key when the value is null, so an entry without a clave omits
            // REQ_KEY. This matches the has() check in getDataUpdate.
            jsonObjectProyect.put(Keys.REQ_KEY, this.claveId );
            jsonObjectProyect.put(Keys.REQ_DESC, this.TextViewToString( this.dataView.getmDescriptionEditText() ));
            jsonObjectProyect.put(Keys.REQ_A_SUP, setDecimalFormat(this.supportAmount));
			jsonObjectProyect.put(Keys.REQ_IPROD, setDecimalFormat(this.producerContribution));
			jsonObjectProyect.put(Keys.REQ_TINVEST, setDecimalFormat(this.totalInvestment));
			jsonObjectProyect.put(Keys.REQ_QUANTITY, setDecimalFormat(this.requestQuantity));
			jsonObjectProyect.put(Keys.REQ_UCOST, setDecimalFormat(this.unitaryCost));
			jsonObjectProyect.put(Keys.REQ_FEDERAL_S, setDecimalFormat(this.federalSupport));
			jsonObjectProyect.put(Keys.REQ_STATE_S, setDecimalFormat(this.stateSupport));
			jsonObjectProyect.put(Keys.REQ_GOVER_S, setDecimalFormat(this.otherGovernmentAmount));

			JSONObject jsonObjectProyectDesc = new JSONObject();

            jsonObjectProyectDesc.put(Keys.REQ_CONCEPTINNO, this.dataView.getmCustomSpinnerSupportConcept().getText().toString());
            jsonObjectProyectDesc.put(Keys.REQ_SUBCONCENTINNO, this.dataView.getmCustomSpinnerSupportSubconcept().getText().toString());
            jsonObjectProyectDesc.put(Keys.PORCFED, this.dataView.mPorctFed);
            jsonObjectProyectDesc.put(Keys.PORCEST, this.dataView.mPorctEst);
            jsonObjectProyectDesc.put(Keys.TOPEAPOYPORC, this.dataView.mTopeApoyo);
            // Stored as a number so getDataUpdate can read it back with getDouble.
            jsonObjectProyectDesc.put(Keys.TOPEAPOY, this.dataView.Nu_tope_apoyo_cap);

            //Solamente cuando sea Procafe - Nuevo Proyecto
            if(isFromProcafe)
                jsonObjectProyect.put(Keys.REQ_UNIDAD_MEDIDA, mUnidadMedidaET.getText().toString());
			
            if(this.isUpdate == true){

                // JSONArray.put with an index replaces that element, or pads with nulls when the
                // index is beyond the end.
                jsonArrayProyectos.put(position, jsonObjectProyect);
                jsonArrayProyectosDesc.put(position, jsonObjectProyectDesc);
            }else{
                jsonArrayProyectos.put(jsonObjectProyect);
                jsonArrayProyectosDesc.put(jsonObjectProyectDesc);
            }

            jsonObject.put("conceptosDesc", jsonArrayProyectosDesc);
            jsonObject.put("conceptos", jsonArrayProyectos);

            SingleTon.getEditor().putString(this.string_id, jsonObject.toString());
            // commit writes the change synchronously.
            SingleTon.getEditor().commit();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation first. On confirm it follows the delete button's path and also hides
	 * the keyboard.
	 */
	public void showConfirmDelete(String title){
		Alerts.showConfirmAlert(getActivity(), title, R.string.dialogcancel, R.string.dialogacept, true, new CallBackAlertConfirm() {
            @Override
            public void onConfirmClicked(boolean success) {
                if(success){
                    deleteConcept();
                    Keyboard.hideSoftKeyboard(getActivity());
                    launchNextFragment();
                }
            }
        });
	}

    /**
     * The value is written on the next save. In update mode getDataUpdate replaces it whenever the
     * stored entry has its own key.
     */
    public void setClaveId(String claveId) {
        this.claveId = claveId;
    }
}
