package com.jalmetor.dev.eventbus;

/**
 * @Description: Fragment滚动到顶部EvnetBus
 */

public class ScrollToTopEvent {

}
