// Stand-in for Google Play services (sign-in service): an API a client asks for.
package com.google.android.gms.common.api;

public class Api
{
}
