/*
 * Holds one catalog version id. From JSON it is read from "id", and 0 is used when the key is
 * absent or not a number.
 */
package com.brirarel.model;

import org.json.JSONObject;

/**
 * Catalog version descriptor, e.g. {"id":3}.
 */
public class ActModel {

    private final int id;

    public ActModel(int id) {
        this.id = id;
    }

    public ActModel(JSONObject json) {
        this(json.optInt("id", 0));
    }

    public int getId() {
        return id;
    }
}
