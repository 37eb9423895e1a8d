package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Part of the backend stand-in (see BackendServer): the account services under /app/ (ConnectToServer
 * types 0 and 1). Users come from usuarios.json and from sign-ups; passwords are checked, sessions get
 * access and refresh tokens with an expiry, and each user's favourite concepts are kept. Over plain http
 * the app sends no token, so a user is named by the e-mail in the request.
 */
class Cuentas implements BackendServer.Parte {

    static final String CLIENTE = "YOUR_CLIENT_ID", SECRETO = "YOUR_CLIENT_SECRET";
    /** How long an access token lasts. */
    static final long VIGENCIA_MS = 60 * 60 * 1000L;

    /** Users by lower-case e-mail; each holds its data, "password" and "favoritos" (concept ids as text). */
    private final Map<String, JsonObject> usuarios = new HashMap<>();
    /** Refresh token → e-mail of the session it belongs to. */
    private final Map<String, String> refrescos = new HashMap<>();
    /** Access token → e-mail ("" for an anonymous token). */
    private final Map<String, String> accesos = new HashMap<>();
    /** New passwords sent by resetpass, by e-mail: the mail a user would receive. */
    final Map<String, String> correos = new HashMap<>();

    Cuentas(BackendServer server) throws Exception {
        for (JsonElement e : new JsonParser().parse(BackendServer.leer(new File(server.datos, "usuarios.json"))).getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            usuarios.put(u.get("email").getAsString().toLowerCase(), u);
        }
    }

    @Override
    public synchronized BackendServer.Respuesta atender(BackendServer.Peticion p) {
        if (!p.ruta.startsWith("/app/")) return null;
        switch (p.ruta.substring(5)) {
            case "tokenanonimo": return BackendServer.Respuesta.json(tokenAnonimo(p.json().getAsJsonObject()));
            case "autentificausuario": return BackendServer.Respuesta.json(autentificar(p.json().getAsJsonObject()));
            case "updateDate": return BackendServer.Respuesta.json(actualizarSesion(p.json().getAsJsonObject()));
            case "logout": return BackendServer.Respuesta.json(cerrarSesion(p));
            case "resetpass": return BackendServer.Respuesta.json(restablecer(p.json().getAsJsonObject()));
            case "registrausuario": return BackendServer.Respuesta.json(registrar(p.json().getAsJsonObject()));
            case "editaperfil": return BackendServer.Respuesta.json(editar(p));
            case "obtidsmdb": return BackendServer.Respuesta.json(favoritos(p.json().getAsJsonObject()));
            case "favogral": return BackendServer.Respuesta.json(cambiarFavorito(p.json().getAsJsonObject()));
            default: return null;
        }
    }

    /** A client of the app: the cg block (or the refresh session) must carry its id and secret. */
    private static boolean clienteValido(JsonObject cg) {
        return cg != null && CLIENTE.equals(BackendServer.texto(cg, "ci")) && SECRETO.equals(BackendServer.texto(cg, "cs"));
    }

    private JsonObject tokenAnonimo(JsonObject pide) {
        if (!clienteValido(pide.has("cg") ? pide.getAsJsonObject("cg") : null)) return fallo("Cliente no autorizado");
        return sesionAnonima("Sesión anónima");
    }

    /** A reply {ok, messages, sesion{access}} carrying a new anonymous token. */
    private JsonObject sesionAnonima(String mensaje) {
        JsonObject sesion = new JsonObject();
        sesion.addProperty("access", nuevoAcceso(""));
        JsonObject r = exito(mensaje);
        r.add("sesion", sesion);
        return r;
    }

    private JsonObject autentificar(JsonObject pide) {
        JsonObject u = usuarios.get(BackendServer.texto(pide, "email").toLowerCase());
        boolean ok = clienteValido(pide.has("cg") ? pide.getAsJsonObject("cg") : null) && u != null
                && u.get("password").getAsString().equals(BackendServer.texto(pide, "pass"));
        // The app reads usuariodatos before it looks at ok, so a failure carries it too, empty.
        JsonObject r = ok ? exito("Bienvenido " + u.get("nombre").getAsString()) : fallo("Usuario o contraseña incorrectos");
        r.add("usuariodatos", datos(ok ? u : null));
        if (ok) r.add("it", nuevaSesion(u.get("email").getAsString()));
        return r;
    }

    /** Body {"sesion":"<JSON text of {ci,cs,rt,dtr}>"}: a known refresh token gets a new session (it is used up). */
    private JsonObject actualizarSesion(JsonObject pide) {
        JsonObject s = new JsonParser().parse(BackendServer.texto(pide, "sesion")).getAsJsonObject();
        String email = refrescos.remove(BackendServer.texto(s, "rt"));
        if (!clienteValido(s) || email == null) return fallo("La sesión no es válida, inicie sesión de nuevo");
        JsonObject r = new JsonObject();
        r.add("nuevasesion", nuevaSesion(email));
        return r;
    }

    /** Ends the session of the token sent (none over plain http) and gives an anonymous token. */
    private JsonObject cerrarSesion(BackendServer.Peticion p) {
        String tok = p.cabeceras.getFirst("Authorization");
        if (tok != null) accesos.remove(tok);
        return sesionAnonima("Sesión cerrada");
    }

    /** A known e-mail gets a new password (kept in correos, as if mailed); an unknown one fails. */
    private JsonObject restablecer(JsonObject pide) {
        JsonObject u = usuarios.get(BackendServer.texto(pide, "usuarioemail").toLowerCase());
        if (u == null) return fallo("El correo electrónico no está registrado");
        String nueva = UUID.randomUUID().toString().substring(0, 8);
        u.addProperty("password", nueva);
        correos.put(u.get("email").getAsString().toLowerCase(), nueva);
        return exito("Se ha enviado la nueva contraseña al correo ingresado");
    }

    private JsonObject registrar(JsonObject pide) {
        if (!clienteValido(pide.has("cg") ? pide.getAsJsonObject("cg") : null)) return fallo("Cliente no autorizado");
        JsonObject d = pide.getAsJsonObject("usuariodatos");
        String email = BackendServer.texto(d, "email");
        if (email.isEmpty() || BackendServer.texto(d, "nombre").trim().isEmpty()) return fallo("Faltan datos obligatorios");
        if (BackendServer.texto(d, "password").length() < 6) return fallo("La contraseña deberá tener al menos 6 caracteres");
        if (usuarios.containsKey(email.toLowerCase())) return fallo("El correo electrónico ya está registrado");
        JsonObject u = d.deepCopy();
        u.addProperty("tipopersona", BackendServer.texto(d, "tipopersona"));
        u.add("favoritos", new JsonArray());
        usuarios.put(email.toLowerCase(), u);
        return exito("Usuario registrado correctamente");
    }

    /** Stores the profile sent for the user of the session token, or (plain http) of the e-mail sent. */
    private JsonObject editar(BackendServer.Peticion p) {
        JsonObject d = p.json().getAsJsonObject().getAsJsonObject("usuariodatos");
        String tok = p.cabeceras.getFirst("Authorization");
        String email = tok != null && accesos.containsKey(tok) ? accesos.get(tok) : BackendServer.texto(d, "email");
        JsonObject u = usuarios.get(email.toLowerCase());
        if (u == null) return fallo("El usuario no existe");
        for (String k : new String[]{"nombre", "apellidop", "apellidom", "tipopersona", "curp", "rfc", "razonsocial", "cp",
                "paginaweb", "telefono", "telefonofijo"})
            if (d.has(k)) u.addProperty(k, BackendServer.texto(d, k));
        if (d.has("extranjero")) u.addProperty("extranjero", d.get("extranjero").getAsBoolean());
        return exito("El usuario se actualizó correctamente");
    }

    /** {"tipo":1,"llave":[email]} → ids [{"key":["<concept id>"]}]; no favourites → ok 0 with a message. */
    private JsonObject favoritos(JsonObject pide) {
        JsonObject u = usuarios.get(llave(pide, 0).toLowerCase());
        if (u == null) {
            JsonObject r = fallo("El usuario no existe");
            r.add("ids", new JsonArray());
            return r;
        }
        JsonArray ids = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("favoritos")) {
            JsonArray key = new JsonArray();
            key.add(id.getAsString());
            JsonObject o = new JsonObject();
            o.add("key", key);
            ids.add(o);
        }
        JsonObject r = ids.size() > 0 ? exito("Favoritos del usuario") : fallo("No tiene conceptos de apoyo seleccionados como favoritos");
        r.add("ids", ids);
        return r;
    }

    /** {"modo":"INS"|"DEL","tipo":2,"llave":[email,"<concept id>","1"]}. */
    private JsonObject cambiarFavorito(JsonObject pide) {
        JsonObject u = usuarios.get(llave(pide, 0).toLowerCase());
        String id = llave(pide, 1);
        if (u == null || id.isEmpty()) return fallo("El usuario no existe");
        JsonArray favs = u.getAsJsonArray("favoritos");
        int pos = -1;
        for (int i = 0; i < favs.size(); i++) if (favs.get(i).getAsString().equals(id)) pos = i;
        String modo = BackendServer.texto(pide, "modo");
        if (modo.equals("INS")) {
            if (pos >= 0) return fallo("El concepto ya está en la lista de favoritos del usuario");
            favs.add(id);
            return exito("El concepto se agregó a la lista de favoritos");
        } else if (modo.equals("DEL")) {
            if (pos < 0) return fallo("El concepto no está en la lista de favoritos del usuario");
            favs.remove(pos);
            return exito("El concepto se eliminó de la lista de favoritos");
        }
        return fallo("Modo no válido");
    }

    /** The user data the app reads (every key, password blank); all blank for null. */
    private static JsonObject datos(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"rfc", "nombre", "apellidop", "apellidom", "email", "tipopersona", "curp", "cp",
                "razonsocial", "paginaweb", "telefono", "telefonofijo"})
            d.addProperty(k, u == null ? "" : BackendServer.texto(u, k));
        d.addProperty("password", "");
        d.addProperty("extranjero", u != null && u.has("extranjero") && u.get("extranjero").getAsBoolean());
        return d;
    }

    private JsonObject nuevaSesion(String email) {
        String refresh = UUID.randomUUID().toString().replace("-", "");
        refrescos.put(refresh, email);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date fin = new Date(System.currentTimeMillis() + VIGENCIA_MS);
        JsonObject it = new JsonObject();
        it.addProperty("access", nuevoAcceso(email));
        it.addProperty("cierre", f.format(fin));
        it.addProperty("refresh", refresh);
        it.addProperty("caducidad", f.format(fin));
        return it;
    }

    private String nuevoAcceso(String email) {
        String t = UUID.randomUUID().toString().replace("-", "");
        accesos.put(t, email);
        return t;
    }

    private static String llave(JsonObject pide, int i) {
        JsonArray l = pide.has("llave") ? pide.getAsJsonArray("llave") : new JsonArray();
        return i < l.size() && !l.get(i).isJsonNull() ? l.get(i).getAsString() : "";
    }

    private static JsonObject exito(String texto) {
        return respuesta(1, texto, 0);
    }

    private static JsonObject fallo(String texto) {
        return respuesta(0, texto, 1);
    }

    private static JsonObject respuesta(int ok, String texto, int tipo) {
        JsonObject m = new JsonObject();
        m.addProperty("Id", ok == 1 ? "OK" : "Error");
        m.addProperty("Type", tipo);
        m.addProperty("Description", texto);
        JsonArray ms = new JsonArray();
        ms.add(m);
        JsonObject r = new JsonObject();
        r.addProperty("ok", ok);
        r.add("messages", ms);
        return r;
    }
}
