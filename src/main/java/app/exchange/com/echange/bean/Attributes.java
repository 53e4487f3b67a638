/*
 * Holds the fields of one record, used both for a reservation (PNR, route, train, times) and for a
 * seat (seat id and number, coach, requested and volunteer flags), as Gson fills them from JSON.
 * @SerializedName maps hyphenated keys such as "pnr-no" onto the underscored fields, and the other
 * fields match their key by name. It is Serializable so records can travel inside Intent extras.
 */
package app.exchange.com.echange.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attributes implements Serializable {
    @SerializedName("pnr-no")
    private String pnr_no;
    @SerializedName("from-to")
    private String from_to;
    /**
     * Read as seconds: PrimaryAdapter multiplies it by 1000 before formatting, and shows doj
     * instead when it is 0.
     */
    @SerializedName("travel-time")
    private long travel_time;
    private String doj;
    /**
     * PrimaryAdapter and AcknowledgeFragment count a seat as offered when either requested or
     * volunteer is true.
     */
    private boolean requested;
    private boolean volunteer;
    /**
     * The adapter counts a seat record as a real seat only when this id is non-null.
     */
    @SerializedName("seats-id")
    private String seat_id;
    @SerializedName("seat-no")
    private String seat_no;
    @SerializedName("train-no")
    private String train_no;
    private String coach;
    private String position;
    private String name;
    private String email;
    @SerializedName("passenger-name")
    private String passenger_name;
    /**
     * When true, the adapter paints the card grey regardless of seat status.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public String getPnr_no() {
        return pnr_no;
    }

    public String getFrom_to() {
        return from_to;
    }

    public String getDoj() {
        return doj;
    }

    public boolean isRequested() {
        return requested;
    }

    public boolean isVolunteer() {
        return volunteer;
    }

    public String getSeat_id() {
        return seat_id;
    }

    public String getTrain_no() {
        return train_no;
    }

    public String getCoach() {
        return coach;
    }

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSeat_no() { return seat_no; }

    public String getPassenger_name() {return passenger_name;}

    public long getTravel_time() { return travel_time;}

    /**
     * requested and volunteer are the only fields with setters, so they are the only ones
     * changeable after parsing.
     */
    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public void setVolunteer(boolean volunteer) {
        this.volunteer = volunteer;
    }
}
