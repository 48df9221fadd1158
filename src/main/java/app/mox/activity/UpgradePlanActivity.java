/*
 * Shows the upgrade-plan layout and loads its banner ad only when the stored tier value is 1. Any
 * exception from loading the shared ad request is printed, so the screen still appears without the
 * ad.
 */
package app.mox.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.mox.Application;
import app.mox.vpn.R;
import app.utils.UserDefaults;

import com.google.android.gms.ads.AdView;

public class UpgradePlanActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_plan);

        /********************************************* banner ad ***************************************/
        AdView adView = findViewById(R.id.ad_view_upgrade);
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        // Users with any other tier value see the layout with no ad request made.
        if (userDefaults.getIsFreeOrTrialOrPremium() == 1) {
            try {
                // The request is shared through the Application instance and is not null-checked
                // here, so a failure is left to the catch below.
                adView.loadAd(Application.getInstance().adRequest);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        /***********************************************************************************************/
    }

    public void goBack(View view) {
    }
}
