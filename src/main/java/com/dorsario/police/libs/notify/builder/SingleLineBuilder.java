/*
 * Declares a notification builder that subclasses BaseBuilder and adds nothing of its own.
 */
package com.dorsario.police.libs.notify.builder;

public class SingleLineBuilder extends BaseBuilder {
}
