// Stand-in for Google Play services (sign-in service): a scope a client asks for.
package com.google.android.gms.common.api;

public class Scope
{
}
