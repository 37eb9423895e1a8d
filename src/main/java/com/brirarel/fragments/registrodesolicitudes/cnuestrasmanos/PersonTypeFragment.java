/*
 * Collects the person type (picked from a PersonTypeDialog) plus folio, name, surname and
 * agricultural-organization text. If every required field is filled, it moves on to
 * DataFormFragment. The chosen type decides whether the folio field asks for a CURP or an RFC, and
 * the same word is reused in the folio error message. lay, from the arguments, is the container
 * the next fragment replaces this one in. Validation stops at the first failure and reports it in
 * a custom dialog.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.dialgos.PersonTypeDialog;
import com.brirarel.objs.TypePersonObj;
import com.brirarel.utils.Keys;

public class PersonTypeFragment extends Fragment implements View.OnClickListener{

    private TextView person_type;
    private LinearLayout person_type_lay;
    private TextInputLayout folio_til;
    private TextInputLayout name_til;
    private TextInputLayout apellido_til;
    private TextInputLayout email_til;
    private TextInputLayout org_agr_til;
    private EditText folio_input;
    private EditText name_input;
    private EditText apellido_input;
    private EditText email_input;
    private EditText org_agr_input;
    private Button btn_next;

    private int lay;
    private TypePersonObj arg;
    private String typeP;

    public PersonTypeFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // There is no null check, so the fragment must be created with arguments; lay is later
        // used as the container id in initNxtFrag's replace.
        lay = args.getInt(Keys.GENERIC_LAYOUT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.person_frag, container, false);

        // The label and its surrounding layout both get this fragment as listener, so a tap on
        // either opens the type dialog.
        person_type_lay = (LinearLayout)v.findViewById(R.id.person_type_lay);
        person_type_lay.setOnClickListener(this);

        person_type = (TextView) v.findViewById(R.id.person_type);
        person_type.setOnClickListener(this);

        folio_til = (TextInputLayout) v.findViewById(R.id.folio_til);

        name_til = (TextInputLayout) v.findViewById(R.id.name_til);

        apellido_til = (TextInputLayout) v.findViewById(R.id.apellido_til);

        email_til = (TextInputLayout) v.findViewById(R.id.email_til);

        org_agr_til = (TextInputLayout) v.findViewById(R.id.org_agr_til);

        folio_input = (EditText) v.findViewById(R.id.folio_input);
        name_input = (EditText) v.findViewById(R.id.name_input);
        apellido_input = (EditText) v.findViewById(R.id.apellido_input);
        email_input = (EditText) v.findViewById(R.id.email_input);
        org_agr_input = (EditText) v.findViewById(R.id.org_agr_input);

        btn_next = (Button) v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.person_type:
            case R.id.person_type_lay:
                showPersonDialog();
                break;
            case R.id.btn_next:

                validatios();

                break;
        }
    }

    private void showPersonDialog(){
        DialogFragment customDialog = PersonTypeDialog.newInstance(this);
        // Not cancelable, so Back and taps outside the dialog do not dismiss it.
        customDialog.setCancelable(false);
        customDialog.show(getFragmentManager(), "custom dialog");
    }

    public void setTypePerson(TypePersonObj obj){
        person_type.setText(obj.nombre);

        // Only the id "F" maps to "CURP"; any other id maps to "RFC". The result becomes the folio
        // field's hint and fills the folio error message.
        this.typeP = obj.id.equals("F")?"CURP":"RFC";

        folio_til.setHint(this.typeP);

    }

    private void initNxtFrag(){
        Bundle  datos = new Bundle();
        datos.putInt(Keys.GENERIC_LAYOUT, lay);

        DataFormFragment nxtFrag = new DataFormFragment();
        nxtFrag.setArguments(datos);

        // The replace happens inside container lay. The back-stack entry, named after this class,
        // makes Back return to this form with its inputs.
        getFragmentManager()
                .beginTransaction()
                .replace(lay, nxtFrag)
                .addToBackStack(PersonTypeFragment.class.getName())
                .commit();
    }


    private void validatios(){

        // Compares the label with the literal "Seleccione", the text it holds before a type is
        // chosen; any other label text counts as a selection.
        if(person_type.getText().toString().equals("Seleccione")){
            //error tipo persona
            SingleTon.showCustomDialog(getFragmentManager(), "¡Atención!", "Debes seleccionar un tipo de persona", "Continuar");

        }else{

            // The checks run in a fixed order: folio, name, surname, organization. The first empty
            // one shows its dialog and stops. length() counts spaces, so a single blank character
            // passes.
            if(folio_input.getText().length() > 0){

                if(name_input.getText().length() > 0){

                    if(apellido_input.getText().length() > 0){

                            if(org_agr_input.getText().length() > 0){
                                // Reached only when the type label has changed and all four
                                // checked inputs are non-empty.
                                initNxtFrag();
                            }else{
                                //error org agricola
                                SingleTon.showCustomDialog(getFragmentManager(), "¡Atención!", "Debes indicar si perteneces a una organización agricola", "Continuar");

                            }

                    }else{
                        //error apellido
                        SingleTon.showCustomDialog(getFragmentManager(), "¡Atención!", "Debes introducir tu(s) apellido(s)", "Continuar");

                    }

                }else{
                    //error name
                    SingleTon.showCustomDialog(getFragmentManager(), "¡Atención!", "Debes introducir tu nombre", "Continuar");

                }

            }else{
                //error folio input

                SingleTon.showCustomDialog(getFragmentManager(), "¡Atención!", "Debes introducir tu " + this.typeP, "Continuar");

            }

        }


    }
}
