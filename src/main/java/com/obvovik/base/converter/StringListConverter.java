/*
 * Converts a list of strings to JSON text and back through JsonData. A null list becomes an empty
 * string, and null text becomes a new empty ArrayList rather than null.
 */
package com.obvovik.base.converter;

import in.srain.cube.request.JsonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StringListConverter implements Serializable {

    public String fromStringList(List<String> list) {
        if (list == null) {
            return "";
        } else {
            JsonData jsonData = JsonData.create(list);
            return jsonData.toString();
        }
    }

    public List<String> toStringList(String listString) {
        if (listString == null) {
            return new ArrayList<>();
        } else {
            JsonData jsonData = JsonData.create(listString);
            return jsonData.asList();
        }
    }

}
