/*
 * Event declares no fields or methods and carries no state.
 */
package com.fenbetia;

public class Event
{
}
