/*
 * Declares another empty class with no members or behavior at all.
 */
package com.calrivan.health.utils;

public class WordUtil2 {
}
