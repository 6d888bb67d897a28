// Stand-in for Facebook Audience Network's ad type, which its listeners receive.
package com.facebook.ads;

public interface Ad {
}
