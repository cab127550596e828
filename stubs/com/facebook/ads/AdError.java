// Stand-in for Audience Network (an ad service that can't run here): why an ad failed.
package com.facebook.ads;

public class AdError {
}
