// Stand-in for Play services' Scope: an OAuth scope added to a GoogleApiClient; the stand-in client needs nothing from it.
package com.google.android.gms.common.api;

public final class Scope {
}
