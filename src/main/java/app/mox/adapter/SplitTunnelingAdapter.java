/*
 * RecyclerView adapter that lists installed apps with an icon, a name and a split-tunneling
 * checkbox, and can narrow the rows with a name search. installedApps holds the full list.
 * displayedApps holds the rows currently shown, which is either installedApps itself or a filtered
 * subset sharing its InstalledApp objects. snapshotApps holds a deep copy taken in addData.
 * Checkbox changes write the selection into the shared objects and tell an optional
 * ChangeStateListener whether the selections now differ from the snapshot; without a listener the
 * checkboxes cannot be toggled.
 */
package app.mox.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mox.Application;
import app.mox.model.InstalledApp;
import app.mox.vpn.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

public class SplitTunnelingAdapter extends RecyclerView.Adapter<SplitTunnelingAdapter.ViewHolder> implements Filterable {

    /**
     * Receives true when any current selection differs from the snapshot taken in addData, and
     * false once all of them match again.
     */
    public interface ChangeStateListener {
        void onChangeState(boolean isChanged);
    }

    /**
     * Stays null with the one-argument constructor, which makes every checkbox read-only in
     * onBindViewHolder.
     */
    private ChangeStateListener changeStateListener = null;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final CheckBox checkBox;

        public final TextView appNameView;

        public final ImageView logoView;

        public ViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) this.itemView.findViewById(R.id.checkBox);
            this.appNameView = (TextView) this.itemView.findViewById(R.id.tvInstalledAppName);
            this.logoView = (ImageView) this.itemView.findViewById(R.id.ivInstalledAppLogo);
        }
    }

    /**
     * The list that getItemCount and onBindViewHolder read. It is the same object as installedApps
     * until a non-empty filter query replaces it.
     */
    public ArrayList<InstalledApp> displayedApps;
    public final ArrayList<InstalledApp> installedApps;

    /**
     * Deep copies of the apps as last loaded. Because they are new InstalledApp objects, later
     * checkbox changes on the shown rows do not alter them.
     */
    public ArrayList snapshotApps;

    public SplitTunnelingAdapter(ArrayList<InstalledApp> installedApps) {
        // Starts empty, so isListsDifferent reports no difference until addData fills it.
        this.snapshotApps = new ArrayList();
        this.installedApps = installedApps;
        this.displayedApps = installedApps;
    }

    /**
     * Builds a new InstalledApp from each field of every input item, so the result shares no
     * objects with the input.
     */
    private ArrayList<InstalledApp> copyList(ArrayList<InstalledApp> apps) {
        ArrayList<InstalledApp> copyList = new ArrayList<>();
        Iterator<InstalledApp> it = apps.iterator();
        while (it.hasNext()) {
            InstalledApp next = it.next();
            copyList.add(new InstalledApp(next.getPackageName(), next.getAppName(), next.getIsSelected(), next.getAdminSelected(), next.getUserInteracted()));
        }
        return copyList;
    }

    /**
     * Returns null instead of throwing when no package with that name is installed.
     */
    private Drawable getInstalledAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares the selection flag at each index of the snapshot and installedApps, and returns
     * true at the first mismatch; for example, a snapshot of [1, 0] against [1, 1] returns true at
     * index 1. It relies on both lists having the same order and length, which addData ensures by
     * filling them from one list. The comparison is the same whether or not the policy is
     * enforced.
     */
    private boolean isListsDifferent() {
        for (int i = 0; i < this.snapshotApps.size(); i++) {
            if (Application.getInstance().defaults.getEnforceSplitTunnelPolicy()) {
                if (((InstalledApp) this.snapshotApps.get(i)).getIsSelected() != this.installedApps.get(i).getIsSelected()) {
                    return true;
                }
            } else if (((InstalledApp) this.snapshotApps.get(i)).getIsSelected() != this.installedApps.get(i).getIsSelected()) {
                return true;
            }
        }
        return false;
    }

    public SplitTunnelingAdapter(ArrayList<InstalledApp> installedApps, ChangeStateListener changeStateListener) {
        this.snapshotApps = new ArrayList();
        this.changeStateListener = changeStateListener;
        this.installedApps = installedApps;
        this.displayedApps = installedApps;
    }

    /**
     * Loads a new list. The snapshot becomes a deep copy of apps. The final installedApps is
     * refilled in place, so the list object handed to the constructor changes too. displayedApps
     * is cleared first, which empties a separate filtered subset if one was showing.
     */
    public void addData(ArrayList<InstalledApp> apps) {
        this.snapshotApps.clear();
        this.snapshotApps = copyList(apps);
        this.installedApps.clear();
        this.displayedApps.clear();
        this.installedApps.addAll(apps);
        // Points the shown rows back at the full list, dropping any earlier filter result.
        this.displayedApps = this.installedApps;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // An empty query restores the full list object. Any other query keeps apps whose name
        // contains it, ignoring case; for example, "map" matches "Maps". Filtering runs on a worker
        // thread, so the displayed list changes only in publishResults, on the main thread.
        return new Filter() {
            @Override
            public Filter.FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                ArrayList<InstalledApp> filteredApps;
                if (query.isEmpty()) {
                    // Uses the live installedApps object, not a copy, so the shown list again
                    // shares identity with the full list.
                    filteredApps = SplitTunnelingAdapter.this.installedApps;
                } else {
                    ArrayList<InstalledApp> matchingApps = new ArrayList<>();
                    Iterator it = SplitTunnelingAdapter.this.installedApps.iterator();
                    while (it.hasNext()) {
                        InstalledApp installedApp = (InstalledApp) it.next();
                        // Both sides are lower-cased for every item; toLowerCase without arguments
                        // uses the default locale.
                        if (installedApp.getAppName().toLowerCase().contains(query.toLowerCase())) {
                            matchingApps.add(installedApp);
                        }
                    }
                    filteredApps = matchingApps;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredApps;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Unchecked cast; performFiltering above always stores an ArrayList in values.
                SplitTunnelingAdapter.this.displayedApps = (ArrayList<InstalledApp>) filterResults.values;
                SplitTunnelingAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public ArrayList<InstalledApp> getInstalledAppList() {
        return this.installedApps;
    }

    @Override
    public int getItemCount() {
        return this.displayedApps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // position indexes displayedApps, so while a filter is active it is a position in the
        // filtered subset, not in installedApps.
        final InstalledApp installedApp = this.displayedApps.get(position);
        Drawable installedAppIcon = getInstalledAppIcon(viewHolder.itemView.getContext(), installedApp.getPackageName());
        viewHolder.appNameView.setText(installedApp.getAppName());
        // With an enforced policy an app is checked only when the admin selected it too
        if (!Application.getInstance().defaults.getEnforceSplitTunnelPolicy() ? !(this.displayedApps.get(position).getIsSelected() != 1) : !(this.displayedApps.get(position).getIsSelected() != 1 || this.displayedApps.get(position).getAdminSelected() != 1)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        Glide.with(viewHolder.itemView.getContext()).load(installedAppIcon).into(viewHolder.logoView);
        // Only an adapter created with a ChangeStateListener lets the user toggle rows.
        if (this.changeStateListener != null) {
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Ignores check changes while isShown is false, that is, while the row or one
                    // of its ancestors is not visible on screen.
                    if (viewHolder.itemView.isShown()) {
                        // Writes into the InstalledApp object that installedApps also holds,
                        // because a filtered list contains the same objects; that is how
                        // isListsDifferent, which reads installedApps, sees the change.
                        InstalledApp app = displayedApps.get(position);
                        if (isChecked) {
                            // Selection is stored as the int 1 or 0, the same values the snapshot
                            // comparison reads.
                            app.setSelected(1);
                        } else {
                            app.setSelected(0);
                        }
                        if (SplitTunnelingAdapter.this.changeStateListener != null) {
                            // For example, with a snapshot of [1, 0], checking the second app
                            // makes installedApps [1, 1] and the listener gets true; unchecking it
                            // again gives false.
                            SplitTunnelingAdapter.this.changeStateListener.onChangeState(isListsDifferent());
                            // The test covers the whole list, so this row is marked whenever any
                            // app differs after its change. It is set once and never reset to 0
                            // here, and isListsDifferent runs a second full pass for this check.
                            if (isListsDifferent() && SplitTunnelingAdapter.this.displayedApps.get(position).getUserInteracted() == 0) {
                                SplitTunnelingAdapter.this.displayedApps.get(position).setUserInteracted(1);
                            }
                        }
                    }
                }
            });
        } else {
            // Without a listener the checkbox only shows the stored state and cannot be toggled by
            // touch.
            viewHolder.checkBox.setClickable(false);
            viewHolder.checkBox.setActivated(false);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_installed_app, viewGroup, false));
    }
}
