package server;

/** Part of the backend stand-in (see BackendServer). */
class Consultas implements BackendServer.Parte {

    Consultas(BackendServer server) {
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) {
        return null;
    }
}
