/*
 * Claims six exact paths and returns null for any other. For a claimed path it checks the Basic
 * Authorization header against clientes_suri.json first, answering 401 before the body is parsed,
 * then dispatches on the path. The SURI look-ups filter the shared server.solicitudes under its
 * lock, take a request's year from the first four-digit run in its fecha (0 when there is none)
 * and format amounts with two decimals, using 0.00 for unreadable ones. Both padrón registrations
 * check each usuario entry with incompleto and look up its CURP case-insensitively. Only a new
 * CURP is added, with an id taken from a counter that starts above the highest seeded id and is
 * never below 1000000.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): the request look-ups of SURI (type 4, under /suri/)
 * and the beneficiary register (padrón) of the external services (type 2, under /externo).
 * <ul>
 * <li>getDetalleEstatusSolicitud/, getHistorialSolAnioActual/, getHistorialSolAprobadasVencidas/ answer from
 * the shared request list server.solicitudes, seeded at start from solicitudes.json.</li>
 * <li>/consulta/ListaBeneficiarios, /consulta/RegistroBeneficiarios and /consulta/AltaBeneficiarios keep the
 * padrón in memory, seeded from padron.json; a CURP is registered once and keeps its id_nu_persona.</li>
 * </ul>
 * Both services take the app's Basic credentials (clientes_suri.json).
 */
class Consultas implements BackendServer.Parte {

    private static final Pattern ANIO = Pattern.compile("(\\d{4})");

    private final BackendServer server;
    private final JsonArray clientes;
    /** The padrón: one JsonObject a person (id_nu_persona, curp, rfc, nombre, …, organizacion, usuario, status). */
    private final List<JsonObject> padron = new ArrayList<>();
    private int siguienteId = 1000000;

    Consultas(BackendServer server) throws Exception {
        this.server = server;
        JsonParser parser = new JsonParser();
        clientes = parser.parse(BackendServer.leer(new File(server.datos, "clientes_suri.json"))).getAsJsonArray();
        for (JsonElement e : parser.parse(BackendServer.leer(new File(server.datos, "padron.json"))).getAsJsonArray()) {
            JsonObject persona = e.getAsJsonObject();
            padron.add(persona);
            siguienteId = Math.max(siguienteId, Integer.parseInt(persona.get("id_nu_persona").getAsString()) + 1);
        }
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) {
        String r = p.ruta;
        boolean nuestra = r.equals("/suri/getDetalleEstatusSolicitud/") || r.equals("/suri/getHistorialSolAnioActual/")
                || r.equals("/suri/getHistorialSolAprobadasVencidas/") || r.equals("/externo/consulta/ListaBeneficiarios")
                || r.equals("/externo/consulta/RegistroBeneficiarios") || r.equals("/externo/consulta/AltaBeneficiarios");
        if (!nuestra) return null;
        if (!autorizado(p)) {
            JsonObject no = new JsonObject();
            no.addProperty("success", false);
            no.addProperty("message", "Credenciales de la aplicación no válidas");
            return new BackendServer.Respuesta(401, "application/json; charset=utf-8",
                    no.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject pide = p.json().getAsJsonObject();
        switch (r) {
            case "/suri/getDetalleEstatusSolicitud/":
                return detalle(BackendServer.texto(pide, "folioEstatal").trim());
            case "/suri/getHistorialSolAnioActual/":
                return anioActual(BackendServer.texto(pide, "curpRfc").trim());
            case "/suri/getHistorialSolAprobadasVencidas/":
                return aprobadasVencidas(BackendServer.texto(pide, "curpRfc").trim());
            case "/externo/consulta/ListaBeneficiarios":
                return lista(pide);
            case "/externo/consulta/RegistroBeneficiarios":
                return registro(pide);
            default:
                return alta(pide);
        }
    }

    // ---------------------------------------------------------------- SURI look-ups

    /** By folio, case-insensitive. An unknown folio answers data null, which the app reports as no result. */
    private BackendServer.Respuesta detalle(String folio) {
        JsonObject r = new JsonObject();
        List<JsonObject> halladas = buscarSolicitudes(folio);
        r.addProperty("success", true);
        if (halladas.isEmpty()) {
            r.add("data", null);
            r.addProperty("message", "No existe una solicitud con el folio " + folio);
            return BackendServer.Respuesta.json(r.toString());
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : halladas) {
            JsonObject d = new JsonObject();
            d.addProperty("nombreSolicitante_PMN", BackendServer.texto(s, "nombre"));
            d.addProperty("acuseEstatal", BackendServer.texto(s, "folio"));
            d.addProperty("nombrePrograma", BackendServer.texto(s, "programa"));
            d.addProperty("nombreComponente", BackendServer.texto(s, "componente"));
            JsonArray conceptos = conceptos(s, false);
            if (conceptos.size() == 0) d.add("conceptos", null);
            else d.add("conceptos", conceptos);
            data.add(d);
        }
        r.add("data", data);
        return BackendServer.Respuesta.json(r.toString());
    }

    /** The person's requests filed this calendar year. */
    private BackendServer.Respuesta anioActual(String curpRfc) {
        if (curpRfc.isEmpty()) return fallo("Se requiere la CURP o el RFC del solicitante");
        int anio = LocalDate.now().getYear();
        JsonArray data = new JsonArray();
        for (JsonObject s : delSolicitante(curpRfc)) {
            if (anio(s) != anio) continue;
            JsonObject d = new JsonObject();
            d.addProperty("acuseEstatal", BackendServer.texto(s, "folio"));
            d.addProperty("nombrePrograma", BackendServer.texto(s, "programa"));
            d.addProperty("nombreComponente", BackendServer.texto(s, "componente"));
            d.add("conceptos", conceptos(s, false));
            data.add(d);
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.add("data", data);
        return BackendServer.Respuesta.json(r.toString());
    }

    /**
     * The person's history: requests of earlier years (their window has closed) and this year's approved
     * or paid concepts. The app URL-decodes this reply, so the JSON is sent URL-encoded.
     */
    private BackendServer.Respuesta aprobadasVencidas(String curpRfc) {
        if (curpRfc.isEmpty()) return fallo("Se requiere la CURP o el RFC del solicitante");
        int actual = LocalDate.now().getYear();
        JsonArray data = new JsonArray();
        for (JsonObject s : delSolicitante(curpRfc)) {
            int anio = anio(s);
            JsonArray conceptos = conceptos(s, anio >= actual);
            if (conceptos.size() == 0) continue;
            JsonObject d = new JsonObject();
            d.addProperty("curpSolicitante", BackendServer.texto(s, "curp"));
            d.addProperty("anioSolicitud", String.valueOf(anio));
            d.addProperty("cveComponente", BackendServer.texto(s, "cveComponente"));
            d.addProperty("nombreComponente", BackendServer.texto(s, "componente"));
            d.addProperty("nombrePrograma", BackendServer.texto(s, "programa"));
            d.add("conceptos", conceptos);
            data.add(d);
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.add("data", data);
        try {
            return BackendServer.Respuesta.json(URLEncoder.encode(r.toString(), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JsonObject> buscarSolicitudes(String folio) {
        List<JsonObject> r = new ArrayList<>();
        synchronized (server.solicitudes) {
            for (JsonObject s : server.solicitudes)
                if (!folio.isEmpty() && BackendServer.texto(s, "folio").equalsIgnoreCase(folio)) r.add(s);
        }
        return r;
    }

    private List<JsonObject> delSolicitante(String curpRfc) {
        List<JsonObject> r = new ArrayList<>();
        synchronized (server.solicitudes) {
            for (JsonObject s : server.solicitudes)
                if (BackendServer.texto(s, "curp").equalsIgnoreCase(curpRfc) || BackendServer.texto(s, "rfc").equalsIgnoreCase(curpRfc))
                    r.add(s);
        }
        return r;
    }

    /** SURI's concept rows; soloAprobados keeps the approved or paid ones. Amounts with two decimals. */
    private static JsonArray conceptos(JsonObject s, boolean soloAprobados) {
        JsonArray r = new JsonArray();
        if (!s.has("conceptos") || !s.get("conceptos").isJsonArray()) return r;
        for (JsonElement e : s.getAsJsonArray("conceptos")) {
            JsonObject c = e.getAsJsonObject();
            String etapa = BackendServer.texto(c, "etapa");
            String mayus = etapa.toUpperCase(Locale.ROOT);
            if (soloAprobados && !(mayus.startsWith("APROBAD") || mayus.startsWith("PAGAD"))) continue;
            JsonObject d = new JsonObject();
            d.addProperty("nombreConcepto", BackendServer.texto(c, "concepto"));
            d.addProperty("etapaConcepto", etapa);
            d.addProperty("montoApoyo", monto(BackendServer.texto(c, "monto")));
            r.add(d);
        }
        return r;
    }

    private static String monto(String texto) {
        try {
            return String.format(Locale.ROOT, "%.2f", Double.parseDouble(texto.replace(",", "")));
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    private static int anio(JsonObject s) {
        Matcher m = ANIO.matcher(BackendServer.texto(s, "fecha"));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static BackendServer.Respuesta fallo(String mensaje) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", mensaje);
        return BackendServer.Respuesta.json(r.toString());
    }

    // ---------------------------------------------------------------- padrón

    /** The people registered in the organisation (lnUsuario names the operator asking; the list is the organisation's). */
    private BackendServer.Respuesta lista(JsonObject pide) {
        String org = BackendServer.texto(pide, "IdNuOrganizacion");
        JsonArray respuesta = new JsonArray();
        JsonObject r = new JsonObject();
        synchronized (padron) {
            for (JsonObject persona : padron) {
                if (!BackendServer.texto(persona, "organizacion").equals(org)) continue;
                JsonObject d = new JsonObject();
                d.addProperty("id_nu_persona", BackendServer.texto(persona, "id_nu_persona"));
                d.addProperty("sn_curp", BackendServer.texto(persona, "curp"));
                d.addProperty("sn_rfc", BackendServer.texto(persona, "rfc"));
                d.addProperty("ln_nombre", BackendServer.texto(persona, "nombre"));
                d.addProperty("sn_primer_apellido", BackendServer.texto(persona, "primerApellido"));
                d.addProperty("sn_segundo_apellido", BackendServer.texto(persona, "segundoApellido"));
                d.addProperty("dtm_fecha_alta", BackendServer.texto(persona, "fechaAlta"));
                d.addProperty("status", persona.get("status").getAsInt());
                respuesta.add(d);
            }
        }
        r.add("respuesta", respuesta);
        return BackendServer.Respuesta.json(r.toString());
    }

    /** Batch registration: per person, Existe 1 with the folio it already has, or Existe 0 and a new one. */
    private BackendServer.Respuesta registro(JsonObject pide) {
        JsonArray respuesta = new JsonArray();
        for (JsonElement e : usuarios(pide)) {
            JsonObject d = new JsonObject();
            JsonObject registro = e.getAsJsonObject();
            String error = incompleto(registro);
            JsonObject existente = error == null ? porCurp(BackendServer.texto(registro, "CURP")) : null;
            if (error != null) {
                d.addProperty("Existe", 0);
                d.addProperty("id_nu_persona", "");
                JsonArray obs = new JsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("error", error);
                obs.add(o);
                d.add("Observacion", obs);
            } else if (existente != null) {
                d.addProperty("Existe", 1);
                d.addProperty("id_nu_persona", BackendServer.texto(existente, "id_nu_persona"));
                d.addProperty("Observacion", "La CURP " + BackendServer.texto(existente, "curp") + " ya está en el padrón");
            } else {
                d.addProperty("Existe", 0);
                d.addProperty("id_nu_persona", BackendServer.texto(registrar(pide, registro), "id_nu_persona"));
                d.add("Observacion", new JsonArray());
            }
            respuesta.add(d);
        }
        JsonObject r = new JsonObject();
        r.add("respuesta", respuesta);
        return BackendServer.Respuesta.json(r.toString());
    }

    /** Registration from the form: a top-level array, one entry a person, with the new folio or the one it has. */
    private BackendServer.Respuesta alta(JsonObject pide) {
        JsonArray r = new JsonArray();
        for (JsonElement e : usuarios(pide)) {
            JsonObject registro = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            JsonObject errores = new JsonObject();
            String error = incompleto(registro);
            JsonObject existente = error == null ? porCurp(BackendServer.texto(registro, "CURP")) : null;
            if (error != null) {
                d.addProperty("success", false);
                d.addProperty("message", error);
                errores.addProperty("id_nu_persona", "");
            } else if (existente != null) {
                d.addProperty("success", false);
                d.addProperty("message", "El beneficiario ya se encuentra registrado");
                errores.addProperty("id_nu_persona", BackendServer.texto(existente, "id_nu_persona"));
            } else {
                d.addProperty("success", true);
                d.addProperty("message", "Registro exitoso");
                d.addProperty("folio", BackendServer.texto(registrar(pide, registro), "id_nu_persona"));
            }
            d.add("errors", errores);
            r.add(d);
        }
        return BackendServer.Respuesta.json(r.toString());
    }

    private static JsonArray usuarios(JsonObject pide) {
        return pide.has("usuario") && pide.get("usuario").isJsonArray() ? pide.getAsJsonArray("usuario") : new JsonArray();
    }

    /** The checks of the padrón: a well-formed CURP, a name and a first surname. */
    private static String incompleto(JsonObject registro) {
        if (!BackendServer.texto(registro, "CURP").toUpperCase(Locale.ROOT).matches("[A-Z]{4}\\d{6}[HM][A-Z]{5}[A-Z0-9]\\d"))
            return "La CURP no es válida";
        if (BackendServer.texto(registro, "Nombre").trim().isEmpty() || BackendServer.texto(registro, "PrimerA").trim().isEmpty())
            return "Faltan el nombre o el primer apellido";
        return null;
    }

    private JsonObject porCurp(String curp) {
        synchronized (padron) {
            for (JsonObject persona : padron)
                if (BackendServer.texto(persona, "curp").equalsIgnoreCase(curp)) return persona;
        }
        return null;
    }

    /** Adds the person to the padrón under the organisation and user of the envelope (or of the record). */
    private JsonObject registrar(JsonObject pide, JsonObject registro) {
        JsonObject persona = new JsonObject();
        synchronized (padron) {
            persona.addProperty("id_nu_persona", String.valueOf(siguienteId++));
            persona.addProperty("curp", BackendServer.texto(registro, "CURP").toUpperCase(Locale.ROOT));
            persona.addProperty("rfc", BackendServer.texto(registro, "RFC"));
            persona.addProperty("nombre", BackendServer.texto(registro, "Nombre"));
            persona.addProperty("primerApellido", BackendServer.texto(registro, "PrimerA"));
            persona.addProperty("segundoApellido", BackendServer.texto(registro, "SegundoA"));
            String org = BackendServer.texto(registro, "Organizacion");
            persona.addProperty("organizacion", org.isEmpty() ? BackendServer.texto(pide, "Organizacion") : org);
            persona.addProperty("usuario", BackendServer.texto(pide, "lnUsuario"));
            persona.addProperty("fechaAlta", LocalDate.now().toString());
            // 0: CURP confirmed by RENAPO on capture; 1: pending RENAPO validation (checked on the device only)
            persona.addProperty("status", "1".equals(BackendServer.texto(registro, "PendienteValidaRENAPO")) ? 0 : 1);
            persona.add("registro", registro.deepCopy());
            padron.add(persona);
        }
        return persona;
    }

    private boolean autorizado(BackendServer.Peticion p) {
        String cabecera = p.cabeceras.getFirst("Authorization");
        if (cabecera == null || !cabecera.startsWith("Basic ")) return false;
        String par;
        try {
            par = new String(Base64.getDecoder().decode(cabecera.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (JsonElement e : clientes) {
            JsonObject c = e.getAsJsonObject();
            if (par.equals(BackendServer.texto(c, "usuario") + ":" + BackendServer.texto(c, "password"))) return true;
        }
        return false;
    }
}
