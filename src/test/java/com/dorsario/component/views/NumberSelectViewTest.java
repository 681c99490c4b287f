/*
 * Drives NumberSelectView through its three children: child 0 steps down, child 1 is the EditText
 * and child 2 steps up. The listener records the latest current and previous values in changed.
 * Typed text, a step and a lowered maximum are each expected to clamp the number into [min, max],
 * rewrite the field, and turn the step buttons off at a bound and on again away from it.
 */
package com.dorsario.component.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number stays within [min, max] whether stepped, typed or the bounds move. */
@RunWith(RobolectricTestRunner.class)
public class NumberSelectViewTest {

    @Test
    public void numberStaysWithinBounds() {
        NumberSelectView view = new NumberSelectView(RuntimeEnvironment.getApplication());
        // The maximum is set before the minimum; with a minimum of 1, the number starts at 1.
        view.setMaxNumber(5);
        view.setMinNumber(1);
        // Index 0 holds the last current value and index 1 the previous one.
        final int[] changed = new int[2];
        view.setOnNumberChangeListener(new NumberSelectView.OnNumberChangeListener() {
            @Override
            public void onNumberInvalid(int current) {
            }

            @Override
            public void onNumberChanged(int current, int previous) {
                changed[0] = current;
                changed[1] = previous;
            }
        });
        EditText edit = (EditText) view.getChildAt(1);
        assertEquals(1, view.getNumber());
        assertFalse(view.getChildAt(0).isEnabled()); // at the minimum, minus is off

        edit.setText("9"); // typed above the maximum: the maximum is taken
        assertEquals(5, view.getNumber());
        assertEquals("5", edit.getText().toString());
        assertEquals(5, changed[0]);
        // At the maximum, the plus child is disabled.
        assertFalse(view.getChildAt(2).isEnabled());

        // Minus from 5 gives 4, which re-enables plus, and the listener's previous value becomes
        // 5.
        view.getChildAt(0).performClick();
        assertEquals(4, view.getNumber());
        assertTrue(view.getChildAt(2).isEnabled());
        assertEquals(5, changed[1]);

        edit.setText("007"); // above the maximum after the zeros are stripped
        assertEquals(5, view.getNumber());
        // 0 clamps up to the minimum, 1.
        edit.setText("0"); // below the minimum
        assertEquals(1, view.getNumber());

        view.setNumber(5);
        view.setMaxNumber(3); // a lower maximum pulls the number down
        assertEquals(3, view.getNumber());
        assertEquals("3", edit.getText().toString());
    }
}
