/*
 * Empty event object; only its type carries meaning to whoever receives it.
 */
package com.jalmetor.dev.ui.newmine.mvp;

public class PhotoEvent {
    public PhotoEvent() {
    }
}
