/*
 * Maps an expected value and an actual value to one double.
 */
package com.fenbetia.wps;

interface Smoother
{
    double smooth(double expected,double actual);
}
