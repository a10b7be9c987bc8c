/*
 * Declares an empty public class with no fields or methods, so its instances carry no data.
 */
package com.raltedex.hybrid.event;

public class ESetNull {
}
