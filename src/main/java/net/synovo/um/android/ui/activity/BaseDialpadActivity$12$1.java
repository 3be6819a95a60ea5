/*
 * Runnable that calls showMoreMenu() on the activity reached through the owning
 * BaseDialpadActivity$12.
 */
package net.synovo.um.android.ui.activity;

class BaseDialpadActivity$12$1 implements Runnable
{
    private BaseDialpadActivity$12 owner;

    BaseDialpadActivity$12$1( BaseDialpadActivity$12 o )
    {
        owner = o;
    }

    public void run()
    {
        owner.activity.showMoreMenu();
    }

}
