/*
 * Checks the app's data layer under Robolectric, with each test starting from the bundled database
 * and no stored version. The simulator test opens the database singleton and inserts one component
 * row and one concept row in the download's JSON shape. It then runs the state, person-type,
 * incentive and concept lookups as a chain. The other tests cover encryption round trips, the
 * CURP, RFC and email patterns, and the rule that a catalogue update is accepted only for a higher
 * version.
 */
package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirarel.db.DataBaseAccess;
import com.brirarel.model.ActModel;
import com.brirarel.objs.EdoObj;
import com.brirarel.objs.FechaObj;
import com.brirarel.objs.WizConcepObj;
import com.brirarel.objs.WizIncObj;
import com.brirarel.utils.CurpUtil;
import com.brirarel.utils.Encript;
import com.brirarel.utils.RegexUtil;
import com.brirarel.utils.SadderUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ModelLayerTest {

    /** The bundled database and no stored version, as on a fresh install. */
    @Before
    public void freshInstall() throws Exception {
        AppDriver.newProcess();
    }

    @Test
    public void simulatorChainRunsOnTheBundledDatabase() throws Exception {
        DataBaseAccess db = DataBaseAccess.getInstance(RuntimeEnvironment.getApplication());
        // open() runs before the inserts and queries, and all of them go through this one
        // singleton instance.
        db.open();
        // The concept and component catalogues come from the download; load one row of each as it does.
        db.addComponents(new JSONArray().put(new JSONObject("{componente_id:40,componente_nombre:'Innovación',"
                + "componente_objeto:'',componente_pdf:'innovacion.pdf',last_periodo_id:7,created_at:'',updated_at:''}")));
        db.addConceptos(new JSONArray().put(new JSONObject("{concepto_id:108,concepto_titulo:'Proyectos de innovación',"
                + "componente_id:40,concepto_principal_beneficio:'',concepto_beneficio_desc_gral:'',concepto_monto_max_gral:'1500000',"
                + "tipo_concepto_id:4,sector_interes_id:1,concepto_beneficio_importe:'',elemento_nombres:'',"
                + "conceptofechacierre:'15/02/2027',conceptofechaapertura:'15/12/2026',concepto_notas:'',conceptoregistro_enlinea:'1'}")));

        ArrayList<EdoObj> states = db.getEdosWizard();
        boolean guerrero = false;
        // The |= keeps the flag true once any state id matches, so the order of the list does not
        // matter.
        for (EdoObj e : states) guerrero |= e.EdoID.equals("12");
        assertTrue(guerrero);
        assertTrue(db.getTipoPer(12).contains("F"));
        ArrayList<WizIncObj> incentives = db.getIncentivo(12, "F");
        String innovation = null;
        for (WizIncObj i : incentives) if (i.idComp.equals("4")) innovation = i.idComp;
        assertEquals("4", innovation);
        boolean innovationProjects = false;
        for (WizConcepObj c : db.getConcepto(4, "F", 12)) innovationProjects |= c.id.equals("108");
        assertTrue(innovationProjects);
        // An unknown state id gives an empty list rather than null, and isEmpty() relies on that.
        assertTrue(db.getConcepto(4, "F", 99).isEmpty());
    }

    @Test
    public void receptionWindowOfAProgramme() {
        // Read without calling open(); only the date prefixes are asserted, so any text after the
        // date is ignored.
        FechaObj window = DataBaseAccess.getInstance(RuntimeEnvironment.getApplication()).getFechaRecepcion(4913);
        assertTrue(window.iniFecha.startsWith("01/12/2026"));
        assertTrue(window.finFecha.startsWith("30/11/2027"));
    }

    @Test
    public void encryptionRoundTripsAndFailsToEmpty() throws Exception {
        String login = "{\"usuariodatos\":{\"email\":\"ana@example.com\"}}";
        String cipher = Encript.encrypt(login, SingleTon.mContext);
        // The ciphertext must not parse as JSON, while the plain login text does.
        assertFalse(SingleTon.isJSONValid(cipher));
        assertEquals(login, Encript.decrypt(cipher, SingleTon.mContext));
        // A wrong key or an empty input yields the empty string instead of throwing.
        assertEquals("", Encript.decrypt(cipher, "otra-clave"));
        assertEquals("", Encript.decrypt("", SingleTon.mContext));
    }

    @Test
    public void curpAndRfcRules() {
        assertTrue(RegexUtil.validarCURP("GOMA800101HGRMRN09"));
        // At 17 characters, one short of the valid 18, the CURP is rejected.
        assertFalse(RegexUtil.validarCURP("GOMA800101HGRMRN0"));
        // The X sits where the valid CURPs have H or M, so the pattern refuses it.
        assertFalse(RegexUtil.validarCURP("GOMA800101XGRMRN09"));
        assertTrue(CurpUtil.validarCURP("GOMA800101MGRMRN09"));
        assertTrue(RegexUtil.validarRFC("GOMA800101AB1"));
        // CurpUtil accepts a three-letter, 12-character RFC, alongside RegexUtil's four-letter,
        // 13-character one.
        assertTrue(CurpUtil.validarRFC("UAR800101AB1"));
        // Only four digits follow the letters instead of six, so the RFC is rejected.
        assertFalse(RegexUtil.validarRFC("GOMA8001AB1"));
        assertFalse(RegexUtil.validarEmail("ana@"));
    }

    @Test
    public void catalogueUpdatesOnlyForANewerVersion() {
        SadderUtils sadder = SadderUtils.getInstance(RuntimeEnvironment.getApplication());
        int stored = sadder.getUpdateValue().getId();
        assertFalse(sadder.isUpdatable(null));
        // Equal versions, lower versions and null are all refused; only a strictly higher id
        // passes.
        assertFalse(sadder.isUpdatable(new ActModel(stored)));
        assertFalse(sadder.isUpdatable(new ActModel(stored - 1)));
        assertTrue(sadder.isUpdatable(new ActModel(stored + 1)));
        // Accepting the higher version also stores it as the new baseline. The rejections must run
        // first, or stored + 1 would already be current.
        assertEquals(stored + 1, sadder.getUpdateValue().getId());
    }
}
