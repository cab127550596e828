// Stand-in for Audience Network (an ad service that can't run here): a banner's size.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
