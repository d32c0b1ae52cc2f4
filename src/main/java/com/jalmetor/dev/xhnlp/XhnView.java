package com.jalmetor.dev.xhnlp;

/**
 * Base callback for the position screens. onFaild reports any failed request or reply that cannot
 * be shown.
 */
public interface XhnView {

    void onFaild();
}
