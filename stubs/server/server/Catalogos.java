package server;

/** Part of the backend stand-in (see BackendServer). */
class Catalogos implements BackendServer.Parte {

    Catalogos(BackendServer server) {
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) {
        return null;
    }
}
