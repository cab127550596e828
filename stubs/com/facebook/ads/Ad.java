// Stand-in for Audience Network (an ad service that can't run here): what every ad is.
package com.facebook.ads;

public interface Ad {
}
