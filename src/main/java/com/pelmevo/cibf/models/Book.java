/*
 * A wish-list entry as stored under wishList/<uid>/<key>. The key is not a stored field and is set
 * from the node's name after reading.
 */
package com.pelmevo.cibf.models;

import java.util.HashMap;
import java.util.Map;

public class Book {
    private String name;
    private boolean checked;
    private transient String key;

    public Book() {
    }

    public Book(String name) {
        this.name = name;
    }

    /**
     * Holds the two stored fields only; the key stays out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("checked", checked);
        return result;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
