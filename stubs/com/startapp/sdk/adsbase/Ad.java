// Stand-in for the StartApp ad SDK, which no registry serves: an ad that carries nothing.
package com.startapp.sdk.adsbase;

public class Ad {
}
