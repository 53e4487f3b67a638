/*
 * Links a record to its Seats, whose data list holds related seat records.
 */
package app.exchange.com.echange.bean;

import java.io.Serializable;

public class Relationships implements Serializable {
    private Seats seats;

    public Seats getSeats() {
        return seats;
    }
}
