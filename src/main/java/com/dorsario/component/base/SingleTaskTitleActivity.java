package com.dorsario.component.base;

/**
 * Empty subclass: a separate activity class with TitleBarFragmentActivity's behavior.
 */
public class SingleTaskTitleActivity extends TitleBarFragmentActivity {
}
