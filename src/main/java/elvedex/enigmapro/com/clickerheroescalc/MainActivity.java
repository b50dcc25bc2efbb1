/*
 * Hosts two screens as action-bar tabs: the optimiser fragment at index 0 and the ancients
 * fragment at index 1. onCreate reads the selected index from the saved state, and
 * onSaveInstanceState writes it under the same key, so a recreated activity opens on the same tab.
 * Each tab owns a TabListener. It looks for an existing fragment by tag before creating one, so
 * fragments the fragment manager restored are reattached rather than duplicated. The options menu
 * handles only Settings here; every other item falls through to the super call.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import elvedex.enigmapro.com.clickerheroescalc.mod.fragments.AncientsFragment;
import elvedex.enigmapro.com.clickerheroescalc.mod.fragments.OptimalsCalculatorFragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shows the optimiser and the ancients screen as action-bar tabs. The selected tab is kept in
 * the saved state, and fragments restored by the fragment manager are reused by their tags.
 */
public class MainActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With no saved state, as on first launch, the optimiser tab at index 0 is selected. The
        // key must match the one written in onSaveInstanceState.
        int selected = savedInstanceState == null ? 0 : savedInstanceState.getInt("selectedTab");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The boolean argument selects exactly one tab. Adding the tabs in this order makes their
        // indexes match the stored value, so index 1 is always the ancients tab.
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_optimals)
                .setTabListener(new TabListener("optimals", OptimalsCalculatorFragment.class)), selected == 0);
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_ancients)
                .setTabListener(new TabListener("ancients", AncientsFragment.class)), selected == 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // This index is what onCreate reads back after a recreation.
        outState.putInt("selectedTab", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_settings) {

            // Returning true consumes the item, so it is not passed on to the fragments.
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        // Calculate and Apply are handled by the fragment of the selected tab.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds its fragment to the content area on first selection, then attaches and detaches it.
     */
    private class TabListener implements ActionBar.TabListener {

        /**
         * Both the tag and the fragment class are fixed for the listener's lifetime. The tag is
         * the key the fragment is added and later found under.
         */
        private final String tag;
        private final Class<? extends Fragment> fragmentClass;
        /**
         * Null until the tab is first selected; after that it holds the single instance this tab
         * attaches and detaches.
         */
        private Fragment fragment;

        public TabListener(String aTag, Class<? extends Fragment> aFragmentClass) {

            this.tag = aTag;
            this.fragmentClass = aFragmentClass;
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

            if (fragment == null) {

                // After a recreation, the fragment manager has already re-added the fragment under
                // this tag. Reusing it keeps a second copy from stacking in the content area.
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
            }
            if (fragment == null) {

                fragment = Fragment.instantiate(MainActivity.this, fragmentClass.getName());
                // The fragment is added with the tag into the window's content area, which is what
                // findFragmentByTag matches after a recreation.
                ft.add(android.R.id.content, fragment, tag);
            } else {

                // attach rebuilds the view of a detached fragment without making a new instance.
                ft.attach(fragment);
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

            if (fragment != null) {

                // detach removes the view but keeps the fragment in the manager, so its instance
                // survives the tab switch.
                ft.detach(fragment);
            }
        }

        /**
         * Selecting the current tab again changes nothing.
         */
        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
