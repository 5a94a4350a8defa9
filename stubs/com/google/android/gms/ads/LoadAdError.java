package com.google.android.gms.ads;

/** Stand-in for the ad SDK's load error. The stand-ins never fail, so nothing makes one. */
public class LoadAdError {
}
