/*
 * Server picker screen that lists the saved servers, filters them as the user types, and stores
 * the chosen server before returning to the connect screen. onCreate loads the list from
 * UserDefaults into the adapter, and each edit of the search box calls updateList to swap in
 * matching rows. A tap goes through onItemClick, which either blocks a value-3 server for a
 * value-1 user with a dialog or saves the selection and opens the screen matching the user's tier
 * value.
 */
package app.mox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mox.adapter.LocationAdapter;
import app.mox.model.Server;
import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivityLocationBinding;
import app.utils.UserDefaults;

import java.util.ArrayList;

public class LocationActivity extends AppCompatActivity implements LocationAdapter.ItemClickListener {

    private ActivityLocationBinding binding;
    /**
     * Starts empty, is replaced in onCreate, and is reloaded from storage on every non-empty
     * search, so indexOf in onItemClick searches the full list.
     */
    private ArrayList<Server> serverList = new ArrayList<>();
    private LocationAdapter adapter;
    private View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocationBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        binding.rvLocation.setLayoutManager(new LinearLayoutManager(this));

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        serverList = userDefaults.getServerList();
        adapter = new LocationAdapter(this, serverList);
        adapter.setClickListener(this);

        binding.rvLocation.setAdapter(adapter);

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // only react when the changed text is the search field's own text
                if (binding.etSearch.getText().hashCode() == s.hashCode()){
                    // Runs after every edit, so each keystroke rebuilds the displayed list.
                    updateList(binding.etSearch.getText().toString());
                }
            }
        });
    }

    private void goToMainPage()
    {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        Intent intent;
        // Tier value 3 opens PremiumConnectActivity and any other value opens FreeConnectActivity;
        // finish() then removes this screen from the back stack.
        if (userDefaults.getIsFreeOrTrialOrPremium() == 3)
            intent = new Intent(this, PremiumConnectActivity.class);
        else
            intent = new Intent(this, FreeConnectActivity.class);

        startActivity(intent);
        finish();
    }

    private void updateList(String keyword) {
        // Both sides are lowercased, so matching ignores case: typing "GER" becomes "ger", which
        // matches a display string such as "Germany".
        keyword = keyword.toLowerCase();

        ArrayList<Server> displayedList;
        if (!keyword.isEmpty()) {
            displayedList = new ArrayList<>();
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            serverList = userDefaults.getServerList();

            for (int i = 0; i < serverList.size(); i++) {
                Server country = serverList.get(i);
                String name = country.getDisplayString().toLowerCase();
                if (name.contains(keyword)) {
                    displayedList.add(country);
                }
            }
        } else
            displayedList = serverList;

        adapter.addData(displayedList);
    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        // goToMainPage starts the main screen and finishes this one before the default back
        // handling runs.
        goToMainPage();
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(View view, int position, Server server) {
        try {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());

            // A user with tier value 1 who picks a server with tier value 3 gets the upgrade
            // dialog, and nothing is saved.
            if (userDefaults.getIsFreeOrTrialOrPremium() == 1
                    && server.getIsFreeOrTrialOrPremium() == 3) {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.incomplete_dialog_layout);
                TextView tvMessageDialog = dialog.findViewById(R.id.tv_message_dialog);
                tvMessageDialog.setText("It is a premium server. please upgrade to premium...");
                AppCompatButton btnOk = dialog.findViewById(R.id.ok_btn);
                btnOk.setOnClickListener(new DialogClickListener(dialog, 3));
                dialog.show();
            }
            else {

                // indexOf returns -1 if the server isn't in serverList. The position, list place
                // and display string are all saved together before save().
                userDefaults.setSelectedServerPosition(serverList.indexOf(server));
                userDefaults.setServerListPosition(server.getListPlaceNumber());
                userDefaults.setRoutePrefix(server.getDisplayString());
                userDefaults.save();

                // A fresh instance reads the tier value again after the save to choose the next
                // screen.
                UserDefaults userDefaultsForIs = new UserDefaults(getApplicationContext());
                Intent intent;
                if (userDefaultsForIs.getIsFreeOrTrialOrPremium() == 3)
                    intent = new Intent(this, PremiumConnectActivity.class);
                else
                    intent = new Intent(this, FreeConnectActivity.class);

                startActivity(intent);
                finish();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
