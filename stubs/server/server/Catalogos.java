package server;

import java.io.File;

/** Part of the backend stand-in (see BackendServer). */
class Catalogos implements BackendServer.Parte {

    Catalogos(File datos) {
    }

    @Override
    public BackendServer.Respuesta atender(BackendServer.Peticion p) {
        return null;
    }
}
