/*
 * Serializable record of public String fields plus a MarkerOptions for drawing the entry on a
 * Google map. No constructor sets anything, so every field starts null. Every value,
 * proveedorlatitud included, is kept as a String and must be parsed before any numeric use.
 */
package com.brirarel.objs;

import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;

public class ProvObj implements Serializable{

    public String section;
    public String caderid;
    public String cadernombre;
    public String ddrid;
    public String ddrnombre;
    public String delegacionid;
    public String delegacionnombre;
    public String estadoid;
    public String estadonombre;
    public String localidadid;
    public String localidadnombre;
    public String municipioid;
    public String municipionombre;
    public String proveedoracteconom;
    public String proveedoraltitud;
    public String proveedorbusqueda;
    public String proveedorcelular;
    public String proveedorcontacto;
    public String proveedorcorreo;
    public String proveedorcveraw;
    public String proveedorcvescian;
    public String proveedorcvesubsect;
    public String proveedordomicilio;
    public String proveedorestablecim;
    public String proveedorid;
    public String proveedorinicioope;
    /**
     * Kept as text, so it has to be parsed before it is used as a coordinate.
     */
    public String proveedorlatitud;
    public String proveedornombre;
    public String proveedornomsubsect;
    public String proveedorprodespec;
    public String proveedorsitiointernet;
    public String proveedortelfijo;
    public String proveedortipo;
    public String proveeornombreproyecto;
    /**
     * Stays null until a caller builds marker options for this entry.
     */
    public MarkerOptions markerOptions;

}
