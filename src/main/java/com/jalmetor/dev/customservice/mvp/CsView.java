/*
 * Receives CMS content, or a failure whose message may be null.
 */
package com.jalmetor.dev.customservice.mvp;

import com.jalmetor.dev.customservice.model.CsWrap;

public interface CsView {
    void showData( CsWrap csWrap );
    void onFaild( String message );
}
