package com.fenbetia.wps;

/** Told how a registration ended. */
interface RegistrationCallback extends TuneLocationCallback
{
}
