/*
 * Builds an about screen as a support-library fragment. The layout is inflated in onCreateView,
 * and onViewCreated then looks up its rows and labels and wires each one in turn. The phone and
 * email rows hand their taps to IntentsUtils. The version label is filled from the package
 * manager, and the thanks label from a short HTML snippet. The terms row opens an AlertDialog that
 * renders a long HTML document and is sized to most of the screen. The view fields are shared
 * state between onViewCreated and the helpers it calls, so they must be assigned before any helper
 * runs.
 */
package com.brirarel.fragments;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.utils.IntentsUtils;

/**
 * Holds no data model of its own; every piece of state is either a view reference taken from the
 * inflated layout or the arguments Bundle set by the factory methods.
 */
public class AcercadeFragment extends Fragment{

    /**
     * Both labels are assigned in onViewCreated and then written once each, by setVersionNumber
     * and setThanksTo respectively.
     */
    private TextView mVersionTextView, mThanksToTextView;
    /**
     * Clickable rows from the layout; each one receives exactly one anonymous click listener
     * during onViewCreated and keeps it for the life of the view.
     */
    private LinearLayout mAboutEmailLinearLayout, mAboutPhoneLinearLayout, mConditionsAndTermsLinearLayout;
    private int count;


    /**
     * Creates the fragment with no arguments Bundle, so getArguments() on this instance returns
     * null until something else sets one.
     */
    public static AcercadeFragment newInstance() {
        AcercadeFragment fragment = new AcercadeFragment();

        return fragment;
    }

    /**
     * Packs both values into a Bundle attached through setArguments, which the fragment framework
     * keeps when it recreates the fragment, unlike values passed through a constructor.
     */
    public static AcercadeFragment newInstance(String arg, int lay ) {

        Bundle args = new Bundle();
        // The keys "arg" and "lay" are the only way to read these values back through
        // getArguments(), so any reader must use the same spellings.
        args.putString("arg", arg);
        args.putInt("lay",lay);
        AcercadeFragment fragment= new AcercadeFragment();
        // setArguments must be called before the fragment is attached to an activity; it is done
        // here, right after construction, to satisfy that.
        fragment.setArguments(args);
        return  fragment;
    }


    /**
     * Passing false for attachToRoot returns the inflated tree unattached; the fragment manager
     * adds it to the container itself, and adding it here as well would fail because a view can
     * have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_acerca_de,container,false);
    }

    /**
     * Runs after onCreateView has returned the inflated tree, so every findViewById below searches
     * that tree and the set* helpers can rely on the fields being filled.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each lookup returns null if the id is absent from fragment_acerca_de; the helpers call
        // methods on these fields directly, so a missing id surfaces as a NullPointerException in
        // onViewCreated.
        mAboutPhoneLinearLayout = (LinearLayout) view.findViewById(R.id.fr_about_phone);
        mAboutEmailLinearLayout = (LinearLayout) view.findViewById(R.id.fr_about_email);
        mVersionTextView = (TextView) view.findViewById(R.id.fr_about_title_version);
        mThanksToTextView = (TextView) view.findViewById(R.id.fr_about_thanks_to);
        mConditionsAndTermsLinearLayout = (LinearLayout) view.findViewById(R.id.fr_about_terminos_y_condiciones);


        // Writes the screen title into whatever SingleTon.getActionTxt returns, so that shared
        // text view shows the about title while this fragment's view exists.
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.acerca_de_title));

        // These five calls depend only on the fields assigned above and not on each other, so
        // their relative order does not change the result.
        setActionToPhone();
        setActionToEmail();
        // Receives the root view, not a context, and takes its Context and package name from it.
        setVersionNumber(view);
        setThanksTo();
        setActionToConditionsAndTerms();
    }

    /**
     * Gives a single entry point for turning an HTML string into styled text on any API level, and
     * is static so it needs no fragment instance.
     */
    public static Spanned fromHtml(String html) {
        // SDK_INT is the API level of the running device; on level 24 and above the two-argument
        // overload exists and the one-argument form is deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behavior that was used for versions below android N
            // we are using this flag to give a consistent behavior
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            // On older devices the one-argument form is the only one available; it parses in the
            // same legacy mode the flag selects on newer devices.
            return Html.fromHtml(html);
        }
    }


    /**
     * Fills the thanks label once per view creation; the text is a constant, so the label shows
     * the same content on every device.
     */
    private void setThanksTo() {
        // Entities such as &oacute; are turned into accented characters by fromHtml. The
        // html/head/body wrapper tags add no visible text.
        String thanksHtml = "<html><head></head><body><p><strong>Agradecemos la participaci&oacute;n de:</strong><br/>Direcci&oacute;n General de Planeaci&oacute;n y Evaluaci&oacute;n de SADER.</p></body></html>";

        // The Spanned result carries the bold and line-break spans produced from the strong and br
        // tags, so the label shows styling instead of raw markup.
        mThanksToTextView.setText(fromHtml(thanksHtml));
    }

    /**
     * The listener captures nothing from the fragment, so a tap works as long as the row's view is
     * alive.
     */
    private void setActionToPhone() {
        mAboutPhoneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Uses the tapped view's Context rather than the fragment's, which keeps this
                    // call independent of whether the fragment is still attached when the click
                    // arrives.
                    IntentsUtils.dialPhoneNumber(v.getContext(), "55 0100 0000");

            }
        });
    }

    /**
     * Each tap reads the address again from resources, so a changed string resource takes effect
     * without touching this code.
     */
    private void setActionToEmail() {
        mAboutEmailLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getString goes through the fragment's resources, so this relies on the fragment
                // being attached when the click is delivered.
                String mEmailAddress    = getString(R.string.address_email_sagarpa);
                String mEmailSubject    = "Brirarel";
                String mEmailMessage    = "";

                // The subject is fixed and the body is empty; IntentsUtils.email receives all
                // three strings and the tapped view's Context.
                IntentsUtils.email(v.getContext(),mEmailAddress,mEmailSubject,mEmailMessage);
            }
        });
    }

    /**
     * Builds a label such as "Versión : 1.2" from the installed package's versionName; with a
     * versionName of "1.2" the concatenation gives exactly that text.
     */
    private void setVersionNumber(View view) {
        String versionNumber = "";
        try {
            // Flag 0 asks the package manager for the basic package record only. If versionName is
            // null, string concatenation renders it as the word null, so the label would read
            // "Versión : null".
            versionNumber = "Versión : " + view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0).versionName;
            mVersionTextView.setText(versionNumber);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to the base class, so resuming the fragment does not refresh the title,
     * version or any other view set in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Rebuilds the dialog from scratch on every call: a new content view, a new parse of the HTML
     * and a new AlertDialog. Repeated taps therefore each open a fresh dialog.
     */
    private void showDialogTermsAndConditions() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // Inflating with a null parent means the root's layout parameters in termi_cond_layout are
        // not applied against any container; the dialog's window decides the final size instead.
        final View content = factory.inflate(R.layout.termi_cond_layout, null);
        // textmsg and button_exit are looked up in the freshly inflated content, not in the
        // fragment's view, because they live only in the dialog layout.
        TextView txtMsg = (TextView) content.findViewById(R.id.textmsg);
        // Java joins adjacent literal pieces into one constant string when compiling, so the +
        // chain costs nothing at run time. Named entities in the markup are decoded by
        // Html.fromHtml, while backslash-u escapes are turned into characters by the compiler, so
        // both forms end up as plain characters in the displayed text. Any edit must keep the tags
        // balanced, because fromHtml renders whatever structure it finds.
        String text = "<html><head><meta></head> <body>" +
                " <p><strong><u>T&Eacute;RMINOS Y CONDICIONES DE USO DE PRIVACIDAD PARA LAS APLICACIONES M\u00d3VILES DE LA SADER Y EL ACCESO DESDE CUALQUIER DISPOSITIVO M\u00d3VIL</u></strong></p>" +
                " <p>El presente documento tiene por objeto establecer las Condiciones Generales de uso de la aplicaci&oacute;n m&oacute;vil <strong>Brirarel SADER,</strong> titularidad de la Secretar&iacute;a de Agricultura y Desarrollo Rural, en adelante llamada SADER y con domicilio en Avenida Ejemplo 123, Colonia Muestra, Localidad Ejemplo. C.P. 00000, tel&eacute;fono: (55) 01000000.</p>" +
                " <p>La SADER, es una Dependencia del Poder Ejecutivo Federal Mexicano, que tiene entre sus objetivos propiciar  el ejercicio de una pol&iacute;tica de apoyo que permita producir mejor, aprovechar mejor las ventajas comparativas de nuestro sector agropecuario, integrar las actividades del medio rural a las cadenas productivas del resto de la econom&iacute;a, y estimular la colaboraci&oacute;n de las organizaciones de productores con programas y proyectos propios, as\u200b&iacute; como con las metas y objetivos propuestos, para el sector agropecuario, en el Plan Nacional de Desarrollo.</p>" +
                " <p>SADER solicita al usuario de esta aplicaci&oacute;n, que lea detallada y juiciosamente estas condiciones y la pol&iacute;tica de privacidad antes de iniciar su exploraci&oacute;n o utilizaci&oacute;n, y en caso de no estar de acuerdo con estas condiciones o con cualquier disposici&oacute;n de la pol&iacute;tica de privacidad, le sugerimos que se abstenga de utilizar la aplicaci&oacute;n.</p>" +
                " <p>SADER se reserva el derecho a modificar las presentes Condiciones de Uso con el objeto de adecuarlas a la legislaci&oacute;n o Ley vigente aplicable en cada momento.</p>" +
                " <p>&nbsp;</p>" +
                " <p><strong>1. Aceptaci&oacute;n de T&eacute;rminos</strong></p>" +

                " <p>Cuando el usuario accede a la aplicaci&oacute;n <strong>Brirarel SADER</strong>, lo hace bajo su total responsabilidad y, por tanto, acepta plenamente y sin reservas el contenido de los t&eacute;rminos y condiciones de uso de la aplicaci&oacute;n, as&iacute; como de sus servicios. Adem&aacute;s de comprometerse a utilizarla, as&iacute; como todo su contenido y servicios de conformidad con la ley, la moral, el orden p&uacute;blico y las presentes Condiciones de Uso, y las Condiciones Particulares que, en su caso, le sean de aplicaci&oacute;n.</p>" +
                " <p>La SADER podr&aacute; en cualquier momento y sin necesidad de previo aviso, realizar cambios y actualizaciones de las presentes Condiciones de Uso y de la Pol&iacute;tica de Privacidad y Protecci&oacute;n de Datos Personales. Estos cambios ser&aacute;n publicados en la aplicaci&oacute;n y ser&aacute;n efectivos desde el momento de su publicaci&oacute;n. </p>" +
                " <p>Como consecuencia de lo anterior, el usuario deber&aacute; revisar peri&oacute;dicamente si hay cambios en estas Condiciones, y tanto si existe o no consentimiento expreso, si el usuario contin&uacute;a utilizando el Servicio tras la publicaci&oacute;n, ello implica la aceptaci&oacute;n y asunci&oacute;n de los mismos. En caso de que no est&eacute; de acuerdo con las actualizaciones de las Condiciones de uso o de la Pol&iacute;tica de Privacidad, podr&aacute; renunciar dejando de usar el Servicio. </p>" +
                " <p>El acceso y descarga de las aplicaci&oacute;n es gratuito salvo en lo relativo al coste de la conexi&oacute;n a trav&eacute;s de la red de telecomunicaciones suministrada por el proveedor de acceso contratado por los usuarios. Determinados servicios son exclusivos para los usuarios y por ende se debe contar con un registro para poder tener acceso a todas las funcionalidades. </p>" +
                " <p>La descarga y uso de la aplicaci&oacute;n se atribuye al usuario de la misma, e implica la lectura, entendimiento y aceptaci&oacute;n de todos los t&eacute;rminos y condiciones recogidas por la presente.</p>" +
                " <p>La utilizaci&oacute;n de la aplicaci&oacute;n dar&aacute; lugar al tratamiento de datos de car&aacute;cter personal que SADER, en su caso, llevar&aacute; a cabo de acuerdo con las normas y procedimientos internos establecidos al efecto, que son conocidos por los usuarios y autorizados por &eacute;stos. (Revisar el apartado de Pol&iacute;tica de Privacidad y Protecci&oacute;n de Datos Personales).</p>" +

                " <p><strong>2. Derechos de autor (Copyright)</strong><br> Las aplicaci&oacute;n m&oacute;vil y su contenido, incluyendo sin car&aacute;cter limitativo el dise\u00f1o, los textos, gr&aacute;ficos, im&aacute;genes, logos, animaciones, sonidos y los derechos de propiedad intelectual que pudieran corresponder a dichos contenidos o cualquier otro signo distintivo, son de propiedad de la SADER; quedando reservados todos los derechos sobre los mismos. Los nombres comerciales o signos distintivos son titularidad de la SADER, sin que pueda entenderse que la descarga, acceso y uso de la aplicaci&oacute;n le atribuya ning&uacute;n derecho sobre los citados nombres comerciales o signos distintivos.</p>" +
                " <p>Est&aacute; prohibida su reproducci&oacute;n total o parcial, su traducci&oacute;n, inclusi&oacute;n, transmisi&oacute;n, almacenamiento o acceso a trav&eacute;s de medios anal&oacute;gicos, digitales o de cualquier otro sistema o tecnolog&iacute;a creada, sin autorizaci&oacute;n previa y escrita de SADER.</p>" +

                " <p>Los usuarios pueden recuperar, exhibir, imprimir, copiar o descargar cualquier material de este sitio exclusivamente para uso personal y no comercial, siempre y cuando se haga expresa menci&oacute;n, que son de la propiedad de SADER.</p>" +

                " <p><strong>3. Condiciones Generales de Uso de la Aplicaci&oacute;n M&oacute;vil y sus Servicios</strong><br>" +
                " El usuario se compromete a hacer un uso adecuado de los servicios y/o contenidos de la presente aplicaci&oacute;n m&oacute;vil; a no emplearlos para realizar actividades il&iacute;citas o constitutivas de delito, que atenten contra los derechos de terceros y/o que infrinjan la regulaci&oacute;n sobre propiedad intelectual e industrial, o cualesquiera otras normas del ordenamiento jur&iacute;dico aplicable. En particular, el usuario se compromete a no trasmitir, introducir, difundir y poner a disposici&oacute;n de terceros, cualquier tipo de material e informaci&oacute;n (datos contenidos, mensajes, dibujos, archivos de sonido e imagen, fotograf&iacute;as, software, etc. que sean contrarios a la ley, la moral, el orden p&uacute;blico y las presentes Condiciones de Uso y, en su caso, a las Condiciones Particulares que le sean de aplicaci&oacute;n. A t&iacute;tulo enunciativo, y en ning&uacute;n caso limitativo o excluyente, el usuario se compromete y se obliga a:</p>" +
                "<p>\u2022 Usar los contenidos de forma diligente, correcta y l&iacute;cita.<br>" +
                "\u2022 El usuario de la App, no podr&aacute; suprimir, eludir, o manipular el copyright y dem&aacute;s datos que identifican los derechos de SADER.<br>" +
                "\u2022 SADER no ser&aacute; responsable por el uso indebido que hagan los usuarios del contenido de la aplicaci&oacute;n.<br>" +
                "\u2022 El usuario se har&aacute; responsable por cualquier uso indebido, il&iacute;cito o anormal que haga de los contenidos, informaci&oacute;n o sus servicios, adem&aacute;s de forma directa o por interpuesta persona, no atentar&aacute; de ninguna manera contra la aplicaci&oacute;n, contra su plataforma tecnol&oacute;gica, contra sus sistemas de informaci&oacute;n ni tampoco interferir&aacute; en su normal funcionamiento.<br>" +
                "\u2022 No alterar&aacute;, bloquear&aacute; o realizar&aacute; cualquier otro acto que impida mostrar o acceder a cualquier contenido, informaci&oacute;n o servicios de la App en cuesti&oacute;n.<br>" +
                "\u2022 No enviar&aacute; o transmitir&aacute; mediante esta aplicaci&oacute;n o hacia el mismo, o a otros usuarios o personas cualquier informaci&oacute;n de alcance obsceno, difamatorio, injuriante, calumniante o discriminatorio contra SADER, contra sus funcionarios o contra los responsables de la administraci&oacute;n de la aplicaci&oacute;n.<br>" +
                "\u2022 No incurrir&aacute; en y desde el mismo, en conductas il&iacute;citas como da\u00f1os o ataques inform&aacute;ticos, interceptaci&oacute;n de comunicaciones, infracciones al derecho de autor, uso no autorizado de terminales, usurpaci&oacute;n de identidad, revelaci&oacute;n de secretos o falsedad en los documentos. As&iacute; como de no introducir o difundir en la red programas de datos (virus y software nocivo) susceptibles de provocar da\u00f1os en los sistemas inform&aacute;ticos del proveedor de acceso, sus proveedores o terceros usuarios de la red Internet.<br>" +
                "\u2022 No podr&aacute; introducir o difundir contenidos o propaganda de car&aacute;cter racista, xen&oacute;fobo, pornogr&aacute;fico, de apolog&iacute;a del terrorismo o que atenten contra los derechos humanos.<br>" +
                "\u2022 No podr&aacute; introducir o difundir cualquier informaci&oacute;n y contenidos falsos, ambiguos o inexactos de forma que induzca a error a los receptores de la informaci&oacute;n. <br>" +
                "\u2022 No podr&aacute; difundir, transmitir o poner a disposici&oacute;n de terceros cualquier tipo de informaci&oacute;n, elemento o contenido que suponga una violaci&oacute;n del secreto de las comunicaciones y la legislaci&oacute;n de datos de car&aacute;cter personal.<br>" +
                "\u2022 No podr&aacute; difundir, transmitir o poner a disposici&oacute;n de terceros cualquier tipo de informaci&oacute;n, elemento o contenido que atente contra los derechos fundamentales y las libertades p&uacute;blicas reconocidos constitucionalmente y en los tratados internacionales.</p>" +


                "<p><strong>4. Exclusi&oacute;n de garant&iacute;as. Responsabilidad</strong><br>SADER no garantiza en todo momento la disponibilidad de acceso y continuidad del funcionamiento de la presente aplicaci&oacute;n m&oacute;vil y de sus servicios, por lo que SADER no ser&aacute; responsable, con los l&iacute;mites establecidos en el Ordenamiento Jur&iacute;dico vigente, de los da\u00f1os y perjuicios causados al usuario como consecuencia de la indisponibilidad, fallos de acceso y falta de continuidad de la presente aplicaci&oacute;n m&oacute;vil y sus Servicios.</p>" +
                "<p><strong>5. Privacidad</strong><br> SADER se compromete a salvaguardar la privacidad de la informaci&oacute;n personal del usuario obtenida a trav&eacute;s de la aplicaci&oacute;n, para lo cual adopta una pol&iacute;tica de confidencialidad de acuerdo con lo que se establece m&aacute;s adelante en el apartado de Pol&iacute;tica de Privacidad y Protecci&oacute;n de Datos Personales." + "</p><p>Se entiende por informaci&oacute;n personal aquella suministrada por el usuario para el registro, la cual incluye datos como nombre, CURP, RFC y n&uacute;mero de tel&eacute;fono celular o particular." + "</p><p>El usuario reconoce que el ingreso de informaci&oacute;n personal, lo realiza de manera voluntaria ante la solicitud de requerimientos espec&iacute;ficos por SADER." + "<br>" +
                " <br>Los datos de car&aacute;cter personal objeto de tratamiento no se utilizar&aacute;n para otras finalidades que no se encuentren aqu&iacute; recogidas o, en su caso, por otro documento o contrato que vinculase a ambas partes con condiciones particulares." + "</p>" +
                "<p><strong>6. Consentimiento </strong><br>" +
                "La utilizaci&oacute;n de esta aplicaci&oacute;n dar&aacute; lugar al tratamiento de datos de car&aacute;cter personal que SADER, en su caso, llevar&aacute; a cabo de acuerdo con las normas y procedimientos internos establecidos al efecto, que son conocidos por los usuarios y autorizados por &eacute;stos, en ning&uacute;n caso constituye una cesi&oacute;n de datos, garantizando a los usuarios de la aplicaci&oacute;n, que los datos facilitados no se aplicar&aacute;n ni se utilizar&aacute;n con un fin distinto al establecido. " + "</p>" +

                "<p><strong> 7. Inscripci&oacute;n en la APP</strong><br>SADER se reserva el derecho de rechazar o cancelar cualquier solicitud de inscripci&oacute;n previamente aceptada en la APP, sin que est&eacute; obligada a comunicar o exponer las razones de su decisi&oacute;n y sin que ello genere alg&uacute;n derecho a indemnizaci&oacute;n o resarcimiento." + "</p>" +
                "<p><strong>8. Conducta de los usuarios de la APP</strong><br>La SADER, no garantiza que los usuarios de la presente aplicaci&oacute;n m&oacute;vil, utilicen los contenidos o servicios de los mismos de conformidad con la ley, la moral, el orden p&uacute;blico, ni los presentes t&eacute;rminos y condiciones Generales y, en su caso, las condiciones Particulares que resulten de aplicaci&oacute;n. " + "</p><p>SADER no ser&aacute; responsable, indirecta ni subsidiariamente, de los da\u00f1os y perjuicios de cualquier naturaleza derivados de la utilizaci&oacute;n de los servicios y contenidos de esta aplicaci&oacute;n por parte de los usuarios, o que puedan derivarse de la falta de veracidad, exactitud y/o autenticidad de los datos o informaciones proporcionadas por los usuarios, o de la suplantaci&oacute;n de la identidad de un tercero efectuada por un usuario en cualquier clase de actuaci&oacute;n a trav&eacute;s de la presente app. Por lo tanto, el uso de la aplicaci&oacute;n en comento, no implica la obligaci&oacute;n por parte de SADER de comprobar la veracidad, exactitud, adecuaci&oacute;n, idoneidad, exhaustividad y actualidad de la informaci&oacute;n suministrada a trav&eacute;s de la misma." + "</p>" +

                "<p><strong>9. Calidad de los datos. </strong>Los usuarios deber&aacute;n velar por el cumplimiento de todas las medidas t&eacute;cnicas y organizativas necesarias con la finalidad de garantizar la seguridad de los datos de car&aacute;cter personal, evitando su alteraci&oacute;n, p&eacute;rdida, tratamiento o acceso no autorizado. Los datos que se comuniquen a trav&eacute;s de la aplicaci&oacute;n tendr&aacute;n que ser exactos y puestos al d&iacute;a siendo de exclusiva responsabilidad de los usuarios la actualizaci&oacute;n de estos datos.</p>" +
                "<p>&nbsp;</p>" +
                "<p><strong><u>T&Eacute;RMINOS Y CONDICIONES GENERALES PARA LA APLICACI\u00d3N DE BRIRAREL SADER</u></strong></p>" +
                "<p><strong>GENERALIDADES DE LA APP</strong><strong> </strong></p>" +
                "<p>Proporciona informaci&oacute;n de los conceptos de apoyo que se publican en las reglas de operaci&oacute;n de SADER de una forma sencilla, clara y &aacute;gil." + "<br>" +
                "La informaci&oacute;n identifica los Sectores Primarios: <strong>Agr&iacute;cola, Pecuario y Pesca</strong>; para que el productor seleccione el Sector al que pertenece o sea de su inter&eacute;s." + "<br>" +
                "De cada concepto de apoyo podr&aacute; consultar su detalle" + "</p>" +
                " <ul> <li><strong>Registro de Solicitudes:</strong> Debe ser un usuario registrado en la aplicaci&oacute;n donde podr&aacute; visualizar sus solicitudes actuales y su hist&oacute;rico, as&iacute; como su detalle.</li> </ul>" +
                " <ul> <li><strong>Registro al Padr&oacute;n:</strong> En esta secci&oacute;n sol&oacute; los proveedores que est&eacute;n dados de alta en la SADER pueden realizar un pre-registro al Padr&oacute;n de solicitantes y beneficiarios pertenecientes a una asociaci&oacute;n.</li> </ul>" +
                " <p>&nbsp;</p>" +
                " <ul> <li><strong>Consulta solicitudes: </strong>El productor podr&aacute; consultar el estatus de su solicitud en tr&aacute;mite. </li> </ul>" +
                " <ul> <li><strong>Simulador de brirarel</strong>: De acuerdo a tu perfil de productor, esta opci&oacute;n te indicar&aacute; el concepto de apoyo que requieres, de acuerdo a necesidades y caracter&iacute;sticas de producci&oacute;n. El uso del simulador en ning&uacute;n momento es un registro de solicitud.</li> </ul>" +
                " <p>&nbsp;</p>" +
                " <ul> <li><strong>Consideraciones y Requisitos</strong>. Consulta para conocer el porcentaje con el que se cumple para poder llevar a cabo la solicitud del apoyo. El cumplimiento de consideraciones y requisitos no garantiza el otorgamiento del apoyo.</li> </ul>" +
                " <ul> <li><strong>Lo m&aacute;s Solicitado:</strong> Muestra una lista de aquellos incentivos que han sido los m&aacute;s solicitados durante 2018. Seleccionando alguno de ellos le lleva al detalle del apoyo.</li> </ul>" +
                " <p>&nbsp;</p>" +
                " <ul> <li><strong>Favoritos:</strong> Registra tus conceptos de apoyo como Favoritos y dales seguimiento.</li> </ul>" +
                " <ul> <li><strong>Ventanillas de Atenci&oacute;n:</strong> Se muestra el domicilio de las ventanillas de atenci&oacute;n de SADER, as&iacute; como poder ubicarlas de acuerdo a la ubicaci&oacute;n del usuario. </li> </ul>" +
                " <p>&nbsp;</p>" +
                " <p><strong><u>POL\u00cdTICA DE PRIVACIDAD Y PROTECCI\u00d3N DE DATOS PERSONALES PARA LAS APLICACIONES MOVILES DE LA SADER</u></strong></p>" +
                " <p>SADER proteger&aacute; los datos personales proporcionados en la aplicaci&oacute;n <strong>Brirarel SADER</strong>, por esta raz&oacute;n, se da a conocer a los usuarios las siguientes pol&iacute;ticas, basadas en la normatividad vigente aplicable a la protecci&oacute;n de datos personales.</p>" +
                " <p><strong>Objeto</strong><br> La Pol&iacute;tica de Privacidad y Protecci&oacute;n de Datos Personales, en adelante la Pol&iacute;tica de Privacidad, explica c&oacute;mo se tratan y protegen los datos personales que sean recolectados en la aplicaci&oacute;n m&oacute;vil en comento, dando la seguridad de que los datos ser&aacute;n almacenados en plataformas seguras." + "</p>" +
                " <p>SADER hace del conocimiento de los usuarios que el fundamento para administrar las aplicaciones, se encuentra en los art&iacute;culos 6\u00b0 y 16 segundo p&aacute;rrafo de la Constituci&oacute;n Pol&iacute;tica de los Estados Unidos Mexicano; as&iacute; como en el art&iacute;culo 37, fracci&oacute;n XXVI, en relaci&oacute;n con el segundo transitorio de la Ley Org&aacute;nica de la Administraci&oacute;n P&uacute;blica Federal; el 18, fracciones I, VI, VII, VIII, IX, X y XIII del Reglamento Interior de la Secretar&iacute;a de la Funci&oacute;n P&uacute;blica, Ley General de Transparencia y Acceso a la Informaci&oacute;n P&uacute;blica, Lineamientos de Protecci&oacute;n de Datos Personales, el art&iacute;culo 20 de la Ley Federal de Transparencia y Acceso a la Informaci&oacute;n P&uacute;blica Gubernamental; d&eacute;cimo sexto y d&eacute;cimo s&eacute;ptimo de los Lineamientos de Protecci&oacute;n de Datos Personales." + "</p>" +
                " <p>No obstante, a lo anterior, la informaci&oacute;n recolectada a trav&eacute;s de la app es almacenada en equipos de c&oacute;mputo, bajo el resguardo de la SADER, en un espacio para publicar sus contenidos en virtud de sus atribuciones y/o facultades normativas. Por esta raz&oacute;n, la responsabilidad sobre la publicidad, veracidad y oportunidad de la misma es exclusiva de la SADER, as&iacute; como del tratamiento y uso de los datos que proporcione el usuario de conformidad con la normatividad aplicable en la materia.</p>" +
                " <p><strong>Datos sometidos a tratamiento</strong><br>" +
                " Los datos que se recolectan a trav&eacute;s de las aplicaciones, en ning&uacute;n caso son datos sensibles, y de los cuales consisten en: CURP, RFC, Nombre completo, Raz&oacute;n social, Tel&eacute;fono celular, Tel&eacute;fono fijo, C.P., Pa&iacute;s y Correo electr&oacute;nico." + "</p>" +
                " <p>Los datos personales podr&aacute;n ser tratados para los siguientes fines:<br> a) Iniciar sesi&oacute;n para que el usuario pueda hacer consultas de la informaci&oacute;n de la app o incluso de su historial de solicitudes ante la Secretaria o el estatus de las actuales solicitudes.<br> b) Podr&aacute; recibir informaci&oacute;n v&iacute;a correo electr&oacute;nico o mensaje SMS de parte de SADER." + "<br>" +
                " c) Realizar estad&iacute;sticas que nos permitan mejorar la experiencia como usuario." + "</p>" +
                " <p><strong>Consentimiento en materia de protecci&oacute;n de datos personales</strong><br>" +
                " Los datos personales podr&aacute;n ser tratados sin consentimiento del titular, siempre en respeto a los derechos de los usuarios, y s&oacute;lo por razones de seguridad nacional, disposiciones de orden p&uacute;blico, seguridad y salud p&uacute;blicas o para proteger los derechos de terceros, seg&uacute;n lo establece de esta manera, el segundo p&aacute;rrafo del art&iacute;culo 16, de la Constituci&oacute;n Pol&iacute;tica de los Estados Unidos Mexicanos, as&iacute; como en los supuestos previstos por el art&iacute;culo 22 de la Ley Federal de Transparencia y Acceso a la Informaci&oacute;n P&uacute;blica Gubernamental.</p>" +
                " <p><strong>Cambios y actualizaciones a la Pol&iacute;tica de Privacidad</strong><br>" +
                " La presente pol&iacute;tica de privacidad puede cambiar o actualizarse peri&oacute;dicamente; por lo que solicitamos al usuario revisarla constantemente y as&iacute; pueda estar al tanto de la &uacute;ltima versi&oacute;n que rige el tratamiento de sus datos personales. No obstante, lo anterior, la presente pol&iacute;tica de privacidad siempre deber&aacute; observar las disposiciones jur&iacute;dicas aplicables." + "</p>" +
                " <p>&nbsp;</p>" +
                " <p><strong><em>Glosario:</em></strong><br>" +
                " <strong>App</strong>. - La palabra corresponde al t&eacute;rmino ingl&eacute;s de &ldquo;application&rdquo; (aplicaci&oacute;n) del que se utilizan las tres primeras letras.<br>" +
                " <strong>SADER</strong>.- Secretar&iacute;a de Agricultura y Desarrollo Rural (antes SAGARPA); es una Dependencia del Poder Ejecutivo Federal Mexicano, que tiene entre sus objetivos propiciar el ejercicio de una pol&iacute;tica de apoyo que permita producir mejor, aprovechar mejor las ventajas comparativas de nuestro sector agropecuario, integrar las actividades del medio rural a las cadenas productivas del resto de la econom&iacute;a, y estimular la colaboraci&oacute;n de las organizaciones de productores con programas y proyectos propios, as\u200b&iacute; como con las metas y objetivos propuestos, para el sector agropecuario, en el Plan Nacional de Desarrollo. " + "<br>" +
                "<strong>SMS</strong>.- Proviene del idioma ingl&eacute;s, es acr&oacute;nimo de &quot;Short Message Service&quot; (servicio de mensajes cortos) sistema de mensajes de texto para tel&eacute;fonos m&oacute;viles." + "<br>" +
                "<strong>Usuario.</strong>- Individuo o persona que descarga cualquiera de las aplicaciones desarrolladas en SADER y que hace uso de esta." + "</p>" +
                " </body> </html> ";


        // The same API-level split as the static fromHtml helper, written inline, so both paths
        // render this document in legacy mode.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            txtMsg.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
        }else {
            txtMsg.setText(Html.fromHtml(text));
        }



        // The close button belongs to the inflated dialog content, not to AlertDialog's own button
        // bar, so closing is handled by the listener set further down.
        Button btnIngresar = (Button) content.findViewById(R.id.button_exit);
        // Clearing the transformation method removes any transformation the button style applies
        // to its label, such as forcing capitals, so the text appears exactly as the layout
        // defines it.
        btnIngresar.setTransformationMethod(null);

        // Built on the hosting activity, so this method must run while the fragment is attached;
        // here it runs only from a row click.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" Términos y condiciones");
        builder.setView(content);
        // create() builds the dialog without showing it; the window is shown first and resized
        // afterwards, so the size set below replaces the one the window takes when it appears.
        AlertDialog dialog = builder.create();
        dialog.show();
        // The pixel sizes come from the fragment's resources and describe the current display in
        // its current orientation.
        DisplayMetrics display = getResources().getDisplayMetrics();
        int width = display.widthPixels;
        // The casts truncate toward zero, so on a 1081 by 1921 display the products 972.9 and
        // 1728.9 become a window of 972 by 1728 pixels.
        int height = display.heightPixels;
        // Dialog takes 90% of the screen in both dimensions
        dialog.getWindow().setLayout((int) (width * .9), (int) (height * .9));
        // The listener is attached after show(), but the dialog cannot take a tap before this
        // method returns to the main thread, so no click is lost in between.
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inner class can use dialog because that local is never reassigned after
                // create(). Dismissing closes the window, and the next tap on the terms row builds
                // a new one.
                dialog.dismiss();
            }
        });


    }

    /**
     * Binds the terms row to the dialog; nothing is parsed or inflated until the row is actually
     * tapped.
     */
    private void setActionToConditionsAndTerms() {
        mConditionsAndTermsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoked on the main thread by the click, which is where the inflation, HTML
                // parsing and dialog creation in showDialogTermsAndConditions all run.
                showDialogTermsAndConditions();
            }
        });


    }


}
