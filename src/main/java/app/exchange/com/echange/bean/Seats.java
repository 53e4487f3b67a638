/*
 * Holds the data list of seat records referenced from Relationships.
 */
package app.exchange.com.echange.bean;

import java.io.Serializable;
import java.util.List;

public class Seats implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
