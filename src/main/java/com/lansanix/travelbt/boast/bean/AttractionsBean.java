/*
 * Declares an empty bean type that has no fields or methods.
 */
package com.lansanix.travelbt.boast.bean;

public class AttractionsBean {
}
