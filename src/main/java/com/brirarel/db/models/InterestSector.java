/*
 * A record of a name, two date strings and an int id, built by one of three constructors or filled
 * field by field.
 */
package com.brirarel.db.models;

public class InterestSector {

    /**
     * The fields are public, so code can assign them directly as well as through the setters. Both
     * routes reach the same storage, because the setters add no logic.
     */
    public String interestsectorname;
    public String interestsectordate;
    public String interestsectordatemod;
    public int interestsectorid;

    /**
     * Leaves all three Strings null and interestsectorid 0.
     */
    public InterestSector() {

    }

    /**
     * interestsectorid stays 0 when this constructor is used.
     */
    public InterestSector(String interestsectorname, String interestsectordate, String interestsectordatemod) {
        this.interestsectorname = interestsectorname;
        this.interestsectordate = interestsectordate;
        this.interestsectordatemod = interestsectordatemod;
    }

    /**
     * Like the three-argument form but also sets interestsectorid, which comes first here.
     */
    public InterestSector(int interestsectorid, String interestsectorname, String interestsectordate, String interestsectordatemod) {
        this.interestsectorid = interestsectorid;
        this.interestsectorname = interestsectorname;
        this.interestsectordate = interestsectordate;
        this.interestsectordatemod = interestsectordatemod;
    }

    public String getInterestsectordate() {
        return interestsectordate;
    }

    public String getInterestsectordatemod() {
        return interestsectordatemod;
    }

    public int getInterestsectorid() {
        return interestsectorid;
    }

    public String getInterestsectorname() {
        return interestsectorname;
    }

    public void setInterestsectordate(String interestsectordate) {
        this.interestsectordate = interestsectordate;
    }

    public void setInterestsectordatemod(String interestsectordatemod) {
        this.interestsectordatemod = interestsectordatemod;
    }

    public void setInterestsectorid(int interestsectorid) {
        this.interestsectorid = interestsectorid;
    }

    public void setInterestsectorname(String interestsectorname) {
        this.interestsectorname = interestsectorname;
    }
}
