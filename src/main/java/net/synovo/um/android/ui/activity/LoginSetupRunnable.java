/*
 * Runnable that, when run, passes the login task's splash activity to SplashActivity.access$4200.
 */
package net.synovo.um.android.ui.activity;

class LoginSetupRunnable implements Runnable {
    private SplashActivity.LoginTask loginTask;

    LoginSetupRunnable(SplashActivity.LoginTask task) {
        this.loginTask = task;
    }

    @Override
    public void run() {
        SplashActivity.access$4200(this.loginTask.splashActivity);
    }
}
