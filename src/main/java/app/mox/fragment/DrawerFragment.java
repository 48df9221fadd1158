/*
 * Shows the navigation drawer menu and passes taps on its rows to the hosting activity. onAttach
 * takes the context as a DrawerListener, and onCreateView gives the menu icon and six rows one
 * shared click handler. onClick hands the tapped view's id to that listener, and onDetach clears
 * it. The share-with-friend row and its divider are shown or removed from a stored user
 * preference, read each time the view is created.
 */
package app.mox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.mox.vpn.R;
import app.utils.UserDefaults;

public class DrawerFragment extends Fragment implements View.OnClickListener {
    private DrawerListener listener;

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Precondition: the host activity implements DrawerListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (DrawerListener)context;
    }

    public void onClick(View view) {
        // The host tells rows apart only by view id, such as R.id.rl_exit, so changing an id in
        // the layout changes which action the host runs.
        listener.onDrawerListener(view.getId());
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_drawer, container, false);
        v.findViewById(R.id.iv_menu).setOnClickListener(this);
        v.findViewById(R.id.rl_my_account).setOnClickListener(this);
        v.findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        v.findViewById(R.id.rl_about_us).setOnClickListener(this);
        v.findViewById(R.id.rl_exit).setOnClickListener(this);
        v.findViewById(R.id.rl_like_us).setOnClickListener(this);
        v.findViewById(R.id.rl_share_with_frd).setOnClickListener(this);
        UserDefaults userDefaults = new UserDefaults(requireActivity().getApplicationContext());
        boolean displayShareScreen = userDefaults.getDisplayShareScreen();
        View shareWithFriendView = v.findViewById(R.id.rl_share_with_frd);
        // GONE rather than INVISIBLE, so the hidden row and its divider take up no space in the
        // drawer.
        if (displayShareScreen) {

            shareWithFriendView.setVisibility(View.VISIBLE);
            v.findViewById(R.id.dividerShareWithFriend).setVisibility(View.VISIBLE);
        } else {

            shareWithFriendView.setVisibility(View.GONE);
            v.findViewById(R.id.dividerShareWithFriend).setVisibility(View.GONE);
        }

        return v;
    }

    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to the activity after it
        // detaches.
        listener = null;
    }

    public interface DrawerListener {
        void onDrawerListener(int viewId);
    }
}
