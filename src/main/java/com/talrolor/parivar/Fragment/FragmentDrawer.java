/*
 * Builds the drawer from fragment_navigation_drawer, shows the saved first name, and wires every
 * menu view in ITEMS to one handler. A click closes the drawer, reports the item's index to an
 * optional listener, then opens the matching screen through openItem. setUp must run before any
 * item is clicked, because it supplies the drawer layout and the container view that the click
 * closes. It also ties the toolbar's menu button to the drawer.
 */
package com.talrolor.parivar.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.talrolor.parivar.Activities.About_us_contact_activity;
import com.talrolor.parivar.Activities.Developer_activity;
import com.talrolor.parivar.Activities.Login_activity;
import com.talrolor.parivar.Activities.Parivar_office_activity;
import com.talrolor.parivar.Activities.ProfileView_Activity;
import com.talrolor.parivar.Activities.change_password;
import com.talrolor.parivar.R;
import com.talrolor.parivar.Utils.PreferenceManager;

/**
 * The home screen's side menu. Each item tells the listener its position and starts its own
 * screen: own profile, change password, about us, parivar office, developer, and log out.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Array order sets the position used everywhere. openItem's cases 0 to 4 match the first five
     * entries, and any later index falls to the log-out branch, so inserting an item shifts every
     * case after it.
     */
    private static final int[] ITEMS = {R.id.tvprofile, R.id.tvchangepassword, R.id.tvaboutus,
            R.id.tvoffice, R.id.tvdeveloper, R.id.tvlogout};

    private DrawerLayout mDrawerLayout;
    private View containerView;
    private FragmentDrawerListener drawerListener;
    private PreferenceManager preferenceManager;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        preferenceManager = new PreferenceManager(getActivity());
        TextView tvname = layout.findViewById(R.id.tvname);
        // Read once when the view is made, so a name changed later shows only after the view is
        // rebuilt.
        tvname.setText(preferenceManager.getFirstName());
        for (int i = 0; i < ITEMS.length; i++) {
            // Each pass takes a final copy, so each listener keeps its own index.
            final int position = i;
            layout.findViewById(ITEMS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mDrawerLayout and containerView come from setUp and are null before it runs.
                    mDrawerLayout.closeDrawer(containerView);
                    if (drawerListener != null) {
                        drawerListener.onDrawerItemSelected(view, position);
                    }
                    // The listener is told first and then the fragment opens the screen itself, so
                    // a listener does not need to start it.
                    openItem(position);
                }
            });
        }
        return layout;
    }

    private void openItem(int position) {
        Intent i;
        switch (position) {
            case 0:
                i = new Intent(getActivity(), ProfileView_Activity.class);
                // The profile screen gets the logged-in user's id from preferences under
                // "user_id".
                i.putExtra("user_id", preferenceManager.getUserId());
                break;
            case 1:
                i = new Intent(getActivity(), change_password.class);
                break;
            case 2:
                i = new Intent(getActivity(), About_us_contact_activity.class);
                break;
            case 3:
                i = new Intent(getActivity(), Parivar_office_activity.class);
                break;
            case 4:
                i = new Intent(getActivity(), Developer_activity.class);
                break;
            default:
                // Log-out clears the stored preferences before Login_activity starts. The new-task
                // and clear-task flags drop the existing back stack so Back cannot return to it,
                // and the host activity is finished as well.
                preferenceManager.clearPreference();
                i = new Intent(getActivity(), Login_activity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
                return;
        }
        startActivity(i);
    }

    /**
     * Attaches the menu to the drawer layout; the toolbar's menu button opens and closes it.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // The fragment's own container in the host layout, which closeDrawer targets.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the drawer layout has restored its state, keeping
        // the toolbar icon in step with whether the drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }
}
