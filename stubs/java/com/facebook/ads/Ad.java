// Stand-in for Facebook Audience Network (audience-network-sdk is not served): an ad.
package com.facebook.ads;

public interface Ad {
}
