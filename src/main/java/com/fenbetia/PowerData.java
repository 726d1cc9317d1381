package com.fenbetia;

/** The powers of one access point scan. */
public class PowerData
{
}
