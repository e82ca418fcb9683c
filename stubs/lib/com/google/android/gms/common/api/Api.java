// Stand-in for Play services' Api: an API added to a GoogleApiClient, which keeps the APIs it was built with.
package com.google.android.gms.common.api;

public final class Api {
}
