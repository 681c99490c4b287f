/*
 * Declares an empty builder class for notifications, with no members.
 */
package com.dorsario.police.libs.notify.builder;

public class FullScreenBuilder {
}
