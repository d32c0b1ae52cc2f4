/*
 * Declares an empty class with no members and no explicit base class.
 */
package com.jalmetor.dev.net.reqcompose;

public class SIChatDataCompose {
}
