package server;

/** Part of the backend stand-in (see BackendServer). */
class Cuentas implements BackendServer.Parte {

    Cuentas(BackendServer server) {
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) {
        return null;
    }
}
