/*
 * Holds one product row as a Serializable bean with an id, a name, a sector id, two date strings
 * and a selection flag. The flag is not part of the row data. Every constructor leaves it false
 * and only setSelected changes it, so a list can mark chosen items without touching the other
 * fields.
 */
package com.brirarel.db.models;

import java.io.Serializable;

public class Producto implements Serializable {

    private int productid;
    private String productname;
    private int productsectorid;
    private String productdate;
    private String productdatemod;
    /**
     * isSelected is not transient, so it is serialized along with the data fields.
     */
    private boolean isSelected;

    public Producto() {
        super();
    }

    public Producto(int productid, String productname, int productsectorid, String productdate, String productdatemod) {
        super();

        this.productid = productid;
        this.productname = productname;
        this.productsectorid = productsectorid;
        this.productdate = productdate;
        this.productdatemod = productdatemod;
        this.isSelected = false;
    }

    /**
     * Leaves productid at 0, so the object carries no id until setProductid is called.
     */
    public Producto(String productname, int productsectorid, String productdate, String productdatemod) {
        super();

        this.productname = productname;
        this.productsectorid = productsectorid;
        this.productdate = productdate;
        this.productdatemod = productdatemod;
    }

    public String getProductdate() {
        return productdate;
    }

    public String getProductdatemod() {
        return productdatemod;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public int getProductsectorid() {
        return productsectorid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setProductdate(String productdate) {
        this.productdate = productdate;
    }

    public void setProductdatemod(String productdatemod) {
        this.productdatemod = productdatemod;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProductsectorid(int productsectorid) {
        this.productsectorid = productsectorid;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
