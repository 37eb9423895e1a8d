/*
 * Holds the constants the app shares: keys for bundles and preferences, JSON field names for login
 * replies, padrón replies and registration requests, and the external server's base URLs, API
 * paths and credentials. Nothing here computes a value. The API paths start with a slash and the
 * base URLs end without one, so a base URL and a path join by plain concatenation.
 */
package com.brirarel.utils;

/**
 * Bundle, preference and JSON keys, plus the settings of the external ("SURI") server.
 */
public class Keys {

    // Bundle and preference keys
    public static final String GENERIC_LAYOUT = "lay";
    /**
     * Same string as GENERIC_LAYOUT, so both names read and write one bundle entry; changing
     * either string on its own splits them.
     */
    public static final String LISTADO_LAY = "lay";
    public static final String LISTADO_LOGIN = "loginPadronJson";
    public static final String LISTADO_USER = "userLoginPadron";
    public static final String IS_SLIDEONMAIN = "isSlideOnMain";
    public static final String IS_NEW_RECORD = "isNewRecord";
    public static final String IS_ERROR_REQUEST = "isErrorRequest";
    public static final String IS_ERROR_REQUEST_POSITION = "isErrorRequestPosition";

    // External server: 0 selects URL_SURI_PRODUCCION, 1 URL_SURI_QA (SingleTon.EXTERNAL_ENVIROMENT)
    public static final int SURI_PRODUCCION = 0;
    /**
     * Both environment URLs hold the same string, so choosing SURI_QA or SURI_PRODUCCION reaches
     * the same address.
     */
    public static final int SURI_QA = 1;
    public static final String URL_SURI_PRODUCCION = "http://127.0.0.1:18080/externo";
    public static final String URL_SURI_QA = "http://127.0.0.1:18080/externo";
    /**
     * These are compile-time constants, so Java inlines them into callers and a change takes
     * effect only after those callers are recompiled.
     */
    public static final String USER_APP = "YOUR_APP_USER";
    public static final String PASS_APP = "YOUR_APP_PASSWORD";
    public static final String API_LOGIN = "/seguridad/usuario/consulta";
    public static final String API_PADRON_FORM = "/consulta/RegistroBeneficiarios";
    public static final String API_PADRON_LISTA = "/consulta/ListaBeneficiarios";
    public static final int CINNOVACION = 3655;
    public static final int CNUESTRAS_MANOS = 4913;

    // Login and padrón replies
    public static final String LOGIN_USER = "usuario";
    public static final String LOGIN_PASSWORD = "password";
    /**
     * RESPONSE_SUCESS and ANSWER_SUCESS hold the same "success" key and can be used
     * interchangeably.
     */
    public static final String RESPONSE_SUCESS = "success";
    public static final String ANSWER_SUCESS = "success";
    public static final String RESPONSE_MESSAGE = "message";
    public static final String RESPONSE_USERNAME = "usuario";
    public static final String RESPONSE_ID_NU_ORG = "id_nu_organizacion";
    public static final String RESPONSE_IDUSER = "idUsuario";
    public static final String RESPONSE_ORGANIZATION = "organizacion";
    public static final String RESPONSE_IDENTITY = "idEntidad";
    public static final String RESPONSE_ENAME = "nombreEntidad";
    /**
     * The sn_ and ln_ prefixed names below are the snake_case field names of a padrón record and
     * must match the server's spelling exactly.
     */
    public static final String ID_NU_PERSONA = "id_nu_persona";
    public static final String RESPONSE_CURP = "sn_curp";
    public static final String RESPONSE_RFC = "sn_rfc";
    public static final String RESPONSE_NOMBRE = "ln_nombre";
    public static final String RESPONSE_PAPELLIDO = "sn_primer_apellido";
    public static final String RESPONSE_SAPELLIDO = "sn_segundo_apellido";
    public static final String RESPONSE_DTMDALTA = "dtm_fecha_alta";
    public static final String RESPONSE_STATUS = "status";

    // Request envelopes
    public static final String REQUEST_DATA = "data";
    public static final String REQUEST_PARAMS = "parametros";
    public static final String PARAMS_TPERSONA = "id_sn_tipo_persona";
    /**
     * "curprfc" is a different key from REQ_CURP_RFC ("curp_rfc"), so the two names are not
     * interchangeable.
     */
    public static final String PARAMS_CURPRFC = "curprfc";
    public static final String REQ_CONCEPT = "conceptos";

    // parametros
    public static final String REQ_YEAR = "nu_anio";
    public static final String REQ_PROG = "nu_programa";
    public static final String REQ_COMP = "nu_componente";
    public static final String REQ_STATE = "nu_estado";
    public static final String REQ_INSTANCE = "nu_instancia";
    public static final String REQ_APPLICANT = "solicitante";
    public static final String REQ_T_PERSON = "tipo_persona";
    public static final String REQ_CURP_RFC = "curp_rfc";
    public static final String REQ_EMAIL = "email";
    public static final String REQ_COMPLEMENT = "complementarios";
    public static final String REQ_BE_ORG = "pertenece_a_organizacion";
    public static final String REQ_ORG_ID = "id_organizacion";
    public static final String REQ_NAME_R = "nombre_razon";
    public static final String REQ_DATE_C = "fecha_const";
    public static final String REQ_FOLIO_A = "folio_acta";
    public static final String REQ_LEGAL_R = "rep_legal";
    /**
     * The keys ending in _rep repeat the applicant's CURP, email, complementary data and
     * organisation fields for the legal representative.
     */
    public static final String REQ_RL_CURP = "curp_rep";
    public static final String REQ_RL_EMAIL = "email_rep";
    public static final String REQ_RL_COMP = "complementarios_rep";
    public static final String REQ_RL_BE_ORG_ = "pertenece_a_organizacion_rep";
    public static final String REQ_RL_ORG_ID = "id_organizacion_rep";
    public static final String REQ_DOCUMENTS = "documentos";
    public static final String REQ_EXCENT_SAT = "excento_obligacion_sat";
    public static final String REQ_OBLIGATION_SAT = "corriente_obligacion_sat";

    // proyecto and ubicacion_proyecto
    public static final String REQ_PROJ = "proyecto";
    public static final String REQ_PROJ_NAM = "nombre_proyecto";
    public static final String REQ_PROJ_DREC = "fecha_recepcion";
    public static final String REQ_PROJ_TIP = "tipo_proyecto";
    public static final String REQ_PROJ_OBJ = "objetivo_proyecto";
    /**
     * Keys inside "ubicacion_proyecto". The address is split into via type and name, two exterior
     * numbers, an interior number and a postal code, then numeric state, municipality, locality
     * and settlement ids, plus three free-text references.
     */
    public static final String REQ_LOCPROJ = "ubicacion_proyecto";
    public static final String REQ_ADDRESS_TYPE = "tipo_domicilio";
    public static final String REQ_VIA_TYPE = "tipo_vialidad";
    public static final String REQ_VIA_NAME = "nombre_vialidad";
    public static final String REQ_NEXTA = "no_ext1";
    public static final String REQ_NEXTB = "no_ext2";
    public static final String REQ_NINT = "no_int";
    public static final String REQ_ZIPCODE = "cod_postal";
    public static final String REQ_NU_STATE = "nu_estado";
    public static final String REQ_NU_MUN = "nu_municipio";
    public static final String REQ_NU_LOC = "nu_localidad";
    public static final String REQ_NU_SET = "nu_asentamiento";
    public static final String REQ_NU_REF1 = "referencia1";
    public static final String REQ_NU_REF2 = "referencia2";
    public static final String REQ_NU_REF3 = "referencia3";

    // conceptos
    public static final String REQ_KEY = "clave";
    public static final String REQ_DESC = "descripcion";
    public static final String REQ_A_SUP = "monto_apoyo";
    public static final String REQ_IPROD = "aportacion_productor";
    public static final String REQ_TINVEST = "inversion_total";
    public static final String REQ_QUANTITY = "cantidad_solicitada";
    public static final String REQ_UCOST = "costo_unitario";
    public static final String REQ_FEDERAL_S = "apoyo_federal";
    public static final String REQ_STATE_S = "apoyo_estatal";
    public static final String REQ_GOVER_S = "otro_apoyo_gubernamental";
    public static final String REQ_UNIDAD_MEDIDA = "unidad_medida";

    // conceptosDesc (local display data)
    public static final String REQ_CONCEPTINNO = "concepto";
    public static final String REQ_SUBCONCENTINNO = "subconcepto";
    public static final String PORCFED = "porcentaje_federal";
    public static final String PORCEST = "porcentaje_estatal";
    public static final String TOPEAPOYPORC = "tope_apoyo_porcentaje";
    public static final String TOPEAPOY = "tope_apoyo";
}
