/*
 * A view type for the splash screen that adds nothing to HomeView.
 */
package com.jalmetor.dev.home.mvp;

public interface SplashView extends HomeView{
}
