/*
 * Shows one card per reservation in a RecyclerView, with its PNR number, route and train number,
 * journey time, a shortened seat list, and a background color that reflects how many of its seats
 * are requested or volunteered. The adapter holds three inputs: the reservation list, which sets
 * the row count and order; a map from reservation id to that reservation's seat records; and the
 * whole parsed response. Binding and the click handler both look up a row's seats by the
 * reservation's id in that map. Tapping a card or its PNR number opens PNRCardActivity with the
 * reservation, its seats and the full response as extras.
 */
package app.exchange.com.echange.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.exchange.com.echange.PNRCardActivity;
import app.exchange.com.echange.R;
import app.exchange.com.echange.bean.Attributes;
import app.exchange.com.echange.bean.Data;
import app.exchange.com.echange.bean.SMSResponses;
import app.exchange.com.echange.misc.CommonFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrimaryAdapter extends RecyclerView.Adapter<PrimaryAdapter.MyViewHolder> {

    private List<Data> groupedOnPNR;
    private Map<String,ArrayList<Data>> userIDSeatMapping;
    private SMSResponses pnrSeatDetails;
    private static String TAG = "PrimaryAdapter";
    /**
     * Entries are chosen through the index fields below, so reordering this array changes which
     * color each status gets.
     */
    private static String[] colorArray = {"#ff8000", "#008000", "#0000ff", "#aabbcc"};
    private int redIndex = 0;
    private int greenIndex = 1;
    private int blueIndex = 2;
    private int greyIndex = 3;

    /**
     * Result of getSeatsExchangeStatus, used only to choose a card's background color.
     */
    private enum SELECTION {
        ALL,NONE,SOME;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView pnr_number,from_to,dateTimeOfJourney,status;
        public ImageView iv_image;
        public CardView mCardView;

        public MyViewHolder(View view) {
            super(view);
            mCardView = view.findViewById(R.id.card_view);
            iv_image = view.findViewById(R.id.iv_image);
            pnr_number = view.findViewById(R.id.pnr_number);
            from_to = view.findViewById(R.id.from_to);
            dateTimeOfJourney = view.findViewById(R.id.dateTimeOfJourney);
            status = view.findViewById(R.id.status);
            // The PNR text and the whole card share this holder as their click listener, so both
            // open the same detail screen.
            pnr_number.setOnClickListener(this);
            mCardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "User Seat Mapping " + userIDSeatMapping.size());
            Intent transitionActivityIntent=new Intent(v.getContext(),PNRCardActivity.class);
            // getAdapterPosition reads the row's position at click time, so the extras match the
            // row the user tapped. Passing them as extras works because Data, SMSResponses and
            // ArrayList are Serializable.
            transitionActivityIntent.putExtra("pnr_details",groupedOnPNR.get(getAdapterPosition()));
            transitionActivityIntent.putExtra("seat_details",userIDSeatMapping
                    .get(groupedOnPNR.get(getAdapterPosition())
                            .getId()));
            transitionActivityIntent.putExtra("pnr_seat_details",pnrSeatDetails);
            v.getContext().startActivity(transitionActivityIntent);
        }
    }

    public PrimaryAdapter(List<Data> groupedOnPNR, Map<String,ArrayList<Data>> userIDSeatMapping,
                          SMSResponses pnrSeatDetails) {
        this.groupedOnPNR = groupedOnPNR;
        this.userIDSeatMapping = userIDSeatMapping;
        this.pnrSeatDetails = pnrSeatDetails;
    }

    @Override
    public int getItemCount() {
        return groupedOnPNR.size();
    }

    /**
     * Counts the reservation's seat records that are offered (requested or volunteer) and those
     * that carry a seat id, then compares the two counts. The map must hold a list for id, because
     * the loop iterates it directly.
     */
    public SELECTION getSeatsExchangeStatus(String id,Map<String,ArrayList<Data>> seatMapping) {
        List<Data> seatDetails = seatMapping.get(id);
        Attributes a;
        int seatsCount = 0;
        int offeredSeatCount =0;
        for(Data seat : seatDetails) {
            a = seat.getAttributes();
            if(a.isRequested() || a.isVolunteer()) {
                ++offeredSeatCount;
            }
            if(a.getSeat_id()!=null) {
                ++seatsCount;
            }
        }
        // Worked cases: 3 seat ids and 3 offered gives ALL, as do 0 and 0. 2 ids and 3 offered
        // gives SOME. 0 ids with 2 offered gives NONE, and so does any case where fewer are
        // offered than there are ids, such as 3 ids and 1 offered.
        if(offeredSeatCount == seatsCount) {
            return SELECTION.ALL;
        } else if(offeredSeatCount > seatsCount && seatsCount!=0) {
            return SELECTION.SOME;
        } else if(offeredSeatCount > 0 && seatsCount == 0) {
            return SELECTION.NONE;
        } else {
            return SELECTION.NONE;
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.pnr_number.setTextColor(Color.parseColor("#ffffff"));
        holder.pnr_number.setText(groupedOnPNR.get(position).getAttributes().getPnr_no());
        holder.from_to.setText(groupedOnPNR.get(position).getAttributes().getFrom_to() + "/" +groupedOnPNR.get(position).getAttributes().getTrain_no());
        // travel_time is read as seconds, so it is multiplied by 1000 for the millisecond
        // formatter. A value of 0 falls back to the raw doj string.
        holder.dateTimeOfJourney.setText(groupedOnPNR.get(position)
                .getAttributes().getTravel_time() != 0 ? CommonFunction.convertDateToFormat("dd-MMM-yyyy HH:mm", groupedOnPNR.get(position).getAttributes().getTravel_time()*1000) : groupedOnPNR.get(position)
                .getAttributes().getDoj());
        // Builds one comma-separated string from this reservation's seat records. A null result
        // leaves the status text as it was.
        String seats = CommonFunction.convertListToCommaSeparatedString
                (CommonFunction.convertSeatAttributeListToSeatList(userIDSeatMapping.get(groupedOnPNR.get(position).getId())), true);
        if(seats!=null) {
            // The string is cut to 15 characters, trimmed, and stripped of a trailing comma. "..."
            // is added only if more than 13 characters remain. For example, a cut ending in ", "
            // trims to end in ",", drops it to 13 characters and gets no ellipsis, while a
            // 15-character cut with no trailing comma gets "...".
            seats = seats.substring(0,seats.length() > 15? 15 : seats.length());
            seats = seats.trim();
            if(seats.endsWith(",")) {
                seats = seats.substring(0,seats.length()-1);
            }
            if(seats.length() > 13) {
                seats = seats + "...";
            }
            holder.status.setText(seats);
        }
        // Each call recounts the seats. ALL or SOME selects the second array entry, and NONE
        // selects the first.
        if(getSeatsExchangeStatus(groupedOnPNR.get(position).getId(),userIDSeatMapping)
                .equals(SELECTION.ALL)
                || getSeatsExchangeStatus(groupedOnPNR.get(position).getId(),userIDSeatMapping)
                .equals(SELECTION.SOME)) {
            holder.mCardView.setCardBackgroundColor(Color.parseColor(colorArray[greenIndex]));
        } else if(getSeatsExchangeStatus(groupedOnPNR.get(position).getId(),userIDSeatMapping)
                .equals(SELECTION.NONE)) {
            holder.mCardView.setCardBackgroundColor(Color.parseColor(colorArray[redIndex]));
        }
        // Checked last so that the grey entry replaces whichever status color was set above for a
        // cancelled reservation.
        if(groupedOnPNR.get(position).getAttributes().isCancelled()) {
            holder.mCardView.setCardBackgroundColor(Color.parseColor(colorArray[greyIndex]));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.primary_item, parent, false));
    }
}
