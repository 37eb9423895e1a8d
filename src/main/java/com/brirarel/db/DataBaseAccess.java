/*
 * Loads server JSON into a local SQLite database and reads it back as plain objects; one shared
 * instance serves the whole process. A table is refreshed by its delete method, which empties it,
 * then its add method, which inserts the JSON rows inside one transaction. Every query uses the
 * database field, which is null until open() runs. Some readers open and close that handle
 * themselves; the rest expect it already open. The fields componentObj, revisionsObj and array
 * carry results from public readers into the private helpers that finish them, so those helpers
 * depend on running after their reader's first step.
 */
package com.brirarel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brirarel.db.models.Elemento;
import com.brirarel.db.models.InterestSector;
import com.brirarel.db.models.Notificaciones;
import com.brirarel.db.models.Producto;
import com.brirarel.db.models.RegistroPadron;
import com.brirarel.db.models.UsuariosPadron;
import com.brirarel.objs.CatOrgObj;
import com.brirarel.objs.ComponentObj;
import com.brirarel.objs.ConceptObj;
import com.brirarel.objs.ConceptTypeObj;
import com.brirarel.objs.ConceptosApoyoDesagregacionObj;
import com.brirarel.objs.ConceptosApoyoObj;
import com.brirarel.objs.ConsidObj;
import com.brirarel.objs.DateProjObj;
import com.brirarel.objs.EdoObj;
import com.brirarel.objs.EntidadFederativaObj;
import com.brirarel.objs.FechaObj;
import com.brirarel.objs.GenricObj;
import com.brirarel.objs.ListObj;
import com.brirarel.objs.MostRequestedConcept;
import com.brirarel.objs.MunicipiosObj;
import com.brirarel.objs.OrgAgrObj;
import com.brirarel.objs.OrganizacionObj;
import com.brirarel.objs.PreffSectorObj;
import com.brirarel.objs.ProyectoObj;
import com.brirarel.objs.RequisObj;
import com.brirarel.objs.RevisionsObj;
import com.brirarel.objs.TipoAsentamientoObj;
import com.brirarel.objs.TipoDomicilioObj;
import com.brirarel.objs.TipoVialidadObj;
import com.brirarel.objs.VentanillaObj;
import com.brirarel.objs.VentanillaTipoObj;
import com.brirarel.objs.WizConcepObj;
import com.brirarel.objs.WizIncObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so getInstance is the only way to obtain an object of this class.
 */
public class DataBaseAccess {
	private static final String TABLE_ESTADO = "estadowizard";
	/**
	 * Set on the first getInstance call and never reset, so the object and whatever handle it
	 * holds outlive the first caller.
	 */
	private static DataBaseAccess instance;
	private static final String TABLE_PRODUCT_CONCEPT = "conceptoproducto";

	/**
	 * Null until open() assigns the helper's writable database. close() closes it without clearing
	 * the reference, so calls made after close() need open() to run first.
	 */
	private SQLiteDatabase database;
	/**
	 * Created once in the constructor; open() asks it for the database each time, so the helper
	 * decides when the schema is created or upgraded.
	 */
	private SQLiteOpenHelper openHelper;
	private static final String TABLE_REGISTRO_EN_PADRON = "registro_en_padron";

	/**
	 * Column names of registro_en_padron, written by insertRecordPattern.
	 */
	private static final String KEY_REGISTRO_ID_NU_PERSONA = "id_nu_persona";
	private static final String KEY_REGISTRO_SN_CURP = "sn_curp";
	private static final String KEY_REGISTRO_SN_RFC = "sn_rfc";
	private static final String KEY_REGISTRO_LN_NOMBRE = "ln_nombre";
	private static final String KEY_REGISTRO_SN_PRIMER_APELLIDO = "sn_primer_apellido";
	private static final String KEY_REGISTRO_SN_SEGUNDO_APELLIDO = "sn_segundo_apellido";
	private static final String KEY_REGISTRO_DTM_FECHA_ALTA = "dtm_fecha_alta";

	/**
	 * Column names of usuarios_padron, written by insertUserPattern; success and message are
	 * stored as columns beside the user and organization ids.
	 */
	private static final String TABLE_USUARIO_PADRON = "usuarios_padron";
	private static final String KEY_USUARIO_SUCESS = "success";
	private static final String KEY_USUARIO_MESSAGE = "message";
	private static final String KEY_USUARIO_ID_USUARIO = "idUsuario";
	private static final String KEY_USUARIO_USUARIO = "usuario";
	private static final String KEY_USUARIO_ID_NU_ORGANIZACION = "id_nu_organizacion";
	private static final String KEY_USUARIO_ORGANIZACION = "organizacion";
	private static final String TABLE_ELEMENT = "elemento";
	private static final String TABLE_COMPONENT = "componente";
	private static final String TABLE_AUX_ = "conceptos";
	/**
	 * Table of update timestamps keyed by id_nu_reg: row 1 is written by insertUpdateDate, changed
	 * by updateFechaAct and read by getFechaActualizacionTs, while row 2 is read by
	 * getFechaActDatos.
	 */
	private static final String TABLE_UPDATE = "tb_actualizacion";
	/**
	 * Shared result list: getConceptTypes and getTypeNameConcept clear it, refill it and return
	 * the field itself. A list returned by one of them is emptied and replaced by the next call to
	 * either.
	 */
	private ArrayList<ConceptTypeObj> array = new ArrayList<ConceptTypeObj>();
	private static final String KEY_ELEMENT_ID = "elemento_id";
	private static final String KEY_ELEMENT_NAME = "elemento_nombre";
	private static final String KEY_ELEMENT_VISITS = "elemento_visitas";
	private static final String KEY_ELEMENT_DATE = "elemento_fecha";
	private static final String KEY_ELEMENT_DATE_MOD = "elemento_fecha_mod";
	private static final String TABLE_INTEREST_SECTOR = "sector_interes";
	/**
	 * Product table; the KEY_PRODUCT_ names below are its columns, read by getProduct and
	 * getProducts, while addProducts fills them under the same names written as literals.
	 */
	private static final String TABLE_PRODUCTS = "brirarel_prod";
	private static final String KEY_INTEREST_SECTOR_ID = "sector_interes_id";
	private static final String KEY_INTEREST_NAME = "sector_interes_nombre";
	private static final String KEY_INTEREST_DATE = "sector_interes_fecha";
	private static final String KEY_INTEREST_DATE_MOD = "sector_interes_fecha_mod";
	private static final String KEY_PRODUCT_ID = "sector_producto_id";
	private static final String KEY_PRODUCT_NAME = "sector_producto_nombre";
	private static final String KEY_PRODUCT_DATE = "sector_producto_fecha";
	private static final String KEY_PRODUCT_DATE_MOD = "sector_producto_fecha_mod";
	private static final String KEY_PRODUCT_SECTOR_ID = "sector_producto_sector_id";
	/**
	 * Read by getTipoPer, with KEY_ESTADO_WIZARD_ID as the filter column and
	 * KEY_INCENTIVOS_TIPO_PER as the returned column; addIncCtoEdoTpoPersona fills the same table.
	 */
	private static final String TABLE_INCENTIVOS = "incctoedotpopersona";
	private static final String KEY_ESTADO_WIZARD_ID = "estadowizardid";
	private static final String KEY_ESTADO_WIZARD_NOMBRE = "estadowizardnombre";

	private static final String KEY_INCENTIVOS_ID = "incentivosid";
	private static final String KEY_INCENTIVOS_TIPO_PER = "tipopersonaid";
	private static final String KEY_INCENTIVOS_IMPORTE = "incentivosimporte";
	private static final String KEY_INCENTIVOS_PORC = "incentivosporcent";
	private static final String KEY_INCENTIVOS_ANIO = "incentivosanio";
	private static final String KEY_INCENTIVOS_DESC = "incentivosdesc";
	private static final String KEY_CONCEPT_ID = "concepto_id";
	/**
	 * Result built in steps: getConceptHeader replaces it and fills the header fields, then
	 * getConceptDetail adds the detail fields and the ventanilla count. Calling getConceptDetail
	 * alone would write into whatever object the last header call left behind.
	 */
	private ComponentObj componentObj;
	/**
	 * Built the same way: getConciders replaces it and stores the considerations, then
	 * getRequisitos adds the requirements to that same object.
	 */
	private RevisionsObj revisionsObj;

	/**
	 * Appends to obj.concepts, without clearing it, every concept of obj's type that is linked
	 * both to the product sector and to the concept group. The left joins act as inner joins here
	 * because the WHERE tests cg and c columns, and a missing match leaves them NULL, which never
	 * equals an id. getTypeNameConcept calls this once per type row while its own cursor is still
	 * open.
	 */
	private void fillConcept(ConceptTypeObj obj, int productSectorId, int conditionalId) {

		String query = "SELECT cp.concepto_id, c.concepto_titulo, c.concepto_beneficio_importe, c.concepto_principal_beneficio from conceptoproducto cp "
				+ "left join conceptogrupo cg on cp.concepto_id = cg.concepto_id "
				+ "left join concepto c on cp.concepto_id = c.concepto_id "
				+ "where cp.sector_producto_id = " + productSectorId
				+ " and cg.grupo_conceptos_id = " + conditionalId
				+ " and c.tipo_concepto_id = " + obj.tipo_concepto_id;

		Cursor c = database.rawQuery(query, null);
		// On an empty result moveToFirst returns false and isAfterLast reports true, so the loop
		// below adds nothing; every loop of this shape in the class behaves the same way on no
		// rows.
		if (c != null)

			c.moveToFirst();
		while (!c.isAfterLast()) {
			ConceptObj orgObj = new ConceptObj();

			orgObj.concepto_id = c.getInt(0);
			orgObj.concepto_titulo = c.getString(1);
			orgObj.concepto_beneficio_importe = c.getString(2);
			orgObj.concepto_principal_beneficio = c.getString(3);
			obj.concepts.add(orgObj);

			c.moveToNext();
		}
		c.close();

	}

	/**
	 * Fills the detail fields of componentObj from the concept row. getConceptHeader must run
	 * first, since it creates componentObj and sets co_componente_id, which the ventanilla count
	 * at the end uses. If no concept row matches, the detail fields keep their defaults and the
	 * count still runs.
	 */
	private void getConceptDetail(int cnConce) {
		String query = "SELECT concepto_id, concepto_beneficio_desc_gral, concepto_monto_max_gral, conceptofechaapertura, conceptofechacierre, conceptonotas , concepto_principal_beneficio"
				+ " FROM concepto WHERE concepto_id = " + cnConce;

		Cursor cursor = database.rawQuery(query, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		while (!cursor.isAfterLast()) {

			componentObj.concepto_id = cursor.getInt(0);
			componentObj.concepto_beneficio_desc_gral = cursor.getString(1);
			componentObj.concepto_monto_max_gral = cursor.getString(2);
			componentObj.conceptofechaapertura = cursor.getString(3);
			componentObj.conceptofechacierre = cursor.getString(4);
			componentObj.conceptonotas = cursor.getString(5);
			componentObj.concepto_principal_beneficio = cursor.getString(6);

			cursor.moveToNext();
		}
		cursor.close();
		// Counts ventanillas reachable from the component through its ventanilla types; see
		// getVentanillasConcept for how duplicates and empty links count.
		componentObj.ventanilla_count = getVentanillasConcept(componentObj.co_componente_id);
	}

	/**
	 * Returns one entry per ln_desagregacion, sorted by it, with cve_concepto read as an int and
	 * the cap read as text. Under GROUP BY, the other two columns come from one of the grouped
	 * rows, picked by SQLite.
	 */
	private ArrayList<ConceptosApoyoDesagregacionObj> getConceptosDeApoyoTopeDesagregacion(String component_id,String tipo_persona,String clave_concepto_apoyo) {

		ArrayList<ConceptosApoyoDesagregacionObj> array = new ArrayList<>();

		// The query uses fixed values; the parameters are not applied
		String query = "SELECT" +
				" a.cve_concepto," +
				" a.ln_desagregacion," +
				" a.nu_tope_apoyo_cap" +
				" FROM vw_conceptos_apoyo_tax a" +
				" WHERE a.id_nu_taxonomia =" +
				" (SELECT b.id_nu_taxonomia" +
				" FROM vw_tb_taxonomia b" +
				" WHERE b.id_nu_componente = 4913)" +
				" AND a.id_sn_tipo_persona = 'F'" +
				" AND a.sn_clave_beneficio = 'B1521'" +
				" GROUP BY ln_desagregacion ORDER BY ln_desagregacion ASC;";
		Cursor myQuery = database.rawQuery(query, null);

		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			ConceptosApoyoDesagregacionObj obj = new ConceptosApoyoDesagregacionObj();
			obj.setCve_concepto(myQuery.getInt(0));
			obj.setLn_desagregacion(myQuery.getString(1));
			obj.setNu_tope_apoyo_cap(myQuery.getString(2));
			array.add(obj);
			myQuery.moveToNext();
		}
		myQuery.close();
		return array;
	}

	/**
	 * Lists the reception-date rows (sn_clave 'FREC') of one component's taxonomy. The subquery
	 * yields the component's taxonomy id; if it finds none it yields NULL, the equality fails for
	 * every row and the list comes back empty, and if it finds several SQLite uses the first one.
	 */
	private ArrayList<DateProjObj> getFechaRecepcion(String componente) {
		ArrayList<DateProjObj> array = new ArrayList<>();
		String query = "SELECT" +
				" a.id_nu_tipo_fecha " +
				",a.ln_Descripcion " +
				",a.dtm_fecha_ini " +
				",a.dtm_fecha_fin " +
				"FROM vw_cnfg_tax_fecha a " +
				"WHERE a.id_nu_taxonomia = " +
				"(SELECT b.id_nu_taxonomia FROM vw_tb_taxonomia b WHERE b.id_nu_componente = ?) " +
				"AND a.sn_clave = 'FREC';";
		Cursor myQuery = database.rawQuery(query, new String[]{String.valueOf(componente)});
		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			DateProjObj obj = new DateProjObj();
			obj.setIdnutipofecha(myQuery.getInt(0));
			obj.setDescripcion(myQuery.getString(1));
			obj.setFechainicio(myQuery.getString(2));
			obj.setFechafin(myQuery.getString(3));
			array.add(obj);
			myQuery.moveToNext();
		}
		myQuery.close();
		return array;
	}

	/**
	 * Only builds the helper; no database is opened here, so open() must run before any method
	 * that does not open the handle itself.
	 */
	private DataBaseAccess(Context context) {
		this.openHelper = new BrirarelDBHelper(context);

	}

	/**
	 * Creates the instance on the first call; later calls return that same object and do not use
	 * their context argument.
	 */
	public static DataBaseAccess getInstance(Context context) {
		if (instance == null) {
			instance = new DataBaseAccess(context);
		}
		return instance;
	}

	/**
	 * Produces YYYY-MM-DD, the same layout the notification queries rebuild from the stored dates,
	 * so both sides of BETWEEN compare alike. Uses the device's default time zone.
	 */
	private String getNow() {
		SimpleDateFormat dateFormat0 = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String now = dateFormat0.format(date);

		return now;
	}

	/**
	 * Replaces revisionsObj.requisObjs with the concept's requirements in requirement-id order, so
	 * getConciders must have created revisionsObj before this runs. Column 0 is selected but only
	 * columns 1 and 2 are read. With no rows the field receives an empty list, not null.
	 */
	private void getRequisitos(int cnCon) {

		String query = "SELECT concepto_id, conceptorequisitoid, conceptorequisitodesc FROM conceptorequisito WHERE concepto_id = "
				+ cnCon + " ORDER BY conceptorequisitoid";

		Cursor cursor = database.rawQuery(query, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		ArrayList<RequisObj> objs = new ArrayList<>();
		while (!cursor.isAfterLast()) {
			RequisObj obj = new RequisObj();
			obj.conceptorequisitoid = cursor.getInt(1);
			obj.conceptorequisitodesc = cursor.getString(2);
			objs.add(obj);

			cursor.moveToNext();
		}
		cursor.close();
		revisionsObj.requisObjs = objs;
	}

	/**
	 * Returns active street types (ind_activo = 1) from tb_cat_tipo_vialidad, sorted by name; the
	 * query and mapping match getTipoVialidadRequestRecord.
	 */
	private ArrayList<TipoVialidadObj> getTipoAsentamientoRequestRecord() {
		ArrayList<TipoVialidadObj> lst = new ArrayList<TipoVialidadObj>();

		Cursor c = database.rawQuery(" SELECT tv.id_nu_tipo_vialidad, tv.ln_nombre_vialidad " +
				"FROM tb_cat_tipo_vialidad tv " +
				"WHERE tv.ind_activo = 1 " +
				"ORDER BY tv.ln_nombre_vialidad ASC", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			TipoVialidadObj myListObj = new TipoVialidadObj();
			myListObj.setId_nu_tipo_vialidad(c.getInt(0));
			myListObj.setLn_nombre_vialidad(c.getString(1));
			lst.add(myListObj);
			c.moveToNext();
		}

		c.close();
		return lst;
	}

	/**
	 * Lists settlement types present in one postal code, active rows only. GROUP BY on the type id
	 * makes each type appear once: a postal code with three settlements, two of them of the same
	 * type, yields two entries, sorted by type description.
	 */
	private ArrayList<TipoAsentamientoObj> getTipoAsentamientoRequestRecord(String cp) {
		ArrayList<TipoAsentamientoObj> lst = new ArrayList<>();

		String query = " SELECT a.id_nu_tipo_asentamiento, b.ln_descripcion" +
				" FROM tb_cat_sepomex a" +
				" INNER JOIN tb_cat_tipo_asent_humano b ON a.id_nu_tipo_asentamiento = b.id_nu_tipo_asentamiento" +
				" WHERE a.ind_activo = 1 " +
				" AND a.id_sn_codigo_postal = ?" +
				" GROUP BY a.id_nu_tipo_asentamiento" +
				" ORDER BY b.ln_descripcion ASC";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(cp)});

		c.moveToFirst();

		while (!c.isAfterLast()) {

			TipoAsentamientoObj myListObj = new TipoAsentamientoObj();
			myListObj.setIdnutipo_asentamiento(c.getInt(0));
			myListObj.setLndescripcion(c.getString(1));
			lst.add(myListObj);
			c.moveToNext();
		}

		c.close();

		return lst;
	}

	/**
	 * count() without GROUP BY always returns exactly one row, so the loop reads a single value,
	 * and a component with no componentetipo_ventanilla rows gives 0. count(vi.ventanilla_id)
	 * skips NULLs, so a linked type without ventanillas adds nothing, while two link rows of the
	 * component with the same type count that type's ventanillas twice.
	 */
	private int getVentanillasConcept(int cnComp) {

		String query = "SELECT count(vi.ventanilla_id) FROM componentetipo_ventanilla cv LEFT JOIN tipo_ventanillas tv " +
				"ON tv.tipo_ventanillas_id = cv.tipo_ventanillas_id " +
				"LEFT JOIN ventanilla vi " +
				"ON tv.tipo_ventanillas_id = vi.ventanilla_tipo_id " +
				"WHERE cv.componente_id = " + cnComp;

		Cursor cursor = database.rawQuery(query, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		int count = 0;
		while (!cursor.isAfterLast()) {

			count = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return count;
	}

	/**
	 * Sorts the given list in place by product name and returns the same list. String.compareTo
	 * compares UTF-16 code units, so the order is case-sensitive: "Zanahoria" sorts before
	 * "aguacate", and a name starting with an accented letter sorts after one starting with "z".
	 */
	private ArrayList<Producto> updateAdapter(ArrayList<Producto> producto) {
		Collections.sort(producto, new Comparator<Producto>() {
			@Override
			public int compare(Producto p1, Producto p2) {
				return p1.getProductname().compareTo(p2.getProductname());
			}
		});
		return producto;
	}

	/**
	 * Inserts every element of the "data" array into tb_cartografia in one transaction. A missing
	 * "data" key throws before beginTransaction, which is why the finally block checks
	 * inTransaction. A missing key in any element jumps to the catch without
	 * setTransactionSuccessful, so endTransaction rolls back every row of this call. Values are
	 * put as strings and column affinity decides how SQLite stores them.
	 */
	public void addCartografia(JSONObject cartografia) {
		try {
			JSONArray array = cartografia.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {


				// A non-object element throws ClassCastException, which the catch does not take;
				// the finally block still ends the transaction without committing.
				JSONObject cartografiaObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				// JSONObject.getString turns a JSON null into the text "null", and that text is
				// what gets stored for such a field.
				values.put("id_nu_cartografia", cartografiaObj.getString("id_nu_cartografia"));
				values.put("id_nu_entidad_federativa", cartografiaObj.getString("id_nu_entidad_federativa"));
				values.put("id_nu_delegacion", cartografiaObj.getString("id_nu_delegacion"));
				values.put("id_nu_ddr", cartografiaObj.getString("id_nu_ddr"));
				values.put("id_nu_cader_ventanilla", cartografiaObj.getString("id_nu_cader_ventanilla"));
				values.put("id_nu_municipio", cartografiaObj.getString("id_nu_municipio"));
				values.put("ind_activo", cartografiaObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", cartografiaObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", cartografiaObj.getString("dtm_fecha_actualizacion"));
				// SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a
				// constraint, so a rejected row is skipped while the loop and the transaction go
				// on.
				database.insert("tb_cartografia", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same load pattern as addCartografia, for tb_cat_cader_ventanilla. Each element must carry
	 * all 25 keys, the opening hours and the seven day flags included, or the whole batch rolls
	 * back.
	 */
	public void addCatCaderVentanilla(JSONObject catcader) {
		try {
			JSONArray array = catcader.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_cader_ventanilla", arrayObj.getString("id_nu_cader_ventanilla"));
				values.put("id_nu_ddr", arrayObj.getString("id_nu_ddr"));
				values.put("nu_clave_cader_ventanilla", arrayObj.getString("nu_clave_cader_ventanilla"));
				values.put("ln_nombre_cader_ventanilla", arrayObj.getString("ln_nombre_cader_ventanilla"));
				values.put("ind_tipo_cader_ventanilla", arrayObj.getString("ind_tipo_cader_ventanilla"));
				values.put("id_nu_tipo_ventanilla", arrayObj.getString("id_nu_tipo_ventanilla"));
				values.put("id_nu_dependencia_ventanilla", arrayObj.getString("id_nu_dependencia_ventanilla"));
				values.put("sn_hora_ini_atencion", arrayObj.getString("sn_hora_ini_atencion"));
				values.put("sn_hora_fin_atencion", arrayObj.getString("sn_hora_fin_atencion"));
				values.put("nu_area_espera", arrayObj.getString("nu_area_espera"));
				values.put("nu_equipo_computo", arrayObj.getString("nu_equipo_computo"));
				values.put("nu_internet", arrayObj.getString("nu_internet"));
				values.put("nu_lunes", arrayObj.getString("nu_lunes"));
				values.put("nu_martes", arrayObj.getString("nu_martes"));
				values.put("nu_miercoles", arrayObj.getString("nu_miercoles"));
				values.put("nu_jueves", arrayObj.getString("nu_jueves"));
				values.put("nu_viernes", arrayObj.getString("nu_viernes"));
				values.put("nu_sabado", arrayObj.getString("nu_sabado"));
				values.put("nu_domingo", arrayObj.getString("nu_domingo"));
				values.put("id_nu_cobertura_ventanilla", arrayObj.getString("id_nu_cobertura_ventanilla"));
				values.put("especial", arrayObj.getString("especial"));
				values.put("ln_entidad_cobertura", arrayObj.getString("ln_entidad_cobertura"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_cader_ventanilla", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_compania_telefonica; id_nu_tipo_telefono is the value
	 * getCompTel(int) filters on.
	 */
	public void addCatCompaniaTelefonica(JSONObject catcom) {
		try {
			JSONArray array = catcom.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_compania_telefonica", arrayObj.getString("id_nu_compania_telefonica"));
				values.put("sn_compania_telefonica", arrayObj.getString("sn_compania_telefonica"));
				values.put("id_nu_tipo_telefono", arrayObj.getString("id_nu_tipo_telefono"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_compania_telefonica", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_ddr; getVentanillasDDR later joins these rows to tb_cartografia on
	 * id_nu_ddr.
	 */
	public void addCatDdr(JSONObject catddr) {
		try {
			JSONArray array = catddr.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_ddr", arrayObj.getString("id_nu_ddr"));
				values.put("id_nu_entidad_federativa", arrayObj.getString("id_nu_entidad_federativa"));
				values.put("id_nu_delegacion", arrayObj.getString("id_nu_delegacion"));
				values.put("nu_clave_ddr", arrayObj.getString("nu_clave_ddr"));
				values.put("nu_clave_ddr_proagro", arrayObj.getString("nu_clave_ddr_proagro"));
				values.put("ln_nombre_ddr", arrayObj.getString("ln_nombre_ddr"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_ddr", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_delegacion, with eight required keys per element.
	 */
	public void addCatDelegacion(JSONObject catdel) {
		try {
			JSONArray array = catdel.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_delegacion", arrayObj.getString("id_nu_delegacion"));
				values.put("ln_nombre_delegacion", arrayObj.getString("ln_nombre_delegacion"));
				values.put("sn_sigla_delegacion", arrayObj.getString("sn_sigla_delegacion"));
				values.put("sn_clave_tramite_pago", arrayObj.getString("sn_clave_tramite_pago"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_delegacion", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_entidad_federativa. bl_escudo_entidad is taken with getString, so
	 * whatever JSON value arrives is stored in its text form. sn_sigla_entidad_renapo is the
	 * column getEdoRegNom matches against.
	 */
	public void addCatEntidadFederativa(JSONObject catentfed) {
		try {
			JSONArray array = catentfed.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_entidad_federativa", arrayObj.getString("id_nu_entidad_federativa"));
				values.put("ln_nombre_entidad_federativa", arrayObj.getString("ln_nombre_entidad_federativa"));
				values.put("sn_sigla_entidad_federativa", arrayObj.getString("sn_sigla_entidad_federativa"));
				values.put("bl_escudo_entidad", arrayObj.getString("bl_escudo_entidad"));
				values.put("nu_largo_escudo", arrayObj.getString("nu_largo_escudo"));
				values.put("nu_alto_escudo", arrayObj.getString("nu_alto_escudo"));
				values.put("sn_sigla_entidad_renapo", arrayObj.getString("sn_sigla_entidad_renapo"));
				values.put("ln_nom_capital_entidad", arrayObj.getString("ln_nom_capital_entidad"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_entidad_federativa", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_escolaridad; unlike most catalog loaders it reads no
	 * ind_sincronizacion key, so elements may omit it.
	 */
	public void addCatEscolaridad(JSONObject catesc) {
		try {
			JSONArray array = catesc.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_escolaridad", arrayObj.getString("id_nu_escolaridad"));
				values.put("ln_descripcion", arrayObj.getString("ln_descripcion"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				database.insert("tb_cat_escolaridad", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_estado_civil, which getEdoCivil reads back.
	 */
	public void addCatEstadoCivil(JSONObject catedo) {
		try {
			JSONArray array = catedo.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_estado_civil", arrayObj.getString("id_nu_estado_civil"));
				values.put("sn_descripcion", arrayObj.getString("sn_descripcion"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_estado_civil", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_genero; its id key is id_sn_genero rather than a numeric id_nu_ key.
	 */
	public void addCatGenero(JSONObject catgen) {
		try {
			JSONArray array = catgen.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_sn_genero", arrayObj.getString("id_sn_genero"));
				values.put("sn_descripcion", arrayObj.getString("sn_descripcion"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_genero", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Inserts incentive ids and descriptions into cat_incentivos, which getIncentivo joins for the
	 * descriptions. The transaction starts before the loop and each element has its own try, so an
	 * element with a missing key is skipped and the others still commit; the JSONArray loaders
	 * below follow this same shape.
	 */
	public void addCatIncentivos(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						incentivosid = c.getString("incentivoid"),
						incentivosdesc = c.getString("incentivodesc");
				ContentValues cv = new ContentValues();
				cv.put("incentivoid", incentivosid);
				cv.put("incentivodesc", incentivosdesc);
				database.insert("cat_incentivos", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Same pattern as addCartografia for tb_cat_municipio; getMunicipio and getEntidadFederativa
	 * join postal codes in tb_cat_sepomex to these rows.
	 */
	public void addCatMunicipio(JSONObject catmun) {
		try {
			JSONArray array = catmun.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_municipio", arrayObj.getString("id_nu_municipio"));
				values.put("id_nu_entidad_federativa", arrayObj.getString("id_nu_entidad_federativa"));
				values.put("nu_clave_municipio", arrayObj.getString("nu_clave_municipio"));
				values.put("ln_nombre", arrayObj.getString("ln_nombre"));
				values.put("sn_sigla_mpio", arrayObj.getString("sn_sigla_mpio"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_municipio", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_nacionalidad, with six required keys per element.
	 */
	public void addCatNacionalidad(JSONObject catnac) {
		try {
			JSONArray array = catnac.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_nacionalidad", arrayObj.getString("id_nu_nacionalidad"));
				values.put("sn_descripcion", arrayObj.getString("sn_descripcion"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_nacionalidad", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_organizacion; the change date comes from dtm_fecha_modificacion, not
	 * dtm_fecha_actualizacion as in the other catalogs.
	 */
	public void addCatOrganizacion(JSONObject catorg) {
		try {
			JSONArray array = catorg.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_organizacion", arrayObj.getString("id_nu_organizacion"));
				values.put("ln_nomenclatura", arrayObj.getString("ln_nomenclatura"));
				values.put("ln_nombre_organizacion", arrayObj.getString("ln_nombre_organizacion"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_modificacion", arrayObj.getString("dtm_fecha_modificacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_organizacion", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_tipo_ambito, which getAmbito, getAmbitoObjs and getTipoDomicilio
	 * read.
	 */
	public void addCatTipoAmbito(JSONObject catamb) {
		try {
			JSONArray array = catamb.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_tipo_ambito", arrayObj.getString("id_nu_tipo_ambito"));
				values.put("sn_descripcion_ambito", arrayObj.getString("sn_descripcion_ambito"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_tipo_ambito", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_tipo_asent_humano, which the settlement readers join to
	 * tb_cat_sepomex for the type description.
	 */
	public void addCatTipoAsentHumano(JSONObject cattipoasent) {
		try {
			JSONArray array = cattipoasent.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_tipo_asentamiento", arrayObj.getString("id_nu_tipo_asentamiento"));
				values.put("ln_descripcion", arrayObj.getString("ln_descripcion"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_tipo_asent_humano", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_tipo_telefono, read by getTipoTel and getTipoTelObjs.
	 */
	public void addCatTipoTelefono(JSONObject ct) {
		try {
			JSONArray array = ct.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_tipo_telefono", arrayObj.getString("id_nu_tipo_telefono"));
				values.put("sn_descripcion", arrayObj.getString("sn_descripcion"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_tipo_telefono", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_tipo_ventanilla. The ventanilla-type readers in this class query
	 * tipo_ventanillas, a separate table filled by addTpoVentanillas.
	 */
	public void addCatTipoVentanilla(JSONObject cattipvent) {
		try {
			JSONArray array = cattipvent.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_tipo_ventanilla", arrayObj.getString("id_nu_tipo_ventanilla"));
				values.put("sn_descripcion", arrayObj.getString("sn_descripcion"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_tipo_ventanilla", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Same pattern for tb_cat_tipo_vialidad; getTipoVialidadRequestRecord keeps only rows whose
	 * ind_activo is 1.
	 */
	public void addCatTipoVialidad(JSONObject cattipvia) {
		try {
			JSONArray array = cattipvia.getJSONArray("data");
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				JSONObject arrayObj = (JSONObject) array.get(i);
				ContentValues values = new ContentValues();
				values.put("id_nu_tipo_vialidad", arrayObj.getString("id_nu_tipo_vialidad"));
				values.put("ln_nombre_vialidad", arrayObj.getString("ln_nombre_vialidad"));
				values.put("ind_activo", arrayObj.getString("ind_activo"));
				values.put("dtm_fecha_alta", arrayObj.getString("dtm_fecha_alta"));
				values.put("dtm_fecha_actualizacion", arrayObj.getString("dtm_fecha_actualizacion"));
				values.put("ind_sincronizacion", arrayObj.getString("ind_sincronizacion"));
				database.insert("tb_cat_tipo_vialidad", null, values);
			}
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Inserts components; created_at and updated_at become componente_fecha and
	 * componente_fecha_mod. componente_pdf is what getComponentePdf returns and getConceptHeader
	 * copies.
	 */
	public void addComponents(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						componenteid = c.getString("componente_id"),
						componentenombre = c.getString("componente_nombre"),
						componenteobjeto = c.getString("componente_objeto"),
						componentepdf = c.getString("componente_pdf"),
						lastperid = c.getString("last_periodo_id"),
						componentefecha = c.getString("created_at"),
						componentefechamod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("componente_id", componenteid);
				cv.put("componente_nombre", componentenombre);
				cv.put("componente_objeto", componenteobjeto);
				cv.put("componente_pdf", componentepdf);
				cv.put("last_periodo_id", lastperid);
				cv.put("componente_fecha", componentefecha);
				cv.put("componente_fecha_mod", componentefechamod);
				database.insert("componente", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * The JSON key concepto_notas is stored in the column conceptonotas. The dates are stored as
	 * received; the notification queries expect both dates as DD/MM/YYYY.
	 */
	public void addConceptos(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				// Logs the array length once per element, not a running index.
				Log.i("DB insert", "addConcept-->" + response.length());
				// A missing key throws before any put, so the concept is skipped as a whole
				// instead of being stored with only some columns.
				String conceptoid = c.getString("concepto_id"),
						concepto_titulo = c.getString("concepto_titulo"),
						componenteid = c.getString("componente_id"),
						concepto_principal_beneficio = c.getString("concepto_principal_beneficio"),
						concepto_beneficio_desc_gral = c.getString("concepto_beneficio_desc_gral"),
						concepto_monto_max_gral = c.getString("concepto_monto_max_gral"),
						tipo_concepto_id = c.getString("tipo_concepto_id"),
						sector_interes_id = c.getString("sector_interes_id"),
						concepto_beneficio_importe = c.getString("concepto_beneficio_importe"),
						elemento_nombres = c.getString("elemento_nombres"),
						conceptofechacierre = c.getString("conceptofechacierre"),
						conceptofechaapertura = c.getString("conceptofechaapertura"),
						conceptonotas = c.getString("concepto_notas"),
						conceptoregistro_enlinea = c.getString("conceptoregistro_enlinea");
				ContentValues cv = new ContentValues();
				cv.put("concepto_id", conceptoid);
				cv.put("concepto_titulo", concepto_titulo);
				cv.put("componente_id", componenteid);
				cv.put("concepto_principal_beneficio", concepto_principal_beneficio);
				cv.put("concepto_beneficio_desc_gral", concepto_beneficio_desc_gral);
				cv.put("concepto_monto_max_gral", concepto_monto_max_gral);
				cv.put("tipo_concepto_id", tipo_concepto_id);
				cv.put("sector_interes_id", sector_interes_id);
				cv.put("concepto_beneficio_importe", concepto_beneficio_importe);
				cv.put("elemento_nombres", elemento_nombres);
				cv.put("conceptofechacierre", conceptofechacierre);
				cv.put("conceptofechaapertura", conceptofechaapertura);
				cv.put("conceptonotas", conceptonotas);
				cv.put("conceptoregistro_enlinea", conceptoregistro_enlinea);
				System.out.println("FECHA APERTURA" + c.getString("conceptofechaapertura"));
				database.insert("concepto", null, cv);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Inserts elements; getMostRequestedList sorts by elemento_visitas and parses it with
	 * Integer.parseInt, so it must hold an integer.
	 */
	public void addElements(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						elementoid = c.getString("elemento_id"),
						elementonombre = c.getString("elemento_nombre"),
						elementovisitas = c.getString("elemento_visitas"),
						elementofecha = c.getString("created_at"),
						elementofechamod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("elemento_id", elementoid);
				cv.put("elemento_nombre", elementonombre);
				cv.put("elemento_visitas", elementovisitas);
				cv.put("elemento_fecha", elementofecha);
				cv.put("elemento_fecha_mod", elementofechamod);
				database.insert("elemento", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Inserts concept groups; their ids are what getSubQuerySubSectors and fillConcept filter
	 * conceptogrupo by.
	 */
	public void addGpoConceptos(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						gpocptoid = c.getString("grupo_conceptos_id"),
						gpocptonom = c.getString("grupo_conceptos_nombre");
				ContentValues cv = new ContentValues();
				cv.put("grupo_conceptos_id", gpocptoid);
				cv.put("grupo_conceptos_nombre", gpocptonom);
				database.insert("grupo_conceptos", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Each incctoedo row links an incentive, a concept and a state. getIncentivo and getConcepto
	 * inner-join on all three columns, so an incctoedotpopersona row without a matching row here
	 * is not listed.
	 */
	public void addIncCtoEdo(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						incentivosid = c.getString("incentivoid"),
						conceptoid = c.getString("concepto_id"),
						estadoid = c.getString("estadowizardid");
				ContentValues cv = new ContentValues();
				cv.put("incentivoid", incentivosid);
				cv.put("concepto_id", conceptoid);
				cv.put("estadowizardid", estadoid);
				database.insert("incctoedo", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Stores amount and percentage per incentive, concept, state and person type; getConcepto
	 * returns importe and porcentaje from this table and getTipoPer reads tipopersonaid from it.
	 */
	public void addIncCtoEdoTpoPersona(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						incentivosid = c.getString("incentivoid"),
						conceptoid = c.getString("concepto_id"),
						estadoid = c.getString("estadowizardid"),
						tipopersonaid = c.getString("tipopersonaid"),
						incentivosimp = c.getString("incentivosconcepto_importe"),
						incentivosporc = c.getString("incentivosconcepto_porcentaje");
				ContentValues cv = new ContentValues();
				cv.put("incentivoid", incentivosid);
				cv.put("concepto_id", conceptoid);
				cv.put("estadowizardid", estadoid);
				cv.put("tipopersonaid", tipopersonaid);
				cv.put("incentivosconcepto_importe", incentivosimp);
				cv.put("incentivosconcepto_porcentaje", incentivosporc);
				database.insert("incctoedotpopersona", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Links incentives to concepts and stamps both date columns with one time taken before the
	 * loop, so all rows of a call share it. That time uses the device's zone, not GMT as
	 * insertUpdateDate does, and the layout "yyyy-MM-dd HH:mm".
	 */
	public void addIncentivosConceptos(JSONArray response) {
		database.beginTransaction();
		Calendar c = Calendar.getInstance();
		Date date = c.getTime();
		SimpleDateFormat dateFormat0 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		String now = dateFormat0.format(date);
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c1 = (JSONObject) response.get(i);
				String
						incentivosid = c1.getString("incentivoid"),
						conceptoid = c1.getString("concepto_id");
				ContentValues cv = new ContentValues();
				cv.put("incentivoid", incentivosid);
				cv.put("concepto_id", conceptoid);
				cv.put("incentivoconcepto_fecha", now);
				cv.put("incentivoconcepto_fecha_mod", now);
				database.insert("incentivosconcepto", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Products arrive as id, producto and id_sector and are stored in the sector_producto_ columns
	 * of brirarel_prod; getProduct and getProducts parse the ids back with Integer.parseInt.
	 */
	public void addProducts(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						id = c.getString("id"),
						producto = c.getString("producto"),
						sectorid = c.getString("id_sector"),
						fecha = c.getString("created_at"),
						fechamod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("sector_producto_id", id);
				cv.put("sector_producto_nombre", producto);
				cv.put("sector_producto_sector_id", sectorid);
				cv.put("sector_producto_fecha", fecha);
				cv.put("sector_producto_fecha_mod", fechamod);
				database.insert("brirarel_prod", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * The JSON fields consideracion and consideracion_id become conceptoconsideraciondesc and
	 * conceptoconsideracionid, which getConciders reads in id order. Each inserted row is logged.
	 */
	public void addRelConsideraciones(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						conceptoconsideraciondesc = c.getString("consideracion"),
						concepto_id = c.getString("concepto_id"),
						conceptoconsid = c.getString("consideracion_id");
				ContentValues cv = new ContentValues();
				cv.put("conceptoconsideraciondesc", conceptoconsideraciondesc);
				cv.put("concepto_id", concepto_id);
				cv.put("conceptoconsideracionid", conceptoconsid);
				database.insert("conceptoconsideracion", null, cv);
				Log.i("Db,addRel consideracion", String.valueOf(cv));
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("DB error", "error insert");
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Inserts concept-element links, which getMostRequestedListDetail joins to list the concepts
	 * of an element.
	 */
	public void addRelElementos(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						concepto_id = c.getString("concepto_id"),
						elemento_id = c.getString("elemento_id"),
						conceptoelementofecha = c.getString("created_at"),
						conceptoelementofechamod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("concepto_id", concepto_id);
				cv.put("elemento_id", elemento_id);
				cv.put("conceptoelemento_fecha", conceptoelementofecha);
				cv.put("conceptoelemento_fecha_mod", conceptoelementofechamod);
				database.insert("conceptoelemento", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * The JSON key is grupos_concepto_id while the column is grupo_conceptos_id; conceptogrupo is
	 * joined by fillConcept, getTypeNameConcept and searchProducsFilter.
	 */
	public void addRelGrupos(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						concepto_id = c.getString("concepto_id"),
						grupo_concepto_id = c.getString("grupos_concepto_id");
				ContentValues cv = new ContentValues();
				cv.put("concepto_id", concepto_id);
				cv.put("grupo_conceptos_id", grupo_concepto_id);
				database.insert("conceptogrupo", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Inserts concept-product links; conceptoproducto is the starting table of the product filter
	 * queries.
	 */
	public void addRelProductos(JSONArray response) {
		Log.i("BD", "addRelProductos: ingresando");
		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						conceptoid = c.getString("concepto_id"),
						sectorproductoid = c.getString("sector_producto_id");
				ContentValues cv = new ContentValues();
				cv.put("concepto_id", conceptoid);
				cv.put("sector_producto_id", sectorproductoid);
				database.insert("conceptoproducto", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * requisito_id goes into conceptorequisitoid, the ordering key of getRequisitos, and requisito
	 * into the description column.
	 */
	public void addRelRequisitos(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						conceptoid = c.getString("concepto_id"),
						conceptoreqid = c.getString("requisito_id"),
						conceptoreqdesc = c.getString("requisito");
				ContentValues cv = new ContentValues();
				cv.put("concepto_id", conceptoid);
				cv.put("conceptorequisitoid", conceptoreqid);
				cv.put("conceptorequisitodesc", conceptoreqdesc);
				database.insert("conceptorequisito", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Inserts sectors. getInterestSector reads sector_interes with SELECT * and takes columns by
	 * position, so it expects the first four to be id, name, date and change date in that order.
	 */
	public void addSectors(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						sector_interes_id = c.getString("id"),
						sector_interes_nombre = c.getString("sector"),
						sector_interes_fecha = c.getString("created_at"),
						sector_interes_fecha_mod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("sector_interes_id", sector_interes_id);
				cv.put("sector_interes_nombre", sector_interes_nombre);
				cv.put("sector_interes_fecha", sector_interes_fecha);
				cv.put("sector_interes_fecha_mod", sector_interes_fecha_mod);
				database.insert("sector_interes", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Inserts concept types; tipo_concepto_nombre is the sort key of getConceptTypes.
	 */
	public void addTpoConcepto(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						tipo_concepto_id = c.getString("tipo_concepto_id"),
						tipo_concepto_nombre = c.getString("tipo_concepto_nombre"),
						tipo_concepto_fecha = c.getString("created_at"),
						tipo_concepto_fecha_mod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("tipo_concepto_id", tipo_concepto_id);
				cv.put("tipo_concepto_nombre", tipo_concepto_nombre);
				cv.put("tipo_concepto_fecha", tipo_concepto_fecha);
				cv.put("tipo_concepto_fecha_mod", tipo_concepto_fecha_mod);
				database.insert("tipo_concepto", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * The name comes from the key tipo_ventanilla_nombre and goes into the column
	 * tipo_ventanillas_nombre.
	 */
	public void addTpoVentanillas(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						tipo_ventanillas_id = c.getString("tipo_ventanillas_id"),
						tipo_ventanillas_nombre = c.getString("tipo_ventanilla_nombre"),
						tipo_ventanillas_fecha = c.getString("created_at"),
						tipo_ventanillas_fecha_mod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("tipo_ventanillas_id", tipo_ventanillas_id);
				cv.put("tipo_ventanillas_nombre", tipo_ventanillas_nombre);
				cv.put("tipo_ventanillas_fecha", tipo_ventanillas_fecha);
				cv.put("tipo_ventanillas_fecha_mod", tipo_ventanillas_fecha_mod);
				database.insert("tipo_ventanillas", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Longitude and latitude are kept as the JSON text, and getVentanilla and getVentanillas
	 * return them unchanged.
	 */
	public void addVentanillas(JSONArray response) {

		database.beginTransaction();
		for (int i = 0; i < response.length(); i++) {
			try {
				JSONObject c = (JSONObject) response.get(i);
				String
						ventanilla_id = c.getString("ventanilla_id"),
						ventanilla_nombre = c.getString("ventanilla_nombre"),
						ventanilla_del_cve = c.getString("ventanilla_del_cve"),
						ventanilla_ddr_cve = c.getString("ventanilla_ddr_cve"),
						ventanilla_cader_cve = c.getString("ventanilla_cader_cve"),
						ventanilla_tipo_id = c.getString("ventanilla_tipo_id"),
						ventanilla_long = c.getString("ventanilla_long"),
						ventanilla_lat = c.getString("ventanilla_lat"),
						ventanilla_direccion = c.getString("ventanilla_direccion"),
						ventanilla_telefono = c.getString("ventanilla_telefono"),
						estadowizard_id = c.getString("estadowizardid"),
						cader_id_suri = c.getString("cader_id_suri"),
						ventanilla_fecha = c.getString("created_at"),
						ventanilla_fecha_mod = c.getString("updated_at");
				ContentValues cv = new ContentValues();
				cv.put("ventanilla_id", ventanilla_id);
				cv.put("ventanilla_nombre", ventanilla_nombre);
				cv.put("ventanilla_del_cve", ventanilla_del_cve);
				cv.put("ventanilla_ddr_cve", ventanilla_ddr_cve);
				cv.put("ventanilla_cader_cve", ventanilla_cader_cve);
				cv.put("ventanilla_tipo_id", ventanilla_tipo_id);
				cv.put("ventanilla_long", ventanilla_long);
				cv.put("ventanilla_lat", ventanilla_lat);
				cv.put("ventanilla_direccion", ventanilla_direccion);
				cv.put("ventanilla_telefono", ventanilla_telefono);
				cv.put("estadowizardid", estadowizard_id);
				cv.put("cader_id_suri", cader_id_suri);
				cv.put("ventanilla_fecha", ventanilla_fecha);
				cv.put("ventanilla_fecha_mod", ventanilla_fecha_mod);
				database.insert("ventanilla", null, cv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Closes the handle without clearing the field; open() has to run again before later queries,
	 * which the self-opening readers do on their own.
	 */
	public void close() {
		if (database != null) {
			this.database.close();
		}
	}

	/**
	 * Each delete method empties one whole table in its own single-statement transaction; paired
	 * with the matching add method it replaces that table's contents.
	 */
	public void deleteCartografia() {
		database.beginTransaction();
		database.execSQL("delete from tb_cartografia");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatCaderVentanilla() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_cader_ventanilla");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatCompaniaTelefonica() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_compania_telefonica");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatDdr() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_ddr");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatDelegacion() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_delegacion");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatEntidadFederativa() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_entidad_federativa");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatEscolaridad() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_escolaridad");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatEstadoCivil() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_estado_civil");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatGenero() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_genero");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Empties cat_incentivos, the table addCatIncentivos fills.
	 */
	public void deleteCatIncentitvos() {
		database.beginTransaction();
		database.execSQL("delete from cat_incentivos");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatMunicipio() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_municipio");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatNacionalidad() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_nacionalidad");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatOrganizacion() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_organizacion");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatTipoAmbito() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_tipo_ambito");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatTipoAsentHumano() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_tipo_asent_humano");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatTipoTelefono() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_tipo_telefono");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatTipoVentanilla() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_tipo_ventanilla");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteCatTipoVialidad() {
		database.beginTransaction();
		database.execSQL("delete from tb_cat_tipo_vialidad");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * TABLE_COMPONENT names componente, the table addComponents fills.
	 */
	public void deleteComponents() {
		database.beginTransaction();
		database.execSQL("delete from " + TABLE_COMPONENT);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteConceptos() {
		database.beginTransaction();
		database.execSQL("delete from " + "concepto");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * TABLE_ELEMENT names elemento, the table addElements fills.
	 */
	public void deleteElements() {
		database.beginTransaction();
		database.execSQL("delete from " + TABLE_ELEMENT);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteGpoConceptos() {
		database.beginTransaction();
		database.execSQL("delete from " + "grupo_conceptos");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteIncCtoEdo() {
		database.beginTransaction();
		database.execSQL("delete from incctoedo");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteIncCtoEdoTpoPersona() {
		database.beginTransaction();
		database.execSQL("delete from incctoedotpopersona");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteIncentivosConceptos() {
		database.beginTransaction();
		database.execSQL("delete from incentivosconcepto");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteProducts() {
		database.beginTransaction();
		database.execSQL("delete from brirarel_prod");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteRelConsideraciones() {
		database.beginTransaction();
		database.execSQL("delete from conceptoconsideracion");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteRelElementos() {
		database.beginTransaction();
		database.execSQL("delete from conceptoelemento");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteRelGrupos() {
		database.beginTransaction();
		database.execSQL("delete from conceptogrupo");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteRelProductos() {
		database.beginTransaction();
		database.execSQL("delete from conceptoproducto");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteRelRequisitos() {
		database.beginTransaction();
		database.execSQL("delete from conceptorequisito");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * TABLE_INTEREST_SECTOR names sector_interes, the table addSectors fills.
	 */
	public void deleteSectors() {
		database.beginTransaction();
		database.execSQL("delete from " + TABLE_INTEREST_SECTOR);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteTpoConcepto() {
		database.beginTransaction();
		database.execSQL("delete from tipo_concepto");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteTpoVentanillas() {
		database.beginTransaction();
		database.execSQL("delete from tipo_ventanillas");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public void deleteVentanillas() {
		database.beginTransaction();
		database.execSQL("delete from ventanilla");
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Returns ambit rows with text ids in ListObj; there is no ORDER BY, so the order is whatever
	 * SQLite returns.
	 */
	public ArrayList<ListObj> getAmbito() {
		ArrayList<ListObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_tipo_ambito, sn_descripcion_ambito from tb_cat_tipo_ambito ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Same rows as getAmbito, with the id read as an int into GenricObj.
	 */
	public ArrayList<GenricObj> getAmbitoObjs() {
		ArrayList<GenricObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_tipo_ambito, sn_descripcion_ambito from tb_cat_tipo_ambito ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			GenricObj myListObj = new GenricObj();
			myListObj.id = c.getInt(0);
			myListObj.desc = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Lists active organizations only, sorted by full name.
	 */
	public ArrayList<CatOrgObj> getCatOrganizacion() {
		ArrayList<CatOrgObj> lst = new ArrayList<CatOrgObj>();

		Cursor c = database.rawQuery(" SELECT a.id_nu_organizacion, a.ln_nombre_organizacion " +
				"FROM tb_cat_organizacion a " +
				"WHERE a.ind_activo = 1 " +
				"ORDER BY a.ln_nombre_organizacion ASC", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			CatOrgObj catOrgObj = new CatOrgObj();
			catOrgObj.setId_nu_organizacion(c.getInt(0));
			catOrgObj.setLn_nombre_organizacion(c.getString(1));
			lst.add(catOrgObj);
			c.moveToNext();
		}

		c.close();
		return lst;
	}

	/**
	 * Lists companies of every phone type; the third selected column, id_nu_tipo_telefono, is not
	 * copied into the result.
	 */
	public ArrayList<ListObj> getCompTel() {
		ArrayList<ListObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_compania_telefonica, sn_compania_telefonica, id_nu_tipo_telefono from tb_cat_compania_telefonica ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Lists the companies of one phone type; the int is concatenated into the SQL text.
	 */
	public ArrayList<GenricObj> getCompTel(final int tipotelefono) {
		ArrayList<GenricObj> lst = new ArrayList<>();
		String qs = "select id_nu_compania_telefonica, sn_compania_telefonica from tb_cat_compania_telefonica where id_nu_tipo_telefono = " + tipotelefono;
		Cursor c = database.rawQuery(qs, null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			GenricObj myListObj = new GenricObj();
			myListObj.id = c.getInt(0);
			myListObj.desc = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Expects the component to exist: with no row the cursor sits past the end and getString
	 * throws CursorIndexOutOfBoundsException.
	 */
	public String getComponentePdf(int id) {
		String Query = "SELECT componente_pdf FROM componente WHERE componente_id = " + id;

		Cursor c = database.rawQuery(Query, null);
		if (c != null) {
			c.moveToFirst();
		}
		String pdf = c.getString(0);
		c.close();

		return pdf;
	}

	/**
	 * Returns the names of the components linked to the given ventanilla's type, each followed by
	 * a blank line: two components A and B give "A\n\nB\n\n", and no match gives "". The 1000 is
	 * only the builder's starting capacity.
	 */
	public String getComponentesVentanilla(String id) {
		String Query = "SELECT cp.componente_id,cp.componente_nombre FROM componentetipo_ventanilla" +
				" INNER JOIN tipo_ventanillas tv ON tv.tipo_ventanillas_id = componentetipo_ventanilla.tipo_ventanillas_id" +
				" INNER JOIN ventanilla va ON va.ventanilla_tipo_id = tv.tipo_ventanillas_id" +
				" INNER JOIN componente cp ON cp.componente_id = componentetipo_ventanilla.componente_id" +
				" WHERE ventanilla_id = ?";
		Cursor query = database.rawQuery(Query, new String[]{String.valueOf(id)});
		query.moveToFirst();

		StringBuilder b = new StringBuilder(1000);
		while (!query.isAfterLast()) {
			b.append(query.getString(1)+"\n\n");
			query.moveToNext();
		}
		query.close();

		return b.toString();
	}

	/**
	 * Opens the handle before the query and closes it after, so the database is closed on return.
	 * Expects the concept to exist, since the column reads follow moveToFirst without checking its
	 * result.
	 */
	public ConceptObj getConcept(String id) {
		String Query = "SELECT concepto_id, concepto_titulo, concepto_beneficio_importe, concepto_principal_beneficio FROM concepto where concepto_id = ?";

		open();

		Cursor c = database.rawQuery(Query, new String[]{String.valueOf(id)});
		ConceptObj obj = new ConceptObj();
		if (c != null) {
			c.moveToFirst();
			obj.concepto_id = c.getInt(0);
			obj.concepto_titulo = c.getString(1);
			obj.concepto_beneficio_importe = c.getString(2);
			obj.concepto_principal_beneficio = c.getString(3);
			c.close();
		}

		close();

		return obj;
	}

	/**
	 * Replaces componentObj, fills its header from the concept joined to its component, then lets
	 * getConceptDetail complete it while the handle is still open; close() comes last. With no
	 * matching concept the header fields keep their defaults.
	 */
	public ComponentObj getConceptHeader(int cnConceptoId) {
		componentObj = new ComponentObj();
		String query = " SELECT cn.concepto_id, cn.concepto_titulo, co.componente_id, co.componente_nombre, co.componente_pdf, cn.concepto_beneficio_importe, cn.concepto_principal_beneficio" +
				" FROM concepto cn" +
				" INNER JOIN componente co" +
				" ON cn.componente_id = co.componente_id" +
				" WHERE cn.concepto_id = " + cnConceptoId;
		open();

		Cursor cursor = database.rawQuery(query, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		while (!cursor.isAfterLast()) {
			componentObj.cn_concepto_id = cursor.getInt(0);
			componentObj.cn_concepto_titulo = cursor.getString(1);
			componentObj.co_componente_id = cursor.getInt(2);
			componentObj.co_componente_nombre = cursor.getString(3);
			componentObj.co_componente_pdf = cursor.getString(4);
			componentObj.conceptobeneficioimporte = cursor.getString(5);
			componentObj.concepto_principal_beneficio = cursor.getString(6);

			cursor.moveToNext();
		}
		cursor.close();
		// Must follow the loop above, because getConceptDetail uses the co_componente_id read
		// there.
		getConceptDetail(cnConceptoId);
		close();
		return componentObj;
	}

	/**
	 * Clears and refills the shared array with every concept type ordered by name, and returns
	 * that field itself.
	 */
	public ArrayList<ConceptTypeObj> getConceptTypes() {
		array.clear();
		String Query = "SELECT tipo_concepto_id, tipo_concepto_nombre from tipo_concepto order by tipo_concepto_nombre";
		Cursor c = database.rawQuery(Query, null);
		if (c != null) {
			c.moveToFirst();
		}

		while (!c.isAfterLast()) {
			ConceptTypeObj orgObj = new ConceptTypeObj();
			orgObj.tipo_concepto_id = c.getInt(0);
			orgObj.tipo_concepto_nombre = c.getString(1);

			array.add(orgObj);
			c.moveToNext();
		}
		c.close();

		return array;

	}

	/**
	 * The inner joins list a concept only when it has matching rows in incctoedo,
	 * incentivosconcepto, concepto and componente. subtitulo receives concepto_monto_max_gral.
	 * componenteid receives column 5, componente_id; column 6 is not read. Only the person type is
	 * bound; the two ints are concatenated.
	 */
	public ArrayList<WizConcepObj> getConcepto(int idIncCtoEdo, String idTpoPer, int edowiz) {
		ArrayList<WizConcepObj> array = new ArrayList<>();

		String query = "SELECT ip.concepto_id, con.concepto_titulo, con.concepto_monto_max_gral, ip.incentivosconcepto_importe," +
				" ip.incentivosconcepto_porcentaje, c.componente_id, c.componente_nombre" +
				" FROM incctoedotpopersona ip" +
				" INNER JOIN incctoedo edo ON ip.incentivoid = edo.incentivoid AND ip.concepto_id = edo.concepto_id AND ip.estadowizardid = edo.estadowizardid" +
				" INNER JOIN incentivosconcepto ic ON edo.incentivoid = ic.incentivoid AND edo.concepto_id = ic.concepto_id" +
				" INNER JOIN concepto con ON ic.concepto_id = con.concepto_id" +
				" INNER JOIN componente c ON con.componente_id = c.componente_id" +
				" WHERE ip.tipopersonaid = ? AND ip.estadowizardid = " + edowiz + " AND ip.incentivoid = " + idIncCtoEdo;
		Cursor myQuery = database.rawQuery(query, new String[]{String.valueOf(idTpoPer)});

		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			WizConcepObj obj = new WizConcepObj();
			obj.id = myQuery.getString(0);
			obj.titulo = myQuery.getString(1);
			obj.importe = myQuery.getString(3);
			obj.porcentaje = myQuery.getString(4);
			obj.subtitulo = myQuery.getString(2);
			obj.componenteid = myQuery.getString(5);
			array.add(obj);
			myQuery.moveToNext();
		}
		myQuery.close();
		return array;
	}

	/**
	 * Opens and closes the handle itself. Lists the benefits of the component's taxonomy for one
	 * person type, one per benefit name; within a group the other columns come from one of its
	 * rows. Reads go by position, so the aliases id and desc do not matter to them.
	 */
	public ArrayList<ConceptosApoyoObj> getConceptosDeApoyo(String component_id,String tipo_persona) {
		open();
		ArrayList<ConceptosApoyoObj> array = new ArrayList<>();

		String query = "SELECT a.sn_clave_beneficio AS id," +
				" a.ln_nombre_beneficio AS desc," +
				" a.nu_porc_federal AS apoyo_federal," +
				" a.nu_porc_estatal AS apoyo_estatal," +
				" a.nu_tope_apoyo_porc_cap AS tope_apoyo" +
				" FROM vw_conceptos_apoyo_tax a" +
				" WHERE a.id_nu_taxonomia" +
				" = (SELECT b.id_nu_taxonomia FROM vw_tb_taxonomia b WHERE b.id_nu_componente = ?)" +
				" AND a.id_sn_tipo_persona = ?" +
				" GROUP BY ln_nombre_beneficio ORDER BY ln_nombre_beneficio ASC";
		Cursor myQuery = database.rawQuery(query, new String[]{String.valueOf(component_id), String.valueOf(tipo_persona)});

		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			ConceptosApoyoObj obj = new ConceptosApoyoObj();
			obj.setSn_clave_beneficio(myQuery.getString(0));
			obj.setLn_nombre_beneficio(myQuery.getString(1));
			obj.nu_porc_federal = myQuery.getString(2);
			obj.nu_porc_estatal = myQuery.getString(3);
			obj.nu_tope_apoyo_porc_cap = myQuery.getString(4);
			array.add(obj);
			myQuery.moveToNext();
		}
		myQuery.close();
		close();
		return array;
	}

	/**
	 * Returns the caps of one benefit per disaggregation, with component, person type and benefit
	 * key all bound. cve_concepto is stored through setSn_clave_beneficio and the disaggregation
	 * through setLn_nombre_beneficio.
	 */
	public ArrayList<ConceptosApoyoObj> getConceptosDeApoyoTope(String component_id,String tipo_persona,String clave_concepto_apoyo) {

		ArrayList<ConceptosApoyoObj> array = new ArrayList<>();

		String query = "SELECT" +
				" a.cve_concepto," +
				" a.ln_desagregacion," +
				" a.nu_tope_apoyo_cap" +
				" FROM vw_conceptos_apoyo_tax a" +
				" WHERE a.id_nu_taxonomia =" +
				" (SELECT b.id_nu_taxonomia" +
				" FROM vw_tb_taxonomia b " +
				" WHERE b.id_nu_componente = ?)" +
				" AND a.id_sn_tipo_persona = ?" +
				" AND a.sn_clave_beneficio = ?" +
				" GROUP BY ln_desagregacion ORDER BY ln_desagregacion ASC;";
		Cursor myQuery = database.rawQuery(query,
				new String[]{String.valueOf(component_id), String.valueOf(tipo_persona), String.valueOf(clave_concepto_apoyo)});

		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			ConceptosApoyoObj obj = new ConceptosApoyoObj();
			obj.setSn_clave_beneficio(myQuery.getString(0));
			obj.setLn_nombre_beneficio(myQuery.getString(1));
			// getDouble turns a NULL cap into 0.0.
			obj.setNu_tope_apoyo_cap(myQuery.getDouble(2));
			array.add(obj);
			myQuery.moveToNext();
		}
		myQuery.close();
		return array;
	}

	/**
	 * Builds concept types, each holding its matching concepts: list0 supplies concept-group ids,
	 * and list1 to list3, merged, supply product ids. Both become OR clauses, and
	 * searchProducsFilter runs once per type with them. Each type is copied into a new object, so
	 * the result does not share the array field that getConceptTypes returns.
	 */
	public ArrayList<ConceptTypeObj> getConcepts(int productSectorId,
												 int conditionalId, ArrayList<PreffSectorObj> list0, ArrayList<PreffSectorObj> list1, ArrayList<PreffSectorObj> list2, ArrayList<PreffSectorObj> list3) {
		ArrayList<ConceptTypeObj> array = getConceptTypes();

		ArrayList<PreffSectorObj> listaProductos = new ArrayList<>();
		listaProductos.addAll(list1);
		listaProductos.addAll(list2);
		listaProductos.addAll(list3);

		// Group ids 2 and 5 give " (cg.grupo_conceptos_id =2 or cg.grupo_conceptos_id =5)"; an
		// empty list0 gives "".
		String querylist0 = getSubQuerySubSectors(list0);

		String querylista = getProductsSubQuery(listaProductos);

		ArrayList<ConceptTypeObj> array1 = new ArrayList<>();
		for (int i = 0; i < array.size(); i++) {
			ConceptTypeObj obj = new ConceptTypeObj();
			obj.tipo_concepto_id = array.get(i).tipo_concepto_id;
			obj.tipo_concepto_nombre = array.get(i).tipo_concepto_nombre;
			ArrayList<ConceptObj> conceptsObjs = searchProducsFilter(querylist0, querylista,
					array.get(i).tipo_concepto_id, array.get(i).tipo_concepto_nombre);
			obj.addContentConceptos(conceptsObjs);
			array1.add(obj);
		}

		return array1;
	}

	/**
	 * Replaces revisionsObj, fills its considerations in id order, then calls getRequisitos for
	 * the requirements. concepto_id is set only when at least one consideration row exists.
	 */
	public RevisionsObj getConciders(int cnCon) {

		revisionsObj = new RevisionsObj();
		String query = "SELECT concepto_id, conceptoconsideracionid, conceptoconsideraciondesc FROM conceptoconsideracion WHERE concepto_id = "
				+ cnCon + " ORDER BY conceptoconsideracionid";

		Cursor cursor = database.rawQuery(query, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		ArrayList<ConsidObj> objs = new ArrayList<>();
		while (!cursor.isAfterLast()) {

			revisionsObj.concepto_id = cursor.getInt(0);

			ConsidObj obj = new ConsidObj();
			obj.conceptoconsideracionid = cursor.getInt(1);
			obj.conceptoconsideraciondesc = cursor.getString(2);
			objs.add(obj);

			cursor.moveToNext();
		}
		cursor.close();
		revisionsObj.considObjs = objs;

		getRequisitos(cnCon);
		return revisionsObj;
	}

	/**
	 * Opens and closes the handle itself and reads componente_copy, not componente. Each row
	 * becomes a WizConcepObj with an empty id, importe "10" and porcentaje "PDF", the objective as
	 * subtitle and the PDF value in componenteid.
	 */
	public ArrayList<WizConcepObj> getDataPDFNew() {
		ArrayList<WizConcepObj> lst = new ArrayList<>();

		open();

		Cursor c = database.rawQuery(" SELECT componente_nombre, componente_objeto, componente_pdf FROM componente_copy ", null);


		c.moveToFirst();
		while (!c.isAfterLast()) {
			WizConcepObj myListObj = new WizConcepObj();
			myListObj.id = "";
			myListObj.titulo = c.getString(0);
			myListObj.importe = "10";
			myListObj.porcentaje = "PDF";
			myListObj.subtitulo = c.getString(1);
			myListObj.componenteid = c.getString(2);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		close();

		return lst;
	}

	/**
	 * Returns marital-status rows with text ids, in the order SQLite returns them.
	 */
	public ArrayList<ListObj> getEdoCivil() {
		ArrayList<ListObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_estado_civil, sn_descripcion from tb_cat_estado_civil ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Returns the first state whose name contains erName. LIKE ignores case only for ASCII
	 * letters, and a % or _ inside erName also acts as a wildcard, so "ab" and "AB" match the same
	 * names. Expects a match, because the columns are read right after moveToFirst.
	 */
	public EdoObj getEdoReg(String erName) {
		EdoObj myListObj = new EdoObj();

		String qs = " select id_nu_entidad_federativa, " +
				"ln_nombre_entidad_federativa " +
				"from tb_cat_entidad_federativa " +
				"where ln_nombre_entidad_federativa LIKE ?";

		Cursor c = database.rawQuery(qs, new String[]{"%" + erName + "%"});
		if (c != null) {
			c.moveToFirst();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
		}
		c.close();
		return myListObj;
	}

	/**
	 * Lists every state of the catalog, sorted by name.
	 */
	public ArrayList<EdoObj> getEdoReg() {
		ArrayList<EdoObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_entidad_federativa, ln_nombre_entidad_federativa from tb_cat_entidad_federativa ORDER BY ln_nombre_entidad_federativa ASC", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EdoObj myListObj = new EdoObj();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Matches the RENAPO abbreviation exactly and expects a match to exist.
	 */
	public EdoObj getEdoRegNom(String erName) {
		EdoObj myListObj = new EdoObj();

		String qs = " select id_nu_entidad_federativa," +
				" ln_nombre_entidad_federativa" +
				" from tb_cat_entidad_federativa" +
				" where sn_sigla_entidad_renapo = ?";

		Cursor c = database.rawQuery(qs, new String[]{String.valueOf(erName)});
		if (c != null) {
			c.moveToFirst();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
		}
		c.close();
		return myListObj;
	}

	/**
	 * Lists states that have at least one tb_cartografia row, named from estadowizard through its
	 * estadoid_suri column. GROUP BY 1 gives one entry per state id, sorted by name.
	 */
	public ArrayList<EdoObj> getEdosReg() {
		ArrayList<EdoObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery(" select tbc.id_nu_entidad_federativa id, ew.estadowizardnombre desc from tb_cartografia tbc inner join estadowizard ew on tbc.id_nu_entidad_federativa = ew.estadoid_suri GROUP BY 1 ORDER by ew.estadowizardnombre", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EdoObj myListObj = new EdoObj();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Lists the states that have at least one per-person-type incentive row, one entry per state
	 * id and name pair.
	 */
	public ArrayList<EdoObj> getEdosWizard() {
		ArrayList<EdoObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery(" SELECT ip.estadowizardid as edowid, edo.estadowizardnombre as edownombre " +
				"FROM incctoedotpopersona ip " +
				"INNER JOIN estadowizard edo ON ip.estadowizardid = edo.estadowizardid " +
				"GROUP BY 1,2", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EdoObj myListObj = new EdoObj();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Resolves a postal code through tb_cat_sepomex to municipality and then state; grouping gives
	 * one entry per state, so a code spread over several municipalities of one state yields a
	 * single entry.
	 */
	public ArrayList<EntidadFederativaObj> getEntidadFederativa(String cp) {
		ArrayList<EntidadFederativaObj> lst = new ArrayList<>();

		String query = " SELECT c.id_nu_entidad_federativa, c.ln_nombre_entidad_federativa FROM tb_cat_sepomex a JOIN tb_cat_municipio b ON a.id_nu_municipio = b.id_nu_municipio JOIN tb_cat_entidad_federativa c ON b.id_nu_entidad_federativa = c.id_nu_entidad_federativa WHERE a.id_sn_codigo_postal = ? GROUP BY c.id_nu_entidad_federativa";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(cp)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EntidadFederativaObj myListObj = new EntidadFederativaObj();
			myListObj.setId_nu_entidad_federativa(c.getInt(0));
			myListObj.setLn_nombre_entidad_federativa(c.getString(1));
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Returns schooling levels with text ids, unordered.
	 */
	public ArrayList<ListObj> getEscolaridad() {
		ArrayList<ListObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery(" select id_nu_escolaridad, ln_descripcion from tb_cat_escolaridad ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Same rows as getEscolaridad, with int ids.
	 */
	public ArrayList<GenricObj> getEscolaridadObjs() {
		ArrayList<GenricObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery(" select id_nu_escolaridad, ln_descripcion from tb_cat_escolaridad ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			GenricObj myListObj = new GenricObj();
			myListObj.id = c.getInt(0);
			myListObj.desc = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Reads the row whose id_nu_reg is 2 and returns its time as seconds since the epoch, parsed
	 * as GMT. parse(String) stops after the minutes, so a stored ":45" second part is dropped and
	 * "12:30:45" counts as 12:30:00. A missing row or unparsable text is caught and gives 0.
	 */
	public long getFechaActDatos() {
		Cursor cursor = database.query(TABLE_UPDATE, new String[]{"dtm_fecha"}, "id_nu_reg=?", new String[]{"2"}, null, null, null, null);
		long f = 0;
		if (cursor != null) {
			cursor.moveToFirst();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date d = null;
		try {
			cursor.getString(0);
			d = sdf.parse(cursor.getString(0));
			f = d.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();

		// Milliseconds to seconds; the 0 from a failed read stays 0.
		return f / 1000;
	}

	/**
	 * Works like getFechaActDatos on row 1, the row insertUpdateDate writes and updateFechaAct
	 * changes.
	 */
	public long getFechaActualizacionTs() {
		Cursor cursor = database.query(TABLE_UPDATE, new String[]{"dtm_fecha"}, "id_nu_reg=?", new String[]{"1"}, null, null, null, null);
		long f = 0;
		if (cursor != null) {
			cursor.moveToFirst();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date d = null;
		try {
			cursor.getString(0);
			d = sdf.parse(cursor.getString(0));
			f = d.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();

		return f / 1000;
	}

	/**
	 * Opens and closes the handle itself and returns only the first 'FREC' row of the component's
	 * taxonomy; the id is concatenated as an int. Expects at least one row.
	 */
	public FechaObj getFechaRecepcion(int cnCompId) {
		FechaObj obj = new FechaObj();
		open();
		String query = "SELECT a.id_nu_tipo_fecha ,a.ln_Descripcion ,a.dtm_fecha_ini ,a.dtm_fecha_fin FROM vw_cnfg_tax_fecha a WHERE a.id_nu_taxonomia = (SELECT b.id_nu_taxonomia FROM vw_tb_taxonomia b WHERE b.id_nu_componente = " + cnCompId + ") AND a.sn_clave = 'FREC'";
		Cursor myQuery = database.rawQuery(query, null);

		if (myQuery != null) {

			myQuery.moveToFirst();
			obj.idFecha = myQuery.getString(0);
			obj.descFecha = myQuery.getString(1);
			obj.iniFecha = myQuery.getString(2);
			obj.finFecha = myQuery.getString(3);
		}
		myQuery.close();
		close();
		return obj;
	}

	/**
	 * Lists incentives offered in one state to one person type, one per incentive id, sorted by
	 * description. The join to incctoedo keeps only triples present there, and each object starts
	 * unselected.
	 */
	public ArrayList<WizIncObj> getIncentivo(int edoWiz, String perPer) {
		ArrayList<WizIncObj> array = new ArrayList<>();

		String query = "SELECT ip.incentivoid, i.incentivodesc " +
				"FROM incctoedotpopersona ip " +
				"INNER JOIN cat_incentivos i ON ip.incentivoid = i.incentivoid " +
				"INNER JOIN incctoedo edo ON ip.incentivoid = edo.incentivoid AND ip.concepto_id = edo.concepto_id AND ip.estadowizardid = edo.estadowizardid " +
				"WHERE ip.estadowizardid = " + edoWiz + " AND ip.tipopersonaid = ?" +
				" GROUP BY 1" +
				" ORDER BY i.incentivodesc ASC;";
		Cursor myQuery = database.rawQuery(query, new String[]{String.valueOf(perPer)});

		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			WizIncObj obj = new WizIncObj();
			obj.idComp = myQuery.getString(0);
			obj.name = myQuery.getString(1);
			obj.isSelected = false;
			array.add(obj);
			myQuery.moveToNext();
		}
		myQuery.close();
		return array;
	}

	/**
	 * Reads SELECT * columns by position: id parsed to int, then name, date and change date.
	 */
	public List<InterestSector> getInterestSector() {
		List<InterestSector> list = new ArrayList<>();
		String query = "SELECT * FROM sector_interes;";
		Cursor cursor = database.rawQuery(query, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			InterestSector obj = new InterestSector();
			obj.setInterestsectorid(Integer.parseInt(cursor.getString(0)));
			obj.setInterestsectorname(cursor.getString(1));
			obj.setInterestsectordate(cursor.getString(2));
			obj.setInterestsectordatemod(cursor.getString(3));
			list.add(obj);
			cursor.moveToNext();
		}

		cursor.close();
		return list;
	}

	/**
	 * Lists elements by visit count, highest first; id and visits go through Integer.parseInt, so
	 * a non-numeric value throws NumberFormatException.
	 */
	public List<Elemento> getMostRequestedList() {
		List<Elemento> list = new ArrayList<>();
		String query = "SELECT * FROM elemento ORDER BY elemento_visitas DESC";
		Cursor cursor = database.rawQuery(query, null);
		Elemento ele;

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ele = new Elemento();
			ele.setElementoid(Integer.parseInt(cursor.getString(0)));
			ele.setElementonombre(cursor.getString(1));
			ele.setElementovisitas(Integer.parseInt(cursor.getString(2)));
			ele.setElementofecha(cursor.getString(3));
			ele.setElementofechamod(cursor.getString(4));
			list.add(ele);
			cursor.moveToNext();
		}

		cursor.close();
		return list;
	}

	/**
	 * Lists the concepts linked to one element, each carrying the element id, amounts and
	 * component id; both ids are parsed to int.
	 */
	public ArrayList<MostRequestedConcept> getMostRequestedListDetail(int id) {
		ArrayList<MostRequestedConcept> list = new ArrayList<>();
		String query = "SELECT ce.elemento_id, cp.concepto_id, cp.concepto_titulo," +
				"cp.concepto_monto_max_gral, cp.concepto_beneficio_importe, cp.componente_id" +
				" FROM concepto cp " +
				"INNER JOIN conceptoelemento ce ON ce.concepto_id = cp.concepto_id " +
				"WHERE ce.elemento_id = " + id + " ";

		Cursor cursor = database.rawQuery(query, null);
		MostRequestedConcept ele;

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ele = new MostRequestedConcept();
			ele.setElementoid(Integer.parseInt(cursor.getString(0)));
			ele.setConceptoid(Integer.parseInt(cursor.getString(1)));
			ele.setConceptotitulo(cursor.getString(2));
			ele.setConceptomontomaxgral(cursor.getString(3));
			ele.setConceptobeneficioimporte(cursor.getString(4));
			ele.setComponenteId(cursor.getString(5));
			list.add(ele);
			cursor.moveToNext();
		}

		cursor.close();
		return list;
	}

	/**
	 * Lists the municipalities of a postal code, one per municipality, with their numeric key.
	 */
	public ArrayList<MunicipiosObj> getMunicipio(String cp) {
		ArrayList<MunicipiosObj> lst = new ArrayList<>();

		String query = "SELECT b.id_nu_municipio,b.nu_clave_municipio,b.ln_nombre " +
				"FROM tb_cat_sepomex AS a " +
				"INNER JOIN tb_cat_municipio AS b ON a.id_nu_municipio = b.id_nu_municipio " +
				"WHERE a.id_sn_codigo_postal = ? " +
				"GROUP BY a.id_nu_municipio";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(cp)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			MunicipiosObj myListObj = new MunicipiosObj();
			myListObj.setId_nu_municipio(c.getInt(0));
			myListObj.id_clave_municipio = c.getInt(1);
			myListObj.setLn_nombre(c.getString(2));
			lst.add(myListObj);
			c.moveToNext();
		}

		c.close();

		return lst;
	}

	/**
	 * Same query as getMunicipio, returned as EdoObj with the municipality id and name; the key in
	 * column 1 is not copied.
	 */
	public ArrayList<EdoObj> getMunicipioInno(String id) {
		ArrayList<EdoObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery("SELECT b.id_nu_municipio, b.nu_clave_municipio, b.ln_nombre " +
				"FROM tb_cat_sepomex AS a " +
				"INNER JOIN tb_cat_municipio AS b ON a.id_nu_municipio = b.id_nu_municipio " +
				"WHERE a.id_sn_codigo_postal = ? " +
				"GROUP BY a.id_nu_municipio", new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EdoObj myListObj = new EdoObj();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(2);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Lists municipalities present in tb_cartografia for one state, one per id, named from
	 * tb_cat_municipio and sorted by name.
	 */
	public ArrayList<EdoObj> getMunicipioReg(String id) {
		ArrayList<EdoObj> lst = new ArrayList<>();

		String query = "select tbc.id_nu_municipio id, tbcm.ln_nombre desc from tb_cartografia tbc inner join tb_cat_municipio tbcm on tbc.id_nu_municipio = tbcm.id_nu_municipio where tbc.id_nu_entidad_federativa = ? GROUP BY 1  ORDER BY tbcm.ln_nombre";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EdoObj myListObj = new EdoObj();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Lists all municipalities of a state by name, with their key; there is no ind_activo filter.
	 */
	public ArrayList<MunicipiosObj> getMunicipioWithClave(String id) {
		ArrayList<MunicipiosObj> lst = new ArrayList<>();

		String query = "SELECT id_nu_municipio id, ln_nombre desc, nu_clave_municipio clave FROM tb_cat_municipio WHERE id_nu_entidad_federativa=? ORDER BY ln_nombre ASC";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(id)});


		c.moveToFirst();
		while (!c.isAfterLast()) {
			MunicipiosObj myListObj = new MunicipiosObj();
			myListObj.setId_nu_municipio(c.getInt(0));
			myListObj.setLn_nombre(c.getString(1));
			myListObj.setId_clave_municipio(c.getInt(2));
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Opens and closes the handle itself. Selects concepts whose closing date, stored as
	 * DD/MM/YYYY and rebuilt as YYYY-MM-DD by the substr calls, is today or up to ten days ahead;
	 * julianday puts both sides at midnight, so both ends count. A malformed date gives NULL and
	 * the row is left out. Column 1 is not copied; setPorcentaje receives the amount and
	 * setCultivo the title.
	 */
	public ArrayList<Notificaciones> getNotificationsNearToClose() {
		ArrayList<Notificaciones> array = new ArrayList<>();
		open();
		String selectQuery = "select concepto_id, componente_id,concepto_titulo,concepto_beneficio_importe,conceptofechaapertura,conceptofechacierre FROM concepto WHERE julianday('" + getNow() + "') BETWEEN julianday(substr(conceptofechacierre, 7) || '-' ||" +
				" substr(conceptofechacierre, 4, 2)|| '-' ||" +
				" substr(conceptofechacierre, 1, 2),'-10 day')" +
				" AND julianday(substr(conceptofechacierre, 7) || '-' ||" +
				" substr(conceptofechacierre, 4, 2)|| '-' ||" +
				" substr(conceptofechacierre, 1, 2)) ";
		Cursor c = database.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				Notificaciones obj = new Notificaciones();
				obj.setConceptoId(c.getString(0));
				obj.setPorcentaje(c.getString(3));
				obj.setCultivo(c.getString(2));
				obj.setFechaapertura(c.getString(4));
				obj.setFechacierre(c.getString(5));
				array.add(obj);
			} while (c.moveToNext());
		}
		c.close();
		close();
		return array;
	}

	/**
	 * Opens and closes the handle itself and maps columns the same way as
	 * getNotificationsNearToClose.
	 */
	public ArrayList<Notificaciones> getNotificationsNearToOpen() {
		ArrayList<Notificaciones> array = new ArrayList<>();
		open();
		// The ten-day window before the opening date (DD/MM/YYYY, rebuilt as YYYY-MM-DD), compared
		// with date(). date() yields YYYY-MM-DD text, and that text sorts in calendar order, so
		// BETWEEN works on the strings. A malformed opening date gives NULL and the row is left out.
		String selectQuery = "select concepto_id, componente_id,concepto_titulo,concepto_beneficio_importe,conceptofechaapertura,conceptofechacierre FROM concepto WHERE date('" + getNow() + "') BETWEEN date(substr(conceptofechaapertura, 7) || '-' ||" +
				" substr(conceptofechaapertura, 4, 2)|| '-' ||" +
				" substr(conceptofechaapertura, 1, 2),'-10 day')" +
				" AND date(substr(conceptofechaapertura, 7) || '-' ||" +
				" substr(conceptofechaapertura, 4, 2)|| '-' ||" +
				" substr(conceptofechaapertura, 1, 2)) ";
		Cursor c = database.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				Notificaciones obj = new Notificaciones();
				obj.setConceptoId(c.getString(0));
				obj.setPorcentaje(c.getString(3));
				obj.setCultivo(c.getString(2));
				obj.setFechaapertura(c.getString(4));
				obj.setFechacierre(c.getString(5));
				array.add(obj);
			} while (c.moveToNext());
		}
		c.close();
		close();
		return array;
	}

	/**
	 * Opens and closes the handle itself and maps columns as the other notification readers do. If
	 * either date fails to parse, that bound is NULL and the concept is left out.
	 */
	public ArrayList<Notificaciones> getOpenedNotifications() {
		ArrayList<Notificaciones> array = new ArrayList<>();
		open();
		// Open today: from the opening date to the closing date, both included. The tab characters
		// inside the SQL text are only whitespace to SQLite.
		String selectQuery = "select concepto_id, componente_id,concepto_titulo,concepto_beneficio_importe,conceptofechaapertura,conceptofechacierre FROM concepto WHERE date('" + getNow() + "') BETWEEN date(substr(conceptofechaapertura, 7) || '-' ||" +
				" \tsubstr(conceptofechaapertura, 4, 2) || '-' ||" +
				" \tsubstr(conceptofechaapertura, 1, 2))" +
				" AND date(substr(conceptofechacierre, 7) || '-' ||" +
				" substr(conceptofechacierre, 4, 2)|| '-' ||" +
				" substr(conceptofechacierre, 1, 2)) ";

		Cursor c = database.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				Notificaciones obj = new Notificaciones();
				obj.setConceptoId(c.getString(0));
				obj.setPorcentaje(c.getString(3));
				obj.setCultivo(c.getString(2));
				obj.setFechaapertura(c.getString(4));
				obj.setFechacierre(c.getString(5));
				array.add(obj);
			} while (c.moveToNext());
		}
		c.close();
		close();
		return array;
	}

	/**
	 * Lists organizations by nomenclature, without an ind_activo filter.
	 */
	public ArrayList<ListObj> getOrg() {
		ArrayList<ListObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery(" select id_nu_organizacion, ln_nomenclatura from tb_cat_organizacion Order by ln_nomenclatura", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Builds the label "nomenclature - name"; if either column is NULL, || yields NULL and the
	 * label is null.
	 */
	public ArrayList<OrganizacionObj> getOrganizaciones() {
		ArrayList<OrganizacionObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery("select id_nu_organizacion id,  ln_nomenclatura  || ' - ' || ln_nombre_organizacion desc from tb_cat_organizacion order by ln_nomenclatura", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			OrganizacionObj myListObj = new OrganizacionObj();
			myListObj.id = c.getString(0);
			myListObj.nombre = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Opens and closes the handle itself; returns ids and full names, sorted by nomenclature
	 * rather than by name.
	 */
	public ArrayList<OrgAgrObj> getOrgs() {
		ArrayList<OrgAgrObj> lst = new ArrayList<>();
		open();
		Cursor c = database.rawQuery("SELECT id_nu_organizacion,ln_nombre_organizacion FROM tb_cat_organizacion ORDER BY ln_nomenclatura", null);

		if (c.moveToFirst()) {
			do {
				OrgAgrObj obj = new OrgAgrObj();
				obj.id = c.getInt(0);
				obj.name = c.getString(1);

				lst.add(obj);
			} while (c.moveToNext());
		}

		c.close();
		close();
		return lst;
	}

	/**
	 * Expects the product to exist; if several rows share the id, the first in descending name
	 * order is returned. Both ids go through Integer.parseInt.
	 */
	public Producto getProduct(int id) {
		Cursor cursor = database.query(TABLE_PRODUCTS, new String[]{KEY_PRODUCT_ID,
						KEY_PRODUCT_NAME, KEY_PRODUCT_SECTOR_ID,
						KEY_PRODUCT_DATE, KEY_PRODUCT_DATE_MOD}, KEY_PRODUCT_ID + "=?",
				new String[]{String.valueOf(id)}, null, null, KEY_PRODUCT_NAME + " DESC", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		Producto ele = new Producto(
				Integer.parseInt(cursor.getString(0)),
				cursor.getString(1),
				Integer.parseInt(cursor.getString(2)),
				cursor.getString(3),
				cursor.getString(4));
		cursor.close();

		return ele;
	}

	/**
	 * Lists the products of one sector. The query sorts names descending, then updateAdapter
	 * re-sorts the list ascending and case-sensitively, and that second sort decides the final
	 * order.
	 */
	public ArrayList<Producto> getProducts(String id) {
		ArrayList<Producto> list = new ArrayList<>();
		Cursor cursor = database.query(TABLE_PRODUCTS, new String[]{KEY_PRODUCT_ID,
						KEY_PRODUCT_NAME, KEY_PRODUCT_SECTOR_ID,
						KEY_PRODUCT_DATE, KEY_PRODUCT_DATE_MOD}, KEY_PRODUCT_SECTOR_ID + "=?",
				new String[]{id}, null, null, KEY_PRODUCT_NAME + " DESC", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		Producto ele;

		while (!cursor.isAfterLast()) {
			ele = new Producto(
					Integer.parseInt(cursor.getString(0)),
					cursor.getString(1),
					Integer.parseInt(cursor.getString(2)),
					cursor.getString(3),
					cursor.getString(4));
			list.add(ele);
			cursor.moveToNext();
		}
		cursor.close();
		return updateAdapter(list);
	}

	/**
	 * Lists concepts with at least one product link, one per concept id (group by 1), sorted by
	 * title (order by 2).
	 */
	public ArrayList<ConceptObj> getProductsByFilter() {

		ArrayList<ConceptObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" SELECT cp.concepto_id," +
				" c.concepto_titulo," +
				" c.concepto_principal_beneficio," +
				" c.concepto_beneficio_importe " +
				"FROM conceptoproducto cp " +
				"INNER join concepto c on c.concepto_id = cp.concepto_id " +
				"group by 1 order by 2", null);

		if (c != null) {
			c.moveToFirst();
		}

		while (!c.isAfterLast()) {
			ConceptObj orgObj = new ConceptObj();
			orgObj.concepto_id = c.getInt(0);
			orgObj.concepto_titulo = c.getString(1);
			orgObj.concepto_principal_beneficio = c.getString(2);
			orgObj.concepto_beneficio_importe = c.getString(3);
			lst.add(orgObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Builds the product OR clause for searchProducsFilter: ids 3 and 7 give "
	 * (cp.sector_producto_id =3 or cp.sector_producto_id =7)". An empty list gives "", which
	 * searchProducsFilter treats as no product filter.
	 */
	public String getProductsSubQuery(ArrayList<PreffSectorObj> objArrayList) {
		String querylist = "";
		for (int i = 0; i < objArrayList.size(); i++) {
			if (i == 0) {
				querylist = " (cp.sector_producto_id =" + objArrayList.get(i).getIdComp();
			} else if (i > 0) {
				querylist = querylist + " or cp.sector_producto_id =" + objArrayList.get(i).getIdComp();

			}
		}

		// The closing parenthesis is added only when the opening one was written, that is, for a
		// non-empty list.
		if (!querylist.isEmpty()) {
			querylist = querylist + ")";
		}
		return querylist;
	}

	/**
	 * Lists the project types configured for the component's taxonomy; the comma join with the id
	 * test in WHERE works as an inner join.
	 */
	public ArrayList<ProyectoObj> getProjectType(String id) {
		ArrayList<ProyectoObj> array = new ArrayList<ProyectoObj>();

		String query = " SELECT a.id_nu_tipo_proyecto, a.ln_nombre_tipo_proyecto" +
				" FROM tb_cat_tipo_proyecto a ,tb_r_cnfg_tax_tipo_proyecto b" +
				" WHERE b.id_nu_taxonomia = (SELECT c.id_nu_taxonomia FROM vw_tb_taxonomia c WHERE c.id_nu_componente = ?)" +
				" AND a.id_nu_tipo_proyecto = b.id_nu_tipo_proyecto;";

		Cursor myQuery = database.rawQuery(query, new String[]{String.valueOf(id)});

		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			ProyectoObj myListObj = new ProyectoObj();
			myListObj.setTipodeproyecto(myQuery.getInt(0));
			myListObj.setNombretipoproyecto(myQuery.getString(1));
			array.add(myListObj);
			myQuery.moveToNext();
		}
		myQuery.close();
		return array;
	}

	/**
	 * Same shape as getProductsSubQuery, but over cg.grupo_conceptos_id.
	 */
	public String getSubQuerySubSectors(ArrayList<PreffSectorObj> list0) {

		String querylist0 = "";
		for (int i = 0; i < list0.size(); i++) {
			if (i == 0) {
				querylist0 = " (cg.grupo_conceptos_id =" + list0.get(i).getIdComp();
			} else if (i > 0) {
				querylist0 = querylist0 + " or cg.grupo_conceptos_id =" + list0.get(i).getIdComp();
			}
		}

		if (!querylist0.isEmpty()) {
			querylist0 = querylist0 + ")";
		}
		return querylist0;
	}

	/**
	 * Lists the other concepts of the same component, leaving out every concept whose title equals
	 * cnIdExcept; the comparison is on titles, not ids. Opens and closes the handle itself and
	 * prints the query to standard output.
	 */
	public ArrayList<ConceptObj> getSuggestions(int cnComponent, String cnIdExcept) {
		ArrayList<ConceptObj> array2 = new ArrayList<>();

		String query = "SELECT concepto_id,concepto_titulo,concepto_principal_beneficio, concepto_beneficio_importe FROM concepto WHERE componente_id = " + cnComponent + " AND concepto_titulo != ?";
		System.out.println("QUERY-> " + query);
		open();

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(cnIdExcept)});
		if (c != null) {
			c.moveToFirst();
		}

		while (!c.isAfterLast()) {
			ConceptObj orgObj = new ConceptObj();
			orgObj.concepto_id = c.getInt(0);
			orgObj.concepto_titulo = c.getString(1);
			orgObj.concepto_principal_beneficio = c.getString(2);
			orgObj.concepto_beneficio_importe = c.getString(3);
			array2.add(orgObj);
			c.moveToNext();
		}
		c.close();
		close();
		return array2;
	}

	/**
	 * Returns settlement types with text ids, unordered.
	 */
	public ArrayList<ListObj> getTipoAsentamiento() {
		ArrayList<ListObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery(" select id_nu_tipo_asentamiento, ln_descripcion from tb_cat_tipo_asent_humano ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Labels each entry "type - settlement name" for one postal code, active rows only, one per
	 * nu_tipo_asentamiento_mpio value, sorted by type description.
	 */
	public ArrayList<ListObj> getTipoAsentamiento(String cpId) {
		ArrayList<ListObj> lst = new ArrayList<>();
		String query = "SELECT a.id_nu_tipo_asentamiento id, (b.ln_descripcion || ' - ' || a.id_ln_nombre_asentamiento) desc FROM tb_cat_sepomex a INNER JOIN tb_cat_tipo_asent_humano b ON a.id_nu_tipo_asentamiento = b.id_nu_tipo_asentamiento WHERE a.ind_activo = 1 AND a.id_sn_codigo_postal = ? GROUP BY a.nu_tipo_asentamiento_mpio ORDER BY b.ln_descripcion ASC";
		Cursor c = database.rawQuery(query, new String[]{String.valueOf(cpId)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);

			lst.add(myListObj);

			c.moveToNext();
		}

		c.close();

		return lst;
	}

	/**
	 * Same rows as getTipoAsentamiento(), with int ids.
	 */
	public ArrayList<GenricObj> getTipoAsentamientoObjs() {
		ArrayList<GenricObj> lst = new ArrayList<>();
		Cursor c = database.rawQuery(" select id_nu_tipo_asentamiento, ln_descripcion from tb_cat_tipo_asent_humano ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			GenricObj myListObj = new GenricObj();
			myListObj.id = c.getInt(0);
			myListObj.desc = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Uses the same label as getTipoAsentamiento(String) but groups by type id, so settlements of
	 * one type collapse into one entry whose name part comes from one of them.
	 */
	public ArrayList<GenricObj> getTipoAsentamientoObjs(String id) {
		ArrayList<GenricObj> lst = new ArrayList<>();

		String query = "SELECT a.id_nu_tipo_asentamiento, (b.ln_descripcion || ' - ' || a.id_ln_nombre_asentamiento) desc " +
				"FROM tb_cat_sepomex a " +
				"INNER JOIN tb_cat_tipo_asent_humano b ON a.id_nu_tipo_asentamiento = b.id_nu_tipo_asentamiento " +
				"WHERE a.ind_activo = 1 " +
				"AND a.id_sn_codigo_postal = ? " +
				"GROUP BY a.id_nu_tipo_asentamiento " +
				"ORDER BY b.ln_descripcion ASC";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			GenricObj myListObj = new GenricObj();
			myListObj.id = c.getInt(0);
			myListObj.desc = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Returns active ambits as TipoDomicilioObj; this is the table getAmbito also reads.
	 */
	public ArrayList<TipoDomicilioObj> getTipoDomicilio() {
		ArrayList<TipoDomicilioObj> array = new ArrayList<TipoDomicilioObj>();
		String query = "SELECT a.id_nu_tipo_ambito, a.sn_descripcion_ambito " +
				"FROM tb_cat_tipo_ambito a " +
				"WHERE a.ind_activo = 1";
		Cursor myQuery = database.rawQuery(query, null);

		myQuery.moveToFirst();
		while (!myQuery.isAfterLast()) {
			TipoDomicilioObj myListObj = new TipoDomicilioObj();
			myListObj.setIdntipoambito(myQuery.getInt(0));
			myListObj.setSndescripcionambito(myQuery.getString(1));
			array.add(myListObj);
			myQuery.moveToNext();
		}
		myQuery.close();
		return array;
	}

	/**
	 * Returns the person-type id of every incentive row for the state, one per row with no
	 * DISTINCT, so an id repeated across rows comes back repeated.
	 */
	public ArrayList<String> getTipoPer(int idEdo) {
		ArrayList<String> lst = new ArrayList<>();

		Cursor cursor = database.query(TABLE_INCENTIVOS, new String[]{KEY_INCENTIVOS_TIPO_PER}, KEY_ESTADO_WIZARD_ID + "=?",
				new String[]{String.valueOf(idEdo)}, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			lst.add(cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();
		return lst;
	}

	/**
	 * Returns phone types with text ids, unordered.
	 */
	public ArrayList<ListObj> getTipoTel() {
		ArrayList<ListObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_tipo_telefono, sn_descripcion from tb_cat_tipo_telefono ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Same rows as getTipoTel, with int ids.
	 */
	public ArrayList<GenricObj> getTipoTelObjs() {
		ArrayList<GenricObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_tipo_telefono, sn_descripcion from tb_cat_tipo_telefono ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			GenricObj myListObj = new GenricObj();
			myListObj.id = c.getInt(0);
			myListObj.desc = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Expects the type id to exist, since the name is read right after moveToFirst.
	 */
	public String getTipoVentanilla(String id) {
		String Query = "SELECT tipo_ventanillas_nombre FROM tipo_ventanillas WHERE tipo_ventanillas_id = ?";

		Cursor c = database.rawQuery(Query, new String[]{String.valueOf(id)});
		if (c != null) {
			c.moveToFirst();
		}
		String name = c.getString(0);
		c.close();

		return name;
	}

	/**
	 * Returns all street types, active or not, with text ids and no ordering.
	 */
	public ArrayList<ListObj> getTipoVialidad() {
		ArrayList<ListObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_tipo_vialidad, ln_nombre_vialidad from tb_cat_tipo_vialidad ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ListObj myListObj = new ListObj();
			myListObj.idObj = c.getString(0);
			myListObj.nameObj = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Same rows as getTipoVialidad, with int ids.
	 */
	public ArrayList<GenricObj> getTipoVialidadObjs() {
		ArrayList<GenricObj> lst = new ArrayList<>();

		Cursor c = database.rawQuery(" select id_nu_tipo_vialidad, ln_nombre_vialidad from tb_cat_tipo_vialidad ", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			GenricObj myListObj = new GenricObj();
			myListObj.id = c.getInt(0);
			myListObj.desc = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Keeps active street types only, sorted by name.
	 */
	public ArrayList<TipoVialidadObj> getTipoVialidadRequestRecord() {
		ArrayList<TipoVialidadObj> lst = new ArrayList<TipoVialidadObj>();

		Cursor c = database.rawQuery(" SELECT tv.id_nu_tipo_vialidad, tv.ln_nombre_vialidad " +
				"FROM tb_cat_tipo_vialidad tv " +
				"WHERE tv.ind_activo = 1 " +
				"ORDER BY tv.ln_nombre_vialidad ASC", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			TipoVialidadObj myListObj = new TipoVialidadObj();
			myListObj.setId_nu_tipo_vialidad(c.getInt(0));
			myListObj.setLn_nombre_vialidad(c.getString(1));
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Lists every row of tipo_ventanillas, sorted by name.
	 */
	public List<VentanillaTipoObj> getTiposVentanilla() {
		ArrayList<VentanillaTipoObj> lst = new ArrayList<VentanillaTipoObj>();

		Cursor c = database.rawQuery("SELECT tipo_ventanillas_id, tipo_ventanillas_nombre FROM tipo_ventanillas ORDER BY tipo_ventanillas_nombre", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			VentanillaTipoObj myListObj = new VentanillaTipoObj();
			myListObj.tipoid = c.getString(0);
			myListObj.tipo = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}

		c.close();
		return lst;
	}

	/**
	 * Lists ventanilla types linked to a component that have at least one ventanilla, one per type
	 * name.
	 */
	public List<VentanillaTipoObj> getTiposVentanilla(String id) {
		ArrayList<VentanillaTipoObj> lst = new ArrayList<VentanillaTipoObj>();

		String Query = "SELECT tv.tipo_ventanillas_id, tv.tipo_ventanillas_nombre " +
				"FROM componentetipo_ventanilla cv " +
				"INNER JOIN tipo_ventanillas tv ON tv.tipo_ventanillas_id = cv.tipo_ventanillas_id " +
				"INNER JOIN ventanilla vi ON tv.tipo_ventanillas_id = vi.ventanilla_tipo_id " +
				"WHERE cv.componente_id = ? GROUP BY tv.tipo_ventanillas_nombre";

		Cursor c = database.rawQuery(Query, new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			VentanillaTipoObj myListObj = new VentanillaTipoObj();
			myListObj.tipoid = c.getString(0);
			myListObj.tipo = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}

		c.close();
		return lst;
	}

	/**
	 * Clears the shared array, lists each concept type that has concepts for the product sector
	 * and group, and fills each through fillConcept. Because the WHERE tests columns of the
	 * left-joined tables, a product with no group link yields no types.
	 */
	public ArrayList<ConceptTypeObj> getTypeNameConcept(int productSectorId, int conditionalId) {
		array.clear();

		String query = "SELECT c.tipo_concepto_id, tc.tipo_concepto_nombre " +
				"FROM conceptoproducto cp left join concepto c on cp.concepto_id = c.concepto_id " +
				"left join tipo_concepto tc on c.tipo_concepto_id = tc.tipo_concepto_id " +
				"left join conceptogrupo cg on cg.concepto_id = cp.concepto_id " +
				"where cp.sector_producto_id =" + productSectorId + " and cg.grupo_conceptos_id = " + conditionalId +
				" group by c.tipo_concepto_id, tc.tipo_concepto_nombre";

		Cursor c = database.rawQuery(query, null);
		if (c != null) {
			c.moveToFirst();
		}

		while (!c.isAfterLast()) {
			ConceptTypeObj orgObj = new ConceptTypeObj();
			orgObj.tipo_concepto_id = c.getInt(0);
			orgObj.tipo_concepto_nombre = c.getString(1);
			// Runs a second query while this cursor is still open, one per type row.
			fillConcept(orgObj, productSectorId, conditionalId);
			array.add(orgObj);
			c.moveToNext();
		}
		c.close();


		return array;
	}

	/**
	 * Returns true when the postal code resolves through a municipality to at least one state, and
	 * false for an unknown code.
	 */
	public boolean getValidaCP(String cp) {
		ArrayList<EntidadFederativaObj> lst = new ArrayList<EntidadFederativaObj>();

		String query = " SELECT c.id_nu_entidad_federativa, c.ln_nombre_entidad_federativa FROM tb_cat_sepomex a JOIN tb_cat_municipio b ON a.id_nu_municipio = b.id_nu_municipio JOIN tb_cat_entidad_federativa c ON b.id_nu_entidad_federativa = c.id_nu_entidad_federativa WHERE a.id_sn_codigo_postal = ? GROUP BY c.id_nu_entidad_federativa";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(cp)});

		boolean regresa = false;

		c.moveToFirst();
		while (!c.isAfterLast()) {
			regresa = true;
			c.moveToNext();
		}
		c.close();

		return regresa;
	}

	/**
	 * Expects the ventanilla to exist. Column 2 is not copied; longitude comes from column 4 and
	 * latitude from column 5.
	 */
	public VentanillaObj getVentanilla(String id) {
		String Query = "SELECT ventanilla_id,ventanilla_nombre, ventanilla_del_cve, ventanilla_tipo_id, ventanilla_long, ventanilla_lat, ventanilla_direccion, ventanilla_telefono FROM ventanilla WHERE ventanilla_id = ?";

		Cursor c = database.rawQuery(Query, new String[]{String.valueOf(id)});

		VentanillaObj ventanillaObj = new VentanillaObj();

		if (c != null) {
			c.moveToFirst();
			ventanillaObj.clave = c.getString(0);
			ventanillaObj.nombre = c.getString(1);
			ventanillaObj.tipoid = c.getString(3);
			ventanillaObj.direccion = c.getString(6);
			ventanillaObj.telefono = c.getString(7);
			ventanillaObj.latitud = c.getString(5);
			ventanillaObj.longitud = c.getString(4);
			c.close();
		}

		return ventanillaObj;
	}

	/**
	 * Lists the CADERs of a state, one entry per tb_cartografia row with no grouping, so a CADER
	 * present in several rows appears more than once.
	 */
	public ArrayList<VentanillaObj> getVentanillaByEdo(String id) {
		ArrayList<VentanillaObj> lst = new ArrayList<VentanillaObj>();

		String qs = "SELECT a.id_nu_cader_ventanilla id, b.ln_nombre_cader_ventanilla desc " +
				"FROM tb_cartografia a INNER JOIN tb_cat_cader_ventanilla b ON b.id_nu_cader_ventanilla = a.id_nu_cader_ventanilla " +
				"WHERE a.id_nu_entidad_federativa = ?";

		Cursor c = database.rawQuery(qs, new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			VentanillaObj myListObj = new VentanillaObj();
			myListObj.clave = c.getString(0);
			myListObj.nombre = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();
		return lst;
	}

	/**
	 * Lists the ventanillas of one type, with the same column mapping as getVentanilla.
	 */
	public ArrayList<VentanillaObj> getVentanillas(String id) {
		ArrayList<VentanillaObj> lst = new ArrayList<>();

		String Query = "SELECT ventanilla_id,ventanilla_nombre, ventanilla_del_cve, ventanilla_tipo_id, ventanilla_long, ventanilla_lat, ventanilla_direccion, ventanilla_telefono FROM ventanilla WHERE ventanilla_tipo_id = ?";

		Cursor c = database.rawQuery(Query, new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			VentanillaObj ventanillaObj = new VentanillaObj();
			ventanillaObj.clave = c.getString(0);
			ventanillaObj.nombre = c.getString(1);
			ventanillaObj.tipoid = c.getString(3);
			ventanillaObj.direccion = c.getString(6);
			ventanillaObj.telefono = c.getString(7);
			ventanillaObj.latitud = c.getString(5);
			ventanillaObj.longitud = c.getString(4);
			lst.add(ventanillaObj);
			c.moveToNext();
		}

		c.close();

		return lst;
	}

	/**
	 * Builds one list of CADER entries for the state, labeled "CADER - name" and one per id,
	 * followed by DDR entries labeled "DDR - name". EdoID holds either kind of id, so only the
	 * label prefix tells them apart.
	 */
	public ArrayList<EdoObj> getVentanillasCaders(String id, String DDRid) {
		ArrayList<EdoObj> lst = new ArrayList<>();

		String query = "select tbc.id_nu_cader_ventanilla id, 'CADER - ' || tbccv.ln_nombre_cader_ventanilla desc\n" +
				"        from tb_cartografia tbc inner join tb_cat_cader_ventanilla tbccv on tbc.id_nu_cader_ventanilla\n" +
				"        = tbccv.id_nu_cader_ventanilla where tbc.id_nu_entidad_federativa = ? GROUP BY 1";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EdoObj myListObj = new EdoObj();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		// getVentanillasDDR appends to this same list, which keeps the CADER entries first.
		return getVentanillasDDR(id, DDRid, lst);
	}

	/**
	 * Appends the state's DDR entries, one per id, to lst and returns that same list.
	 */
	public ArrayList<EdoObj> getVentanillasDDR(String id, String DDRid, ArrayList<EdoObj> lst) {
		String query = "select tbc.id_nu_ddr id, 'DDR - ' || tbcddr.ln_nombre_ddr desc from tb_cartografia tbc \n" +
				"inner join tb_cat_ddr tbcddr on tbc.id_nu_ddr = tbcddr.id_nu_ddr where tbc.id_nu_entidad_federativa = ? GROUP BY 1";

		Cursor c = database.rawQuery(query, new String[]{String.valueOf(id)});

		c.moveToFirst();
		while (!c.isAfterLast()) {
			EdoObj myListObj = new EdoObj();
			myListObj.EdoID = c.getString(0);
			myListObj.EdoName = c.getString(1);
			lst.add(myListObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertRecordPattern(RegistroPadron registroPadron) {

		ContentValues cv = new ContentValues();
		cv.put(KEY_REGISTRO_ID_NU_PERSONA, registroPadron.getId_nu_persona());
		cv.put(KEY_REGISTRO_SN_CURP, registroPadron.getSn_curp());
		cv.put(KEY_REGISTRO_SN_RFC, registroPadron.getSn_rfc());
		cv.put(KEY_REGISTRO_LN_NOMBRE, registroPadron.getLn_nombre());
		cv.put(KEY_REGISTRO_SN_PRIMER_APELLIDO, registroPadron.getSn_primer_apellido());
		cv.put(KEY_REGISTRO_SN_SEGUNDO_APELLIDO, registroPadron.getSn_segundo_apellido());
		cv.put(KEY_REGISTRO_DTM_FECHA_ALTA, registroPadron.getDtm_fecha_alta());

		return database.insert(TABLE_REGISTRO_EN_PADRON, null, cv);
	}

	/**
	 * Always writes id_nu_reg 1, stamped with the current GMT time to the second. Locale.ENGLISH
	 * keeps the digits ASCII so the "yyyy-MM-dd HH:mm" readers can parse them. Those readers keep
	 * only up to the minutes.
	 */
	public void insertUpdateDate() {

		try {
			ContentValues cv = new ContentValues();
			Calendar c = Calendar.getInstance();
			Date date = c.getTime();
			SimpleDateFormat dateFormat0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
			dateFormat0.setTimeZone(TimeZone.getTimeZone("GMT"));
			String now = dateFormat0.format(date);
			cv.put("id_nu_reg", "1");
			cv.put("dtm_fecha", now);
			database.insert("tb_actualizacion", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertUserPattern(UsuariosPadron usuariosPadron) {

		ContentValues cv = new ContentValues();
		cv.put(KEY_USUARIO_SUCESS, usuariosPadron.getSuccess());
		cv.put(KEY_USUARIO_MESSAGE, usuariosPadron.getMessage());
		cv.put(KEY_USUARIO_ID_USUARIO, usuariosPadron.getIdUsuario());
		cv.put(KEY_USUARIO_USUARIO, usuariosPadron.getUsuario());
		cv.put(KEY_USUARIO_ID_NU_ORGANIZACION, usuariosPadron.getId_nu_organizacion());
		cv.put(KEY_USUARIO_ORGANIZACION, usuariosPadron.getOrganizacion());

		return database.insert(TABLE_USUARIO_PADRON, null, cv);
	}

	/**
	 * getWritableDatabase returns the helper's open database or opens it, creating or upgrading
	 * the schema through the helper on first use.
	 */
	public void open() {
		this.database = openHelper.getWritableDatabase();
	}

	/**
	 * Runs one filtered concept query for one concept type, joining the group clause, the product
	 * clause and the type test with " and ". With both clauses empty it yields "where
	 * c.tipo_concepto_id =4"; with only the group clause, "where (cg...) and  c.tipo_concepto_id
	 * =4"; with both, "(cg...) and (cp...) and" before the type test.
	 */
	public ArrayList<ConceptObj> searchProducsFilter(String querylist0, String querylist1, int tipoConceptoId, String tipoConceptoNombre) {

		ArrayList<ConceptObj> lst = new ArrayList<ConceptObj>();

		String query = "SELECT DISTINCT " +
				"c.tipo_concepto_id, " +
				"apo.sector_producto_sector_id, " +
				"cp.sector_producto_id, " +
				"cp.concepto_id, " +
				"c.concepto_titulo, " +
				"c.concepto_beneficio_importe," +
				" c.concepto_principal_beneficio " +
				"from conceptoproducto cp " +
				"left join brirarel_prod apo on apo.sector_producto_id = cp.sector_producto_id " +
				"left join conceptogrupo cg on cp.concepto_id = cg.concepto_id " +
				"left join concepto c on cp.concepto_id = c.concepto_id " +
				"where ";

		// The default query ends with "where " so the clauses appended below complete it; this
		// branch rebuilds it with the group clause already in place.
		if (!querylist0.isEmpty()) {
			query = "SELECT DISTINCT " +
					"c.tipo_concepto_id, " +
					"apo.sector_producto_sector_id, " +
					"cp.sector_producto_id, " +
					"cp.concepto_id, " +
					"c.concepto_titulo, " +
					"c.concepto_beneficio_importe," +
					" c.concepto_principal_beneficio " +
					"from conceptoproducto cp " +
					"left join brirarel_prod apo on apo.sector_producto_id = cp.sector_producto_id " +
					"left join conceptogrupo cg on cp.concepto_id = cg.concepto_id " +
					"left join concepto c on cp.concepto_id = c.concepto_id " +
					"where " + querylist0;
		}

		if (!querylist1.isEmpty()) {
			// Only the product clause needs a separator here; the type test receives its own " and
			// " below.
			if (!querylist0.isEmpty()) query = query + " and ";
			query = query + querylist1;
		}

		// Added whenever either clause was written, so the type test never follows a clause
		// directly.
		if (!querylist0.isEmpty() || !querylist1.isEmpty()) {
			query = query + " and ";
		}

		query = query + " c.tipo_concepto_id =" + tipoConceptoId;

		// GROUP BY concept and sector gives one row per concept per sector, so a concept linked to
		// products of two sectors appears twice.
		query = query + " GROUP BY c.concepto_id, apo.sector_producto_sector_id ORDER BY c.concepto_titulo";
		Cursor c = database.rawQuery(query, null);

		if (c != null) {
			c.moveToFirst();
		}

		while (!c.isAfterLast()) {
			ConceptObj orgObj = new ConceptObj();
			// Columns are looked up by name, so reordering the SELECT list does not break these
			// reads.
			orgObj.concepto_id = c.getInt(c.getColumnIndex("concepto_id"));
			orgObj.concepto_titulo = c.getString(c.getColumnIndex("concepto_titulo"));
			orgObj.concepto_beneficio_importe = c.getString(c.getColumnIndex("concepto_beneficio_importe"));
			orgObj.concepto_principal_beneficio = c.getString(c.getColumnIndex("concepto_principal_beneficio"));
			orgObj.setSector_producto_sector_id(c.getInt(c.getColumnIndex("sector_producto_sector_id")));
			lst.add(orgObj);
			c.moveToNext();
		}
		c.close();

		return lst;
	}

	/**
	 * Sets dtm_fecha of row 1 to the given text; with no such row nothing is changed or inserted.
	 * getFechaActualizacionTs parses the value as "yyyy-MM-dd HH:mm" in GMT, and text in another
	 * layout makes it return 0.
	 */
	public void updateFechaAct(String fechaACT) {
		ContentValues cv = new ContentValues();
		cv.put("dtm_fecha", fechaACT);

		database.update(TABLE_UPDATE, cv, "id_nu_reg=?", new String[]{"1"});
	}
}
