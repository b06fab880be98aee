/*
 * Declares no members of its own; EventLogger passes it to CountryResolver.getCountryAsync.
 */
package com.doodlemobile.doodle_bi;

import device.CountryResolver;

public final class EmptyCallback implements CountryResolver.CountryCallback { }
