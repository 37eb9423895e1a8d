// Stand-in for the app's backend servers (catalogue REST service, account services, SURI, the external
// request services, the PDF host and the RENAPO SOAP CURP service), all on one local port.
// It is not part of the app: the app reaches it only through its URL settings. Its parts answer from
// the data files in stubs/server/data and from what they have received.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BackendServer {

    public static final int PORT = 18080;

    /** One area of the backend: answers a request whose path it knows, else returns null. */
    public interface Parte {
        Respuesta atender(Peticion p) throws Exception;
    }

    public static class Peticion {
        public final String metodo, ruta, cuerpo;
        public final Headers cabeceras;

        Peticion(String metodo, String ruta, String cuerpo, Headers cabeceras) {
            this.metodo = metodo;
            this.ruta = ruta;
            this.cuerpo = cuerpo;
            this.cabeceras = cabeceras;
        }

        public JsonElement json() {
            return new JsonParser().parse(cuerpo.isEmpty() ? "{}" : cuerpo);
        }
    }

    public static class Respuesta {
        final int estado;
        final String tipo;
        final byte[] cuerpo;

        public Respuesta(int estado, String tipo, byte[] cuerpo) {
            this.estado = estado;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }

        public static Respuesta json(Object valor) {
            String texto = valor instanceof JsonElement || !(valor instanceof String) ? new Gson().toJson(valor) : (String) valor;
            return new Respuesta(200, "application/json; charset=utf-8", texto.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every request received, oldest first, for a look at what the app sent. */
    public final List<Peticion> recibidas = Collections.synchronizedList(new ArrayList<Peticion>());
    /**
     * Requests stored by the registration services, each a JsonObject with at least folio, curp, rfc,
     * nombre, programa, componente, fecha and conceptos[{concepto, etapa, monto}], seeded from solicitudes.json with
     * earlier ones; the look-up services answer from them.
     */
    public final List<JsonObject> solicitudes = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final File datos;
    private final List<Parte> partes;
    private final JsonArray operadores;
    private final HttpServer http;

    public BackendServer(int puerto, File datos) throws Exception {
        this.datos = datos;
        operadores = new JsonParser().parse(leer(new File(datos, "operadores.json"))).getAsJsonArray();
        for (JsonElement e : new JsonParser().parse(leer(new File(datos, "solicitudes.json"))).getAsJsonArray())
            solicitudes.add(e.getAsJsonObject());
        partes = Arrays.<Parte>asList(this::loginOperador, new Catalogos(this), new Cuentas(this), new Solicitudes(this),
                new Consultas(this));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/", this::atender);
        http.start();
    }

    private void atender(HttpExchange ex) {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            Peticion p = new Peticion(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    new String(buf.toByteArray(), StandardCharsets.UTF_8), ex.getRequestHeaders());
            recibidas.add(p);
            Respuesta r = null;
            for (int i = 0; i < partes.size() && r == null; i++) r = partes.get(i).atender(p);
            if (r == null) r = new Respuesta(404, "text/plain", ("no existe " + p.ruta).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", r.tipo);
            ex.sendResponseHeaders(r.estado, r.cuerpo.length);
            OutputStream out = ex.getResponseBody();
            out.write(r.cuerpo);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Operator sign-in of the padrón and En nuestras manos services: user and password checked against operadores.json. */
    private Respuesta loginOperador(Peticion p) {
        if (!p.ruta.equals("/externo/seguridad/usuario/consulta")) return null;
        JsonObject pide = p.json().getAsJsonObject();
        for (JsonElement e : operadores) {
            JsonObject op = e.getAsJsonObject();
            if (op.get("usuario").getAsString().equals(texto(pide, "usuario"))
                    && op.get("password").getAsString().equals(texto(pide, "password"))) {
                JsonObject r = op.deepCopy();
                r.remove("password");
                r.addProperty("success", true);
                r.addProperty("message", "Bienvenido " + op.get("usuario").getAsString());
                return Respuesta.json(r);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", "Usuario o contraseña incorrectos");
        return Respuesta.json(r);
    }

    /** A member's text, or "" when absent or null. */
    public static String texto(JsonObject o, String clave) {
        return o.has(clave) && !o.get(clave).isJsonNull() ? o.get(clave).getAsString() : "";
    }

    /** The last request received on a path that ends with the given text, or null. */
    public Peticion ultima(String finDeRuta) {
        synchronized (recibidas) {
            for (int i = recibidas.size() - 1; i >= 0; i--)
                if (recibidas.get(i).ruta.endsWith(finDeRuta)) return recibidas.get(i);
        }
        return null;
    }

    public static String leer(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new BackendServer(PORT, new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("Backend stand-in on http://127.0.0.1:" + PORT);
    }
}
