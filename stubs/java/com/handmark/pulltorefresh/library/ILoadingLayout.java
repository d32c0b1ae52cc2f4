/* Stand-in for Android-PullToRefresh's ILoadingLayout (library not served): the labels of a pull indicator. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
