/*
 * Stateless static helpers for date formatting, parsing an auth reply and turning seat items into
 * display text. The two list helpers chain together, from seat items to seat numbers to one joined
 * string, and both pass a null list through as null.
 */
package app.exchange.com.echange.misc;

import app.exchange.com.echange.bean.AuthUser;
import app.exchange.com.echange.bean.Data;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small conversions shared by the screens.
 */
public class CommonFunction {

    public static String convertDateToFormat(String format, Date date) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe; the
        // device locale decides month and day names.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String convertDateToFormat(String format, long epochMillis) {
        return convertDateToFormat(format, new Date(epochMillis));
    }

    public static AuthUser getAuthUser(String json) {
        return new Gson().fromJson(json, AuthUser.class);
    }

    /**
     * The seat numbers of the given seat items, in order. A null list gives null.
     */
    public static List<String> convertSeatAttributeListToSeatList(List<Data> seats) {
        if (seats == null) {
            return null;
        }
        List<String> seatList = new ArrayList<>();
        for (Data seat : seats) {
            // Every item must have attributes; an item whose attributes are null throws here.
            seatList.add(seat.getAttributes().getSeat_no());
        }
        return seatList;
    }

    /**
     * Joins the items with commas, with a space after each comma when withSpace is set. A null
     * list gives null.
     */
    public static String convertListToCommaSeparatedString(List<String> items, boolean withSpace) {
        if (items == null) {
            return null;
        }
        // For example, ["23", "24"] gives "23, 24" with withSpace set and "23,24" without it.
        return String.join(withSpace ? ", " : ",", items);
    }
}
