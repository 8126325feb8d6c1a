/*
 * Checked exception that adds no fields or constructors to Exception.
 */
package com.alremex.bfi.wta.protocol.error;

public final class ValidationException extends Exception {
}
