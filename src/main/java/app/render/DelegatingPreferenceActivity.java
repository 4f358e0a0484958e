/*
 * Sends the activity's lifecycle and view calls to one AppCompatDelegate, which is made on first
 * use. This lets a plain PreferenceActivity use an AppCompat toolbar as its action bar. The
 * delegate installs its view factory and runs its onCreate before the platform onCreate, so
 * AppCompat is in place before any view is inflated. It hears of post-create, post-resume, stop
 * and destroy only after the platform has handled each.
 */
package app.render;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

/**
 * A PreferenceActivity that drives an AppCompatDelegate, so the settings screen can show an
 * AppCompat toolbar as its action bar.
 */
public class DelegatingPreferenceActivity extends PreferenceActivity {
    public AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        // The delegate is created on the first call and reused afterwards, so every forwarding
        // method reaches the same instance; no AppCompatCallback is passed.
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    public void onCreate(Bundle bundle) {
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }

    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        getDelegate().onPostCreate(bundle);
    }

    public void setContentView(int layoutId) {
        getDelegate().setContentView(layoutId);
    }

    public void setToolbar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }
}
