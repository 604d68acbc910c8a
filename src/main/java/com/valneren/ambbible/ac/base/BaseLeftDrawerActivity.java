package com.valneren.ambbible.ac.base;

import android.view.KeyEvent;

import com.valneren.ambbible.widget.LeftDrawer;

/**
 * Subclasses only have to supply the drawer. Menu-key handling here opens it when closed and
 * closes it when open.
 */
public abstract class BaseLeftDrawerActivity extends BaseActivity {

    /**
     * Override the original onKeyUp() to intercept menu key presses.
     *
     * @param keyCode  The value in event.getKeyCode().
     * @param event    Description of the key event.
     * @return         If you handled the event, return true. If you want to allow the event to be handled by the next receiver, return false.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The menu key is consumed on key up, so it never reaches the superclass and no default
        // options menu opens from it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // If left drawer is visible, close it. Else, open it.
            openOrCloseLeftDrawer();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void openOrCloseLeftDrawer() {
        getLeftDrawer().toggleDrawer();
    }

    /**
     * Must return a non-null drawer whenever a menu key can arrive.
     */
    protected abstract LeftDrawer getLeftDrawer();

}
