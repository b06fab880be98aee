/* Stand-in for the Facebook SDK (outside service): the answer of a Graph API request. */
package com.facebook;

public class GraphResponse {
}
