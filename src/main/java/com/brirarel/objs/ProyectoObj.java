/*
 * Bean of a String and an int, with the accessors declared above their fields. The int reads 0 and
 * the String null until set.
 */
package com.brirarel.objs;

public class ProyectoObj {
    public String getNombretipoproyecto() {
        return nombretipoproyecto;
    }

    public void setNombretipoproyecto(String nombretipoproyecto) {
        this.nombretipoproyecto = nombretipoproyecto;
    }

    private String nombretipoproyecto;

    public int getTipodeproyecto() {
        return tipodeproyecto;
    }

    public void setTipodeproyecto(int tipodeproyecto) {
        this.tipodeproyecto = tipodeproyecto;
    }

    private int tipodeproyecto;

}
