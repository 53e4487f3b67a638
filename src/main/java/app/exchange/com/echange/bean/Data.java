/*
 * One record with an id, its attributes and its links to related records. The id keys the seat
 * lists in the adapter's map, and Serializable lets records go into Intent extras.
 */
package app.exchange.com.echange.bean;

import java.io.Serializable;

public class Data implements Serializable{
    private String id;
    private Attributes attributes;
    private Relationships relationships;

    public Attributes getAttributes() {
        return attributes;
    }

    public Relationships getRelationships() {
        return relationships;
    }

    public String getId() {
        return id;
    }
}
