// Stand-in for Google Play services FIDO (com.google.android.gms:play-services-fido, served by Google's
// repository, not Maven Central): the TA SDK only checks that the class is present.
package com.google.android.gms.fido;

public final class Fido {
    private Fido() {
    }
}
