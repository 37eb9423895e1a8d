/*
 * Mutable holder for one number kept as text. It is null until setNumero is called.
 */
package com.brirarel.objs.inyourhandsobjs;

public class Numero {

    private String numero;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }
}
