/*
 * Wraps a list of Data records held under a data field.
 */
package app.exchange.com.echange.bean;

import java.util.List;

public class PassengerInfo {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
