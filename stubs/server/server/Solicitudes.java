/*
 * Answers the request registration and look-up routes: atender matches the path and hands the
 * parsed body to one handler, and every reply is JSON except the RENAPO one, which is SOAP XML.
 * The reference files (persons, RENAPO records, operators, per-component programme settings,
 * localities, documents) are read once here and only read afterwards. New requests are built by
 * nueva, which takes a folio from this instance's counter, and are appended to server.solicitudes,
 * a list the other parts also read. Duplicate checks search that shared list by CURP or RFC
 * together with the component id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): the request registration services. PIMAF (busca-acuse,
 * transversal/pimaf, registraracusepadronorg), the person look-up of the padrón, the RENAPO SOAP CURP look-up,
 * the locality catalogue (obtcatalogo innloc), the required documents (obtdoctax) and the shared
 * /transversal/solicitud_2 of Innovación, El campo en nuestras manos and Procafe, with the operator's tracking
 * list (/consulta/CamposEnNuestrasManos). Each stored request goes into server.solicitudes with a new folio
 * (Procafe sends its form's own fields: see procafe).
 */
class Solicitudes implements BackendServer.Parte {

    /**
     * Eighteen upper-case characters: four letters, six digits, H or M, two letters, three letters
     * from a class that leaves out A, E, I, O and U, one letter or digit, then one digit. The
     * pattern has no lower case, so every caller upper-cases before matching.
     */
    private static final Pattern CURP = Pattern.compile("^[A-Z]{4}\\d{6}[HM][A-Z]{2}[B-DF-HJ-NP-TV-Z]{3}[A-Z0-9]\\d$");
    /**
     * Three or four letters (Ñ and & allowed), six digits, then three letters or digits, which
     * gives 12 or 13 characters in all.
     */
    private static final Pattern RFC = Pattern.compile("^[A-ZÑ&]{3,4}\\d{6}[A-Z0-9]{3}$");
    /**
     * A loose check: text with no @ or whitespace, one @, then a domain with at least one dot and
     * text on both sides of it. Callers skip it when the e-mail is empty, so an empty address
     * passes.
     */
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final BackendServer server;
    private final JsonArray personas, renapo, operadores;
    private final JsonObject programas, localidades, documentos;
    /**
     * One counter serves every component and prefix, so two folios never share a number within a
     * run; the first folio issued gets 101.
     */
    private int ultimoFolio = 100;

    /**
     * server must be assigned before any cargar call, because cargar reads server.datos. A missing
     * or malformed file makes this constructor throw, and so does BackendServer's. The first three
     * files must hold arrays and the last three objects, or the getAs call throws.
     */
    Solicitudes(BackendServer server) throws Exception {
        this.server = server;
        personas = cargar("personas.json").getAsJsonArray();
        renapo = cargar("renapo.json").getAsJsonArray();
        operadores = cargar("operadores.json").getAsJsonArray();
        programas = cargar("programas.json").getAsJsonObject();
        localidades = cargar("localidades.json").getAsJsonObject();
        documentos = cargar("documentos.json").getAsJsonObject();
    }

    private JsonElement cargar(String nombre) throws Exception {
        return new JsonParser().parse(BackendServer.leer(new File(server.datos, nombre)));
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) {
        // Returning null for any other path lets BackendServer try its next part, and answer 404
        // when none claims it. p.json() treats an empty body as {}, but a body that is a JSON
        // array makes getAsJsonObject throw, which BackendServer turns into a 500.
        String r = p.ruta;
        // The raw body is passed on because this route receives SOAP XML, not JSON.
        if (r.equals("/renapo/VU_ConsultaCURP_PS")) return renapo(p.cuerpo);
        // Matched by suffix, so the person look-up answers under any prefix.
        if (r.endsWith("/persona/consultarPersonaPorRFCoCURP")) return persona(p.json().getAsJsonObject());
        if (r.equals("/pimaf/pimaf-busca-acuse")) return buscaAcuse(p.json().getAsJsonObject());
        if (r.equals("/pimaf/transversal/pimaf")) return pimaf(p.json().getAsJsonObject());
        if (r.equals("/app/registraracusepadronorg")) return registraAcuse(p.json().getAsJsonObject());
        if (r.equals("/app/obtcatalogo")) return catalogo(p.json().getAsJsonObject());
        if (r.equals("/app/obtdoctax")) return documentos(p.json().getAsJsonObject());
        if (r.equals("/externo/transversal/solicitud_2")) return solicitud2(p.json().getAsJsonObject());
        if (r.equals("/externo/consulta/CamposEnNuestrasManos")) return camposEnNuestrasManos(p.json().getAsJsonObject());
        return null;
    }

    // ---- Persons: padrón and RENAPO ----

    private JsonObject personaPorCurpORfc(String clave) {
        // Returns the first person in file order whose sn_curp or sn_rfc equals the key, ignoring
        // case. A missing field reads as "", so callers must not pass an empty key.
        for (JsonElement e : personas) {
            JsonObject o = e.getAsJsonObject();
            if (clave.equalsIgnoreCase(BackendServer.texto(o, "sn_curp")) || clave.equalsIgnoreCase(BackendServer.texto(o, "sn_rfc")))
                return o;
        }
        return null;
    }

    private JsonObject renapoPorCurp(String curp) {
        for (JsonElement e : renapo)
            if (curp.equalsIgnoreCase(BackendServer.texto(e.getAsJsonObject(), "curp"))) return e.getAsJsonObject();
        return null;
    }

    /** The full name of a CURP or RFC, from the padrón or else RENAPO; "" when neither knows it. */
    private String nombreDe(String clave) {
        // Padrón names are trimmed. RENAPO names are not, so a record without segundo_apellido
        // gives "JUAN PEREZ " with a trailing space.
        JsonObject p = personaPorCurpORfc(clave);
        if (p != null)
            return (BackendServer.texto(p, "ln_nombre") + " " + BackendServer.texto(p, "sn_primer_apellido") + " "
                    + BackendServer.texto(p, "sn_segundo_apellido")).trim();
        JsonObject r = renapoPorCurp(clave);
        return r == null ? "" : BackendServer.texto(r, "nombre") + " " + BackendServer.texto(r, "primer_apellido") + " "
                + BackendServer.texto(r, "segundo_apellido");
    }

    /** consultarPersonaPorRFCoCURP: {parametros:{id_sn_tipo_persona, curprfc}} → the person, or {error, mensaje}. */
    private BackendServer.Respuesta persona(JsonObject pide) {
        // A missing parametros becomes an empty object. The key is then "" and the reply is the
        // not-found error, not an exception.
        JsonObject params = pide.has("parametros") ? pide.getAsJsonObject("parametros") : new JsonObject();
        String clave = BackendServer.texto(params, "curprfc").trim().toUpperCase(Locale.ROOT);
        JsonObject p = clave.isEmpty() ? null : personaPorCurpORfc(clave);
        if (p == null) {
            JsonObject r = new JsonObject();
            r.addProperty("error", true);
            r.addProperty("mensaje", "No se encontró en el padrón a la persona con CURP/RFC " + clave);
            return BackendServer.Respuesta.json(r);
        }
        // The stored padrón object goes out as it is, with every field it has in personas.json.
        return BackendServer.Respuesta.json(p);
    }

    /** RENAPO SOAP "datos": arg0 = CURP; the body's return holds CURP,1st surname,2nd surname,name,sex,birth date,state. */
    private BackendServer.Respuesta renapo(String xml) {
        // Takes the first arg0 element, with or without a namespace prefix and with any
        // attributes, and reads its plain text. When there is none, the CURP is "".
        Matcher m = Pattern.compile("<(?:\\w+:)?arg0[^>]*>([^<]*)</(?:\\w+:)?arg0>").matcher(xml);
        String curp = m.find() ? m.group(1).trim().toUpperCase(Locale.ROOT) : "";
        JsonObject r = renapoPorCurp(curp);
        // On a miss the word null appears seven times, so the reply keeps the same seven
        // comma-separated fields as a hit.
        String valor = r == null ? "null,null,null,null,null,null,null"
                : String.join(",", curp, BackendServer.texto(r, "primer_apellido"), BackendServer.texto(r, "segundo_apellido"),
                BackendServer.texto(r, "nombre"), BackendServer.texto(r, "sexo"), BackendServer.texto(r, "fecha_nacimiento"),
                BackendServer.texto(r, "entidad_nacimiento"));
        // Only & and < are escaped, which is enough for the text content of the return element.
        String sobre = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns2:datosResponse xmlns:ns2=\"http://mx.gob.sagarpa/\"><return>" + valor.replace("&", "&amp;")
                .replace("<", "&lt;") + "</return></ns2:datosResponse></soapenv:Body></soapenv:Envelope>";
        return new BackendServer.Respuesta(200, "text/xml; charset=utf-8", sobre.getBytes(StandardCharsets.UTF_8));
    }

    // ---- Stored requests ----

    private synchronized String nuevoFolio(String prefijo) {
        // Prefix, the current four-digit year, then the counter padded to six digits: the first
        // call with prefix P gives P, the year, then 000101. %06d sets a minimum width, so past
        // 999999 the number grows to seven digits. The method is synchronized, so the increment
        // and the formatting happen under one lock.
        return prefijo + Calendar.getInstance().get(Calendar.YEAR) + String.format(Locale.ROOT, "%06d", ++ultimoFolio);
    }

    /**
     * The key may match a request's curp or its rfc, ignoring case. Requests without idComponente
     * never match. The loop holds the list's lock because a synchronizedList does not lock
     * iteration by itself, and an add from another thread during the loop could throw
     * ConcurrentModificationException.
     */
    private JsonObject solicitudDe(String curp, int idComponente) {
        synchronized (server.solicitudes) {
            for (JsonObject s : server.solicitudes)
                if (s.has("idComponente") && s.get("idComponente").getAsInt() == idComponente
                        && (curp.equalsIgnoreCase(BackendServer.texto(s, "curp")) || curp.equalsIgnoreCase(BackendServer.texto(s, "rfc"))))
                    return s;
        }
        return null;
    }

    /**
     * Returns the first folio match, ignoring case, from any component.
     */
    private JsonObject solicitudPorFolio(String folio) {
        synchronized (server.solicitudes) {
            for (JsonObject s : server.solicitudes)
                if (folio.equalsIgnoreCase(BackendServer.texto(s, "folio"))) return s;
        }
        return null;
    }

    /** A new request of a component with the fields every look-up reads; the caller adds the rest and stores it. */
    private JsonObject nueva(int idComponente, String curp, String rfc, String nombre) {
        // idComponente must be a key of programas.json. Otherwise prog is null and texto throws a
        // NullPointerException. registro checks this first; pimaf and procafe pass fixed ids.
        JsonObject prog = programas.getAsJsonObject(String.valueOf(idComponente));
        JsonObject s = new JsonObject();
        s.addProperty("folio", nuevoFolio(BackendServer.texto(prog, "prefijo")));
        s.addProperty("curp", curp);
        s.addProperty("rfc", rfc);
        s.addProperty("nombre", nombre);
        s.addProperty("programa", BackendServer.texto(prog, "programa"));
        s.addProperty("componente", BackendServer.texto(prog, "componente"));
        s.addProperty("idComponente", idComponente);
        // Local date of the server's default time zone; Locale.ROOT keeps ASCII digits.
        s.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        // The caller fills this list, and the request stays invisible to the look-ups until the
        // caller adds it to server.solicitudes.
        s.add("conceptos", new JsonArray());
        return s;
    }

    private static JsonObject concepto(String nombre, String etapa, double monto) {
        JsonObject c = new JsonObject();
        c.addProperty("concepto", nombre);
        c.addProperty("etapa", etapa);
        // Stored as text with two decimals and a dot from Locale.ROOT: an amount of 2.5 × 1500
        // becomes "3750.00".
        c.addProperty("monto", String.format(Locale.ROOT, "%.2f", monto));
        return c;
    }

    private static double numero(JsonObject o, String clave) {
        try {
            // Strips thousands commas and dollar signs, so "$1,250.50" gives 1250.5. An absent,
            // empty or non-numeric value gives 0, which the checks below treat as invalid.
            return Double.parseDouble(BackendServer.texto(o, clave).replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- PIMAF ----

    /** pimaf-busca-acuse {curp} → data "" when the CURP has no PIMAF request, else data {acuse}. */
    private BackendServer.Respuesta buscaAcuse(JsonObject pide) {
        // The CURP is not upper-cased here, but solicitudDe ignores case anyway. With no request,
        // data is "" rather than null or absent.
        JsonObject s = solicitudDe(BackendServer.texto(pide, "curp"), 4917);
        JsonObject r = new JsonObject();
        if (s == null) r.addProperty("data", "");
        else {
            JsonObject d = new JsonObject();
            d.addProperty("acuse", BackendServer.texto(s, "folio"));
            d.addProperty("fecha", BackendServer.texto(s, "fecha"));
            r.add("data", d);
        }
        return BackendServer.Respuesta.json(r);
    }

    /** transversal/pimaf: checks and stores the request, answers its new acuseEstatal. */
    private BackendServer.Respuesta pimaf(JsonObject pide) {
        String curp = BackendServer.texto(pide, "curpSolicitante").toUpperCase(Locale.ROOT);
        // programas.json must hold "4917" with cultivos and hectareasMaximas, or these lines
        // throw.
        JsonObject prog = programas.getAsJsonObject("4917");
        // An unknown or missing cultivo gives null, which the checks below report.
        JsonObject cultivo = prog.getAsJsonObject("cultivos").getAsJsonObject(BackendServer.texto(pide, "cultivo"));
        double superficie = numero(pide, "superficie");
        // Only the first failing check is reported, in this order: an invalid CURP hides a
        // duplicate or a bad surface. The surface must lie in (0, hectareasMaximas], so a missing
        // one, read as 0, fails.
        String error = null;
        if (!CURP.matcher(curp).matches()) error = "La CURP del solicitante no es válida";
        else if (solicitudDe(curp, 4917) != null) error = "Ya existe una solicitud con la CURP " + curp;
        else if (cultivo == null) error = "El cultivo no es válido";
        else if (superficie <= 0 || superficie > prog.get("hectareasMaximas").getAsDouble()) error = "La superficie no es válida";
        else if (!BackendServer.texto(pide, "emailSolicitante").isEmpty()
                && !EMAIL.matcher(BackendServer.texto(pide, "emailSolicitante")).matches()) error = "El correo no es válido";
        JsonObject r = new JsonObject();
        if (error != null) {
            r.addProperty("error", error);
            return BackendServer.Respuesta.json(r);
        }
        // PIMAF requests carry no RFC, and the name comes from the padrón or RENAPO.
        JsonObject s = nueva(4917, curp, "", nombreDe(curp));
        // The amount is surface times montoHectarea: 2.5 hectares at 1000 gives "2500.00".
        s.getAsJsonArray("conceptos").add(concepto(BackendServer.texto(cultivo, "concepto"), "Registrada",
                superficie * cultivo.get("montoHectarea").getAsDouble()));
        // Listed fields are copied with their JSON types as sent. The incoming curp flag is stored
        // as cuentaConCurp so that it does not overwrite the curp key set by nueva, which the
        // duplicate check reads.
        for (String k : new String[]{"superficie", "cultivo", "estado", "municipio", "cader", "tipo", "organizacion",
                "indigena", "ife", "curp", "propiedad", "telefonoSolicitante", "emailSolicitante"})
            if (pide.has(k)) s.add(k.equals("curp") ? "cuentaConCurp" : k, pide.get(k));
        server.solicitudes.add(s);
        // The acuseEstatal the app receives is the new folio, the value buscaAcuse and
        // registraAcuse look up later.
        r.addProperty("acuseEstatal", BackendServer.texto(s, "folio"));
        return BackendServer.Respuesta.json(r);
    }

    /** registraracusepadronorg {acuse, tipo, latitud, longitud}: records where the receipt was issued. */
    private BackendServer.Respuesta registraAcuse(JsonObject pide) {
        // An empty or unknown acuse gives ok 0 with Type 1. A known one has its place and receipt
        // type overwritten on every call, stored as text.
        JsonObject s = solicitudPorFolio(BackendServer.texto(pide, "acuse"));
        JsonObject r = new JsonObject();
        JsonArray mensajes = new JsonArray();
        JsonObject m = new JsonObject();
        if (s != null) {
            s.addProperty("latitud", BackendServer.texto(pide, "latitud"));
            s.addProperty("longitud", BackendServer.texto(pide, "longitud"));
            s.addProperty("tipoAcuse", BackendServer.texto(pide, "tipo"));
            m.addProperty("Description", "Acuse " + BackendServer.texto(s, "folio") + " registrado");
        } else m.addProperty("Description", "No existe el acuse " + BackendServer.texto(pide, "acuse"));
        m.addProperty("Type", s != null ? 0 : 1);
        mensajes.add(m);
        r.addProperty("ok", s != null ? 1 : 0);
        r.add("messages", mensajes);
        return BackendServer.Respuesta.json(r);
    }

    // ---- Catalogues of the forms ----

    /** obtcatalogo {tipo:"innloc", filtros:[municipio]} → catalogo[{llave, desc}] of that municipality's localities. */
    private BackendServer.Respuesta catalogo(JsonObject pide) {
        JsonObject r = new JsonObject();
        JsonArray lista = new JsonArray();
        // Only tipo innloc with at least one filter is served; any other request gets an empty
        // catalogo, not an error.
        if (BackendServer.texto(pide, "tipo").equals("innloc") && pide.has("filtros") && pide.getAsJsonArray("filtros").size() > 0) {
            // The first filter is the municipality key, read as text, so a numeric filter such as
            // 5 looks up "5".
            JsonArray locs = localidades.getAsJsonArray(pide.getAsJsonArray("filtros").get(0).getAsString());
            if (locs != null) lista = locs;
        }
        r.add("catalogo", lista);
        return BackendServer.Respuesta.json(r);
    }

    /** obtdoctax {id_nu_componente, tipo_persona} → listadoc[{documento}] required for that component and person type. */
    private BackendServer.Respuesta documentos(JsonObject pide) {
        // Keyed by component id and then by tipo_persona. An unknown value at either level gives
        // an empty listadoc, and each document is wrapped as {documento: value}.
        JsonObject comp = documentos.getAsJsonObject(BackendServer.texto(pide, "id_nu_componente"));
        JsonArray lista = new JsonArray();
        if (comp != null && comp.has(BackendServer.texto(pide, "tipo_persona")))
            for (JsonElement d : comp.getAsJsonArray(BackendServer.texto(pide, "tipo_persona"))) {
                JsonObject o = new JsonObject();
                o.add("documento", d);
                lista.add(o);
            }
        JsonObject r = new JsonObject();
        r.add("listadoc", lista);
        return BackendServer.Respuesta.json(r);
    }

    // ---- /transversal/solicitud_2 (Innovación, El campo en nuestras manos, Procafe) ----

    private BackendServer.Respuesta solicitud2(JsonObject pide) {
        JsonObject data = new JsonObject();
        // data is an array of batches, each an object whose keys name records. Every record is
        // registered on its own, so a failing record does not stop the others.
        JsonArray lotes = pide.has("data") ? pide.getAsJsonArray("data") : new JsonArray();
        for (JsonElement lote : lotes)
            for (Map.Entry<String, JsonElement> e : lote.getAsJsonObject().entrySet())
                data.add(e.getKey(), registro(e.getValue().getAsJsonObject()));
        JsonObject r = new JsonObject();
        r.add("data", data);
        return BackendServer.Respuesta.json(r);
    }

    /** One record {parametros:{…}}: checked, then stored with a new folio. */
    private JsonObject registro(JsonObject rec) {
        // A parametros object that has a componente field goes to procafe; every other record is
        // read through nu_componente.
        JsonObject par = rec.has("parametros") ? rec.getAsJsonObject("parametros") : new JsonObject();
        if (par.has("componente")) return procafe(par);
        JsonObject sol = par.has("solicitante") ? par.getAsJsonObject("solicitante") : new JsonObject();
        // proyecto and conceptos count only when they have the expected JSON type. Otherwise they
        // read as empty, which the project-name and concept checks then report.
        JsonObject proy = par.has("proyecto") && par.get("proyecto").isJsonObject() ? par.getAsJsonObject("proyecto") : new JsonObject();
        JsonArray conceptos = par.has("conceptos") && par.get("conceptos").isJsonArray() ? par.getAsJsonArray("conceptos") : new JsonArray();
        String idComp = BackendServer.texto(par, "nu_componente");
        String tipo = BackendServer.texto(sol, "tipo_persona");
        String clave = BackendServer.texto(sol, "curp_rfc").trim().toUpperCase(Locale.ROOT);
        // Unlike pimaf, each failing check adds its own key, so one reply can list several errors.
        // Several concepts without an amount keep only the last message under conceptos.
        JsonObject errores = new JsonObject();
        if (!programas.has(idComp)) errores.addProperty("nu_componente", "El componente " + idComp + " no recibe solicitudes");
        // tipo_persona M needs an RFC. Any other value, empty included, needs a CURP. The
        // duplicate check runs only when the format is valid and the component is known.
        if (tipo.equals("M") ? !RFC.matcher(clave).matches() : !CURP.matcher(clave).matches())
            errores.addProperty("curp_rfc", (tipo.equals("M") ? "El RFC " : "La CURP ") + clave + " no es válida");
        else if (programas.has(idComp) && solicitudDe(clave, Integer.parseInt(idComp)) != null)
            errores.addProperty("curp_rfc", "Ya existe la solicitud " + BackendServer.texto(solicitudDe(clave, Integer.parseInt(idComp)), "folio")
                    + " de " + clave + " en este componente");
        if (!BackendServer.texto(sol, "email").isEmpty() && !EMAIL.matcher(BackendServer.texto(sol, "email")).matches())
            errores.addProperty("email", "El correo " + BackendServer.texto(sol, "email") + " no es válido");
        if (BackendServer.texto(proy, "nombre_proyecto").trim().isEmpty())
            errores.addProperty("nombre_proyecto", "Falta el nombre del proyecto");
        if (conceptos.size() == 0) errores.addProperty("conceptos", "La solicitud no tiene conceptos de apoyo");
        for (JsonElement c : conceptos)
            if (numero(c.getAsJsonObject(), "monto_apoyo") <= 0)
                errores.addProperty("conceptos", "El concepto " + BackendServer.texto(c.getAsJsonObject(), "clave") + " no tiene monto de apoyo");
        JsonObject r = new JsonObject();
        if (errores.size() > 0) {
            r.addProperty("success", false);
            r.add("errors", errores);
            return r;
        }
        // The name is the razón social for M, else the project's name parts, else the padrón or
        // RENAPO name. It may still end up "".
        String nombre = tipo.equals("M") ? BackendServer.texto(sol, "nombre_razon") : "";
        if (nombre.isEmpty() && proy.has("name"))
            nombre = (BackendServer.texto(proy, "name") + " " + BackendServer.texto(proy, "nameAp") + " " + BackendServer.texto(proy, "nameAm")).trim();
        if (nombre.isEmpty()) nombre = nombreDe(clave);
        // The key goes to rfc for M and to curp otherwise, with the other field empty, so
        // solicitudDe finds it either way.
        JsonObject s = nueva(Integer.parseInt(idComp), tipo.equals("M") ? "" : clave, tipo.equals("M") ? clave : "", nombre);
        for (JsonElement c : conceptos) {
            JsonObject co = c.getAsJsonObject();
            String desc = BackendServer.texto(co, "descripcion");
            // A concept without a descripcion is listed under its clave.
            s.getAsJsonArray("conceptos").add(concepto(desc.isEmpty() ? BackendServer.texto(co, "clave") : desc, "Registrada",
                    numero(co, "monto_apoyo")));
        }
        s.addProperty("tipoPersona", tipo);
        JsonArray ubicacion = proy.has("ubicacion_proyecto") ? proy.getAsJsonArray("ubicacion_proyecto") : new JsonArray();
        // The state is kept as a number, so "09" and 9 both store 9.0. camposEnNuestrasManos
        // compares it with the operator's idEntidad.
        if (ubicacion.size() > 0) s.addProperty("estado", numero(ubicacion.get(0).getAsJsonObject(), "nu_estado"));
        s.add("parametros", par);
        server.solicitudes.add(s);
        // A success reply still carries an empty errors object, matching the failure shape.
        r.addProperty("success", true);
        r.addProperty("folio_solicitud", BackendServer.texto(s, "folio"));
        r.add("errors", new JsonObject());
        return r;
    }

    /**
     * One Procafe record: parametros are the form's own fields (componente, tipoPersona, curpSolicitante, rfcSolicitante,
     * razonSocial, superficie, cader, …) with the conceptos. Checked, then stored with a new PCF folio.
     */
    private JsonObject procafe(JsonObject par) {
        JsonArray conceptos = par.has("conceptos") && par.get("conceptos").isJsonArray() ? par.getAsJsonArray("conceptos") : new JsonArray();
        // tipoPersona M means an RFC from rfcSolicitante. Any other value means a CURP from
        // curpSolicitante.
        boolean moral = BackendServer.texto(par, "tipoPersona").equals("M");
        String clave = BackendServer.texto(par, moral ? "rfcSolicitante" : "curpSolicitante").trim().toUpperCase(Locale.ROOT);
        // The earlier request is looked up before the format check but reported only when the
        // format is valid.
        JsonObject previa = solicitudDe(clave, 4916);
        JsonObject errores = new JsonObject();
        // The component must be the text 4916; a JSON number 4916 also reads as "4916" through
        // texto.
        if (!BackendServer.texto(par, "componente").equals("4916"))
            errores.addProperty("componente", "El componente " + BackendServer.texto(par, "componente") + " no es PROCAFÉ");
        if (!(moral ? RFC : CURP).matcher(clave).matches())
            errores.addProperty("curp_rfc", (moral ? "El RFC " : "La CURP ") + clave + " no es válida");
        else if (previa != null)
            errores.addProperty("curp_rfc", "Ya existe la solicitud " + BackendServer.texto(previa, "folio") + " de " + clave + " en PROCAFÉ");
        if (conceptos.size() == 0) errores.addProperty("conceptos", "La solicitud no tiene conceptos de apoyo");
        JsonObject r = new JsonObject();
        // success and errors are set before the early return, so failure and success replies share
        // one shape.
        r.addProperty("success", errores.size() == 0);
        r.add("errors", errores);
        if (errores.size() > 0) return r;
        // For M the name is razonSocial as sent; otherwise it comes from the padrón or RENAPO.
        JsonObject s = nueva(4916, moral ? "" : clave, moral ? clave : "", moral ? BackendServer.texto(par, "razonSocial") : nombreDe(clave));
        for (JsonElement c : conceptos)
            s.getAsJsonArray("conceptos").add(concepto(BackendServer.texto(c.getAsJsonObject(), "descripcion"), "Registrada",
                    numero(c.getAsJsonObject(), "monto_apoyo")));
        // Any tipoPersona other than M is stored as F.
        s.addProperty("tipoPersona", moral ? "M" : "F");
        s.add("parametros", par);
        server.solicitudes.add(s);
        r.addProperty("folio_solicitud", BackendServer.texto(s, "folio"));
        return r;
    }

    /**
     * /consulta/CamposEnNuestrasManos {usuario} → response[{curp, nombre, folio}]: the El campo en nuestras manos requests
     * of the operator's state (operadores.json idEntidad; a request's state is that of its project location).
     */
    private BackendServer.Respuesta camposEnNuestrasManos(JsonObject pide) {
        String usuario = BackendServer.texto(pide, "usuario");
        // If no operator has this usuario, entidad stays -1 and only requests whose estado is -1
        // match. If several operators match, the last one wins.
        double entidad = -1;
        for (JsonElement e : operadores)
            if (usuario.equals(BackendServer.texto(e.getAsJsonObject(), "usuario"))) entidad = numero(e.getAsJsonObject(), "idEntidad");
        JsonArray lista = new JsonArray();
        synchronized (server.solicitudes) {
            for (JsonObject s : server.solicitudes)
                if (s.has("idComponente") && s.get("idComponente").getAsInt() == 4913 && s.has("estado") && s.get("estado").getAsDouble() == entidad) {
                    JsonObject o = new JsonObject();
                    o.addProperty("curp", BackendServer.texto(s, "curp"));
                    o.addProperty("nombre", BackendServer.texto(s, "nombre"));
                    o.addProperty("folio", BackendServer.texto(s, "folio"));
                    lista.add(o);
                }
        }
        JsonObject r = new JsonObject();
        r.add("response", lista);
        return BackendServer.Respuesta.json(r);
    }
}
