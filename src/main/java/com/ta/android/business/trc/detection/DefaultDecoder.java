/*
 * Declares an empty final subclass of DigestBase with no members of its own.
 */
package com.ta.android.business.trc.detection;

public final class DefaultDecoder extends DigestBase {
}
