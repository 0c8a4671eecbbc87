/*
 * Shows details for one network in a NetworkDetailsFragment placed in the activity's content view.
 * The fragment gets the launching intent's extras as its arguments, so whatever the caller put on
 * the intent decides what is shown. The action bar's home item finishes the activity, and other
 * items go to the superclass.
 */
package net.veltavex.droidssider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import net.veltavex.droidssider.ui.NetworkDetailsFragment;

public class NetworkDetailsActivity extends SherlockFragmentActivity {
    public NetworkDetailsActivity () {
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }

        NetworkDetailsFragment fragment = new NetworkDetailsFragment();

        Intent launcher = getIntent();
        // The fragment reads its input from these arguments, not from the intent.
        fragment.setArguments(launcher.getExtras());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The fragment is tagged so that the fragment manager can look it up by name later.
        ft.add(android.R.id.content, fragment, "NetworkDetailsFragmentTag");

        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
        // Home closes this screen and marks the item handled.
        case android.R.id.home:
            finish();
            handled = true;
            break;

        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }

        return (handled);
    }
}
