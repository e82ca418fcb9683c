// Stand-in for Play services' Api: an API added to a GoogleApiClient; the stand-in client needs nothing from it.
package com.google.android.gms.common.api;

public final class Api {
}
