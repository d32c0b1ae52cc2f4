/*
 * Empty type with no fields or methods, so instances differ only by class.
 */
package com.jalmetor.dev.photoelectricCop.servicedetailbean;

public class BBsLine {
}
