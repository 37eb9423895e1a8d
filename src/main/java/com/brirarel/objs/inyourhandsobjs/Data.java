/*
 * Wraps one list of Numero; it starts as an empty ArrayList, but setListNumeros can replace it,
 * even with null.
 */
package com.brirarel.objs.inyourhandsobjs;

import java.util.ArrayList;

public class  Data {

    ArrayList<Numero> listNumeros=new ArrayList<>();

    public ArrayList<Numero> getListNumeros() {
        return listNumeros;
    }

    public void setListNumeros(ArrayList<Numero> listNumeros) {
        this.listNumeros = listNumeros;
    }
}
