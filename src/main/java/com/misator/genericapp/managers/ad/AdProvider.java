/*
 * Ad networks that can appear in a placement's provider fallback list.
 */
package com.misator.genericapp.managers.ad;

public enum AdProvider {
    GOOGLE_AD,
    OGURY,
    TEADS
}
