package app.mox.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

/**
 * Room entity keyed by package name, so two rows for the same package collide on insert.
 */
@Entity
public class InstalledApp implements Comparable<InstalledApp> {
    @ColumnInfo(name = "app_name")
    private String appName;
    /**
     * Selection and interaction states are stored as int columns, not booleans.
     */
    @ColumnInfo(name = "is_selected")
    private int isSelected;
    @ColumnInfo(name = "admin_selected")
    private int adminSelected;
    @ColumnInfo(name = "user_interacted")
    private int userInteracted;
    @PrimaryKey
    @NotNull
    private String packageName;

    public InstalledApp(@NotNull String packageName, String appName, int isSelected, int adminSelected, int userInteracted) {
        this.appName = appName;
        this.isSelected = isSelected;
        this.adminSelected = adminSelected;
        this.userInteracted = userInteracted;
        this.packageName = packageName;
    }

    @Override
    public int compareTo(InstalledApp other) {
        // Compares other against this, so sorting gives descending package names. For example,
        // "c.d" comes before "a.b".
        return other.getPackageName().compareTo(this.packageName);
    }

    public int getAdminSelected() {
        return adminSelected;
    }

    public String getAppName() {
        return appName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    @NotNull
    public String getPackageName() {
        return packageName;
    }

    public int getUserInteracted() {
        return userInteracted;
    }

    public void setAdminSelected(int adminSelected) {
        this.adminSelected = adminSelected;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(@NotNull String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setUserInteracted(int userInteracted) {
        this.userInteracted = userInteracted;
    }
}
