/*
 * Public fields; porcenMax and importMax are Strings, and isSelected defaults to false.
 */
package com.brirarel.objs;

public class WizIncObj {
    public String idComp;
    public String name;
    public String porcenMax,importMax;
    public boolean isSelected;

}
