/*
 * Empty type with no fields or methods, so it carries no data of its own.
 */
package com.jalmetor.dev.ui.newmine.mvp;

public class SpaceModel {
}
