package com.dorsario.component.base;

/**
 * Empty subclass: a separate activity class with CommonFragmentActivity's behavior.
 */
public class SingleTopActivity extends CommonFragmentActivity {
}
