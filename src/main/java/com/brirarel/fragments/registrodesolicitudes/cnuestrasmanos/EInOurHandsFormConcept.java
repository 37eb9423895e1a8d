/*
 * Form screen for one requested concept: the user enters quantity and unit cost, and the fragment
 * derives the total investment, the capped support amount, its federal and state split and the
 * producer's share, some of which can be adjusted afterwards. Text and focus listeners keep the
 * Double fields and the on-screen fields in step, and saveConcept writes those fields, not the
 * screen text, into a JSON string in shared settings. That string holds two parallel arrays,
 * "conceptos" with amounts and "conceptosDesc" with labels, percentages and cap, matched by index.
 * Arguments decide whether a new entry is appended or the entry at "position" is loaded, replaced
 * or deleted, and every save or delete ends by going back.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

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
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EInOurHandsFormConcept extends Fragment implements View.OnClickListener {

    private boolean flag;
    private int lay;
    private int conceptoid = 0;
    /**
     * Index of the edited entry in both stored arrays; it only matters when isUpdate is true.
     */
    private int position = 0;
    private boolean isUpdate = false;
    private LinearLayout mLinearLayoutBtnContainer;
    private Button mDeleteButton;
    private Button mUpdateConceptButton;
    DataViewConcept dataView;

    /**
     * Working amounts shared by the calculation, the listeners and saveConcept. saveConcept stores
     * these values, so an amount typed on screen counts only after a listener has copied it here.
     */
    Double quantity = 0.0;
    Double unitCost = 0.0;
    Double totalInvestment = 0.0;
    Double supportAmount = 0.0;
    Double federalSupport = 0.0;
    Double stateSupport = 0.0;
    Double producerContribution = 0.0;
    Double otherGovernmentAmount = 0.0;
    /**
     * Producer share computed by getInversionTotal; the producer field's focus listener rejects
     * any lower entry.
     */
    Double minContribution = 0.0;
    /**
     * quantity × unit cost without the other-government amount, kept so that amount can be added
     * and replaced without compounding.
     */
    Double baseInvestment = 0.0;

    private String EditTextToString(EditText mview){
        return mview.getText().toString();
    }

    /**
     * Commas are removed as thousands separators, so "1,250.50" gives 1250.5; empty or any
     * unparseable text gives 0.0 instead of an exception.
     */
    private double TextViewToDouble(TextView mview){
        try {
           return Double.parseDouble(mview.getText().toString().replace(",",""));
        }catch (Exception e){
            e.printStackTrace();
            return 0.0;
        }
    }

    private String TextViewToString(TextView mview){
        return mview.getText().toString();
    }

    /**
     * Fixed 20% share, e.g. 1000 gives 200.
     */
    private double calcularPorcentajeEstatal(double valor){
        return valor * 0.2;
    }

    /**
     * mTopeApoyo is a percentage held as text, so "60" on a 5000 total gives 3000; text that is
     * not a number makes parseDouble throw.
     */
    private double calcularPorcentajedeApoyo(double valorInversionTotal){
        double porcentajedeApoyo = Double.parseDouble(dataView.mTopeApoyo);
        double totalapoyo = (porcentajedeApoyo/100) * valorInversionTotal;
        return totalapoyo;
    }

    /**
     * Example: 10 units at 500 plus an extra 200 gives 5200.
     */
    private double obtenerInversionTotal(double quantity, double counit, double montoapoyoextra){
        return (quantity*counit)+montoapoyoextra;
    }


    /**
     * A cap of 0 or less yields no support at all. The support is the percentage of the total, and
     * the cap when that percentage is above it.
     */
    private double obtenerMontodeApoyoConTopeMax(double inversiontotal){
        if(dataView.getNu_tope_apoyo_cap()>0){
            boolean topemaximo = calcularPorcentajedeApoyo(inversiontotal) > dataView.getNu_tope_apoyo_cap();
            if(topemaximo){
                return dataView.getNu_tope_apoyo_cap();
            }else{
                return calcularPorcentajedeApoyo(inversiontotal);
            }
        }else{
            return 0;
        }
    }

    /**
     * Example: a 5000 total minus 3000 support leaves 2000 for the producer.
     */
    private double obtenerAportaciondelProductor(double inversiontotal, double montoApoyo){
        return inversiontotal - montoApoyo;
    }


    /**
     * Runs only when both quantity and unit cost are non-empty. Example: 10 × 500 = 5000 total;
     * at 60% or more with a cap of 3000 the support is 3000, the producer pays 2000, and with
     * 60/40 percentages federal is 1800 and state 1200.
     */
    private void getInversionTotal(){
        if(dataView.getmRequestQuantityEditText().getText().toString().length()>0 &&
                dataView.getmUnitaryCostEditText().getText().toString().length()>0) {

            quantity = TextViewToDouble(dataView.getmRequestQuantityEditText());

            unitCost = TextViewToDouble(dataView.getmUnitaryCostEditText());
            totalInvestment = quantity * unitCost;

            // Taken before any other-government amount, which is reset to zero further down.
            baseInvestment = totalInvestment;

            dataView.getmTotalInversionTextView().setText(String.format("%.2f",totalInvestment));

            supportAmount = obtenerMontodeApoyoConTopeMax(totalInvestment);
            // setDecimalFormat drops trailing zeros, so 3000 shows as "3000" and 1234.5 as
            // "1234.5", unlike the fixed two decimals of the other fields.
            dataView.getmSupportAmountEditText().setText(setDecimalFormat(Double.parseDouble(String.valueOf(String.format("%.2f",supportAmount)))));

            // mPorctFed and mPorctEst are percentages held as text and apply to the capped
            // support, not to the total.
            federalSupport = supportAmount * (Double.valueOf(dataView.mPorctFed) / 100);
            dataView.getmFederalSupportEditText().setText(String.format("%.2f",federalSupport));


            stateSupport = supportAmount * (Double.valueOf(dataView.mPorctEst) / 100);
            dataView.getmStateSupportEditText().setText(String.format("%.2f",stateSupport));

            producerContribution = totalInvestment-supportAmount;
            dataView.getmContributiontoProducerEditText().setText(String.format("%.2f",producerContribution));
            // Becomes the floor enforced when the producer field loses focus.
            this.minContribution = producerContribution;

            otherGovernmentAmount = 0.0;
            // Writing this field fires its watcher, which sets totalInvestment back to
            // baseInvestment plus zero.
            dataView.getmAnotherGobermentAmountEditText().setText(String.format("%.2f",otherGovernmentAmount));
        }
    }


    /**
     * Editing quantity or unit cost recomputes everything; clearing either field does nothing, so
     * the previous amounts stay.
     */
    private void setTextWatcher(){
        dataView.getmRequestQuantityEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length() > 0){
                    // Recalculates only once a unit cost has been entered.
                    if(dataView.getmUnitaryCostEditText().getText().toString().length() > 0){
                        getInversionTotal();
                    }
                }
            }
        });
        dataView.getmUnitaryCostEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty quantity is caught inside getInversionTotal, which then changes
                // nothing.
                if(editable.toString().length() > 0) {
                    getInversionTotal();
                }
            }
        });

        // On leaving the producer field, a changed value is compared as text with the stored
        // Double: "2000.00" parses to 2000.0 and matches String.valueOf(2000.0), so reformatting
        // alone triggers nothing. An empty field is ignored.
        dataView.getmContributiontoProducerEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    EditText input = (EditText) view;
                    String mcurrentvalue = String.valueOf(producerContribution);
                    if(input.getText().toString().length()>0){
                        // Dollar signs and commas are stripped; other non-numeric text makes
                        // Double.valueOf throw.
                        Double valueinput = getDoubleFromCurrencyFormat(input.getText().toString());
                        String inputcurrentvalue = String.valueOf(valueinput);
                        if(!mcurrentvalue.equals(inputcurrentvalue)){
                            if(valueinput<minContribution){
                                //print mensaje de que es menor al minimo
                                Alerts.showToastMessage(getActivity(), "La aportación mínima que debes hacer para la solicitud del apoyo es de $" + minContribution);
                                // The field is restored to the last accepted contribution, not to
                                // the minimum.
                                dataView.getmContributiontoProducerEditText().setText(setCurrentValue(producerContribution));
                            }else if(valueinput>=minContribution){
                                //calcular montos en base al valor de entrada
                                producerContribution = valueinput;
                                // Example: base 5000 and an accepted contribution of 2500 give
                                // federal 2500 and support 2500, with the state share set to 0, so
                                // the whole support moves to federal.
                                federalSupport = baseInvestment - producerContribution;
                                dataView.getmFederalSupportEditText().setText(String.format("%.2f",federalSupport));

                                supportAmount = (quantity*unitCost)-producerContribution;
                                dataView.getmSupportAmountEditText().setText(
                                        setDecimalFormat(Double.parseDouble(String.valueOf(supportAmount)))
                                );

                                stateSupport = 0.0;

                                dataView.getmStateSupportEditText().setText(setCurrentValue(stateSupport));
                            }
                        }
                    }
                }
            }
        });


        // On leaving the federal field, a larger value is reverted and a smaller one moves the
        // difference to the state share: federal 1800 and state 1200 with 1500 entered give
        // federal 1500 and state 1500. An equal value changes nothing, and supportAmount is left
        // as it is.
        dataView.getmFederalSupportEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    EditText inputFederal = (EditText) view;
                    if(inputFederal.getText().toString().length()>0){
                        Double valueinputFederal = Double.valueOf(inputFederal.getText().toString());
                        if(valueinputFederal>federalSupport){
                            dataView.getmFederalSupportEditText().setText(String.format("%.2f",federalSupport));
                        }else if(valueinputFederal<federalSupport){
                            //calcular estatal
                            stateSupport += federalSupport - valueinputFederal;
                            dataView.getmStateSupportEditText().setText(String.format("%.2f",stateSupport));
                            federalSupport = valueinputFederal;
                        }
                    }
                }
            }
        });


        // The other-government amount changes only the total: with base 5000, entering 300 gives
        // 5300, and support, federal, state and producer amounts are not recalculated. Unparseable
        // text counts as 0.
        dataView.getmAnotherGobermentAmountEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()>0){
                    otherGovernmentAmount = TextViewToDouble(dataView.getmAnotherGobermentAmountEditText());
                    totalInvestment = otherGovernmentAmount + baseInvestment;
                    dataView.getmTotalInversionTextView().setText(String.format("%.2f",totalInvestment));
                }else{
                    // Emptied field: the total falls back to quantity × unit cost, the same value
                    // baseInvestment holds after a calculation.
                    totalInvestment = quantity*unitCost;
                    dataView.getmTotalInversionTextView().setText(String.format("%.2f",totalInvestment));
                }
            }
        });


    }

    private boolean hasFocus(EditText mview){
        return mview.hasFocus();
    }

    /**
     * Example: "$1,200.50" gives 1200.5; anything still not numeric throws NumberFormatException.
     */
    private Double getDoubleFromCurrencyFormat(String mvalue){
        return Double.valueOf(mvalue.replaceAll("[$,]", ""));
    }

    /**
     * Up to two decimals without trailing zeros: 1234.5 gives "1234.5", 1234.567 gives "1234.57".
     */
    private String setDecimalFormat(double mvalue){
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(mvalue);
    }

    /**
     * Always two decimals, e.g. 1200 gives "1200.00".
     */
    private String setCurrentValue(Double vactual){
        return String.format("%.2f",vactual);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inourhands_concept_form, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: they carry the layout id, the index of the concept and whether
        // an existing entry is edited; missing keys read as 0 or false.
        Bundle data = getArguments();
        this.lay = data.getInt(Keys.GENERIC_LAYOUT);
        this.position = data.getInt("position");
        this.isUpdate = data.getBoolean("isUpdate");
    }


    @Override
    public void onClick(View v) {
        // pos only matters when editing, because saveConcept appends new entries whatever index it
        // gets.
        int pos = 0;
        switch (v.getId()){
            case R.id.fr_concept_list_btn_next:
                if(isRequestConceptFormValid()){
                    pos = 0;
                }else{
                    return;
                }
                break;
            case R.id.fr_ioh_concept_list_btn_update_concept:
                Keyboard.hideSoftKeyboard(getActivity());
                if(isRequestConceptFormValid()){
                    pos = position;
                }else{
                    return;
                }
                break;
            // Delete skips validation and saving; it removes the entry and goes back.
            case R.id.fr_ioh_concept_list_btn_delete:
                deleteConcept();
                launchNextFragment();
                return;
            // Other clicks, including those on the button container, are ignored.
            default:
                return;
        }
        saveConcept(pos);
    }

    /**
     * Loads the entry at position from both stored arrays into the form; an empty stored string
     * loads nothing.
     */
    private void getDataUpdate(){
        String dk = SingleTon.getSettings().getString("dataSendNManosConcept","");
        // A JSON error is swallowed, so a malformed string or an index past either array leaves
        // the form filled only up to the failing step.
        try{
            if(dk.length()!=0){
                JSONObject jsonObject = new JSONObject(dk);
                JSONArray jsonArrayConcept = jsonObject.getJSONArray("conceptos");
                JSONArray jsonDesc = jsonObject.getJSONArray("conceptosDesc");

                // load the concept being edited
                JSONObject jsondata = jsonArrayConcept.getJSONObject(position);
                JSONObject jsondatadesc = jsonDesc.getJSONObject(position);

                // Percentages and cap are set before quantity and unit cost because setting those
                // texts fires the watchers, whose recalculation reads these values.
                dataView.getmCustomSpinnerSupportConcept().setText(jsondatadesc.getString(Keys.REQ_CONCEPTINNO));
                dataView.mPorctFed = jsondatadesc.getString(Keys.PORCFED);
                dataView.mPorctEst = jsondatadesc.getString(Keys.PORCEST);
                dataView.mTopeApoyo = jsondatadesc.getString(Keys.TOPEAPOYPORC);
                dataView.getmCustomSpinnerSupportSubconcept().setText(jsondatadesc.getString(Keys.REQ_SUBCONCENTINNO));
                dataView.Nu_tope_apoyo_cap = jsondatadesc.getDouble(Keys.TOPEAPOY);

                dataView.getmRequestQuantityEditText().setText(jsondata.getString(Keys.REQ_QUANTITY));
                dataView.getmUnitaryCostEditText().setText(jsondata.getString(Keys.REQ_UCOST));
                // These stored values are written after the recalculation, so the screen shows the
                // saved amounts. The backing fields (federalSupport, stateSupport and so on) are
                // then set to the saved amounts as well.
                dataView.getmContributiontoProducerEditText().setText(jsondata.getString(Keys.REQ_IPROD));
                dataView.getmFederalSupportEditText().setText(jsondata.getString(Keys.REQ_FEDERAL_S));
                dataView.getmStateSupportEditText().setText(jsondata.getString(Keys.REQ_STATE_S));
                dataView.getmAnotherGobermentAmountEditText().setText(jsondata.getString(Keys.REQ_GOVER_S));
                dataView.getmSupportAmountEditText().setText(setDecimalFormat(Double.parseDouble(jsondata.getString(Keys.REQ_A_SUP))));
                dataView.getmDescriptionEditText().setText(jsondata.getString(Keys.REQ_DESC));
                producerContribution = Double.valueOf(jsondata.getString(Keys.REQ_IPROD));
                federalSupport = Double.valueOf(jsondata.getString(Keys.REQ_FEDERAL_S));
                stateSupport = Double.valueOf(jsondata.getString(Keys.REQ_STATE_S));
                supportAmount = Double.valueOf(jsondata.getString(Keys.REQ_A_SUP));
            }

        }catch (JSONException e){

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dataView = new DataViewConcept(getContext(), view,"", "F");
        mLinearLayoutBtnContainer = view.findViewById(R.id.fr_ioh_update_btns_container);
        mLinearLayoutBtnContainer.setOnClickListener(this);

        mDeleteButton = view.findViewById(R.id.fr_ioh_concept_list_btn_delete);
        mDeleteButton.setOnClickListener(this);
        mUpdateConceptButton = view.findViewById(R.id.fr_ioh_concept_list_btn_update_concept);
        mUpdateConceptButton.setOnClickListener(this);

        Button button = view.findViewById(R.id.fr_concept_list_btn_next);
        button.setOnClickListener(this);

        // Watchers are attached before the update data is loaded so the loaded quantity and unit
        // cost run through the calculation.
        setTextWatcher();
        // Editing shows the update and delete buttons and hides next; a new entry shows only next.
        if (isUpdate) {
            getDataUpdate();
            button.setVisibility(View.GONE);

        } else {
            button.setVisibility(View.VISIBLE);
            mLinearLayoutBtnContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both arrays without the entry at position. When nothing remains, the stored string
     * is emptied and "countRForm" is removed.
     */
    private void deleteConcept(){
        JSONObject jsonObject;
        JSONArray jsonArrayConcept;
        JSONArray jsonDesc;
        String dk = SingleTon.getSettings().getString("dataSendNManosConcept","");
        JSONArray jsonArrayConceptout = new JSONArray();
        JSONArray jsonArrayConceptdesc = new JSONArray();
        try {
            if(dk.length()!=0){
                jsonObject = new JSONObject(dk);
                jsonArrayConcept = jsonObject.getJSONArray("conceptos");
                jsonDesc = jsonObject.getJSONArray("conceptosDesc");

                // Both arrays are read at the same index; if the description array is shorter,
                // getJSONObject throws, the exception is printed and nothing is written.
                for(int i=0; i<jsonArrayConcept.length(); i++){
                    if(i!=position){
                        JSONObject eObject = jsonArrayConcept.getJSONObject(i);
                        JSONObject eObjectDesc = jsonDesc.getJSONObject(i);
                        jsonArrayConceptout.put(eObject);
                        jsonArrayConceptdesc.put(eObjectDesc);
                    }
                }
                jsonObject.put("conceptos", jsonArrayConceptout);
                jsonObject.put("conceptosDesc", jsonArrayConceptdesc);

                if(jsonObject.getJSONArray("conceptosDesc").length() >0 && jsonObject.getJSONArray("conceptos").length()>0) {
                    SingleTon.getEditor().putString("dataSendNManosConcept", jsonObject.toString());
                }else{
                    SingleTon.getEditor().putString("dataSendNManosConcept", "");
                    SingleTon.getEditor().remove("countRForm");
                }
                // commit writes synchronously, before the back navigation that follows in onClick.
                SingleTon.getEditor().commit();
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    private void launchNextFragment() {
        // Leaves this form through the current activity's back handling, whichever screen that
        // returns to.
        SingleTon.getCurrentActivity().onBackPressed();

    }


    private boolean isValidEText(EditText input){
        // Whitespace-only text counts as empty.
        if((input.getText().toString()).trim().isEmpty()){
            return false;
        }
        return true;
    }

    /**
     * Invalid when the text contains the placeholder anywhere, not only when it equals it.
     */
    private boolean isValidTextView(TextView mtext, String deny){
        if(EInOurHandsFormConcept.this.TextViewToString(mtext).contains(deny)){
            return false;
        }
        return true;
    }

    /**
     * Checks fields in screen order and reports only the first failure: concept, subconcept,
     * quantity, unit cost, other-government amount, description. The other-government field must
     * be filled even when its amount is zero.
     */
    private boolean isRequestConceptFormValid() {
        boolean valid = false;
        int mesaggessid = R.string.dview_msg_no_value_request_concept;

        if(!isValidTextView(dataView.getmCustomSpinnerSupportConcept(), "Seleccione apoyo")){
            mesaggessid = R.string.dview_msg_no_selection_suport_selected;
        }else{
            if(!isValidTextView(dataView.getmCustomSpinnerSupportSubconcept(),"Seleccione apoyo")){
                mesaggessid = R.string.dview_msg_no_selection_subsuport_selected;
            }else{
                if(!isValidEText(dataView.getmRequestQuantityEditText())){
                    mesaggessid = R.string.dview_msg_no_value_request_quantity;
                }else{
                    if(!isValidEText(dataView.getmUnitaryCostEditText())){
                        mesaggessid = R.string.dview_msg_no_value_unitary_cost;
                    }else{
                        if(!isValidEText(dataView.getmAnotherGobermentAmountEditText())){
                            mesaggessid = R.string.dview_msg_no_value_another_support;
                        }else{
                            if(!isValidEText(dataView.getmDescriptionEditText())){
                                mesaggessid = R.string.dview_msg_no_value_descripcion_support;
                            }else{
                                valid = true;
                            }
                        }
                    }
                }
            }
        }

        if (valid)
            return true;

        showMsg(mesaggessid);
        return false;
    }

    private void showMsg(int resID){
        Alerts.showToastMessage(getActivity(), getResources().getString(resID));
    }

    /**
     * Builds both records from the working fields, each amount as a two-decimal string, and either
     * replaces the entry at position or appends.
     */
    private void saveConcept(int position){
        String dk = SingleTon.getSettings().getString("dataSendNManosConcept","");
        try {
            JSONObject jsonObject;
            JSONArray jsonArrayConcept;
            JSONArray jsonDesc;

            if(dk.length()!=0){
                jsonObject = new JSONObject(dk);
                jsonArrayConcept = jsonObject.getJSONArray("conceptos");
                jsonDesc = jsonObject.getJSONArray("conceptosDesc");

            }else{
                jsonObject = new JSONObject();
                jsonDesc = new JSONArray();
                jsonArrayConcept = new JSONArray();
            }

                    JSONObject eObject = new JSONObject();

                    eObject.put(Keys.REQ_KEY, this.dataView.getmSubConceptoId());
                    eObject.put(Keys.REQ_DESC, this.TextViewToString(dataView.getmDescriptionEditText()));
                    // Stored from the Double fields, so text edited in a field that has no
                    // listener in this class, such as support or state, is not what gets saved.
                    eObject.put(Keys.REQ_A_SUP, String.format("%.2f",supportAmount));
                    eObject.put(Keys.REQ_IPROD, String.format("%.2f",producerContribution));
                    eObject.put(Keys.REQ_TINVEST, String.format("%.2f",totalInvestment));
                    // Quantity and unit cost are stored as two-decimal strings too, so 10 becomes
                    // "10.00".
                    eObject.put(Keys.REQ_QUANTITY, String.format("%.2f",quantity));
                    eObject.put(Keys.REQ_UCOST, String.format("%.2f",unitCost));
                    eObject.put(Keys.REQ_FEDERAL_S, String.format("%.2f",federalSupport));
                    eObject.put(Keys.REQ_STATE_S, String.format("%.2f",stateSupport));
                    eObject.put(Keys.REQ_GOVER_S, String.format("%.2f",otherGovernmentAmount));

                    JSONObject eObjectDesc = new JSONObject();

                    eObjectDesc.put(Keys.REQ_CONCEPTINNO, dataView.getmCustomSpinnerSupportConcept().getText().toString());
                    eObjectDesc.put(Keys.REQ_SUBCONCENTINNO, dataView.getmCustomSpinnerSupportSubconcept().getText().toString());
                    eObjectDesc.put(Keys.PORCFED,dataView.mPorctFed);
                    eObjectDesc.put(Keys.PORCEST, dataView.mPorctEst);
                    eObjectDesc.put(Keys.TOPEAPOYPORC,dataView.mTopeApoyo);
                    // The cap is stored as a number, the percentages as the text they were read
                    // as.
                    eObjectDesc.put(Keys.TOPEAPOY,dataView.Nu_tope_apoyo_cap);

                    if(isUpdate){
                        // JSONArray.put(index, value) replaces the entry at that index in both
                        // arrays.
                        jsonArrayConcept.put(position, eObject);
                        jsonDesc.put(position, eObjectDesc);
                    }else{
                        jsonArrayConcept.put(eObject);
                        jsonDesc.put(eObjectDesc);
                    }

                    jsonObject.put("conceptosDesc", jsonDesc);
                    jsonObject.put("conceptos", jsonArrayConcept);

                    SingleTon.getEditor().putString("dataSendNManosConcept", jsonObject.toString());
                    SingleTon.getEditor().commit();

        }catch (Exception e){
            // Any failure is only printed; the keyboard is still hidden and the form still closes.
            e.printStackTrace();
        }
        Keyboard.hideSoftKeyboard(getActivity());
        launchNextFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current one in SingleTon each time it returns to the
        // foreground.
        SingleTon.setCurrentFragment(this);
    }
}
