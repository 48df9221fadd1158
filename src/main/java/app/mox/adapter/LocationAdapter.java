/*
 * RecyclerView adapter that lists Server entries. Each row shows a circle-cropped flag loaded by
 * Glide, a display name and a Free or Premium badge. addData or setData swaps in a new list and
 * redraws every row with notifyDataSetChanged. Row taps go to an optional ItemClickListener
 * registered through setClickListener.
 */
package app.mox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mox.model.Server;
import app.mox.vpn.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    private Context context;
    /**
     * Stays null until setClickListener is called; taps are ignored while it is null.
     */
    private ItemClickListener mClickListener;
    /**
     * Holds the caller's list by reference: the constructor, addData and setData all store the
     * given list rather than a copy.
     */
    private ArrayList<Server> serverList;

    /**
     * Looks up the three row views once per inflated row, so onBindViewHolder does not search the
     * layout on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flagView;
        public final TextView nameView;
        public final TextView typeView;

        public ViewHolder(View view) {
            super(view);
            this.flagView = (ImageView) view.findViewById(R.id.iv_flag);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.typeView = (TextView) view.findViewById(R.id.iv_type);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, Server server);
    }

    public LocationAdapter(Context context, ArrayList<Server> serverList) {
        this.context = context;
        this.serverList = serverList;
    }

    public void addData(ArrayList<Server> serverList) {
        // Empties the current list in place before swapping in the new one, so a caller still
        // holding the list from the constructor or an earlier setData sees it become empty.
        this.serverList.clear();
        this.serverList = serverList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.serverList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Server server = this.serverList.get(position);
        Glide.with(this.context).load(server.getFlagImageUrl()).apply(RequestOptions.circleCropTransform()).into(holder.flagView);
        holder.nameView.setText(server.getDisplayString());
        // Only tier value 3 gets the Premium badge; every other value gets the Free badge.
        if (server.getIsFreeOrTrialOrPremium() == 3) {
            holder.typeView.setText("Premium");
            holder.typeView.setBackgroundResource(R.drawable.premium_background_bullet);
        } else {
            holder.typeView.setText("Free");
            holder.typeView.setBackgroundResource(R.drawable.free_background_bullet);
        }
        // A new listener is set on each bind, capturing this binding's position and Server, so a
        // recycled row reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LocationAdapter.this.mClickListener != null) {
                    LocationAdapter.this.mClickListener.onItemClick(view, position, server);
                }
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing false inflates the row without attaching it, leaving the RecyclerView to attach
        // the row itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_location, viewGroup, false));
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setData(ArrayList<Server> serverList) {
        this.serverList = serverList;
        notifyDataSetChanged();
    }
}
