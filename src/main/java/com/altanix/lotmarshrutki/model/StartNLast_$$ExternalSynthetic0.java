/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.altanix.lotmarshrutki.model;

public class StartNLast_$$ExternalSynthetic0 {
}
