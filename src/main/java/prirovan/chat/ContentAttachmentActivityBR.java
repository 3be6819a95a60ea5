/*
 * Adds a place-picking step to the inherited attachment screen. handlePlace sets the action bar
 * title when there is an action bar, then shows a PlacesFragment in the view with id as.ik under
 * the tag "places". onCreate only hands off to the parent.
 */
package prirovan.chat;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bo.app.as;

import com.obnezo.app.chat.ContentAttachmentActivity;
import com.obnezo.app.chat.PlacesFragment;

public final class ContentAttachmentActivityBR extends ContentAttachmentActivity
{
    // ==================================================
    // Events
    // ==================================================

    /**
     * On create activity method
     *
     * @param savedInstanceState Parameters
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState)
    {
        // Super
        super.onCreate(savedInstanceState);
    }

    // ==================================================
    // Handlers
    // ==================================================

    /**
     * Choose place implementation.
     */
    public final void handlePlace()
    {
        // getSupportActionBar() returns null when the activity has no action bar, so the title is
        // set only when one exists.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(getString(bo.app.a_2.bR));
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction context = fragmentManager.beginTransaction();
        // Looking up the "places" tag first lets a fragment the manager already holds be reused,
        // so calling this again does not create a second PlacesFragment.
        Fragment fragment = fragmentManager.findFragmentByTag("places");
        if (fragment == null)
        {
            fragment = new PlacesFragment();
        }
        context.replace(as.ik, fragment, "places");
        context.commit();
    }
}
