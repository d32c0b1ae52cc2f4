/*
 * Declares NewsDataCompose with no members; unlike its neighbours it does not extend
 * BaseDataCompose.
 */
package com.jalmetor.dev.net.reqcompose;

public class NewsDataCompose {
}
