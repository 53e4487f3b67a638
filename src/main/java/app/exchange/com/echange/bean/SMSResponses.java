/*
 * Holds the top-level data list of reservations and the included list of related records.
 * AcknowledgeFragment parses it from stored JSON and passes it whole to PrimaryAdapter.
 */
package app.exchange.com.echange.bean;

import java.io.Serializable;
import java.util.List;

public class SMSResponses implements Serializable {
    private List<Data> data;
    private List<Data> included;

    public List<Data> getData() {
        return data;
    }
    public List<Data> getIncluded() {
        return included;
    }
}
