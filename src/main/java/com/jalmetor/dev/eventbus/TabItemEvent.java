/*
 * Posts a TabModel to bus subscribers; the model is set once at construction.
 */
package com.jalmetor.dev.eventbus;

import com.jalmetor.dev.home.model.TabModel;

public class TabItemEvent {

    private TabModel tabModel;

    public TabItemEvent(TabModel tabModel) {
        this.tabModel = tabModel;
    }

    public TabModel getTabModel() {
        return tabModel;
    }
}
