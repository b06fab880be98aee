/* Stand-in for the Facebook SDK (outside service): a failed Facebook call. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
