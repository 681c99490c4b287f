/*
 * Lets a view be marked checked or unchecked and report that state.
 */
package com.dorsario.component.tab;

public interface Checkable {
    public void setChecked(boolean checked);

    public boolean isChecked();
}
