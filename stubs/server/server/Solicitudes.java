package server;

/** Part of the backend stand-in (see BackendServer). */
class Solicitudes implements BackendServer.Parte {

    Solicitudes(BackendServer server) {
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) {
        return null;
    }
}
