/* Stand-in for the Helpshift SDK (outside service): why a user's authentication failed; no user is authenticated here. */
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
}
