/*
 * Shows channel details in a ChannelDetailsFragment that fills the activity's content view. The
 * fragment gets the launching intent's extras as its arguments. The action bar's home item closes
 * the activity, and other items go to the superclass.
 */
package net.veltavex.droidssider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import net.veltavex.droidssider.ui.ChannelDetailsFragment;

public class ChannelDetailsActivity extends SherlockFragmentActivity {
	public ChannelDetailsActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState != null) {
			return;
		}

		ChannelDetailsFragment fragment = new ChannelDetailsFragment();

		Intent launcher = getIntent();
		// The fragment reads its input only from these arguments, so the extras the caller put on
		// the intent are what it displays.
		fragment.setArguments(launcher.getExtras());

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// The tag lets the fragment manager find this fragment again by name.
		ft.add(android.R.id.content, fragment, "ChannelDetailsFragmentTag");

		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;

		switch (item.getItemId()) {

		// Home finishes the activity and reports the item as handled.
		case android.R.id.home:
			finish();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

}
