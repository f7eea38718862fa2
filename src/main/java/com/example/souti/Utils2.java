/*
 * Declares an empty final class with no members.
 */
package com.example.souti;

public final class Utils2 {
}
