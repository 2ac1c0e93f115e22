/*
 * Fills a list with one row per map in the list handed in; each map holds a record's fields as
 * strings. getView reuses row views through a ViewHolder kept in the view's tag and writes the
 * shared texts and status badge. It then uses the is2wayvideos preference and the row's video_TYpe
 * value to pick one of two card layouts and set the visibility of every view it toggles. Finally
 * it loads the thumbnail with Picasso and passes the visible card, the position and the last index
 * to SetMarginsLayout.
 */
package com.valvoto.Pogue.Video_Create_Customer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.valvoto.Pogue.DashBoard.SetMarginsLayout;
import com.valvoto.Pogue.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Video_List_Customer_Adaptor extends BaseAdapter {
    Activity context;
    LayoutInflater inflater;
    /**
     * The caller's list itself is stored, not a copy, so getCount and getView always read its
     * current size and entries.
     */
    ArrayList<HashMap<String, String>> arr_Notify;
    /**
     * Read for is2wayvideos on every getView call, so a change to that flag affects rows drawn
     * afterwards.
     */
    SharedPreferences sharedPreferences;


    public Video_List_Customer_Adaptor(FragmentActivity activity, ArrayList<HashMap<String, String>> arr_Notify) {
        this.context = activity;
        this.arr_Notify = arr_Notify;

        sharedPreferences = context.getSharedPreferences("my_prefs", Activity.MODE_PRIVATE);

        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return arr_Notify.size();
    }

    /**
     * Returns the position boxed as an Integer, not the row's map; callers that need the data must
     * index arr_Notify.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;


        // A new row inflates the layout and caches every lookup in a ViewHolder stored as the tag.
        // A recycled row just reads that holder back.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.videos_list_custome_layout, null);
            holder = new ViewHolder();
            holder.tvVehicleInfo = vi.findViewById(R.id.tvVideolist_VehicleInfo);
            holder.tvVin = vi.findViewById(R.id.tvVideolist_VIN);
            holder.tvdate = vi.findViewById(R.id.tvVideolist_Date);
            holder.tvStatus = vi.findViewById(R.id.btnVideoList_Status_Include);
            holder.tvInspect = vi.findViewById(R.id.tvVideoList_Inspection);
            holder.tvMsg = vi.findViewById(R.id.tvVideoList_Msg);
            holder.tvDateRecvd = vi.findViewById(R.id.tvVideoList_Date_Recvd);
            holder.imgInspect = vi.findViewById(R.id.imgVideoList_Custmr_Ins);

            holder.tvVehicleInfo_Inc = vi.findViewById(R.id.tvVideolist_VehicleInfo_Include);
            holder.tvVin_Inc = vi.findViewById(R.id.tvVideolist_VIN_Include);
            holder.tvdate_Inc = vi.findViewById(R.id.tvVideolist_Date_Include);
            holder.tvRo_No_Inc = vi.findViewById(R.id.tvVideolist_RO_NO);
            holder.tvRo_type = vi.findViewById(R.id.tvVideoList_RO_Type);


            holder.imgVideo = vi.findViewById(R.id.imgVideolist_thumbnail);

            holder.layoutRoot = vi.findViewById(R.id.cvRoot);
            holder.layoutRoot_include = vi.findViewById(R.id.cvRoot_Include);
            holder.layoutInclude = vi.findViewById(R.id.layoutInclude);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // The default card for the margin call; each branch below reassigns it to whichever card
        // it makes visible.
        CardView layout_itemlayout = holder.layoutRoot_include;

        HashMap<String, String> hash;
        hash = arr_Notify.get(position);


        // Missing keys concatenate as "null". For example, Make "A", Model "B" and VehYear "C"
        // give "A B C".
        holder.tvVehicleInfo.setText(hash.get("Make") + " "
                + hash.get("Model") + " " + hash.get("VehYear"));
        holder.tvVin.setText(hash.get("VIN"));


        holder.tvdate.setText( hash.get("Added_Date"));
        holder.tvMsg.setText(hash.get("ServiceMessage"));
        holder.tvDateRecvd.setText(hash.get("Added_Date"));

        // IsIssueFix "0" shows Pending on gray, "1" shows Approved on green, and any other value
        // shows Declined on red. A missing key throws NullPointerException, since switching on a
        // null String does.
        switch (hash.get("IsIssueFix")) {
            case "0":
                holder.tvStatus.setText("Pending");
                holder.tvStatus.setBackgroundResource(R.drawable.round_gray);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case "1":
                holder.tvStatus.setText("Approved");
                holder.tvStatus.setBackgroundResource(R.drawable.round_green);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;

            default:
                holder.tvStatus.setText("Declined");
                holder.tvStatus.setBackgroundResource(R.drawable.round_red_decline);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));

                break;

        }

        // Rows are recycled, so each branch sets the visibility of every view it toggles. No state
        // from the row previously drawn in this view survives.
        if (sharedPreferences.getBoolean("is2wayvideos", false)) {

            layout_itemlayout = holder.layoutRoot;
            holder.layoutInclude.setVisibility(View.GONE);
            holder.layoutRoot.setVisibility(View.VISIBLE);
            holder.tvInspect.setText("Watch");
            holder.tvMsg.setVisibility(View.VISIBLE);
            holder.tvDateRecvd.setVisibility(View.VISIBLE);
            holder.imgInspect.setVisibility(View.INVISIBLE);
            holder.tvStatus.setVisibility(View.INVISIBLE);
            holder.tvVehicleInfo.setVisibility(View.GONE);
            holder.tvVin.setVisibility(View.GONE);
            holder.tvdate.setVisibility(View.GONE);


            // VideoView "0" gives a light grey card and any other value gives white. This and the
            // other equals calls on map values below throw NullPointerException when the key is
            // absent.
            if (hash.get("VideoView").equals("0")) {
                holder.layoutRoot.setCardBackgroundColor(ContextCompat.getColor(context, R.color.lightgrey));
            } else {
                holder.layoutRoot.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else {

            Log.d("json", "getView: CustomerRead " + position + hash.get("CustomerRead"));

            // video_TYpe "0" selects the inspection card with its included layout. Any other value
            // uses the same video card as the two-way branch.
            if (hash.get("video_TYpe").equals("0")) {
                layout_itemlayout = holder.layoutRoot_include;
                holder.tvInspect.setText("Inspection List");
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvDateRecvd.setVisibility(View.GONE);
                holder.imgInspect.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvVehicleInfo.setVisibility(View.VISIBLE);
                holder.tvVin.setVisibility(View.VISIBLE);
                holder.tvdate.setVisibility(View.VISIBLE);

                holder.layoutInclude.setVisibility(View.VISIBLE);
                holder.layoutRoot.setVisibility(View.GONE);

                holder.tvVehicleInfo_Inc.setText(hash.get("Make") + " "
                        + hash.get("Model") + " " + hash.get("VehYear"));
                holder.tvVin_Inc.setText(hash.get("VIN"));
                holder.tvdate_Inc.setText( hash.get("Added_Date"));
                holder.tvRo_No_Inc.setText(hash.get("RoNo"));

                // RoType "5", compared ignoring case, labels the link "View Quote" and hides the
                // status badge whatever IsIssueFix holds. Other types keep the badge made visible
                // above and read "See Inpection".
                if (hash.get("RoType").equalsIgnoreCase("5")) {
                    holder.tvRo_type.setText("View Quote");

                    if (hash.get("IsIssueFix").equalsIgnoreCase("0")) {
                        holder.tvStatus.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvStatus.setVisibility(View.INVISIBLE);
                    }


                } else {
                    holder.tvRo_type.setText("See Inpection");
                }

                // CustomerRead "0" gives a light grey inspection card; any other value gives
                // white.
                if (hash.get("CustomerRead").equals("0")) {
                    holder.layoutRoot_include.setCardBackgroundColor(ContextCompat.getColor(context, R.color.lightgrey));
                } else {
                    holder.layoutRoot_include.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }


            } else {

                layout_itemlayout = holder.layoutRoot;
                holder.layoutInclude.setVisibility(View.GONE);
                holder.layoutRoot.setVisibility(View.VISIBLE);

                holder.tvInspect.setText("Watch");
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvDateRecvd.setVisibility(View.VISIBLE);
                holder.imgInspect.setVisibility(View.INVISIBLE);
                holder.tvStatus.setVisibility(View.INVISIBLE);
                holder.tvVehicleInfo.setVisibility(View.GONE);
                holder.tvVin.setVisibility(View.GONE);
                holder.tvdate.setVisibility(View.GONE);

            }
        }



        Picasso.with(context).load(hash.get("thumnail")).into(holder.imgVideo);
        // The last index is the size minus one, so with 5 rows, position 4 is the one that matches
        // it.
        new SetMarginsLayout(context).marginsLayout_LastItem(position, arr_Notify.size() - 1, layout_itemlayout, 8);
        return vi;
    }

    /**
     * Holds every child view the row binding touches, looked up once per inflated row.
     */
    private class ViewHolder {
        TextView tvInspect, tvVehicleInfo, tvVin, tvdate, tvStatus;
        TextView tvMsg, tvDateRecvd;
        CardView layoutRoot;
        CardView layoutRoot_include;

        ImageView imgVideo;
        ImageView imgInspect;
        LinearLayout layoutInclude;
        TextView tvVehicleInfo_Inc, tvVin_Inc, tvdate_Inc, tvRo_No_Inc, tvRo_type;
    }


}
