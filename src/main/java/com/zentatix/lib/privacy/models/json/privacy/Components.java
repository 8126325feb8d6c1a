package com.zentatix.lib.privacy.models.json.privacy;

/**
 * A section of the privacy JSON that the consent screens don't read.
 */
public class Components {
}
