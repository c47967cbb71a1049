// Stand-in for the AdMob SDK, which no registry here serves: an ad that MainActivity listens to.
package com.google.ads;

public interface Ad {
}
