/*
 * Tries three path families in turn: /version returns the static counter read from version.json at
 * construction, and /pdf/ serves a file from data/pdf named by the last segment of the path only.
 * /backend/ turns the rest of the path into a catalogue file name and returns null, so
 * BackendServer tries its next part, when that name has other characters than a-z, 0-9 and _, when
 * the file is missing, or when the name is version. Conceptos rows have their relative dates
 * filled in on every request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): the catalogue service on /backend/ (the 14 arrays,
 * the 17 SURI catalogues as {"data":[…]}, the device registration), the catalogue version on /version
 * and the PDF host on /pdf/. It answers from data/catalogos/*.json and data/pdf/*.
 */
public class Catalogos implements BackendServer.Parte {

    /** Version of the published catalogue (data/catalogos/version.json); a new publication raises it. */
    public static volatile int version;
    /** Devices registered through /backend/registrar: device_id → onesignal_id. */
    public static final Map<String, String> dispositivos = new LinkedHashMap<>();

    private static final Pattern DIAS = Pattern.compile("^hoy([+-]\\d+)$");
    private final File catalogos, pdf;

    Catalogos(BackendServer server) throws Exception {
        catalogos = new File(server.datos, "catalogos");
        pdf = new File(server.datos, "pdf");
        version = new JsonParser().parse(BackendServer.leer(new File(catalogos, "version.json")))
                .getAsJsonObject().get("id").getAsInt();
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) throws Exception {
        if (p.ruta.equals("/version")) {
            JsonObject r = new JsonObject();
            r.addProperty("id", version);
            return BackendServer.Respuesta.json(r);
        }
        if (p.ruta.startsWith("/pdf/")) {
            File f = new File(pdf, new File(p.ruta.substring(5)).getName());
            if (!f.isFile()) return null;
            return new BackendServer.Respuesta(200, "application/pdf", Files.readAllBytes(f.toPath()));
        }
        if (!p.ruta.startsWith("/backend/")) return null;
        String ruta = p.ruta.substring(9);
        if (ruta.equals("registrar")) return registrar(p);
        // suri/N → suri_N.json, conceptos/rel/productos/ → rel_productos.json
        String nombre = ruta.replaceAll("/+$", "").replace("conceptos/rel/", "rel_").replace('/', '_');
        File f = new File(catalogos, nombre + ".json");
        if (!nombre.matches("[a-z_0-9]+") || !f.isFile() || nombre.equals("version")) return null;
        JsonArray filas = new JsonParser().parse(BackendServer.leer(f)).getAsJsonArray();
        if (nombre.equals("conceptos")) fechas(filas);
        if (nombre.startsWith("suri_")) {
            JsonObject r = new JsonObject();
            r.add("data", filas);
            return BackendServer.Respuesta.json(r);
        }
        return BackendServer.Respuesta.json(filas);
    }

    /** The concept windows are kept relative to today ("hoy-16"), sent as DD/MM/YYYY. */
    private static void fechas(JsonArray filas) {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        for (JsonElement e : filas) {
            JsonObject c = e.getAsJsonObject();
            for (String clave : new String[]{"conceptofechaapertura", "conceptofechacierre"}) {
                Matcher m = DIAS.matcher(BackendServer.texto(c, clave));
                if (!m.matches()) continue;
                Calendar dia = Calendar.getInstance();
                dia.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
                c.addProperty(clave, formato.format(dia.getTime()));
            }
        }
    }

    /** Form POST device_id, onesignal_id: stores (or updates) the device. */
    private BackendServer.Respuesta registrar(BackendServer.Peticion p) throws Exception {
        Map<String, String> campos = new LinkedHashMap<>();
        for (String par : p.cuerpo.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) campos.put(URLDecoder.decode(par.substring(0, i), "UTF-8"),
                    URLDecoder.decode(par.substring(i + 1), "UTF-8"));
        }
        JsonObject r = new JsonObject();
        String dispositivo = campos.get("device_id");
        if (dispositivo == null || dispositivo.isEmpty()) {
            r.addProperty("success", false);
            r.addProperty("message", "Falta device_id");
            return BackendServer.Respuesta.json(r);
        }
        synchronized (dispositivos) {
            boolean nuevo = !dispositivos.containsKey(dispositivo);
            dispositivos.put(dispositivo, campos.containsKey("onesignal_id") ? campos.get("onesignal_id") : "");
            r.addProperty("success", true);
            r.addProperty("message", nuevo ? "Dispositivo registrado" : "Dispositivo actualizado");
            r.addProperty("dispositivos", dispositivos.size());
        }
        return BackendServer.Respuesta.json(r);
    }
}
