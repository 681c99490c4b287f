/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.dorsario.police.receiver;

public class test {
}
