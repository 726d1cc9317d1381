/*
 * Declares an empty class with no fields or methods.
 */
package com.fenbetia.wps;

class EmptyHolder {
}
